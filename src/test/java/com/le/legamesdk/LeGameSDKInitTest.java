/*
 * Checks what LeGameSDK.init does for a game under Robolectric. Each test installs the game
 * meta-data, calls init with a callback that records result codes, and then drains the
 * application's started-activity queue until a chosen screen is the last one opened. The helper
 * turns those intents into class names in start order. When the first screen is the notice dialog,
 * it also appends the notice title taken from that intent's extra. The SDK's static instance is
 * cleared around every test, so each init runs with no instance left over.
 */
package com.le.legamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.le.legamesdk.activity.notice.AutoUpdateActivity;
import com.le.legamesdk.activity.notice.NoticeDialogActivity;
import com.le.legamesdk.datamodel.DetailDataModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LeGameSDKInitTest {

    @Before
    @After
    public void reset() {
        LeGameSDK.setInstance(null);
    }

    /** Starts the SDK as a game does, and gives the screens that it opened, in order. */
    private static List<String> initAndCollectScreens(List<String> results, String lastScreen) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LeGameSDK.init(activity, new LeGameSDK.InitCallback() {
            @Override
            public void onSdkInitResult(String code, String desc) {
                // Only the code is kept; the first test expects exactly one "SUCCESS", so a second
                // init result would fail it.
                results.add(code);
            }

            @Override
            public void onExitApplication() {
            }
        });
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // The shadow hands out the latest first.
        final List<Intent> started = new ArrayList<Intent>();
        // The condition runs after each main-looper idle, and intents can arrive several at a
        // time, so every poll drains whatever has been started since the last one.
        TestSupport.waitFor(() -> {
            List<Intent> batch = new ArrayList<Intent>();
            for (Intent next; (next = app.getNextStartedActivity()) != null; ) {
                // Putting each intent at index 0 reverses a batch: if the queue yields B then A,
                // the batch becomes [A, B], and appending batches keeps the whole list in the
                // order the screens were started.
                batch.add(0, next);
            }
            started.addAll(batch);
            // The wait ends only when the newest screen is lastScreen; if lastScreen appears and
            // another screen follows it, polling goes on until waitFor times out.
            return !started.isEmpty() && started.get(started.size() - 1)
                    .getComponent().getClassName().equals(lastScreen);
        });
        List<String> screens = new ArrayList<String>();
        for (Intent intent : started) {
            screens.add(intent.getComponent().getClassName());
        }
        // get(0) cannot fail here, because the wait above returns only with a non-empty list.
        if (screens.get(0).equals(NoticeDialogActivity.class.getName())) {
            DetailDataModel notice = (DetailDataModel) started.get(0).getSerializableExtra("SDK_ENTER_NOTICE");
            // The title is added after the class names, which is why the expected list ends with
            // "Welcome".
            screens.add(notice.getTitle());
        }
        return screens;
    }

    @Test
    public void initReportsSuccessThenShowsTheServersNoticeThenItsUpdate() {
        TestSupport.gameMetaData();
        List<String> results = new ArrayList<String>();
        List<String> screens = initAndCollectScreens(results, AutoUpdateActivity.class.getName());
        assertEquals(Arrays.asList("SUCCESS"), results);
        assertEquals(Arrays.asList(NoticeDialogActivity.class.getName(),
                AutoUpdateActivity.class.getName(), "Welcome"), screens);
        // toString of the LogItem list is searched as plain text, so these checks match message
        // fragments rather than whole entries.
        String stats = ShadowLog.getLogsForTag("LPAgent").toString();
        assertTrue(stats.contains("launchApp 222 2.2.1") && stats.contains("sdk_start {sdk_user=}"));
    }

    @Test
    public void anAppWithNoNoticeGoesStraightToTheUpdateCheck() {
        // gameMetaData returns the bundle it installed, so overriding the app id here changes the
        // meta-data the SDK reads; for this id only the update screen is expected.
        TestSupport.gameMetaData().putInt("lepay_appid", 654321);
        List<String> screens = initAndCollectScreens(new ArrayList<String>(),
                AutoUpdateActivity.class.getName());
        assertEquals(Arrays.asList(AutoUpdateActivity.class.getName()), screens);
    }
}
