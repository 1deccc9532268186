/*
 * Checked exception that carries an error category and, for server errors, a status code and
 * response message.
 */
package com.torrevan.baselib.https.core;

/**
 * 自定义异常类，可以详细记录异常错误信息
 */

public class AppException extends Exception {
    public String responseMessage;
    public ErrType errType;
    public int statusCode;
    public String message;

    public enum ErrType {
        TIME_OUT,SERVICE,IO,JSON,FILE_NOT_FIND,MANUAL,CANCELLED;
    }

    /**
     * Server-error form: errType is SERVICE, statusCode holds errCode, and the public message
     * field stays null.
     */
    public AppException(int errCode,String errMsg){
        super(errMsg);
        this.statusCode = errCode;
        this.responseMessage = errMsg;
        this.errType = ErrType.SERVICE;
    }

    /**
     * Sets both getMessage() and the public message field; statusCode stays 0.
     */
    public AppException(ErrType type,String errMsg){
        super(errMsg);
        this.message = errMsg;
        this.errType = type;
    }
}
