/*
 * Plain holder filled through setters; ret is a string, so its codes are text such as "0" and "2",
 * not numbers.
 */
package com.torrevan.baselib.data;

/**
 * 滑块验证的结果：ret 为 "0" 时验证成功（"2" 为用户取消），ticket 和 randstr 随重试请求发回服务器。
 */
public class RequestLimit {
    private String ticket;
    private String randstr;
    private String ret;

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public String getRandstr() {
        return randstr;
    }

    public void setRandstr(String randstr) {
        this.randstr = randstr;
    }

    public String getRet() {
        return ret;
    }

    public void setRet(String ret) {
        this.ret = ret;
    }
}
