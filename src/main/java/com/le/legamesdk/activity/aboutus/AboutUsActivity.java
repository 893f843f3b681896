/*
 * Shows an about screen whose layout and views are looked up by resource name through
 * ResourceUtil. The action bar's close action ends all activities through LeActivityManager, and
 * its back action finishes only this one. The version line joins a localized prefix with
 * BuildConfig.VERSION_NAME, and a second line shows a service hotline string. initView runs on
 * create and again after each configuration change, so the views and the action bar listener are
 * set up again each time.
 */
package com.le.legamesdk.activity.aboutus;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.TextView;

import com.le.legamesdk.BuildConfig;
import com.le.legamesdk.widget.LeMainViewActionBar;
import com.le.legamesdk.widget.LeMainViewParent;
import com.le.tools.utils.LeActivityManager;
import com.letv.lepaysdk.utils.ResourceUtil;

/**
 * 关于我们
 */
public class AboutUsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout id is resolved at runtime from its name, so the name must match a packaged
        // layout resource.
        setContentView(ResourceUtil.getLayoutResource(this,"sdk_about_us_layout"));
        initView();
    }

    @SuppressLint("SetTextI18n")
    private void initView() {
        LeMainViewParent leMainViewParent = (LeMainViewParent) findViewById(ResourceUtil.getIdResource(this,"le_main_parent"));
        // The parent view is refreshed on every initView call, including the call that follows a
        // configuration change.
        leMainViewParent.refreshView();
        LeMainViewActionBar leMainViewActionBar = (LeMainViewActionBar) findViewById(ResourceUtil.getIdResource(this,"le_main_view_action_bar"));
        leMainViewActionBar.init(true, new LeMainViewActionBar.LeMainViewActionBarListener() {
            @Override
            public void onClose() {
                LeActivityManager.closeAllActivity(AboutUsActivity.this);
            }

            @Override
            public void onBack() {
                LeActivityManager.finishActivity(AboutUsActivity.this);
            }
        });

        TextView sdkVersionTv = (TextView) findViewById(ResourceUtil.getIdResource(this,"le_about_us_sdk_version"));
        // Example: if sdk_version reads "Version " the text becomes "Version 2.2.1"; no separator
        // is added here, so the string resource must carry its own.
        sdkVersionTv.setText(getResources().getString(ResourceUtil.getStringResource(this,"sdk_version")) + BuildConfig.VERSION_NAME);

        TextView serviceHotlineTv = (TextView) findViewById(ResourceUtil.getIdResource(this,"le_about_us_service_hotline"));
        serviceHotlineTv.setText(getResources().getString(ResourceUtil.getStringResource(this,"le_sdk_serivce_hotline")));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The views are rebuilt here because the activity handles the configuration change itself
        // instead of being recreated.
        initView();
    }
}
