/*
 * Each test inits the SDK on a game activity, takes the intent for the screen under test from the
 * application's started-activity queue, and builds that screen from it. The screens are checked
 * through their text, their finishing state, the LPAgent log and the calls list. That list records
 * the game's exit-application callback and the exit dialog's confirm and cancel, in the order they
 * happen.
 */
package com.le.legamesdk.activity.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.le.legamesdk.LeGameSDK;
import com.le.legamesdk.R;
import com.le.legamesdk.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** The screens that LeGameSDK opens by itself: enter notice, auto update and exit. */
@RunWith(RobolectricTestRunner.class)
public class NoticeActivitiesTest {

    /**
     * Shared by the init callback and the exit callback, so its order shows which fired first.
     */
    private final List<String> calls = new ArrayList<String>();
    private Activity game;

    @Before
    public void init() {
        TestSupport.gameMetaData();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        // Init starts the notice and update screens by itself, and started picks their intents off
        // the queue.
        LeGameSDK.init(game, new LeGameSDK.InitCallback() {
            @Override
            public void onSdkInitResult(String code, String desc) {
            }

            @Override
            public void onExitApplication() {
                calls.add("exitApplication");
            }
        });
    }

    @After
    public void reset() {
        LeGameSDK.setInstance(null);
    }

    private static Intent started(Class<?> screen) {
        // A one-element array lets the lambda hand back the matching intent.
        Intent[] found = new Intent[1];
        TestSupport.waitFor(() -> {
            // Each poll takes one intent off the queue; ones that don't match are dropped, so they
            // can't be found by a later call.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent().getClassName().equals(screen.getName())) {
                found[0] = next;
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static boolean logged(String event) {
        // The event must be followed by a space, so one event name that is the start of another
        // does not count as it.
        return ShadowLog.getLogsForTag("LPAgent").stream().anyMatch(item -> item.msg.startsWith(event + " "));
    }

    @Test
    public void enterNoticeShowsTheServersNoticeAndCloses() {
        // Built from the SDK's own intent, so the screen gets the notice the server sent.
        Activity notice = Robolectric.buildActivity(NoticeDialogActivity.class, started(NoticeDialogActivity.class)).setup().get();
        assertEquals("Welcome", text(notice, R.id.le_notice_title));
        assertEquals("Double coins this weekend for every player.", text(notice, R.id.le_notice_content));
        notice.findViewById(R.id.le_notice_close).performClick();
        assertTrue(notice.isFinishing());
    }

    @Test
    public void autoUpdateRecordsShowSkipAndNowAndNowOpensTheDownload() {
        Intent intent = started(AutoUpdateActivity.class);
        Activity skipped = Robolectric.buildActivity(AutoUpdateActivity.class, intent).setup().get();
        assertEquals("发现新版本：2.0.0", text(skipped, R.id.le_update_version));
        assertTrue(logged("AUTO_UPDATE_SHOW"));
        skipped.findViewById(R.id.le_update_skip).performClick();
        // Skip logs its event and closes the screen without calling the game's exit callback.
        assertTrue(logged("AUTO_UPDATE_SKIP") && skipped.isFinishing() && calls.isEmpty());

        // The same intent is reused for a second screen to try the other button.
        Activity updated = Robolectric.buildActivity(AutoUpdateActivity.class, intent).setup().get();
        updated.findViewById(R.id.le_update_now).performClick();
        Intent view = shadowOf(updated).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://api.sdk.gameserver.example/download/game-2.0.0.apk", view.getDataString());
        assertTrue(logged("AUTO_UPDATE_NOW") && updated.isFinishing());
        // Update now also makes the game exit exactly once, through onExitApplication.
        assertEquals("[exitApplication]", calls.toString());
    }

    @Test
    public void exitConfirmsOrCancelsThroughTheGamesCallback() {
        // exit starts the exit dialog, whose buttons report back through this callback.
        LeGameSDK.getInstance().exit(game, new LeGameSDK.ExitCallback() {
            @Override
            public void onSdkExitConfirmed() {
                calls.add("confirmed");
            }

            @Override
            public void onSdkExitCanceled() {
                calls.add("canceled");
            }
        });
        Intent intent = started(ExitDialogActivity.class);
        Activity confirmed = Robolectric.buildActivity(ExitDialogActivity.class, intent).setup().get();
        confirmed.findViewById(R.id.le_exit_confirm).performClick();
        // A second dialog from the same intent checks that back press counts as cancel.
        Activity canceled = Robolectric.buildActivity(ExitDialogActivity.class, intent).setup().get();
        canceled.onBackPressed();
        assertEquals("[confirmed, canceled]", calls.toString());
        assertTrue(confirmed.isFinishing() && canceled.isFinishing());
    }
}
