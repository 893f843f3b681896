package com.le.legamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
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

    @Before
    @After
    public void reset() {
        LeGameSDK.setInstance(null);
        LeAccountOauthSDK.signOut();
    }

    @Test
    public void ballShowsAfterLoginHidesOnPauseAndATapOpensTheUserCenter() {
        TestSupport.gameMetaData();
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        LeGameSDK sdk = LeGameSDK.init(game, new LeGameSDK.InitCallback() {
            @Override
            public void onSdkInitResult(String code, String desc) {
            }

            @Override
            public void onExitApplication() {
            }
        });
        LeAccountOauthSDK.signIn("10003", "player", "token");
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
        TestSupport.waitFor(() -> user[0] != null);

        ShadowWindowManagerImpl windows = Shadow.extract(game.getApplication().getSystemService(WindowManager.class));
        int windowCount = windows.getViews().size();
        sdk.resume(game);
        List<View> views = windows.getViews();
        assertEquals(windowCount + 1, views.size());
        View layout = views.get(windowCount);
        View ball = layout.findViewById(R.id.floating_imageView);
        assertNotNull(ball);
        assertEquals(View.VISIBLE, layout.getVisibility());
        sdk.pause(game);
        assertEquals(View.GONE, layout.getVisibility());
        sdk.resume(game);
        assertEquals(View.VISIBLE, layout.getVisibility());

        long now = SystemClock.uptimeMillis();
        ball.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        ball.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        Intent[] started = new Intent[1];
        TestSupport.waitFor(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent().getClassName().equals(LeSDKMainActivity.class.getName())) {
                started[0] = next;
            }
            return started[0] != null;
        });
        assertEquals("10003", started[0].getStringExtra("sdk_account"));
    }
}
