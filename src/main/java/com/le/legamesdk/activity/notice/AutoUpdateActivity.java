/*
 * Shows an available update's version and description from the AutoUpdateModel passed as the
 * AUTO_UPDATE_MODEL extra. It logs a statistics event when the screen is shown, skipped or
 * accepted. Skip just closes the screen. Update now opens the model's download address, tells the
 * game through its InitCallback to close, and closes itself.
 */
package com.le.legamesdk.activity.notice;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.le.legamesdk.LeGameSDK;
import com.le.legamesdk.datamodel.AutoUpdateModel;
import com.le.legamesdk.statistics.StatEvent;
import com.le.legamesdk.statistics.StatKey;
import com.leplay.statistics.LPAgent;
import com.letv.lepaysdk.utils.ResourceUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 自动升级: "update now" opens the download address and asks the game to close.
 */
public class AutoUpdateActivity extends Activity {

    private AutoUpdateModel updateModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutResource(this, "le_sdk_auto_update_layout"));
        // A touch outside must not close it unanswered.
        setFinishOnTouchOutside(false);
        // The model must be in the intent, because the lines below read it without a check.
        updateModel = (AutoUpdateModel) getIntent().getSerializableExtra("AUTO_UPDATE_MODEL");
        ((TextView) findViewById(ResourceUtil.getIdResource(this, "le_update_version")))
                .setText(getString(ResourceUtil.getStringResource(this, "le_sdk_update_version")) + updateModel.getVersionName());
        ((TextView) findViewById(ResourceUtil.getIdResource(this, "le_update_description"))).setText(updateModel.getDescription());
        onStatEvent(StatEvent.AUTO_UPDATE_SHOW);

        findViewById(ResourceUtil.getIdResource(this, "le_update_skip")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onStatEvent(StatEvent.AUTO_UPDATE_SKIP);
                finish();
            }
        });
        findViewById(ResourceUtil.getIdResource(this, "le_update_now")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onStatEvent(StatEvent.AUTO_UPDATE_NOW);
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(updateModel.getDownloadurl()));
                // Starts the viewer in a new task, so it does not depend on the game's task, which
                // is asked to close next.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                LeGameSDK sdk = LeGameSDK.getInstance();
                // With no SDK instance there is no game callback to tell, but the screen still
                // closes.
                if (sdk != null) {
                    sdk.getInitCallBack().onExitApplication();
                }
                finish();
            }
        });
    }

    /**
     * Each event carries one entry, the SDK version name under StatKey.VERSION.
     */
    private void onStatEvent(String event) {
        Map<String, String> map = new HashMap<String, String>();
        map.put(StatKey.VERSION, LeGameSDK.LE_GAME_SDK_VERSION_NAME);
        LPAgent.onEvent(this, event, map);
    }
}
