/*
 * Replacement for OkGo's HttpParams (com.lzy.okgo.model): the form fields of a request, in the
 * order they were put; a key put again replaces its value.
 */
package com.lzy.okgo.model;

import java.util.LinkedHashMap;

public class HttpParams {
    public final LinkedHashMap<String, String> urlParamsMap = new LinkedHashMap<>();

    public void put(String key, String value) {
        urlParamsMap.put(key, value);
    }

    public void put(String key, int value) {
        urlParamsMap.put(key, String.valueOf(value));
    }
}
