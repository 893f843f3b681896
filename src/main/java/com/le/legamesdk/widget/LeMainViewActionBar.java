/*
 * Inflates the bar's layout into itself when constructed. init then shows or hides the back view
 * and routes both taps to one listener, so it must run before the buttons can respond.
 */
package com.le.legamesdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.letv.lepaysdk.utils.ResourceUtil;

/**
 * The bar at the top of an SDK screen: "back" on the left, "close" on the right.
 */
public class LeMainViewActionBar extends RelativeLayout {

    public interface LeMainViewActionBarListener {
        void onClose();

        void onBack();
    }

    public LeMainViewActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this as the root adds the layout's views as children, which is what lets
        // init find them by id.
        LayoutInflater.from(context).inflate(ResourceUtil.getLayoutResource(context, "le_sdk_main_view_action_bar"), this);
    }

    /**
     * isShowBack is false on the first screen of the stack, which has nothing to go back to.
     */
    public void init(boolean isShowBack, final LeMainViewActionBarListener listener) {
        Context context = getContext();
        View back = findViewById(ResourceUtil.getIdResource(context, "le_main_view_action_bar_back"));
        View close = findViewById(ResourceUtil.getIdResource(context, "le_main_view_action_bar_close"));
        // GONE rather than INVISIBLE, so the hidden back view takes no space in the bar.
        back.setVisibility(isShowBack ? VISIBLE : GONE);
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is never checked for null. Calling init again replaces both click
                // handlers.
                listener.onBack();
            }
        });
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClose();
            }
        });
    }
}
