/*
 * Holds the code and entity that RequestMaker's parser read from one JSON answer, both fixed at
 * construction.
 */
package com.le.legamesdk.network;

class JsonResponse<T> implements IResponse<T> {
    private final String code;
    private final T entity;

    JsonResponse(String code, T entity) {
        this.code = code;
        this.entity = entity;
    }

    @Override
    public String getCode() {
        return code;
    }

    @Override
    public T getEntity() {
        return entity;
    }
}
