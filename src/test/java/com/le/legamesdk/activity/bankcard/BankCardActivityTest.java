/*
 * Drives the bank card screen with an intent like the one the user center sends. It waits on the
 * server's answer through the list's row count or the error text's visibility. The unbind path
 * clicks a row's unbind button, answers the confirm dialog, and checks that the row is gone and
 * the server's toast is shown.
 */
package com.le.legamesdk.activity.bankcard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.le.legamesdk.R;
import com.le.legamesdk.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BankCardActivityTest {

    /** Rows below the pull-to-refresh header. */
    private static int rows(ListView list) {
        // A missing adapter counts as zero rows; for example, an adapter count of 3 with 1 header
        // gives 2.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount();
    }

    /** The screen as the user center opens it; a null user leaves the extra out. */
    private static BankCardActivity open(String userId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BankCardActivity.class);
        // Leaving the extra out, rather than putting null, is what the refusal case uses.
        if (userId != null) {
            intent.putExtra("USER_ID", userId);
        }
        return Robolectric.buildActivity(BankCardActivity.class, intent).setup().get();
    }

    @Test
    public void listsTheServersCardsAndUnbindsOneAfterConfirming() {
        // account 20001 of stubs/server/data.json, whose two cards only this test reads
        BankCardActivity activity = open("20001");
        ListView list = activity.findViewById(R.id.le_sdk_binding_bank_card_list_view);
        TestSupport.waitFor(() -> rows(list) == 2);

        // Position getHeaderViewsCount() is the first card row; getView builds a fresh row view
        // whose button is wired like the shown one.
        View first = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        first.findViewById(R.id.le_bank_card_item_unbind).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.le_sdk_confirm_unbind_bank_card), shadowOf(confirm).getMessage());
        // In this dialog the negative button is the one that goes on with the unbind, after which
        // the list drops to one row.
        confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();

        TestSupport.waitFor(() -> rows(list) == 1);
        // The toast text is the server's message, not a resource string.
        assertEquals("bank card unbound", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noCardsAndARefusalShowTheirTextInsteadOfTheList() {
        TextView none = open("20002").findViewById(R.id.le_bank_card_error_txt);
        String noCards = none.getContext().getString(R.string.le_sdk_no_load_bank_card_data);
        // The error text becomes visible once the empty answer arrives, and it shows the no-cards
        // resource text.
        TestSupport.waitFor(() -> none.getVisibility() == View.VISIBLE);
        assertEquals(noCards, none.getText().toString());

        // With no USER_ID the server's refusal message is shown as it comes.
        TextView refused = open(null).findViewById(R.id.le_bank_card_error_txt);
        TestSupport.waitFor(() -> refused.getVisibility() == View.VISIBLE);
        assertEquals("uid is missing", refused.getText().toString());
    }
}
