/*
 * Feeds LeListView synthetic touch sequences to check when its refresh listener fires: a short
 * pull does nothing, a long one fires once, a repeat while refreshing is ignored, and stopRefresh
 * enables it again.
 */
package com.le.legamesdk.widget;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LeListViewTest {

    private int refreshes;

    /**
     * Sends DOWN at y=100, one MOVE per pixel up to y=100+distance, then UP there, with each event
     * time equal to its pixel step.
     */
    private void pull(LeListView list, int distance) {
        list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 100, 0));
        for (int y = 1; y <= distance; y++) {
            list.onTouchEvent(MotionEvent.obtain(0, y, MotionEvent.ACTION_MOVE, 0, 100 + y, 0));
        }
        list.onTouchEvent(MotionEvent.obtain(0, distance, MotionEvent.ACTION_UP, 0, 100 + distance, 0));
    }

    @Test
    public void refreshesOnlyWhenPulledPastItsHeader() {
        LeListView list = new LeListView(RuntimeEnvironment.getApplication(), null);
        list.setLeListViewListener(new LeListView.LeListViewListener() {
            @Override
            public void onRefresh() {
                refreshes++;
            }

            @Override
            public void onLoadMore() {
            }
        });
        // The header follows half the finger's travel and must reach 60 dp.
        pull(list, 100);
        // Going by the comment above, 100 pixels give 50, short of 60.
        assertEquals(0, refreshes);
        pull(list, 130);
        // 130 pixels give 65, past 60, so the listener fires once.
        assertEquals(1, refreshes);
        // No second refresh while one runs.
        pull(list, 130);
        assertEquals(1, refreshes);
        // Ending the running refresh lets the same 130-pixel pull count again.
        list.stopRefresh();
        pull(list, 130);
        assertEquals(2, refreshes);
    }
}
