package com.le.legamesdk.activity.bankcard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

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
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount();
    }

    @Test
    public void listsTheServersCardsAndUnbindsOneAfterConfirming() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BankCardActivity.class);
        intent.putExtra("USER_ID", "10001");
        BankCardActivity activity = Robolectric.buildActivity(BankCardActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.le_sdk_binding_bank_card_list_view);
        TestSupport.waitFor(() -> rows(list) == 2);

        View first = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        first.findViewById(R.id.le_bank_card_item_unbind).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.le_sdk_confirm_unbind_bank_card), shadowOf(confirm).getMessage());
        confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();

        TestSupport.waitFor(() -> rows(list) == 1);
        assertEquals("bank card unbound", ShadowToast.getTextOfLatestToast());
    }
}
