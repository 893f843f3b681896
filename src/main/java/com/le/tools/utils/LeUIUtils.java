/*
 * Converts dip to pixels, rounding to the nearest pixel by adding 0.5 before truncating.
 */
package com.le.tools.utils;

import android.content.Context;

public class LeUIUtils {

    public static int dipToPx(Context context, int dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
