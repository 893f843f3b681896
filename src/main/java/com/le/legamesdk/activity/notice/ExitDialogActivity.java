/*
 * Asks the player to confirm leaving and reports the choice to the SDK's exit callback. Confirm,
 * cancel and back all go through answer, so back counts as cancel and the dialog always finishes
 * after reporting.
 */
package com.le.legamesdk.activity.notice;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.le.legamesdk.LeGameSDK;
import com.letv.lepaysdk.utils.ResourceUtil;

/**
 * 退出确认: the answer goes to the game's ExitCallback, then the dialog closes.
 */
public class ExitDialogActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutResource(this, "le_sdk_exit_dialog_layout"));
        // A touch outside must not close the dialog without an answer to the game.
        setFinishOnTouchOutside(false);
        findViewById(ResourceUtil.getIdResource(this, "le_exit_confirm")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answer(true);
            }
        });
        findViewById(ResourceUtil.getIdResource(this, "le_exit_cancel")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answer(false);
            }
        });
    }

    @Override
    public void onBackPressed() {
        answer(false);
    }

    private void answer(boolean confirmed) {
        LeGameSDK sdk = LeGameSDK.getInstance();
        // Without an SDK instance nothing is reported, but the dialog still closes.
        if (sdk != null) {
            if (confirmed) {
                sdk.getExitCallback().onSdkExitConfirmed();
            } else {
                sdk.getExitCallback().onSdkExitCanceled();
            }
        }
        finish();
    }
}
