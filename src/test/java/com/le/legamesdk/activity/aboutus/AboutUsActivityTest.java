/*
 * Opens the user center and then the about-us screen. It checks the version and hotline text, that
 * back finishes only the about screen, and that close finishes both screens.
 */
package com.le.legamesdk.activity.aboutus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.le.legamesdk.R;
import com.le.legamesdk.activity.homepage.LeSDKMainActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutUsActivityTest {

    @Test
    public void showsTheVersionBackReturnsToTheUserCenterCloseEndsBoth() {
        // The user center is opened first, so there is a screen for close to finish along with
        // about-us.
        Activity main = LeSDKMainActivityTest.open();
        Activity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        assertEquals("SDK版本：2.2.1", ((TextView) about.findViewById(R.id.le_about_us_sdk_version)).getText().toString());
        assertEquals(about.getString(R.string.le_sdk_serivce_hotline),
                ((TextView) about.findViewById(R.id.le_about_us_service_hotline)).getText().toString());

        about.findViewById(R.id.le_main_view_action_bar_back).performClick();
        assertTrue(about.isFinishing());
        assertFalse(main.isFinishing());

        // A new instance is built because the first one is already finishing after back.
        about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        about.findViewById(R.id.le_main_view_action_bar_close).performClick();
        // A single click on close must leave both screens finishing.
        assertTrue(about.isFinishing() && main.isFinishing());
    }
}
