package com.torrevan.logic.configs;

/**
 * @Description : 回调code
 */
public class CallBackCode {
    /**
     * 成功
     **/
    public static final int SUCCESS = 0;
    /**
     * 失败
     **/
    public static final int FAILURE = -1;
    /**
     * 取消
     **/
    public static final int CANCEL = -2;
}
