/*
 * Application subclass that sets up process-wide state when the app starts and exposes it through
 * static fields and methods. onCreate stores the application context, restores the saved user from
 * shared preferences, runs the SDK setup in initSDK, initialises xUtils and lays out the cache
 * directories. On Android P and later it also gives WebView a per-process data directory suffix in
 * processes other than the main one. initSDK always sets up push and pre-initialises analytics,
 * but it only goes on to share platforms, push registration, ad attribution and device-id lookups
 * when the "user_privacy_key" preference is false. Device ids arrive later through callbacks that
 * fill static fields read by getOaid.
 */
package com.selnetec.chuangyingvso;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.mobads.action.BaiduAction;
import com.bun.miitmdid.core.JLibrary;
import com.selnetec.chuangyingvso.app.util.SPUtils;
import com.selnetec.chuangyingvso.index.bean.FontsNewBean;
import com.selnetec.chuangyingvso.index.bean.UserInfo;
import com.selnetec.chuangyingvso.index.util.MiitHelper;
import com.cykjlibrary.ChuangYingApplication;
import com.danikula.videocache.HttpProxyCacheServer;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.listener.OnGetOaidListener;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.api.UPushRegisterCallback;
import com.umeng.message.entity.UMessage;
import com.umeng.socialize.PlatformConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.SynchronousQueue;

import org.android.agoo.huawei.HuaWeiRegister;
import org.android.agoo.oppo.OppoRegister;
import org.android.agoo.vivo.VivoRegister;
import org.android.agoo.xiaomi.MiPushRegistar;
import org.xutils.x;

public class App extends ChuangYingApplication {
    /**
     * Log tag shared by the push callbacks below.
     */
    private static final String TAG = "PushHelper";
    /**
     * Filled by the MiitHelper callback; getOaid only falls back to it when uMOaid is still null.
     */
    public static String oaid;
    /**
     * Filled asynchronously by the UMConfigure.getOaid callback in initSDK and preferred by
     * getOaid.
     */
    public static String uMOaid;
    public static int errorCode;
    public static boolean isSupportOaid = true;
    public static String androidId;
    public static String MEDIADIR;
    public static List<FontsNewBean.ListBean.FontlistBean> fonts = new ArrayList<>();
    /**
     * Restored in onCreate from the object saved in shared preferences under "userBean".
     */
    public static UserInfo userInfo;
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    private static Context appContext;
    private static HttpProxyCacheServer httpProxyCache;
    public static String cropDir;
    public static String cacheDir;
    public static String apkDir;
    public static String videoThumbDir;
    public static String fontDir;
    public static String clipVideoDir;
    public static String cropVideoDir;
    public static String generate;
    public static SynchronousQueue<String> ff = new SynchronousQueue<>();
    /**
     * Evaluated once at class load: the external storage root when its state is mounted (compared
     * case-insensitively), otherwise the fixed "/mnt/sdcard" path.
     */
    public static final String SAVE_PIC_PATH = Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED) ? Environment.getExternalStorageDirectory().getAbsolutePath() : "/mnt/sdcard";//保存到SD卡

    public static void setAndroidId(String androidId) {
        App.androidId = androidId;
    }

    /**
     * Returns "0" instead of null until setAndroidId has been called with a value.
     */
    public static String getAndroidId() {
        if (null != androidId) {
            return androidId;
        }
        return "0";
    }

    public static void setIsSupportOaid(boolean isSupportOaid, int errorCode) {
        App.isSupportOaid = isSupportOaid;
        App.errorCode = errorCode;
    }

    public static void setIsSupportOaid(boolean isSupportOaid) {
        App.isSupportOaid = isSupportOaid;
    }

    /**
     * Picks the first id that is set: the analytics-SDK id, then the MIIT helper id, then "0".
     * Both fields are written by callbacks started in initSDK, so early callers get "0", and so
     * does every caller in a run where initSDK returned at the privacy check.
     */
    public static String getOaid() {
        if (null != uMOaid) {
            return uMOaid;
        }
        if (null != oaid) {
            return oaid;
        }
        return "0";
    }

    /**
     * Null until onCreate has run; getVerName, getProxy and the SDK setup depend on it being set.
     */
    public static Context getAppContext() {
        return appContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must be stored first, because the preference read on the next line, the full analytics
        // init and the ad attribution setup all read it through appContext or getAppContext.
        appContext = getApplicationContext();
        userInfo = (UserInfo) SPUtils.getObjFromSp(getAppContext(), "userBean");
        initSDK();
        x.Ext.init(App.getInstance());
        x.Ext.setDebug(false); // 输出debug日志
        createDir();

        // From Android P, WebView does not allow several processes of one app to share a data
        // directory. So every process not named after the package gets its own suffix, and this
        // has to happen before any WebView is created in that process.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = getProcessName(this);
            String packageName = getPackageName();
            if (!packageName.equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }

    }

    /**
     * Finds the current process name by matching this process's pid among the running app
     * processes; returns null when the context is null or no entry matches.
     */
    private String getProcessName(Context process) {
        if (process == null) {
            return null;
        }

        ActivityManager manager = (ActivityManager) process.getSystemService(ACTIVITY_SERVICE);

        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = manager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo processInfo : runningAppProcesses) {
            if (processInfo.pid == android.os.Process.myPid()) {
                return processInfo.processName;
            }
        }
        return null;
    }

    static {
        // The static block runs when the class loads, before any instance exists, so every
        // SmartRefreshLayout in the app gets these default footer and header factories. The
        // lambdas run only when a layout needs a footer or header, and they load the drawables
        // from that layout's context.
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> {
            Drawable anim_load = context.getResources().getDrawable(R.drawable.anim_load);
            Drawable page_refresh = context.getResources().getDrawable(R.mipmap.page_refresh_1);
            ClassicsFooter footer = new ClassicsFooter(context);
            footer.setArrowDrawable(page_refresh);
            footer.setProgressDrawable(anim_load);
            return footer;
        });
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> {
            Drawable anim_load = context.getResources().getDrawable(R.drawable.anim_load);
            Drawable page_refresh = context.getResources().getDrawable(R.mipmap.page_refresh_1);
            ClassicsHeader header = new ClassicsHeader(context);
            header.setArrowDrawable(page_refresh);
            header.setEnableLastTime(false);
            header.setProgressDrawable(anim_load);
            return header;
        });
    }

    private void initSDK() {
        // Push setup and the analytics pre-init run on every start, before the privacy check, with
        // the channel read from the UMENG_CHANNEL manifest meta-data.
        PushAgent.setup(this, "YOUR_UMENG_APP_KEY", "YOUR_UMENG_MESSAGE_SECRET");
        /**
         * UMENG_CHANNEL 渠道名
         */
        UMConfigure.preInit(this, "YOUR_UMENG_APP_KEY", getChannel(this, "UMENG_CHANNEL"));
        // When the "user_privacy_key" preference is true, everything below is skipped: no share
        // platforms, no full analytics init, no push registration, no vendor channels, no ad
        // attribution and no OAID lookups, so getOaid keeps returning "0".
        if (SPUtils.getElem2sp(this, "user_privacy_key")) {
            return;
        }
        UMConfigure.setLogEnabled(true);//设置友盟日志开启
        PlatformConfig.setWeixin(APP_ID, "YOUR_WECHAT_APP_SECRET");
        PlatformConfig.setWXFileProvider("com.selnetec.chuangyingvso.fileprovider");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        PlatformConfig.setQQFileProvider("com.selnetec.chuangyingvso.fileProvider");
        UMConfigure.init(appContext, UMConfigure.DEVICE_TYPE_PHONE, "YOUR_UMENG_MESSAGE_SECRET");
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        PushAgent mPushAgent = PushAgent.getInstance(this);
        mPushAgent.setResourcePackageName("com.selnetec.chuangyingvso");
        // Installs the message and click handlers before register is called, so they are already
        // set when registration completes.
        pushSetting(this);
        // The device token is only logged; a registration failure is ignored.
        mPushAgent.register(new UPushRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                //注册成功会返回device token
                Log.i(TAG, deviceToken);
            }

            @Override
            public void onFailure(String s, String s1) {

            }
        });
        //注册推送渠道 华为 oppo 小米等厂商注册
        registerDeviceChannel(this);
        initEngine();
        initBaiDuAction();
        // The result arrives asynchronously and overwrites uMOaid, which getOaid prefers over the
        // MIIT id.
        UMConfigure.getOaid(this, new OnGetOaidListener() {

            @Override
            public void onGetOaid(String oaid) {
                uMOaid = oaid;
            }
        });
        // JLibrary.InitEntry already ran in attachBaseContext, which the framework calls before
        // onCreate; the id comes back through appIdsUpdater into App.oaid.
        MiitHelper miitHelper = new MiitHelper(appIdsUpdater);
        miitHelper.getDeviceIds(getApplicationContext());
    }

    /**
     * Registers the vendor push channels; the Huawei call casts the context to Application, so any
     * other kind of Context throws ClassCastException.
     */
    private static void registerDeviceChannel(Context context) {
        VivoRegister.register(context);
        OppoRegister.register(context, "YOUR_OPPO_APP_KEY", "YOUR_OPPO_APP_SECRET");
        MiPushRegistar.register(context, "YOUR_XIAOMI_APP_ID", "YOUR_XIAOMI_APP_KEY", false);
        HuaWeiRegister.register((Application) context);
    }

    /**
     * 可以自定义推送内容的handler处理、点击消息处理等。
     * 自定义UmengMessageHandler, 获取通知内容；
     * 自定义UmengNotificationClickHandler,用户处理通知点击事件
     *
     * @param context
     */
    private void pushSetting(Context context) {
        // Every overridden handler method below calls the super implementation first, so the SDK's
        // default display and click behaviour is kept and only a log line with the raw message is
        // added.
        PushAgent mPushAgent = PushAgent.getInstance(context);
        //设置SDK内部Notification最多显示的个数
        mPushAgent.setDisplayNotificationNumber(0);
        //设置消息自定义处理的Handler
        UmengMessageHandler messageHandler = new UmengMessageHandler() {
            /**
             * 通知消息到达时处理回调，在通知消息产生时，可以得到消息的内容。
             * @param context
             * @param msg 消息体
             * */
            @Override
            public void dealWithNotificationMessage(Context context, UMessage msg) {
                super.dealWithNotificationMessage(context, msg);
                Log.i(TAG, "notification receiver:" + msg.getRaw().toString());
            }

            /**
             * 通知消息样式设置的自定义回调
             * @param context
             * @param msg 消息体
             * @return
             */
            @Nullable
            @Override
            public Notification getNotification(Context context, UMessage msg) {
                return super.getNotification(context, msg);
            }

            /**
             * 自定义消息的回调方法
             * @param context
             * @param msg 消息体
             */
            @Override
            public void dealWithCustomMessage(Context context, UMessage msg) {
                super.dealWithCustomMessage(context, msg);
                Log.i(TAG, "custom receiver:" + msg.getRaw().toString());
            }
        };
        mPushAgent.setMessageHandler(messageHandler);
        /**
         * 自定义通知打开动作的 Handler
         */
        UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {
            /**
             * 点击通知消息时的事件动作处理
             * @param context
             * @param msg 消息体
             */
            @Override
            public void openActivity(Context context, UMessage msg) {
                super.openActivity(context, msg);
                Log.i(TAG, "click openActivity: " + msg.getRaw().toString());
            }

            /**
             * 在 launchapp 类型的打开动作中实现自定义的动作
             * @param context
             * @param msg 消息体
             */
            @Override
            public void launchApp(Context context, UMessage msg) {
                super.launchApp(context, msg);
                Log.i(TAG, "click launchApp: " + msg.getRaw().toString());
            }

            /**
             * 通知被清除时的回调方法
             * @param context
             * @param msg 消息体
             */
            @Override
            public void dismissNotification(Context context, UMessage msg) {
                super.dismissNotification(context, msg);
                Log.i(TAG, "click dismissNotification: " + msg.getRaw().toString());
            }
        };
        mPushAgent.setNotificationClickHandler(notificationClickHandler);
    }

    private void initBaiDuAction() {

        BaiduAction.setPrintLog(true);//输出任何注册和设置日志
        BaiduAction.init(this, 0L, "YOUR_BAIDU_ACTION_SECRET_KEY");
        BaiduAction.setActivateInterval(this, 7);//每七天回流一次
        // Passes Baidu the Umeng UMID string as its OAID, not the oaid or uMOaid fields; the OAID
        // requests in initSDK are only started after this method returns.
        BaiduAction.setOaid(UMConfigure.getUMIDString(getAppContext()));//设置OAID

    }

    /**
     * Created by an instance field initializer, so it exists before onCreate hands it to
     * MiitHelper in initSDK.
     */
    private MiitHelper.AppIdsUpdater appIdsUpdater = new MiitHelper.AppIdsUpdater() {
        @Override
        public void OnIdsAvalid(@NonNull String oaid) {
            App.oaid = oaid;
        }
    };

    private void initEngine() {
    }

    /**
     * All paths sit under the external cache dir and end in "/", so callers can append file names
     * directly, e.g. fontDir + "a.ttf". getExternalCacheDir() can return null when external
     * storage is unavailable; the internal cache dir is used then.
     */
    private void createDir() {
        File baseDir = getExternalCacheDir();
        if (baseDir == null) {
            baseDir = getCacheDir();
        }
        cropDir = baseDir.getPath() + "/cropDir/";
        apkDir = baseDir.getPath() + "/apkDir/";
        cacheDir = baseDir.getPath() + "/cacheDir/";
        videoThumbDir = baseDir.getPath() + "/videoThumbDir/";
        fontDir = baseDir.getPath() + "/fontDir/";
        clipVideoDir = baseDir.getPath() + "/clipVideoDir/";
        cropVideoDir = baseDir.getPath() + "/cropVideoDir/";
        generate = baseDir.getPath() + "/generate/";
        MEDIADIR = baseDir.getPath() + "/mediaDir/";

        createCropImageCache();
        createDownloadApkDir();
        createCacheImageDir();
        createVideoThumbDir();
        createFontDir();
        createClipVideoDir();
        createCropVideoDir();
        createGenerateVideoDir();
    }

    /**
     * Each create* method makes its directory, with any missing parents, only when it does not
     * exist yet, and leaves an existing one untouched.
     */
    private void createGenerateVideoDir() {
        File file = new File(generate);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    private void createFontDir() {
        File file = new File(fontDir);
        if (!file.exists()) file.mkdirs();
    }

    private void createVideoThumbDir() {
        File file = new File(videoThumbDir);
        if (!file.exists()) file.mkdirs();
    }

    private void createDownloadApkDir() {
        File file = new File(apkDir);
        if (!file.exists()) file.mkdirs();
    }

    private void createCropVideoDir() {
        File file = new File(cropVideoDir);
        if (!file.exists()) file.mkdirs();
    }

    private void createClipVideoDir() {
        File file = new File(clipVideoDir);
        if (!file.exists()) file.mkdirs();
    }

    private void createCacheImageDir() {
        File fileTwo = new File(cacheDir);
        if (!fileTwo.exists()) fileTwo.mkdirs();
    }

    private void createCropImageCache() {
        File file1 = new File(cropDir);
        if (!file1.exists()) file1.mkdirs();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before onCreate, so the MIIT library is initialised before MiitHelper asks for
        // device ids in initSDK.
        JLibrary.InitEntry(base);
    }

    /**
     * Returns the versionName of the context's package through the application context's
     * PackageManager, so onCreate must have run first; when the package is not found it prints the
     * stack trace and returns "".
     */
    public static String getVerName(Context context) {
        String verName = "";
        try {
            verName = getAppContext().getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return verName;
    }

    /**
     * Treats size as a byte count, picks the largest unit it reaches and truncates with integer
     * division: 1023 gives "1023b", 1536 gives "1kb", and 5 * 1024 * 1024 + 1 gives "5mb".
     */
    public static String kbToMb(long size) {
        if (size < 1024) {
            return size + "b";
        } else if (size < 1024 * 1024) {
            return size / 1024 + "kb";
        } else if (size < 1024 * 1024 * 1024) {
            return size / 1024 / 1024 + "mb";
        } else {
            return size / 1024 / 1024 / 1024 + "gb";
        }
    }

    /**
     * Builds the proxy cache server on the first call and returns that same instance afterwards;
     * it needs appContext, so call it only after onCreate.
     */
    public static com.danikula.videocache.HttpProxyCacheServer getProxy() {
        com.danikula.videocache.HttpProxyCacheServer sHttpProxyCache = App.httpProxyCache;
        return sHttpProxyCache == null ? (App.httpProxyCache = newProxy()) : sHttpProxyCache;
    }

    private static com.danikula.videocache.HttpProxyCacheServer newProxy() {
        // Caps the video cache at 1073741824 bytes, which is 1024 * 1024 * 1024.
        return new com.danikula.videocache.HttpProxyCacheServer.Builder(appContext).maxCacheSize(1073741824).build();
    }

    /**
     * Reads a string from the application's manifest meta-data; returns "" when the package lookup
     * fails.
     */
    private String getChannel(Context context, String channel_meta) {
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            String channel = appInfo.metaData.getString(channel_meta);
            return channel;
        } catch (PackageManager.NameNotFoundException e) {

        }
        return "";
    }
}
