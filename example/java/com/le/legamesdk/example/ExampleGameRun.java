/*
 * Drives ExampleGameActivity through Robolectric in a fixed order and prints what came back at
 * each step. After every action, settle runs the main looper for three seconds, since HttpRequest
 * posts its results to the main thread. It then prints any new toast and every screen the SDK
 * started, and closes the exit dialog with back. ballShown inspects the application's window
 * manager after a pause and resume.
 */
package com.le.legamesdk.example;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import com.le.accountoauth.LeAccountOauthSDK;
import com.le.legamesdk.activity.notice.ExitDialogActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays the example game under Robolectric against the stub server, as a player would: the game
 * starts, the player signs in on the sign-in stand-in and presses login, pay and exit in turn.
 * Every step prints what the SDK answered.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGameRun {

    private final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
    /**
     * Counts the toasts already printed, so each settle reports only a toast shown since the
     * previous one.
     */
    private int toastsSeen;

    @Test
    public void play() {
        ActivityController<ExampleGameActivity> game =
                Robolectric.buildActivity(ExampleGameActivity.class).setup();
        settle("start");

        LeAccountOauthSDK.signIn("10001", "玩家一", "token-10001");
        game.get().loginButton.performClick();
        settle("login");
        // Pause then resume runs onPause and onResume, so sdk.pause and sdk.resume are called
        // after login answered, just before the ball is checked.
        game.pause();
        game.resume();
        settle("resume");
        ExampleGameActivity.say("floating ball shown: " + ballShown());

        game.get().payButton.performClick();
        settle("pay");

        game.get().exitButton.performClick();
        settle("exit");
    }

    /** Lets the server's answers arrive for three seconds, then prints what the SDK showed. */
    private void settle(String step) {
        long end = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < end) {
            // Runs whatever worker threads posted to the main looper; the 50 ms sleep gives them
            // time to finish between passes.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // An interrupt ends the wait early and skips all the printing below.
                return;
            }
        }
        if (toastsSeen < ShadowToast.shownToastCount()) {
            toastsSeen = ShadowToast.shownToastCount();
            ExampleGameActivity.say(step + ": toast \"" + ShadowToast.getTextOfLatestToast() + "\"");
        }
        // The shadow hands out the latest screen first.
        List<Intent> screens = new ArrayList<Intent>();
        for (Intent screen; (screen = app.getNextStartedActivity()) != null; ) {
            // Inserting at the front reverses the shadow's order, so screens print in the order
            // they were started.
            screens.add(0, screen);
        }
        for (Intent screen : screens) {
            ExampleGameActivity.say(step + ": SDK screen " + screen.getComponent().getShortClassName());
            if (screen.getComponent().getClassName().equals(ExitDialogActivity.class.getName())) {
                // Back on the exit dialog answers false, so the game hears onSdkExitCanceled and
                // prints "exit: canceled" instead of finishing.
                Robolectric.buildActivity(ExitDialogActivity.class, screen).setup().get().onBackPressed();
            }
        }
    }

    /** The SDK adds its ball as a window of its own to the application's window manager. */
    private boolean ballShown() {
        WindowManager windowManager = (WindowManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.WINDOW_SERVICE);
        for (View window : ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews()) {
            // Only a visible view counts; windows that are added but hidden do not.
            if (window.getVisibility() == View.VISIBLE) {
                return true;
            }
        }
        return false;
    }
}
