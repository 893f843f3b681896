package com.letv.lepaysdk;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.letv.lepaysdk.smart.LePayInfo;

/**
 * Stand-in for the outside billing service. Offline it answers "NONETWORK"; otherwise it answers
 * unpaid ("FAILT"), unless a test called payNext(), which makes the next online order "SUCCESS".
 * Answers arrive on the main looper.
 */
public class LetvPayOathSDK {

    public interface LePayCallback {
        void LePayResult(String code, String result);
    }

    private static boolean payNext;

    /**
     * For tests only: the next order made online is paid.
     */
    public static synchronized void payNext() {
        payNext = true;
    }

    public static void StartPayOath(Activity activity, LePayInfo info,
            final LePayCallback callback) {
        NetworkInfo network = ((ConnectivityManager) activity
                .getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        final String code;
        final String result;
        if (network == null || !network.isConnected()) {
            code = "NONETWORK";
            result = "网络不可用，请检查网络设置";
        } else if (takePaid()) {
            code = "SUCCESS";
            result = "支付成功";
        } else {
            code = "FAILT";
            result = "未支付";
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.LePayResult(code, result);
            }
        });
    }

    private static synchronized boolean takePaid() {
        boolean paid = payNext;
        payNext = false;
        return paid;
    }
}
