/*
 * Robolectric tests of the floating ball the SDK shows after login. Each test starts the SDK in a
 * bare activity, signs an account in, waits for the login callback, and then resumes the SDK. It
 * finds the ball among the windows added to the application's window manager. The SDK instance and
 * the sign-in are static, so reset clears them around every test.
 */
package com.le.legamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.le.accountoauth.LeAccountOauthSDK;
import com.le.legamesdk.activity.homepage.LeSDKMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FloatingBallTest {

    /**
     * Because reset runs both before and after, a failed test cannot leave its account or SDK
     * instance to the next one.
     */
    @Before
    @After
    public void reset() {
        LeGameSDK.setInstance(null);
        LeAccountOauthSDK.signOut();
    }

    private Activity game;
    private LeGameSDK sdk;

    /** Starts the SDK and logs the account in, as a game does before its first resume. */
    private void login(String uid) {
        TestSupport.gameMetaData();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        sdk = LeGameSDK.init(game, new LeGameSDK.InitCallback() {
            @Override
            public void onSdkInitResult(String code, String desc) {
            }

            @Override
            public void onExitApplication() {
            }
        });
        LeAccountOauthSDK.signIn(uid, "player", "token");
        // An array lets the anonymous callback hand its result out, since captured locals must be
        // effectively final.
        final Object[] user = new Object[1];
        sdk.login(game, new LeGameSDK.LoginCallback() {
            @Override
            public void onLoginResult(HashMap<String, Object> userinfo) {
                user[0] = userinfo;
            }

            @Override
            public void onLoginQuit() {
            }
        }, false);
        // The tests start only once the login callback has stored the user map.
        TestSupport.waitFor(() -> user[0] != null);
    }

    private static void tap(View view) {
        // A down and an up at one point, 50 ms apart, make a tap. The 400 ms of idling then lets
        // the click and any short delayed work run on the main looper.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    /** The windows added to the application's window manager, the ball's among them. */
    private List<View> windows() {
        ShadowWindowManagerImpl windowManager = Shadow.extract(game.getApplication().getSystemService(WindowManager.class));
        // Views are listed in the order they were added, so the newest window is last.
        return windowManager.getViews();
    }

    private static int drawn(View ball) {
        // getCreatedFromResId gives the resource id the drawable was loaded from, which the tests
        // compare with R.drawable constants.
        return shadowOf(ball.getBackground()).getCreatedFromResId();
    }

    @Test
    public void ballShowsAfterLoginHidesOnPauseAndATapOpensTheUserCenter() {
        login("10003");
        // Counted after login, so the one window that resume adds sits at index windowCount.
        int windowCount = windows().size();
        sdk.resume(game);
        List<View> views = windows();
        assertEquals(windowCount + 1, views.size());
        View layout = views.get(windowCount);
        View ball = layout.findViewById(R.id.floating_imageView);
        assertNotNull(ball);
        assertEquals(View.VISIBLE, layout.getVisibility());
        sdk.pause(game);
        // Pause must hide this same view rather than remove its window.
        assertEquals(View.GONE, layout.getVisibility());
        sdk.resume(game);
        assertEquals(View.VISIBLE, layout.getVisibility());

        assertEquals(R.drawable.letv_logo, drawn(ball));
        tap(ball);
        Intent[] started = new Intent[1];
        TestSupport.waitFor(() -> {
            // getNextStartedActivity takes each started intent off the queue, so other activities
            // are skipped until the main one appears.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent().getClassName().equals(LeSDKMainActivity.class.getName())) {
                started[0] = next;
            }
            return started[0] != null;
        });
        assertEquals("10003", started[0].getStringExtra("sdk_account"));
    }

    @Test
    public void newsSpotsTheBallWhichCollapsesToItsArrowAndATapExpandsIt() {
        // account 10001 of stubs/server/data.json has news
        login("10001");
        SharedPreferences spots = game.getSharedPreferences("letvsdk", Context.MODE_PRIVATE);
        // Resume runs only after this stored value has reached 1.
        TestSupport.waitFor(() -> spots.getInt("10001_coupon_red", 0) == 1);
        sdk.resume(game);
        List<View> views = windows();
        View ball = views.get(views.size() - 1).findViewById(R.id.floating_imageView);
        assertEquals(R.drawable.sdk_circle_spots_left, drawn(ball));
        // Three idle seconds are expected to collapse the spotted ball to its arrow.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(R.drawable.sdk_arrow_spots_left, drawn(ball));
        tap(ball);
        assertEquals(R.drawable.sdk_circle_spots_left, drawn(ball));
    }

    @Test
    public void aDragMovesTheBallAndReleasePastTheMiddleSnapsItToTheRightEdge() {
        login("10003");
        sdk.resume(game);
        List<View> views = windows();
        View layout = views.get(views.size() - 1);
        View ball = layout.findViewById(R.id.floating_imageView);
        int width = game.getResources().getDisplayMetrics().widthPixels;
        long now = SystemClock.uptimeMillis();
        ball.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        ball.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, width * 3 / 4, 10, 0));
        // The window follows the finger minus the down offset. On a 320 px wide screen, a move to
        // 240 puts x at 230.
        assertEquals(width * 3 / 4 - 10, ((WindowManager.LayoutParams) layout.getLayoutParams()).x);
        ball.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, width * 3 / 4, 10, 0));
        // 240 is past the middle of 320, so the release sets x to the full width.
        assertEquals(width, ((WindowManager.LayoutParams) layout.getLayoutParams()).x);
        assertEquals(R.drawable.letv_logo, drawn(ball));
    }
}
