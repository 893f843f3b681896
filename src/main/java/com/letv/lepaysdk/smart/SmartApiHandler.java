/*
 * Delivers a request's outcome to its SmartApiListener on the handler's thread. Unless the request
 * is silent, failures are toasted first, using the context BaseApi last stored.
 */
package com.letv.lepaysdk.smart;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.letv.lepaysdk.utils.ResourceUtil;

/**
 * Runs on the looper of the thread that built it and hands message 0 (obj = body) to
 * onSuccess and 1, 2, 3 to onFailure. A request that is not silent also toasts its failure.
 */
public class SmartApiHandler extends Handler {
    private final SmartApiListener listener;
    private final boolean isSilentRequest;

    public SmartApiHandler(SmartApiListener listener, boolean isSilentRequest) {
        // Looper.myLooper() is null on a thread without a looper, so the handler must be built on
        // a thread that has one, such as the main thread.
        super(Looper.myLooper());
        this.listener = listener;
        this.isSilentRequest = isSilentRequest;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            listener.onSuccess((String) msg.obj);
            return;
        }
        Context context = BaseApi.appContext;
        // When the context is null, as before any request has been built, the toast is skipped but
        // the listener is still told.
        if (!isSilentRequest && context != null) {
            String name;
            if (msg.what == SmartApiListener.FAILURE_NO_NETWORK) {
                name = "lepay_net_error";
            } else if (msg.what == SmartApiListener.FAILURE_STATUS) {
                name = "lepay_server_error";
            } else {
                name = "lepay_request_error";
            }
            Toast.makeText(context, context.getString(
                    ResourceUtil.getStringResource(context, name)), Toast.LENGTH_SHORT).show();
        }
        listener.onFailure(msg.what);
    }
}
