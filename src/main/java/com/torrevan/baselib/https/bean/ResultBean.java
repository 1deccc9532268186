/*
 * Exposes only getters; data is typed per call, and toString renders it through its own toString,
 * or as null.
 */
package com.torrevan.baselib.https.bean;

/**
 * 服务器返回的统一格式：code（200 为成功）、msg 和 data。
 */
public class ResultBean<T> {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    @Override
    public String toString() {
        return "ResultBean{code=" + code + ", msg='" + msg + "', data=" + data + "}";
    }
}
