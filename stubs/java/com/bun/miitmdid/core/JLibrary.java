// Stand-in for the MSA OAID SDK 1.0.x loader (nothing to load here).
package com.bun.miitmdid.core;

import android.content.Context;

public class JLibrary {
    public static void InitEntry(Context context) {
    }
}
