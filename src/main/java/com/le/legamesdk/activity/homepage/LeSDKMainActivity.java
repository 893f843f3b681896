/*
 * Builds the account screen from a layout and fills its rows from the launching intent's
 * sdk_nickname and sdk_account extras. The activity registers itself with LeActivityManager on
 * create and removes itself on destroy, and the action bar's close and back go through that
 * manager. Rows with listeners open the about screen or the bank-card screen. The bank-card screen
 * receives the account as its LeGameSDK.USER_ID extra.
 */
package com.le.legamesdk.activity.homepage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.le.legamesdk.LeGameSDK;
import com.le.legamesdk.activity.aboutus.AboutUsActivity;
import com.le.legamesdk.activity.bankcard.BankCardActivity;
import com.le.legamesdk.widget.LeItemViewArrow;
import com.le.legamesdk.widget.LeMainViewActionBar;
import com.le.legamesdk.widget.LeMainViewParent;
import com.le.tools.utils.LeActivityManager;
import com.letv.lepaysdk.utils.ResourceUtil;

/**
 * 用户中心: the signed-in account, and the rows that open the other SDK screens.
 */
public class LeSDKMainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutResource(this, "le_sdk_main_layout"));
        // Screens opened from here close the whole stack through LeActivityManager.closeAllActivity.
        LeActivityManager.addActivity(this);

        ((LeMainViewParent) findViewById(ResourceUtil.getIdResource(this, "le_main_view_parent"))).refreshView();
        ((LeMainViewActionBar) findViewById(ResourceUtil.getIdResource(this, "le_main_view_action_bar")))
                .init(false, new LeMainViewActionBar.LeMainViewActionBarListener() {
                    // Close goes through closeAllActivity for the whole stack, while back finishes
                    // only this screen.
                    @Override
                    public void onClose() {
                        LeActivityManager.closeAllActivity(LeSDKMainActivity.this);
                    }

                    @Override
                    public void onBack() {
                        LeActivityManager.finishActivity(LeSDKMainActivity.this);
                    }
                });

        // Final because the bank-card listener below captures it; the same string is shown in the
        // account row and handed on as the user id.
        final String account = getIntent().getStringExtra("sdk_account");
        // Only the nickname row is marked as the top row; both value rows pass no listener, so
        // they show text and no arrow.
        initItem("le_sdk_main_nickname", "le_sdk_nickname", getIntent().getStringExtra("sdk_nickname"), true, null);
        initItem("le_sdk_main_account", "le_sdk_account", account, false, null);
        initItem("le_sdk_main_about_us", "le_sdk_about_us", null, false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LeSDKMainActivity.this, AboutUsActivity.class));
            }
        });
        initItem("le_sdk_main_bank_card", "le_sdk_bank_card", null, false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LeSDKMainActivity.this, BankCardActivity.class);
                intent.putExtra(LeGameSDK.USER_ID, account);
                startActivity(intent);
            }
        });
    }

    /**
     * A row with a click listener shows the arrow and opens a screen; one without shows a value.
     */
    private void initItem(String id, String title, String value, boolean isTop, View.OnClickListener listener) {
        // id and title are resource names looked up at runtime; title names a string resource
        // whose text becomes the row's title.
        LeItemViewArrow item = (LeItemViewArrow) findViewById(ResourceUtil.getIdResource(this, id));
        item.init(getString(ResourceUtil.getStringResource(this, title)), value, listener != null, isTop, listener);
    }

    @Override
    protected void onDestroy() {
        // Undoes the addActivity made in onCreate before the activity is destroyed.
        LeActivityManager.removeActivity(this);
        super.onDestroy();
    }
}
