/*
 * Keeps registered activities in one static list shared by every caller. closeAllActivity finishes
 * each registered activity and then the caller.
 */
package com.le.tools.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the SDK screens that others are opened from (the user center), so that "close" on any
 * screen ends the whole SDK stack while "back" ends only that screen.
 */
public class LeActivityManager {

    private static final List<Activity> activities = new ArrayList<Activity>();

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static void removeActivity(Activity activity) {
        // Removes only the first matching entry, so an activity added twice stays listed once.
        activities.remove(activity);
    }

    public static void finishActivity(Activity activity) {
        activities.remove(activity);
        activity.finish();
    }

    public static void closeAllActivity(Activity activity) {
        // Walking a copy means a removal from the list during the loop cannot disturb the
        // iteration.
        for (Activity registered : new ArrayList<Activity>(activities)) {
            registered.finish();
        }
        activities.clear();
        // The caller is finished even if it was never registered.
        activity.finish();
    }
}
