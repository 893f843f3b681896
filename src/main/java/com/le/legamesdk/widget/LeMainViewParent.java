/*
 * Sets the panel's width from the current orientation each time refreshView runs. Nothing updates
 * it on its own, so after a rotation the old width stays until the next call.
 */
package com.le.legamesdk.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * The panel that holds an SDK screen: the full width when upright, and as wide as the screen is
 * high when the screen lies on its side, so the rows do not stretch across a landscape game.
 */
public class LeMainViewParent extends LinearLayout {

    public LeMainViewParent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Call after setContentView and again after a configuration change.
     */
    public void refreshView() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Layout params exist only once the view sits in a parent, which is why refreshView must
        // follow setContentView.
        ViewGroup.LayoutParams params = getLayoutParams();
        // In landscape the shorter side wins: a 1920 × 1080 screen gives a panel 1080 px wide.
        params.width = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                ? Math.min(dm.widthPixels, dm.heightPixels) : ViewGroup.LayoutParams.MATCH_PARENT;
        setLayoutParams(params);
    }
}
