/*
 * Login result handed to the game, built field by field through its setters.
 */
package com.torrevan.logic.login.bean.response;

/**
 * 登录成功后回调给游戏的结果
 */
public class LoginResult {
    /**
     * This field is public as well as having a getter and setter, so code can assign it directly
     * without calling setUserId.
     */
    public long userId;
    private String sign;
    private long timestamp;
    private String mobile;
    /**
     * This can be set, but this class has no getter for it.
     */
    private boolean newProductUser;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setNewProductUser(boolean newProductUser) {
        this.newProductUser = newProductUser;
    }
}
