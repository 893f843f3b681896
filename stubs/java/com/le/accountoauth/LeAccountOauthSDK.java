package com.le.accountoauth;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

/**
 * Stand-in for the outside sign-in (account OAuth) service. It answers with the account that
 * the run signed in here with signIn, or with null when none is signed in. Answers arrive on
 * the main looper.
 */
public class LeAccountOauthSDK {

    public interface LeAccountOauthCallback {
        void onOauthResult(HashMap<String, Object> map);

        void onOauthBackClick();

        void onLeEcoPhoneAccountChanged(int state, boolean changed);
    }

    private static final LeAccountOauthSDK instance = new LeAccountOauthSDK();
    private static HashMap<String, Object> account;

    public static LeAccountOauthSDK getInstance() {
        return instance;
    }

    /**
     * Signs an account in on this stand-in; the next sign-in answers with it.
     */
    public static synchronized void signIn(String uid, String nickname, String token) {
        account = new HashMap<String, Object>();
        account.put("access_token", token);
        account.put("letv_uid", uid);
        account.put("nickname", nickname);
        account.put("file_200*200", "https://icon.example/" + uid + "/200.png");
        account.put("file_300*300", "https://icon.example/" + uid + "/300.png");
    }

    public static synchronized void signOut() {
        account = null;
    }

    public void StartLoginOauthAccount(Activity activity, String appid, String appkey,
            String scope, final LeAccountOauthCallback callback, boolean isChangeAccount) {
        final HashMap<String, Object> answer;
        synchronized (LeAccountOauthSDK.class) {
            answer = account == null ? null : new HashMap<String, Object>(account);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onOauthResult(answer);
            }
        });
    }
}
