/*
 * Holds the process-wide speech synthesis settings in one lazily created shared instance. These
 * cover online request parameters, region, cloud credentials, timeouts, offline voice, speed,
 * volume, resource directory and offline licence data. Callers fill it through the setters before
 * an engine runs, and engine code such as the offline engine reads it back through getInstance().
 * Several setters clamp their input into a range rather than rejecting it. release() drops the
 * instance, so the next getInstance() starts again from the defaults.
 */
package com.tencent.cloud.libqcloudtts.engine;

import android.content.Context;

import androidx.annotation.NonNull;

import com.tencent.cloud.libqcloudtts.TtsMode;

import java.util.Map;
import java.util.TreeMap;

/**
 * 用户配置参数类
 */
public class UserConfig {
    private static final String TAG = "UserConfig";

    /**
     * volatile is what lets the double-checked locking in getInstance publish a fully built
     * instance to other threads.
     */
    private volatile static UserConfig singleton;

    /**
     * 运行模式
     */
    private TtsMode mTtsmode = TtsMode.ONLINE;
    /* 弱网状态下单次连接超时时间*/
    private int connectTimeout = 15000; // 单位ms 向服务器建立链接 默认15秒 最小500毫秒    最大30秒
    private int readTimeout = 30000; //单位ms 读取服务器返回数据 默认30秒  最小2.2秒 最大60秒
    private int CheckNetworkIntervalTime = 300;//单位ms 检测网络波动时长
    /**
     * TreeMap keeps keys in sorted order. getOnlineParam hands out this same map, so callers add
     * or change entries in place, and getInstance seeds two defaults into it.
     */
    private final Map<String,Object> onlineParam = new TreeMap<>();  //合成引擎的配置参数
    private String region = "ap-shanghai"; //服务调用地域简称，如ap-beijing
    private String token;
    private Long appId;
    private String secretId;
    private String secretKey;
    private String resourceDir="";     //离线资源路径(可读写)
    private String offlineVoiceType;    //离线正在使用的发音人音色id
    private float offlineVolume = 1.0f;
    private float offlineSpeed = 1.0f;

    //离线授权密钥
    private String OfflineAuthSecretId = null; //云api密钥 SecretId
    private String OfflineAuthSecretKey = null;//云api密钥 SecretKey
    private String OfflineAuthToken = null;    //云api密钥 token 此字段可选,使用临时密钥的时候需要
    private String OfflineAuthLicKey = null;   //当前app_id所对应的产品编号
    private String OfflineAuthLicPk = null;    //sdk校验的公钥,下载许可证时返回

    //外部获得的许可证
    private String OfflineAuthLic = null;      //离线授权许可证
    private String OfflineAuthSign = null;     //授权许可证签名

    private boolean refreshAuth = false;    //是否强制获取更新授权
    private String extraUserAgent = "";

    private Context mContext;

    /**
     * Returns the live map, not a copy, so entries put here stay until release() replaces the
     * whole instance.
     */
    public Map<String, Object> getOnlineParam() {
        return onlineParam;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    /**
     * The outer null test skips the lock once the instance exists, and the inner test stops two
     * threads that both saw null from each building one. The Codec and VoiceType defaults are put
     * only at creation, so a caller's overwrite of them survives later calls.
     */
    public static UserConfig getInstance() {
        if (singleton == null) {
            synchronized (UserConfig.class){
                if (singleton == null) {
                    singleton = new UserConfig();
                    singleton.getOnlineParam().put("Codec", "mp3");
                    singleton.getOnlineParam().put("VoiceType",1001);
                }
            }
        }
        return singleton;
    }

    /**
     * Only clears the reference. Code already holding the old instance keeps using it, while the
     * next getInstance() builds a fresh one with all defaults, so every setting must be applied
     * again.
     */
    public static void release(){
        synchronized (UserConfig.class){
            if(singleton != null){
                singleton = null;
            }
        }
    }

    /**
     * Requires a non-null appId and non-empty secretId and secretKey. token is not checked, so it
     * stays optional. For example, appId set with secretKey "" gives false.
     */
    public boolean isValid(){
        if (appId != null && secretId != null && !secretId.isEmpty() && secretKey != null && !secretKey.isEmpty())
            return true;
        return false;
    }

    public String getToken() { return token; }

    public void setToken(String token) { this.token = token; }

    public Long getAppId() {
        return appId;
    }

    public void setAppId(Long appId) {
        this.appId = appId;
    }

    public String getSecretId() {
        return secretId;
    }

    public void setSecretId(String secretId) {
        this.secretId = secretId;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    public String getOfflineVoiceType() {
        return offlineVoiceType;
    }

    public void setOfflineVoiceType(String offlineVoiceType) {
        this.offlineVoiceType = offlineVoiceType;
    }

    public float getOfflineVolume() {
        return offlineVolume;
    }

    public void setOfflineVolume(float offlineVolume) {
        // Non-positive input becomes 0.1f: 0 stores 0.1 and -3 stores 0.1. Larger values such as
        // 5.0 pass unchanged because there is no upper limit.
        this.offlineVolume = offlineVolume > 0 ? offlineVolume : 0.1f;
    }

    public float getOfflineSpeed() {
        return offlineSpeed;
    }

    public void setOfflineSpeed(float offlineSpeed) {
        // Clamped into [0.5, 2.0]: 0.2 becomes 0.5, 3.0 becomes 2.0, and 1.2 is kept as given.
        this.offlineSpeed = Math.min(2.0f, Math.max(offlineSpeed,0.5f));
    }

    public TtsMode getTtsmode() {
        return mTtsmode;
    }

    public void setTtsmode(TtsMode mTtsmode) {
        this.mTtsmode = mTtsmode;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    /**
     * Out-of-range values are clamped rather than rejected: 100 becomes 500 and 45000 becomes
     * 30000.
     */
    public void setConnectTimeout(int connectTimeout) {
        //最短500毫秒 最长30秒
        this.connectTimeout = Math.min(30000,Math.max(connectTimeout,500));
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    /**
     * Clamped the same way: 1000 becomes 2200 and 90000 becomes 60000.
     */
    public void setReadTimeout(int readTimeout) {
        //最短2.2秒，最长60秒
        this.readTimeout = Math.min(60000,Math.max(readTimeout,2200));
    }

    public Context getContext() {
        return mContext;
    }

    public void setContext(Context mContext) {
        this.mContext = mContext;
    }

    public int getCheckNetworkIntervalTime() {
        return CheckNetworkIntervalTime;
    }

    public void setCheckNetworkIntervalTime(int checkNetworkIntervalTime) {
        // Negative intervals are stored as 0, and there is no upper bound.
        CheckNetworkIntervalTime = Math.max(checkNetworkIntervalTime,0);
    }

    public String getResourceDir() {
        return resourceDir;
    }

    /**
     * Nothing is checked here. The offline engine's doInit rejects a null or empty directory
     * later.
     */
    public void setResourceDir(String resourceDir) {
        this.resourceDir = resourceDir;
    }

    public String getOfflineAuthSecretId() {
        return OfflineAuthSecretId;
    }

    public void setOfflineAuthSecretId(String offlineAuthSecretId) {
        OfflineAuthSecretId = offlineAuthSecretId;
    }

    public String getOfflineAuthSecretKey() {
        return OfflineAuthSecretKey;
    }

    public void setOfflineAuthSecretKey(String offlineAuthSecretKey) {
        OfflineAuthSecretKey = offlineAuthSecretKey;
    }

    public String getOfflineAuthToken() {
        return OfflineAuthToken;
    }

    public void setOfflineAuthToken(String offlineAuthToken) {
        OfflineAuthToken = offlineAuthToken;
    }

    public String getOfflineAuthLicKey() {
        return OfflineAuthLicKey;
    }

    public void setOfflineAuthLicKey(String offlineAuthLicKey) {
        OfflineAuthLicKey = offlineAuthLicKey;
    }

    public String getOfflineAuthLicPk() {
        return OfflineAuthLicPk;
    }

    public void setOfflineAuthLicPk(String offlineAuthLicPk) {
        OfflineAuthLicPk = offlineAuthLicPk;
    }

    public String getOfflineAuthLic() {
        return OfflineAuthLic;
    }

    public void setOfflineAuthLic(String offlineAuthLic) {
        OfflineAuthLic = offlineAuthLic;
    }

    public String getOfflineAuthSign() {
        return OfflineAuthSign;
    }

    public void setOfflineAuthSign(String offlineAuthSign) {
        OfflineAuthSign = offlineAuthSign;
    }

    public boolean isRefreshAuth() {
        return refreshAuth;
    }

    public void setRefreshAuth(boolean refreshAuth) {
        this.refreshAuth = refreshAuth;
    }

    public String getExtraUserAgent() {
        return extraUserAgent;
    }

    /**
     * The annotation is only a hint to tools; this setter itself does not stop a null from being
     * stored.
     */
    public void setExtraUserAgent(@NonNull String extraUserAgent) {
        this.extraUserAgent = extraUserAgent;
    }
}
