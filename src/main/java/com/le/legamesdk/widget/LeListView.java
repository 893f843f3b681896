/*
 * Adds a pull-down header and a load-more trigger to the platform list, both driven from
 * onTouchEvent. A down records where the finger started. Each move either grows the header while
 * the first row shows, or moves the pull start along with the finger. The release then starts a
 * refresh, collapses the header, or asks the listener for more rows. refreshing blocks new pulls
 * until stopRefresh, and the header's layout height is the pull state the next event reads.
 */
package com.le.legamesdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.le.tools.utils.LeUIUtils;
import com.letv.lepaysdk.utils.ResourceUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A list that refreshes when pulled down past its header while it shows its first row. The header
 * is a text whose height follows half the finger's travel.
 */
public class LeListView extends ListView {

    public interface LeListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    private final TextView headerText;
    /** How far the header must be pulled before a release refreshes. */
    private final int refreshHeight;
    private LeListViewListener listener;
    private boolean pullRefreshEnable = true;
    private boolean pullLoadEnable;
    private boolean autoLoadEnable;
    private boolean refreshing;
    private float pullStartY = -1;
    private float downY;
    private String refreshTime = "";

    public LeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // For example, 60 dip is 120 px at density 2. The header grows at half the finger's
        // travel, so the finger must move 240 px before a release refreshes.
        refreshHeight = LeUIUtils.dipToPx(context, 60);
        headerText = new TextView(context);
        headerText.setGravity(Gravity.CENTER);
        // A list sizes a header of height 0 by its content, so the text sits in a layout that
        // gives it exactly the height set.
        LinearLayout header = new LinearLayout(context);
        header.addView(headerText, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
        addHeaderView(header, null, false);
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
    }

    /**
     * A pull up at the end of the list asks for more rows.
     */
    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
    }

    /**
     * With pull-load on, any touch that ends at the end of the list asks for more rows.
     */
    public void setAutoLoadEnable(boolean enable) {
        autoLoadEnable = enable;
    }

    public void setLeListViewListener(LeListViewListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the header as refreshing and calls onRefresh, as a pull does.
     */
    public void autoRefresh() {
        refreshing = true;
        // Leaves the header open at exactly the refresh height until stopRefresh sets it back to
        // 0. The refreshing text carries no refresh time.
        setHeaderHeight(refreshHeight);
        headerText.setText(getString("le_sdk_list_refreshing"));
        if (listener != null) {
            listener.onRefresh();
        }
    }

    public void stopRefresh() {
        refreshing = false;
        setHeaderHeight(0);
    }

    public void setRefreshTimeNow() {
        // The leading newline puts the time on a second line under the pull or release text. Until
        // this is first called, refreshTime is empty and adds nothing.
        refreshTime = "\n" + getString("le_sdk_list_refresh_time")
                + new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(new Date());
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // This is the header height before the event, so on release it tells whether the gesture
        // was a pull.
        int height = headerText.getLayoutParams().height;
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            pullStartY = downY = ev.getRawY();
            break;
        case MotionEvent.ACTION_MOVE:
            // A touch that began on a row reaches the list from its first move on.
            if (pullStartY < 0) {
                pullStartY = downY = ev.getRawY();
            }
            // Once the header is open, moves above the start still land here. The negative height
            // is clamped to 0, so the header closes instead of the list scrolling.
            if (pullRefreshEnable && !refreshing && getFirstVisiblePosition() == 0
                    && (height > 0 || ev.getRawY() > pullStartY)) {
                // For example, a finger 150 px below the start gives a 75 px header.
                height = (int) ((ev.getRawY() - pullStartY) / 2);
                setHeaderHeight(height);
                headerText.setText(getString(height >= refreshHeight ? "le_sdk_list_release" : "le_sdk_list_pull") + refreshTime);
                // Consuming the move keeps the list from scrolling under the header.
                return true;
            }
            // Until a pull begins, it is measured from the latest point.
            pullStartY = ev.getRawY();
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            // Resetting here anchors the next gesture afresh on its first move, even one whose
            // down the list never saw.
            pullStartY = -1;
            if (!refreshing && height > 0) {
                if (height >= refreshHeight) {
                    // Goes through the same path as a programmatic refresh: the header stays at
                    // the refresh height and onRefresh is called.
                    autoRefresh();
                } else {
                    setHeaderHeight(0);
                }
                // The list did not see the pull, so it must not take the release for a tap.
                ev.setAction(MotionEvent.ACTION_CANCEL);
            } else if (pullLoadEnable && listener != null && getLastVisiblePosition() == getCount() - 1
                    && (autoLoadEnable || ev.getRawY() < downY)) {
                listener.onLoadMore();
            }
            break;
        default:
            break;
        }
        return super.onTouchEvent(ev);
    }

    private void setHeaderHeight(int height) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) headerText.getLayoutParams();
        params.height = Math.max(height, 0);
        headerText.setLayoutParams(params);
    }

    private String getString(String name) {
        // A name missing from the resources gives id 0, which getString rejects with a
        // Resources.NotFoundException.
        return getResources().getString(ResourceUtil.getStringResource(getContext(), name));
    }
}
