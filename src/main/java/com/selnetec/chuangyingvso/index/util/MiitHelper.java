/*
 * Starts the MSA identifier SDK with this object as its listener. The SDK reports back through
 * OnSupport, which passes a non-null OAID to the updater given at construction, while unsupported
 * device or maker codes are recorded in App.
 */
package com.selnetec.chuangyingvso.index.util;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bun.miitmdid.core.ErrorCode;
import com.bun.miitmdid.core.IIdentifierListener;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.supplier.IdSupplier;
import com.selnetec.chuangyingvso.App;

/**
 * Reads the device's OAID through the MSA SDK and reports it to the updater.
 */
public class MiitHelper implements IIdentifierListener {
    private final AppIdsUpdater appIdsUpdater;

    public MiitHelper(AppIdsUpdater appIdsUpdater) {
        this.appIdsUpdater = appIdsUpdater;
    }

    public void getDeviceIds(Context context) {
        // The return value is only an init code; the id itself arrives through OnSupport.
        int code = MdidSdkHelper.InitSdk(context, true, this);
        // Only these two codes are stored, and any other error leaves App's flag untouched.
        if (code == ErrorCode.INIT_ERROR_DEVICE_NOSUPPORT || code == ErrorCode.INIT_ERROR_MANUFACTURER_NOSUPPORT) {
            App.setIsSupportOaid(false, code);
        }
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier supplier) {
        if (supplier != null && isSupport && supplier.getOAID() != null && appIdsUpdater != null) {
            appIdsUpdater.OnIdsAvalid(supplier.getOAID());
        }
    }

    public interface AppIdsUpdater {
        void OnIdsAvalid(@NonNull String oaid);
    }
}
