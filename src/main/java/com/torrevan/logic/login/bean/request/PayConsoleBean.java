/*
 * Request body for looking up a pay order's result, adding only the order id, set through
 * setOrderId, to the base request fields.
 */
package com.torrevan.logic.login.bean.request;

import com.torrevan.baselib.data.MRequestBase;

/**
 * 支付结果查询请求体
 */
public class PayConsoleBean extends MRequestBase {

    private String orderId;

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
