package com.torrevan.baselib.https.request;

/**
 * Http请求结果
 */
public class HttpStatus {

    /** 请求成功结果码 */
    public static final int SUCCESS_OK = 200;

    /** 请求过多结果码 */
    public static final int TO_MANY_REQUEST = 429;
}
