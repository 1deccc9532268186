/*
 * Holds the string status codes for a successful and a failed operation.
 */
package com.torrevan.logic.http;

public class ResponseCode {
    /**
     * 200：操作成功
     */
    public static final String SUCCESS = "200";

    /**
     * 400：操作失败
     */
    public static final String ERROR = "400";
}
