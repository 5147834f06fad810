/*
 * Runs text-to-speech offline through native calls in one shared engine instance. doInit must
 * succeed first: it authorizes with either licence strings or cloud keys read from UserConfig,
 * then initializes the native engine from the resource directory and sets the auth and init flags.
 * Synthesizer is synchronized on the instance. It reads voice, speed and volume from UserConfig,
 * drives the native prepare and synthesize loop, and wraps the 16-bit samples in a WAV header
 * before passing them to the listener. release() raises a cancel flag that the loop checks, then
 * destroys the native engine.
 */
package com.tencent.cloud.libqcloudtts.engine.offlineModule;

import android.util.Log;

import com.tencent.cloud.libqcloudtts.TtsError;
import com.tencent.cloud.libqcloudtts.TtsErrorCode;
import com.tencent.cloud.libqcloudtts.TtsResultListener;
import com.tencent.cloud.libqcloudtts.engine.TaskResultListener;
import com.tencent.cloud.libqcloudtts.engine.TtsText;
import com.tencent.cloud.libqcloudtts.engine.UserConfig;
import com.tencent.cloud.libqcloudtts.engine.offlineModule.auth.AuthErrorCode;
import com.tencent.cloud.libqcloudtts.engine.offlineModule.auth.QCloudOfflineAuthInfo;
import com.tencent.cloud.libqcloudtts.engine.offlineModule.auth.QCloudSdkAuth;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;

public class QCloudOfflineEngine {
    private static final String TAG = "QCloudOfflineEngine";

    private static volatile QCloudOfflineEngine singleton;

    /**
     * volatile so that a release() on another thread is seen by a running Synthesizer loop, which
     * then returns null at its next check.
     */
    private volatile boolean mIsCancel = false;     //引擎销毁标志
    /**
     * mIsInit and mIsAuth are set true together, and only at the end of a successful doInit;
     * release clears mIsInit.
     */
    private boolean mIsInit = false;                //引擎初始化标志
    private boolean mIsAuth = false;                //引擎授权标志

    public static QCloudOfflineEngine getInstance() {
        if (singleton == null) {
            synchronized (QCloudOfflineEngine.class){
                if (singleton == null) {
                    singleton = new QCloudOfflineEngine();
                }
            }
        }
        return singleton;
    }

    /**
     * Sets the cancel flag first, so a synthesis loop in progress returns at its next check. It
     * then waits for that loop to leave the native calls before destroy() runs.
     */
    public static void release(){
        synchronized (QCloudOfflineEngine.class){
            if(singleton != null){
                singleton.mIsCancel = true;
                singleton.mIsInit = false;
                synchronized (singleton) {
                    QCloudOflineTtsNative.destroy();
                }
                // A later getInstance() creates a new engine with cleared flags, and it needs
                // doInit again before Synthesizer can succeed.
                singleton = null;
            }
        }
    }

    /**
     * Reports each failure through onError and returns early, leaving both flags false, so a later
     * Synthesizer reports the auth error. Only full success calls onOfflineAuthInfo. The method is
     * not synchronized against Synthesizer.
     */
    public void doInit(TtsResultListener ttsResultListener){
        //获取授权
        String secretId = UserConfig.getInstance().getOfflineAuthSecretId();
        String secretKey = UserConfig.getInstance().getOfflineAuthSecretKey();
        String token = UserConfig.getInstance().getOfflineAuthToken();

        String licKey = UserConfig.getInstance().getOfflineAuthLicKey();
        String licPk  = UserConfig.getInstance().getOfflineAuthLicPk();
        String lic    = UserConfig.getInstance().getOfflineAuthLic();
        String sign   = UserConfig.getInstance().getOfflineAuthSign();

        QCloudOfflineAuthInfo authInfo = null;

        // The licence-string path is taken only when lic, licPk and sign are all non-null. If any
        // one is missing, such as a lic without a sign, the online path with the cloud keys and
        // the refreshAuth flag is used instead.
        if( lic != null && licPk != null && sign != null){
            new QCloudSdkAuth();
            authInfo =  QCloudSdkAuth.doAnthString(UserConfig.getInstance().getContext(),lic,sign,licPk);
        }else {
            new QCloudSdkAuth();
            authInfo = QCloudSdkAuth.doAnthOnline(UserConfig.getInstance().getContext(), UserConfig.getInstance().isRefreshAuth(), secretId, secretKey, token,licKey,licPk);
        }

        // Any code other than success counts as failure, and in that case the native engine is
        // never initialized.
        if(authInfo.getError().getCode() != AuthErrorCode.OFFLINE_AUTH_SUCCESS.getCode()){
            ttsResultListener.onError(new TtsError(TtsErrorCode.TTS_ERROR_CODE_OFFLINE_AUTH_FAILURE),"","");
            return;
        }

        /**
         * 执行初始化工作，传入资源路径（二进制数据格式）
         */
        if(UserConfig.getInstance().getResourceDir()== null ||UserConfig.getInstance().getResourceDir().length()<1){
            ttsResultListener.onError(new TtsError(TtsErrorCode.TTS_ERROR_CODE_OFFLINE_INIT_FAILURE),"","");
            return;
        }
        // getBytes() uses the platform default charset, and any non-zero native result is treated
        // as failure.
        if(QCloudOflineTtsNative.init(UserConfig.getInstance().getResourceDir().getBytes()) != 0){
            ttsResultListener.onError(new TtsError(TtsErrorCode.TTS_ERROR_CODE_OFFLINE_INIT_FAILURE),"","");
            return;
        }
        mIsAuth = true;
        mIsInit = true;
        ttsResultListener.onOfflineAuthInfo(authInfo);
    }

    /**
     * Returns null after success or cancellation, and a TtsError on failure. Failures also reach
     * the listener when it is non-null, while success delivers the WAV bytes only through the
     * listener. The checks run in order: cancel, auth, init, then text length.
     */
    public synchronized TtsError Synthesizer(TtsText object,TaskResultListener taskResultListener){
        int prepareResult;
        if (mIsCancel) return null;

        if(!mIsAuth){
            TtsError ttError = new TtsError(TtsErrorCode.TTS_ERROR_CODE_OFFLINE_AUTH_FAILURE);
            if (taskResultListener!=null)
                taskResultListener.onResult(null,object,1,null,null,ttError);
            return ttError;
        }

        if (!mIsInit){
            TtsError ttError = new TtsError(TtsErrorCode.TTS_ERROR_CODE_OFFLINE_INIT_FAILURE);
            if (taskResultListener!=null)
                taskResultListener.onResult(null,object,1,null,null,ttError);
            return ttError;
        }

        // Counts Java chars of the text, not the GBK bytes passed to prepare. A text of 1024
        // characters passes and 1025 fails.
        if(object.getText().length()>1024){
            TtsError ttError = new TtsError(TtsErrorCode.TTS_ERROR_CODE_OFFLINE_TEXT_TOO_LONG);
            if (taskResultListener!=null)
                taskResultListener.onResult(null,object,1,null,null,ttError);
            return ttError;
        }
        // Voice, speed and volume are read on every call, so a change in UserConfig applies to the
        // next synthesis.
        QCloudOflineTtsNative.setVoiceName(UserConfig.getInstance().getOfflineVoiceType());
        QCloudOflineTtsNative.setSpeed(UserConfig.getInstance().getOfflineSpeed());
        QCloudOflineTtsNative.setVolume(UserConfig.getInstance().getOfflineVolume());

        try {
            prepareResult = QCloudOflineTtsNative.prepare(object.getText().getBytes("GBK"));
            if (prepareResult < 0) {
                Log.d(TAG, "prepare failed!");
                TtsError ttsError;
                // -111 is the only prepare result mapped to the voice authorization error; every
                // other negative result maps to the generic offline failure.
                if (prepareResult == -111){
                    ttsError = new TtsError(TtsErrorCode.TTS_ERROR_CODE_OFFLINE_VOICE_AUTH_FAILURE);
                }else {
                    ttsError = new TtsError(TtsErrorCode.TTS_ERROR_CODE_OFFLINE_FAILURE);

                }
                if (taskResultListener!=null)
                    taskResultListener.onResult(null,object,1,null,null,ttsError);
                return ttsError;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return new TtsError(TtsErrorCode.TTS_ERROR_CODE_OFFLINE_FAILURE);
        }
        int synthesizeResult = 0;
        // Collects every sample of the utterance, up to a capacity of 5,120,000 shorts.
        short[] finalBuff = new short[5120000];
        //读取合成后的数据
        short[] buff;
        int[] readCnt = new int[1];
        int finalBufOff = 0;
        long beginTime = System.currentTimeMillis();
        // Each pass asks the native engine for up to 5,120,000 samples in a fresh buffer, and
        // readCnt[0] receives how many came back. A positive return means more remain, zero ends
        // the loop, and a negative value is handled as an error after the loop.
        do {
            if(mIsCancel){
                QCloudOflineTtsNative.reset();
                return null;
            }

            buff = new short[5120000];
            synthesizeResult = QCloudOflineTtsNative.synthesize(buff, 5120000, readCnt, 1);
            // A chunk is copied only if it fits with room to spare. With 5,119,000 samples stored,
            // a chunk of 1,000 reaches 5,120,000, which is not below the length, so it is skipped
            // while the loop continues.
            if ((finalBuff.length > (finalBufOff + readCnt[0]))) {
                System.arraycopy(buff,0,finalBuff,finalBufOff,readCnt[0]);
                finalBufOff = finalBufOff + readCnt[0];
            }
        } while (synthesizeResult > 0);
        Log.d(TAG, String.format("synthesize consuming: %dms",(System.currentTimeMillis() - beginTime)));//获取合成耗时
        // reset runs on both the success and error paths before the result is checked, clearing
        // native state for the next call.
        QCloudOflineTtsNative.reset();

        if(mIsCancel)  return null;

        if(synthesizeResult < 0){//合成出错
            Log.d(TAG, "synthesize failed!");
            TtsError ttError = new TtsError(TtsErrorCode.TTS_ERROR_CODE_OFFLINE_FAILURE);
            if (taskResultListener!=null)
                taskResultListener.onResult(null,object,1,null,null,ttError);
            return ttError;
        }

        // Writes little-endian 16-bit PCM, two bytes per sample: sample 0x1234 becomes bytes 0x34,
        // 0x12, and sample -2 (0xFFFE) becomes 0xFE, 0xFF.
        byte[] mBuffers = new byte[finalBufOff<<1];
        for (int index = 0; index < finalBufOff; index++) {
            mBuffers[index * 2] = (byte) (finalBuff[index] & 0xFF);
            mBuffers[index * 2 + 1] = (byte) ((finalBuff[index] >> 8) & 0xFF);
        }

        // Header fields are little-endian. Only the two length fields depend on the output; every
        // other byte is fixed.
        byte[] wavHead = new byte[44];

        wavHead[0]  = 0x52;       //表示“RIFF”
        wavHead[1]  = 0x49;       //ASCII码
        wavHead[2]  = 0x46;
        wavHead[3]  = 0x46;
        // The RIFF size is the file length minus 8. For 16,000 samples the data is 32,000 bytes
        // and the file 32,044 bytes, so total is 32,036.
        int total = finalBufOff*2 + 44 - 8;
        wavHead[4]  = (byte) ((total) & 0xFF);//数据总长度减去 8，即文件长度减去 RIFF 和 WAV
        wavHead[5]  = (byte) ((total >> 8) & 0xFF);
        wavHead[6]  = (byte) ((total >> 16) & 0xFF);
        wavHead[7]  = (byte) ((total >> 24) & 0xFF);
        wavHead[8]  = 0x57;
        wavHead[9]  = 0x41;
        wavHead[10] = 0x56;
        wavHead[11] = 0x45;
        wavHead[12] = 0x66;
        wavHead[13] = 0x6d;//表示”fmt“
        wavHead[14] = 0x74;
        wavHead[15] = 0x20;
        wavHead[16] = 0x10;//fmt 块大小，PCM 数据为 16
        wavHead[17] = 0x00;
        wavHead[18] = 0x00;
        wavHead[19] = 0x00;
        wavHead[20] = 0x01;//格式信息占两个字节，为 1，表示 PCM 数据类型
        wavHead[21] = 0x00;
        wavHead[22] = 0x01;//表示 1 通道（即单声道）
        wavHead[23] = 0x00;
        wavHead[24] = (byte) 0x80;//表示采样频率 16000 ，
        wavHead[25] = 0x3e;       //即每秒 16000 个采样点
        wavHead[26] = 0x00;
        wavHead[27] = 0x00;
        wavHead[28] = 0x00;
        wavHead[29] = 0x7d;
        wavHead[30] = 0x00;
        wavHead[31] = 0x00;
        wavHead[32] = 0x02;
        wavHead[33] = 0x00;
        wavHead[34] = 0x10;
        wavHead[35] = 0x00;
        wavHead[36] = 0x64;
        wavHead[37] = 0x61;
        wavHead[38] = 0x74;
        wavHead[39] = 0x61;
        // The data chunk size is the PCM byte count, 32,000 in that example, written low byte
        // first.
        wavHead[40] = (byte) ((finalBufOff<<1) & 0xFF);//表示数据长度，即音频长度
        wavHead[41] = (byte) (((finalBufOff<<1) >> 8) & 0xFF);
        wavHead[42] = (byte) (((finalBufOff<<1) >> 16) & 0xFF);
        wavHead[43] = (byte) (((finalBufOff<<1) >> 24) & 0xFF);

        byte[] dataBuf = new byte[finalBufOff *2 + 44];
        System.arraycopy(wavHead,0,dataBuf,0,wavHead.length);
        System.arraycopy(mBuffers,0,dataBuf,wavHead.length,mBuffers.length);
        // A release() that arrives while the header is being built still suppresses the callback.
        if(mIsCancel)  return null;
        Log.d(TAG, String.format("data len: %d", dataBuf.length));//获取合成长度
        if (taskResultListener!=null)
            taskResultListener.onResult(ByteBuffer.wrap(dataBuf),object,1,null,null,null);
        return null;
    }
}
