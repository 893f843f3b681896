/*
 * Describes one server call built by RequestMaker: a listener is set, start sends it, and the
 * listener can then read the status and parsed answer from the request it is handed.
 */
package com.le.legamesdk.network;

/**
 * One call to the server. start() sends it; the listener hears the result on the main thread.
 */
public interface IRequest<T> {
    IRequest<T> setOnNetworkCompleteListener(OnNetworkCompleteListener<T> listener);

    void start();

    /**
     * 0 until an answer came back.
     */
    int getHttpCode();

    /**
     * The parsed answer after a success, null otherwise.
     */
    IResponse<T> getResponseObject();
}
