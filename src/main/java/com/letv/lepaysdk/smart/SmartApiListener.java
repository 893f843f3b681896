/*
 * Defines the failure codes shared with SmartApiHandler. That handler reserves 0 for success, so
 * none of these codes may be 0.
 */
package com.letv.lepaysdk.smart;

/**
 * Gets the result of a pay request on the thread that made it.
 */
public interface SmartApiListener {
    /** The request threw (connection, TLS, reading the body). */
    int FAILURE_EXCEPTION = 1;
    /** The server answered with a status other than 200 or 201. */
    int FAILURE_STATUS = 2;
    /** No network: nothing was sent. */
    int FAILURE_NO_NETWORK = 3;

    /**
     * Receives the obj of message 0 as a String. Success never shows a toast.
     */
    void onSuccess(String body);

    /**
     * @param code FAILURE_EXCEPTION, FAILURE_STATUS or FAILURE_NO_NETWORK
     */
    void onFailure(int code);
}
