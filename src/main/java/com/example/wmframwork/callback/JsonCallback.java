/*
 * Turns each response body into an instance of the class given at construction, using a new Gson
 * per call.
 */
package com.example.wmframwork.callback;

import com.google.gson.Gson;
import com.lzy.okgo.callback.AbsCallback;

/**
 * <p>
 * 把服务器返回的 json 解析成指定的类
 */
public abstract class JsonCallback<T> extends AbsCallback<T> {

    private final Class<T> clazz;

    public JsonCallback(Class<T> clazz) {
        this.clazz = clazz;
    }

    @Override
    public T convertResponse(String body) {
        return new Gson().fromJson(body, clazz);
    }
}
