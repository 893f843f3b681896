/*
 * Shows one notice's title and content from the DetailDataModel passed as the SDK_ENTER_NOTICE
 * extra, and closes when its close button is pressed.
 */
package com.le.legamesdk.activity.notice;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.le.legamesdk.datamodel.DetailDataModel;
import com.letv.lepaysdk.utils.ResourceUtil;

/**
 * 进入游戏时的公告
 */
public class NoticeDialogActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutResource(this, "le_sdk_notice_dialog_layout"));
        // The extra must be present; a notice whose JSON lacked title or content shows empty text,
        // because those fields come from optString.
        DetailDataModel notice = (DetailDataModel) getIntent().getSerializableExtra("SDK_ENTER_NOTICE");
        ((TextView) findViewById(ResourceUtil.getIdResource(this, "le_notice_title"))).setText(notice.getTitle());
        ((TextView) findViewById(ResourceUtil.getIdResource(this, "le_notice_content"))).setText(notice.getContent());
        findViewById(ResourceUtil.getIdResource(this, "le_notice_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
