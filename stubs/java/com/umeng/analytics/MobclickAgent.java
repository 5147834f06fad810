// Stand-in for Umeng analytics' MobclickAgent: events are only logged.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {

    public enum PageMode {
        AUTO
    }

    public static void setPageCollectionMode(PageMode mode) {
    }

    public static void onEvent(Context context, String eventId) {
        // Only logged, never sent.
        Log.i("MobclickAgent", "event " + eventId);
    }
}
