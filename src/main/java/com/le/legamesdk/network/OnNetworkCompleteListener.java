/*
 * Receives the outcome of an IRequest; the request itself is passed so getHttpCode and
 * getResponseObject can be read.
 */
package com.le.legamesdk.network;

/**
 * Called on the main thread with the raw answer body ("" when nothing came back).
 */
public interface OnNetworkCompleteListener<T> {
    void onNetworkCompleteSuccess(IRequest<T> request, String body);

    void onNetworkCompleteFailed(IRequest<T> request, String body);
}
