// Stand-in for the MSA OAID SDK 1.0.x entry: this device has no MSA service, so it answers "not supported".
package com.bun.miitmdid.core;

import android.content.Context;

public class MdidSdkHelper {
    /** Returns ErrorCode.INIT_ERROR_DEVICE_NOSUPPORT; the listener is not called. */
    public static int InitSdk(Context context, boolean isGetOAID, IIdentifierListener listener) {
        return ErrorCode.INIT_ERROR_DEVICE_NOSUPPORT;
    }
}
