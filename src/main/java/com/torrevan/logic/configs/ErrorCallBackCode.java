/*
 * Integer codes for error callbacks; FAILURE and CANCEL match CallBackCode's values.
 */
package com.torrevan.logic.configs;

/**
 * 错误回调码
 */
public class ErrorCallBackCode {
    public static final int FAILURE = -1;
    public static final int CANCEL = -2;
    public static final int CLOSESDK = -3;
}
