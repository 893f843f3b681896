/*
 * Checks LeLogUtil's static release switch: in release mode a plain logger writes nothing, while
 * one made with the extra true flag still writes, its tag cut to 23 characters; debug mode prints
 * again with format arguments applied.
 */
package com.le.tools.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LeLogUtilTest {

    /**
     * The release flag is static, so it is reset after every test, even one that fails.
     */
    @After
    public void debugAgain() {
        LeLogUtil.setRelease(false);
    }

    @Test
    public void releaseSilencesAllButSwitchedOnLogsAndTagsKeep23Characters() {
        ShadowLog.setLoggable("LeEcoGameSDKTag", Log.ASSERT);
        LeLogUtil.setRelease(true);
        LeLogUtil.getInstance("Quiet").i("dropped %d", 1);
        // With no arguments, the "%" passes through unformatted.
        LeLogUtil.getInstance("ABCDEFGHIJKLMNOPQRSTUVWXYZ", true).w("kept 100%");

        assertTrue(ShadowLog.getLogsForTag("Quiet").isEmpty());
        List<ShadowLog.LogItem> kept = ShadowLog.getLogsForTag("ABCDEFGHIJKLMNOPQRSTUVW");
        assertEquals(1, kept.size());
        assertEquals(Log.WARN, kept.get(0).type);
        assertEquals("kept 100%", kept.get(0).msg);

        LeLogUtil.setRelease(false);
        LeLogUtil.getInstance("Quiet").e("now %s", "printed");
        assertEquals("now printed", ShadowLog.getLogsForTag("Quiet").get(0).msg);
    }
}
