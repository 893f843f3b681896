/*
 * Builds the form POST for a pay request. As a side effect it records the caller's application
 * context for SmartApiHandler, so the last request built decides which context later toasts use.
 */
package com.letv.lepaysdk.smart;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;

public class BaseApi {

    /**
     * The application context of the last request built. SmartApiHandler, which is given no
     * context, shows its failure toasts with it.
     */
    static Context appContext;

    /**
     * A POST to uri carrying the headers, with the params as a utf-8 form body.
     */
    public static HttpUriRequest getHttpRequestByApi(Context context, String uri,
            List<NameValuePair> headers, List<NameValuePair> params) {
        // Set before anything can throw, and overwritten by every call.
        appContext = context.getApplicationContext();
        HttpPost post = new HttpPost(uri);
        for (NameValuePair header : headers) {
            // addHeader appends, so a name listed twice is sent twice rather than replaced.
            post.addHeader(header.getName(), header.getValue());
        }
        // Pairs are percent-encoded and joined by &, so a=1 and b="x y" give a=1&b=x+y.
        post.setEntity(new UrlEncodedFormEntity(params, StandardCharsets.UTF_8));
        return post;
    }
}
