/*
 * Read-only result of the captcha page's success callback: a status code, plus the ticket and
 * random string that come with it.
 */
package com.torrevan.baselib.view.captcha.bean;

/**
 * 验证页 jsSuccessCallBack 传回的 JSON：ret（0 成功，2 取消）、ticket、randstr。
 */
public class CaptchaSuccessBean {
    private int ret;
    private String ticket;
    private String randstr;

    public int getRet() {
        return ret;
    }

    public String getTicket() {
        return ticket;
    }

    public String getRandstr() {
        return randstr;
    }
}
