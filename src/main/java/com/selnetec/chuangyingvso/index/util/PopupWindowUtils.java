/*
 * Shows bottom, top or centre popups over an Activity and runs the recharge flow behind a
 * payment-choice popup, using one shared singleton. Callers call getInstance, then initPopupWindow
 * (or setContext) with an Activity, then the setters for amount, recharge_type and ids, then
 * chargeMakePopupWindow and a show method. A tap on either payment option asks the server for an
 * order and hands it to the WeChat or Alipay SDK. For Alipay, a worker thread passes the trade
 * number to the Handler, which queries the server and reports the outcome through EventBus, toasts
 * and analytics. While a popup is up, the Activity window is dimmed through its alpha, and
 * dismissing restores it to 1.
 */
package com.selnetec.chuangyingvso.index.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.baidu.mobads.action.BaiduAction;
import com.selnetec.chuangyingvso.App;
import com.selnetec.chuangyingvso.R;
import com.selnetec.chuangyingvso.app.util.APKVersionCodeUtils;
import com.selnetec.chuangyingvso.app.util.CommonConstants;
import com.selnetec.chuangyingvso.index.bean.MessageEvent;
import com.selnetec.chuangyingvso.index.bean.ReChargeBean;
import com.cykjlibrary.util.ToastUtil;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

public class PopupWindowUtils implements View.OnClickListener, PopupWindow.OnDismissListener {
    /**
     * Lazily created by getInstance, so every field below is shared by all callers and keeps its
     * value until it is set again.
     */
    private static PopupWindowUtils popupWindowUtils = null;
    private PopupWindow popupWindow;
    private String chargeGive = "";
    private Context context;
    private String money;
    /**
     * Picks the extra body fields of the order request: 1 sends product_id, 2 sends works_id with
     * product_id, and 3 sends trade_sn.
     */
    private int recharge_type;
    private Activity activity;
    private String works_id;
    private String deductionid;
    private int id;
    private String trade_sn;

    /**
     * Message.what codes read by handler.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;
    private static final int HUAWEI_PAY_QUERY = 3;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getRecharge_type() {
        return recharge_type;
    }

    public void setRecharge_type(int recharge_type) {
        this.recharge_type = recharge_type;
    }

    public void setWorks_id(String works_id) {
        this.works_id = works_id;
    }

    public void setDeductionid(String deductionid) {
        this.deductionid = deductionid;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }


    /**
     * Must run before any make or show method, because those use popupWindow directly; each call
     * replaces the earlier popup.
     */
    public PopupWindow initPopupWindow(Context context) {
        this.context = context;

        popupWindow = new PopupWindow(context);
        return popupWindow;
    }

    public static PopupWindowUtils getInstance() {
        if (popupWindowUtils == null) {
            popupWindowUtils = new PopupWindowUtils();
        }
        return popupWindowUtils;
    }


    /**
     * Fills the screen. A view with id iv_shader inside the layout acts as a tap-to-close
     * backdrop.
     */
    public PopupWindowUtils makePopupWindowFromBottom(View view) {
        popupWindow.setContentView(view);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Color.alpha(0) is 0, so the background is fully transparent and only the content view
        // shows.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.alpha(0)));


        ImageView iv_shader = (ImageView) view.findViewById(R.id.iv_shader);
        if (iv_shader != null) {
            iv_shader.setOnClickListener(this);
        }

        popupWindow.update();
        // Returns the shared instance, so the call can be chained with a show method.
        return popupWindowUtils;
    }


    /**
     * Same as the full-screen variant but only as tall as its content. It also dims the Activity
     * window to value, where 1 is opaque and 0.5 is half faded.
     */
    public PopupWindowUtils makePopupWindowFromBottomShare(View view,float value) {
        popupWindow.setContentView(view);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.alpha(0)));


        // Dim the screen behind the popup
        WindowManager.LayoutParams lp = ((Activity)context).getWindow().getAttributes();
        lp.alpha = value;
        ((Activity)context).getWindow().setAttributes(lp);
        popupWindow.update();
        return popupWindowUtils;
    }


    /**
     * Gives the popup an explicit pixel size and dims the window behind it to 0.3 opacity.
     */
    public PopupWindowUtils makePopupWindowFromBottom(View view, int width, int height) {
        popupWindow.setContentView(view);
        popupWindow.setFocusable(true);
        setCancelOutSideEnable(false);
        popupWindow.setWidth(width);
        popupWindow.setHeight(height);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.alpha(0)));


        setScreenDark(0.3f);
        popupWindow.update();
        return popupWindowUtils;
    }

    /**
     * context must be an Activity, or the cast throws ClassCastException.
     */
    public void setScreenDark(float value) {
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        lp.alpha = value;
        ((Activity) context).getWindow().setAttributes(lp);
    }


    /**
     * When the navigation bar shows, its height is added to y so the popup sits above it. For
     * example, y 0 with a 126px bar gives an offset of 126.
     */
    public void showPopupWindowFromBotton(View view, int x, int y) {
        if (PhoneInfoUtils.isNavigationBarShow(context)) {
            int navigationBarHeight = PhoneInfoUtils.getNavigationBarHeight(context);
            popupWindow.showAtLocation(view, Gravity.BOTTOM, x, y + navigationBarHeight);
        } else {
            popupWindow.showAtLocation(view, Gravity.BOTTOM, x, y);

        }
    }

    public void showPopupWindowFromTop(View view, int x, int y) {
        popupWindow.showAtLocation(view, Gravity.TOP, x, y);
    }

    public void showPopupWindowFromCenter(View view) {
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
    }

    /**
     * Whether the popup is currently showing.
     *
     * @return true if the popup is showing
     */
    public boolean isShow() {
        if (popupWindow != null) {
            return popupWindow.isShowing();
        }
        return false;
    }


    public void setCancelOutSideEnable(boolean isEnable) {
        popupWindow.setOutsideTouchable(isEnable);
    }

    /**
     * Opacity is restored before the popup is checked, so the window brightens even if no popup is
     * showing.
     */
    public void dismissPopupWindow() {
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        lp.alpha = 1f;
        ((Activity) context).getWindow().setAttributes(lp);
        // Errors from dismiss are logged and swallowed, so callers never see them.
        try {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        } catch (Exception e){
            Log.i("MDL",e.getMessage());
        }
    }

    /**
     * The layout must hold weixinTxt, aliPayTxt and textView_active, or findViewById returns null
     * and the calls below throw. setChargeStr has to run first for its text to appear.
     */
    public void chargeMakePopupWindow(int layout) {
        View view = LayoutInflater.from(context).inflate(layout, null);
        makePopupWindowFromBottom(view);
        TextView weixinTxt = (TextView) view.findViewById(R.id.weixinTxt);
        TextView aliPayTxt = (TextView) view.findViewById(R.id.aliPayTxt);
        TextView textView_active = (TextView) view.findViewById(R.id.textView_active);
        textView_active.setText(chargeGive);

        weixinTxt.setOnClickListener(this);
        aliPayTxt.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks from the backdrop and the two payment labels all come here.
        switch (v.getId()) {
            case R.id.iv_shader:
                dismissPopupWindow();
                break;
            case R.id.weixinTxt:
                wxPay();
                break;
            case R.id.aliPayTxt:
                aliPay();
                break;
        }
        // Runs after every case, so the popup closes once a payment request has been started.
        dismissPopupWindow();
    }

    /**
     * Also copies the amount into a shared static so other code can read it. The Alipay success
     * path later converts this string to cents.
     */
    public void setMoney(String money) {
        this.money = money;
        CommonConstants.REAL_MONEY = money;
    }

    public void setTrade_sn(String trade_sn) {
        this.trade_sn = trade_sn;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setChargeStr(String str) {
        this.chargeGive = str;
    }

    /**
     * Builds the order request with the user's credentials and device ids as headers. On success
     * it fills a WeChat PayReq from the server's data and hands it to the WeChat SDK.
     */
    private void wxPay() {
        RequestParams params = new RequestParams("https://api.example/v2/account/rechargeWithCompanyAi");

        params.addHeader("appkey", App.userInfo.getAppkey());
        params.addHeader("accessToken", App.userInfo.getAccesstoken());
        params.addHeader("drivers", "android");

        params.addHeader("oaid", App.getOaid());
        params.addHeader("androidid", App.getAndroidId());
        params.addHeader("version", "" + APKVersionCodeUtils.getVerName(App.getAppContext()));
        params.addBodyParameter("userid", App.userInfo.getUserid());
        // paytype 1 marks WeChat; aliPay sends 2.
        params.addBodyParameter("paytype", "1");
        // Each type adds its field only when the needed id is set. The VIP_RECHANGE flag is set
        // only in this method, to 0 for types 1 and 3 and to 1 for type 2.
        if (recharge_type == 3)
        {
            if (trade_sn != null)
            {
                params.addBodyParameter("trade_sn",trade_sn);
                CommonConstants.VIP_RECHANGE = 0;
            }
        }
        if (recharge_type == 1) {
            if (deductionid != null) {
                params.addBodyParameter("product_id", deductionid);
                CommonConstants.VIP_RECHANGE = 0;
            }
        }
        if (recharge_type == 2) {
            if (works_id != null) {
                params.addBodyParameter("works_id", works_id);
                params.addBodyParameter("product_id", deductionid);
                CommonConstants.VIP_RECHANGE = 1;
            }
        }

        XutilsHttp.getInstance().getData(params, new XPostCallBack() {
            @Override
            public void onSuccess(String result) {

                // Gson maps the JSON response. An error value of 0 means the server created the
                // order.
                ReChargeBean reChargeBean = new Gson().fromJson(result, ReChargeBean.class);
                if (reChargeBean.getError() == 0) {

                    final IWXAPI wxAPI = WXAPIFactory.createWXAPI(context,"YOUR_WECHAT_APP_ID");
                    wxAPI.registerApp("YOUR_WECHAT_APP_ID");

                    PayReq payReq = new PayReq();
                    payReq.appId = "YOUR_WECHAT_APP_ID";
                    payReq.partnerId = reChargeBean.getData().getPartnerid();
                    payReq.prepayId = reChargeBean.getData().getPrepayid();
                    payReq.packageValue = reChargeBean.getData().getPackageX();
                    payReq.nonceStr = reChargeBean.getData().getNoncestr();
                    // PayReq wants the timestamp as a string, so the number is concatenated with
                    // an empty string.
                    payReq.timeStamp = reChargeBean.getData().getTimestamp() + "";
                    payReq.sign = reChargeBean.getData().getSign();
                    // Kept in a shared static so code outside this class can read the order number
                    // of this WeChat payment.
                    CommonConstants.out_no_trade = reChargeBean.getData().getOut_trade_no();
                    wxAPI.sendReq(payReq);
                } else {
                    // On an order error, the server's message is shown to the user.
                    ToastUtil.show(reChargeBean.getMsg());
                }
            }

            @Override
            public void onFail(String result) {
                Log.i("MDL", "onFail-------------------result:" + result);
            }

            @Override
            public void onFinished() {
            }
        });
    }


    /**
     * Runs the post-payment check for messages from the Alipay worker thread or with code
     * HUAWEI_PAY_QUERY. The server query, not the SDK's returned map, decides whether the user
     * sees success or failure.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The user and device headers and the userid field are built once and shared by both
            // cases.
            RequestParams requestParams = new RequestParams("https://api.example/v2/account/query");
            requestParams.addHeader("appkey", App.userInfo.getAppkey());
            requestParams.addHeader("accesstoken", App.userInfo.getAccesstoken());
            requestParams.addHeader("drivers", "andriod");
            requestParams.addHeader("oaid", App.getOaid());
            requestParams.addHeader("oaid", App.getAndroidId());
            requestParams.addBodyParameter("userid", App.userInfo.getUserid());

            switch (msg.what){
                case SDK_PAY_FLAG:
                    Bundle bd=msg.getData();
                    String trade_no=bd.getString("out_trade_no");
                    // The trade number comes from the message Bundle filled by the sender.
                    requestParams.addBodyParameter("out_trade_no",bd.getString("out_trade_no"));

                    XutilsHttp.getInstance().getData(requestParams, new XPostCallBack() {
                        @Override
                        public void onSuccess(String result) {
                            try {
                                JSONObject jsonObject=new JSONObject(result);
                                // An error of 0 posts a recharge_success MessageEvent; any other
                                // value posts recharge_failure.
                                if(jsonObject.getInt("error")==0){
                                    EventBus.getDefault().post(new MessageEvent("recharge_success", null));
                                    // Types 1 and 3 also log a SubscribeSuccess analytics event
                                    // and show one toast text, while type 2 shows another.
                                    if (recharge_type == 1 || recharge_type == 3)
                                    {
                                        MobclickAgent.onEvent(context,"SubscribeSuccess");
                                        ToastUtil.show("\u5145\u503c\u6210\u529f");
                                    } else {
                                        ToastUtil.show("\u8d2d\u4e70\u6210\u529f");
                                    }
                                    // Report the purchase amount to Baidu
                                    JSONObject obj = new JSONObject();
                                    // The amount is sent in cents. For example, money "12.5" gives
                                    // round(1250.0) = 1250, and an unparseable string gives 0.
                                    obj.put("purchase_money",Math.round(StringUtils.stringToFloat(money)*100));
                                    BaiduAction.logAction("PURCHASE", obj);
                                }else{
                                    EventBus.getDefault().post(new MessageEvent("recharge_failure", null));
                                    if (recharge_type == 1 || recharge_type == 3)
                                    {
                                        ToastUtil.show("\u5145\u503c\u5931\u8d25");
                                    } else {
                                        ToastUtil.show("\u8d2d\u4e70\u5931\u8d25");
                                    }
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFail(String result) {

                        }

                        @Override
                        public void onFinished() {

                        }
                    });
                    break;
                // Posts plain String events, not MessageEvent, so only subscribers that take
                // String receive them.
                case HUAWEI_PAY_QUERY:
                    Bundle bd3=msg.getData();
                    requestParams.addBodyParameter("out_trade_no",bd3.getString("out_trade_no"));

                    XutilsHttp.getInstance().getData(requestParams, new XPostCallBack() {
                        @Override
                        public void onSuccess(String result) {
                            try {
                                JSONObject jsonObject=new JSONObject(result);
                                if(jsonObject.getInt("error")==0){
                                    EventBus.getDefault().post("success");
                                    ToastUtil.show("\u5145\u503c\u6210\u529f");
                                }else{
                                    EventBus.getDefault().post("failure");
                                    ToastUtil.show("\u5145\u503c\u5931\u8d25");
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFail(String result) {

                        }

                        @Override
                        public void onFinished() {

                        }
                    });
                    break;
            }
        }
    };

    /**
     * Same order request as wxPay with paytype 2, but VIP_RECHANGE is not changed. The signed
     * order string and trade number from the response drive the Alipay SDK.
     */
    private void aliPay() {
        RequestParams params = new RequestParams("https://api.example/v2/account/rechargeWithCompanyAi");

        params.addHeader("appkey", App.userInfo.getAppkey());
        params.addHeader("accessToken", App.userInfo.getAccesstoken());
        params.addHeader("drivers", "android");
        params.addHeader("oaid", App.getOaid());
        params.addHeader("androidid", App.getAndroidId());
        params.addHeader("version", "" + APKVersionCodeUtils.getVerName(App.getAppContext()));
        params.addBodyParameter("userid", App.userInfo.getUserid());
        params.addBodyParameter("paytype", "2");
        if (recharge_type == 3)
        {
            if (trade_sn != null)
            {
                params.addBodyParameter("trade_sn",trade_sn);
            }
        }
        if (recharge_type == 1) {
            if (deductionid != null) {
                params.addBodyParameter("product_id", deductionid);
            }
        }
        if (recharge_type == 2) {
            if (works_id != null) {
                params.addBodyParameter("works_id", works_id);
                params.addBodyParameter("product_id", deductionid);
            }
        }
        XutilsHttp.getInstance().getData(params, new XPostCallBack() {
            @Override
            public void onSuccess(String result) {
                // A null body shows a toast and stops there. Malformed JSON is only logged.
                if (result != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if(jsonObject.getInt("error")==0){
                            JSONObject dataObject=jsonObject.getJSONObject("data");
                            final String alipayStr=dataObject.getString("alipayStr");
                            final String trade_no=dataObject.getString("out_trade_no");

                            // payV2 blocks until the Alipay screen returns, so it runs on a new
                            // thread and sends its result back through handler.
                            Thread thread=new Thread(){
                                @Override
                                public void run() {
                                    super.run();
                                    PayTask alipay = new PayTask(activity);

                                    // The second argument asks the SDK to show its loading
                                    // indicator.
                                    Map<String,String> objectMap=alipay.payV2(alipayStr,true);
                                    Message msg = new Message();
                                    msg.what = SDK_PAY_FLAG;
                                    // handler reads only the Bundle's out_trade_no, not this map.
                                    msg.obj = objectMap;

                                    Bundle bundle=new Bundle();
                                    bundle.putString("out_trade_no",trade_no);
                                    Log.i("MDL","trade_no:"+trade_no);
                                    msg.setData(bundle);
                                    handler.sendMessage(msg);
                                }
                            };
                            thread.start();
                        }else{
                            // On a server error, the message from the response is shown.
                            ToastUtil.show(jsonObject.getString("msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.i("MDL","msg:"+e.getMessage());
                    }
                } else {
                    ToastUtil.show("aliPay\u6570\u636e\u4e3a\u7a7a");
                }

            }

            @Override
            public void onFail(String result) {
                Log.i("MDL", "\u652f\u4ed8\u5931\u8d25:" + result);
            }

            @Override
            public void onFinished() {
                Log.i("MDL", "\u652f\u4ed8\u7ed3\u675f:");
            }
        });
    }


    /**
     * Brings the Activity window back to full opacity, the same reset dismissPopupWindow does.
     */
    @Override
    public void onDismiss() {
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        lp.alpha = 1f;
        ((Activity) context).getWindow().setAttributes(lp);
    }

}
