/*
 * Shows short toasts near the top of the screen, or long centered ones with a title line above the
 * text.
 */
package com.le.legamesdk.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.le.tools.utils.LeUIUtils;

public class ToastUtil {

    public static void showTopToast(Context context, String text) {
        Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        // The y offset counts down from the top edge: 60 dip is 180 px at density 3, since 60 × 3
        // + 0.5 truncates to 180.
        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, LeUIUtils.dipToPx(context, 60));
        toast.show();
    }

    /**
     * The title stands on the first line, the text on the second.
     */
    public static void showMiddleToast(Context context, String title, String text) {
        Toast toast = Toast.makeText(context, title + "\n" + text, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
