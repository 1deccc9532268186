/*
 * Response of the pay-order call: the pay page address and domain, plus limit information when
 * anti-addiction blocks the order.
 */
package com.torrevan.logic.login.bean.request;

/**
 * 支付下单接口返回：支付页地址；被防沉迷拦截时带限额信息
 */
public class PayInitBean {
    private String h5Url;
    private String domainUrl;
    /**
     * Per the class comment this is present when the order is blocked, so callers should expect
     * null on a normal order.
     */
    private AntiAddictInfoBean antiAddictInfo;

    public String getH5Url() {
        return h5Url;
    }

    public String getDomainUrl() {
        return domainUrl;
    }

    public AntiAddictInfoBean getAntiAddictInfo() {
        return antiAddictInfo;
    }

    /**
     * The monthly limit is kept as text, so a caller that needs a number must convert it.
     */
    public static class AntiAddictInfoBean {
        /**
         * 每月充值限额
         */
        private String monthMoney;

        public String getMonthMoney() {
            return monthMoney;
        }
    }
}
