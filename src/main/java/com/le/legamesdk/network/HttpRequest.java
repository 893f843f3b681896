/*
 * Performs one form-encoded POST and reports the outcome to a listener on the main thread. start
 * spawns a thread that calls send, which writes the params, records the status in httpCode and
 * returns the body. Only a 2xx body reaches the parser, and a non-null parse result decides
 * success. The listener must be set before start, since the posted runnable calls it without a
 * check.
 */
package com.le.legamesdk.network;

import android.os.Handler;
import android.os.Looper;

import com.le.legamesdk.utils.BaseParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * POSTs its params form-encoded (utf-8) on a worker thread and reports on the main thread: a
 * success for an HTTP 2xx whose body the parser accepts (non-null), a failure for anything else,
 * with the body, or "" when nothing came back.
 */
class HttpRequest<T> implements IRequest<T> {
    /**
     * Used for both the connect timeout and the read timeout, in milliseconds.
     */
    private static final int TIME_OUT = 10 * 1000;

    private final String url;
    private final BaseParser<IResponse<T>> parser;
    private final String[] params;
    private OnNetworkCompleteListener<T> listener;
    private int httpCode;
    private IResponse<T> response;

    /**
     * params are name, value pairs; a null value is sent empty.
     */
    HttpRequest(String url, BaseParser<IResponse<T>> parser, String... params) {
        this.url = url;
        this.parser = parser;
        // params must have an even length, because send reads params[i + 1] for every even i.
        this.params = params;
    }

    @Override
    public IRequest<T> setOnNetworkCompleteListener(OnNetworkCompleteListener<T> listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void start() {
        // Created on the calling thread but bound to the main looper, so callbacks arrive on the
        // main thread whichever thread calls start.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String body = send();
                // A non-2xx status, or the 0 left when no status arrived, skips the parser, so
                // response stays null; for example, a 500 with a JSON body goes to
                // onNetworkCompleteFailed with that body.
                if (httpCode / 100 == 2) {
                    response = parser.parse(body);
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Success rests only on the parse result, so a 2xx whose body the parser
                        // rejects is also a failure.
                        if (response != null) {
                            listener.onNetworkCompleteSuccess(HttpRequest.this, body);
                        } else {
                            listener.onNetworkCompleteFailed(HttpRequest.this, body);
                        }
                    }
                });
            }
        }).start();
    }

    private String send() {
        HttpURLConnection connection = null;
        try {
            StringBuilder form = new StringBuilder();
            for (int i = 0; i < params.length; i += 2) {
                // Only values are URL-encoded; names go out as given.
                String value = params[i + 1] == null ? "" : params[i + 1];
                // For example, params ("uid", "7", "phone", null) build the form uid=7&phone=.
                form.append(i == 0 ? "" : "&").append(params[i]).append('=')
                        .append(URLEncoder.encode(value, "UTF-8"));
            }
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIME_OUT);
            connection.setReadTimeout(TIME_OUT);
            // A connection with output set sends its request as a POST with this body.
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type",
                    "application/x-www-form-urlencoded; charset=utf-8");
            OutputStream out = connection.getOutputStream();
            out.write(form.toString().getBytes("UTF-8"));
            out.close();
            httpCode = connection.getResponseCode();
            // Below 400 the body is on the input stream, and from 400 up it is on the error
            // stream, which can be null.
            InputStream in = httpCode < 400 ? connection.getInputStream()
                    : connection.getErrorStream();
            if (in == null) {
                return "";
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            return bytes.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            // Any I/O failure yields an empty body, and httpCode keeps its last value, 0 if no
            // status arrived.
            return "";
        } finally {
            if (connection != null) {
                // Runs on every path, including the early returns above.
                connection.disconnect();
            }
        }
    }

    @Override
    public int getHttpCode() {
        return httpCode;
    }

    @Override
    public IResponse<T> getResponseObject() {
        return response;
    }
}
