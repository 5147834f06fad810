/*
 * Keeps activities in one shared map by string key, so that one screen can close another later.
 */
package com.cykjlibrary.util;

import android.app.Activity;

import java.util.HashMap;

/**
 * Activities kept by key, so a later screen can close an earlier one.
 */
public class ActivityStackManager {
    private static final ActivityStackManager instance = new ActivityStackManager();
    private final HashMap<String, Activity> activities = new HashMap<>();

    public static ActivityStackManager getInstance() {
        return instance;
    }

    public void pushHashMap(String key, Activity activity) {
        // Pushing a key that is already present replaces the earlier activity without finishing
        // it.
        activities.put(key, activity);
    }

    public void finishActivity(String key) {
        Activity activity = activities.remove(key);
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }
}
