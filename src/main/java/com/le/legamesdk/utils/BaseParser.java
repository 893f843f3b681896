/*
 * Contract that turns one raw string into a typed IResponse result.
 */
package com.le.legamesdk.utils;

import com.le.legamesdk.network.IResponse;

public interface BaseParser<T extends IResponse> {
    T parse(String param);
}
