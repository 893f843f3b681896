package com.letv.lepaysdk.smart;

/**
 * The result type of a pay request. The body reaches the listener as the server's JSON text.
 */
public class JSONBase {
}
