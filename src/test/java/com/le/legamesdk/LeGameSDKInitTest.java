package com.le.legamesdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.le.legamesdk.activity.notice.NoticeDialogActivity;
import com.le.legamesdk.datamodel.DetailDataModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LeGameSDKInitTest {

    @Before
    @After
    public void reset() {
        LeGameSDK.setInstance(null);
    }

    @Test
    public void initReportsSuccessThenShowsTheServersNotice() {
        TestSupport.gameMetaData();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> results = new ArrayList<String>();
        LeGameSDK.init(activity, new LeGameSDK.InitCallback() {
            @Override
            public void onSdkInitResult(String code, String desc) {
                results.add(code);
            }

            @Override
            public void onExitApplication() {
            }
        });
        assertEquals(Arrays.asList("success"), results);

        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // The update screen may follow in the same batch; the shadow hands out the latest first.
        final List<Intent> started = new ArrayList<Intent>();
        TestSupport.waitFor(() -> {
            for (Intent next; (next = app.getNextStartedActivity()) != null; ) {
                started.add(0, next);
            }
            return !started.isEmpty();
        });
        assertEquals(NoticeDialogActivity.class.getName(), started.get(0).getComponent().getClassName());
        DetailDataModel notice = (DetailDataModel) started.get(0).getSerializableExtra("SDK_ENTER_NOTICE");
        assertEquals("Welcome", notice.getTitle());
        assertEquals("Double coins this weekend for every player.", notice.getContent());
    }
}
