// Stand-in for the Alipay SDK's PayTask: answers unpaid (6001, user cancelled) unless a test set it paid;
// paid, it posts the order's out_trade_no to the order's notify_url, as Alipay does, and answers 9000.
package com.alipay.sdk.app;

import android.app.Activity;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static volatile boolean paid;

    /**
     * The activity is ignored in this stub; the SDK's PayTask uses it to open the Alipay app or
     * its web payment page.
     */
    public PayTask(Activity activity) {
    }

    /** For tests only: whether later payV2 calls pay. */
    public static void setPaidForTest(boolean isPaid) {
        paid = isPaid;
    }

    /** Blocks; call it off the main thread. */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        // isShowPayLoading is ignored here, so no loading indicator appears as it can with the
        // SDK, and the outcome comes from the test flag and a local notify POST, not from Alipay.
        if (!paid) return answer("6001", "用户中途取消", "");
        try {
            Map<String, String> order = new HashMap<>();
            for (String pair : orderInfo.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) order.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
            String outTradeNo = order.get("out_trade_no");
            if (outTradeNo == null && order.containsKey("biz_content")) {
                outTradeNo = new JSONObject(order.get("biz_content")).optString("out_trade_no", null);
            }
            String notifyUrl = order.get("notify_url");
            if (outTradeNo == null || notifyUrl == null) return answer("4000", "订单参数错误", "");
            if (notify(notifyUrl, outTradeNo) / 100 != 2) return answer("4000", "订单支付失败", "");
            // The result JSON carries no sign or sign_type field, unlike the SDK's result.
            JSONObject response = new JSONObject().put("code", "10000").put("msg", "Success")
                    .put("out_trade_no", outTradeNo);
            return answer("9000", "", new JSONObject().put("alipay_trade_app_pay_response", response).toString());
        } catch (JSONException e) {
            return answer("4000", "订单参数错误", "");
        } catch (IOException e) {
            return answer("6002", "网络连接出错", "");
        }
    }

    /** Alipay's asynchronous notice: a form POST; returns the HTTP status. */
    private static int notify(String notifyUrl, String outTradeNo) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(notifyUrl).openConnection();
        try {
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=utf-8");
            String form = "out_trade_no=" + URLEncoder.encode(outTradeNo, "UTF-8") + "&trade_status=TRADE_SUCCESS";
            try (OutputStream out = conn.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
            return conn.getResponseCode();
        } finally {
            conn.disconnect();
        }
    }

    private static Map<String, String> answer(String resultStatus, String memo, String result) {
        Map<String, String> map = new HashMap<>();
        map.put("resultStatus", resultStatus);
        map.put("memo", memo);
        map.put("result", result);
        return map;
    }
}
