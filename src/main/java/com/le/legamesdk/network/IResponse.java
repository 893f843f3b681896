/*
 * Exposes a parsed answer as its code string and a typed entity.
 */
package com.le.legamesdk.network;

/**
 * A parsed server answer: its "code" field and the typed entity read from it.
 */
public interface IResponse<T> {
    String getCode();

    T getEntity();
}
