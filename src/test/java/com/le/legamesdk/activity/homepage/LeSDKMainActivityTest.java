/*
 * Opens the user center with a nickname and account the way the SDK does, and checks that the rows
 * show them. It also checks that the about-us and bank card rows start their screens, with the
 * account passed on as USER_ID. open is public because other screen tests need the user center
 * underneath them.
 */
package com.le.legamesdk.activity.homepage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.le.legamesdk.R;
import com.le.legamesdk.activity.aboutus.AboutUsActivity;
import com.le.legamesdk.activity.bankcard.BankCardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LeSDKMainActivityTest {

    /** The user center as LeGameSDK.startUserCenterActivity opens it. */
    public static Activity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LeSDKMainActivity.class);
        // These extras feed the nickname and account rows checked below.
        intent.putExtra("sdk_nickname", "player");
        intent.putExtra("sdk_account", "10004");
        return Robolectric.buildActivity(LeSDKMainActivity.class, intent).setup().get();
    }

    private static String answer(Activity activity, int row) {
        // Each row is a reused item layout, so the answer view is looked up inside the row; the
        // same id appears in every row.
        return ((TextView) activity.findViewById(row).findViewById(R.id.le_item_view_arrow_answer)).getText().toString();
    }

    @Test
    public void showsTheAccountAndItsRowsOpenAboutUsAndBankCards() {
        Activity main = open();
        assertEquals("player", answer(main, R.id.le_sdk_main_nickname));
        assertEquals("10004", answer(main, R.id.le_sdk_main_account));

        main.findViewById(R.id.le_sdk_main_about_us).performClick();
        // getNextStartedActivity takes the intent off the queue, so the next click's intent is the
        // next one returned.
        assertEquals(AboutUsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.le_sdk_main_bank_card).performClick();
        Intent bankCards = shadowOf(main).getNextStartedActivity();
        assertEquals(BankCardActivity.class.getName(), bankCards.getComponent().getClassName());
        // The account shown in the user center goes on as the bank card screen's USER_ID.
        assertEquals("10004", bankCards.getStringExtra("USER_ID"));
    }
}
