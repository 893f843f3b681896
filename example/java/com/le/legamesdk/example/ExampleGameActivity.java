/*
 * A minimal host activity that shows three buttons and drives the SDK from them. onCreate builds
 * the layout, creates the SDK object through LeGameSDK.init and wires login, pay and exit to it.
 * onResume and onPause hand each lifecycle turn to the SDK. Login stores the user id and access
 * token that the pay button later puts into its order, so pay depends on a login having answered
 * first.
 */
package com.le.legamesdk.example;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;

import com.le.legamesdk.LeGameSDK;
import com.letv.lepaysdk.smart.LePayInfo;

import java.util.HashMap;

/**
 * An example game: it does only the game's part. It starts the SDK, hands it its resume and pause,
 * and calls login, pay and exit from its buttons, printing what the SDK answers.
 */
public class ExampleGameActivity extends Activity {

    private LeGameSDK sdk;
    /**
     * Empty until a login answers with user info, so a pay pressed before that builds an order
     * with an empty id and token.
     */
    private String userId = "";
    private String accessToken = "";
    /**
     * Package-visible so ExampleGameRun can click them directly.
     */
    Button loginButton;
    Button payButton;
    Button exitButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        loginButton = addButton(layout, "登录");
        payButton = addButton(layout, "购买 60 金币");
        exitButton = addButton(layout, "退出");
        setContentView(layout);

        // init runs in onCreate, before any click and before onResume, so sdk is set whenever the
        // listeners and lifecycle methods use it.
        sdk = LeGameSDK.init(this, new LeGameSDK.InitCallback() {
            @Override
            public void onSdkInitResult(String code, String desc) {
                say("init: " + code + " (" + desc + ")");
            }

            @Override
            public void onExitApplication() {
                say("the SDK asks the game to close");
                finish();
            }
        });
        loginButton.setOnClickListener(v -> sdk.login(this, new LeGameSDK.LoginCallback() {
            @Override
            public void onLoginResult(HashMap<String, Object> userinfo) {
                say("login: " + userinfo);
                // A null map leaves the id and token from any earlier login in place.
                if (userinfo != null) {
                    userId = (String) userinfo.get("letv_uid");
                    accessToken = (String) userinfo.get("access_token");
                }
            }

            @Override
            public void onLoginQuit() {
                say("login: quit");
            }
        }, false));
        payButton.setOnClickListener(v -> {
            LePayInfo order = new LePayInfo();
            order.setLetv_user_id(userId);
            order.setLetv_user_access_token(accessToken);
            // The millisecond time makes each click's order number distinct, unless two clicks
            // land in the same millisecond.
            order.setCooperator_order_no("example-" + System.currentTimeMillis());
            order.setPrice("6");
            order.setProduct_id("coins60");
            order.setProduct_name("60 金币");
            order.setCurrency("RMB");
            sdk.pay(this, order, (code, message) -> say("pay: " + code + " (" + message + ")"));
        });
        exitButton.setOnClickListener(v -> sdk.exit(this, new LeGameSDK.ExitCallback() {
            @Override
            public void onSdkExitConfirmed() {
                say("exit: confirmed");
                finish();
            }

            @Override
            public void onSdkExitCanceled() {
                say("exit: canceled");
            }
        }));
    }

    @Override
    protected void onResume() {
        super.onResume();
        sdk.resume(this);
    }

    @Override
    protected void onPause() {
        // The SDK pauses before the activity's own pause, mirroring onResume, where it resumes
        // after.
        sdk.pause(this);
        super.onPause();
    }

    private Button addButton(LinearLayout layout, String text) {
        Button button = new Button(this);
        button.setText(text);
        layout.addView(button);
        return button;
    }

    /**
     * Static so the test run prints its own lines with the same prefix.
     */
    static void say(String line) {
        System.out.println("[game] " + line);
    }
}
