/*
 * Login data returned by the login calls, read-only and filled by JSON parsing.
 */
package com.torrevan.logic.login.bean.response;

import com.torrevan.logic.login.bean.RealNameInfo;

/**
 * 各种登录接口返回的登录信息
 */
public class AccountPsdLoginBean {
    /**
     * The token and the sign are returned exactly as the server sent them, with no checking here.
     */
    private String userToken;
    private long userId;
    /**
     * The login time is a long, and LoginResult carries a long timestamp of the same kind.
     */
    private long loginTime;
    private String sign;
    private String mobile;
    /**
     * 是否本产品的新用户
     */
    private boolean newProductUser;
    /**
     * 是否已同意隐私协议
     */
    private boolean agreeAgreement;
    /**
     * Null when the response has no real-name block; the getter returns it unchanged.
     */
    private RealNameInfo realNameInfo;

    public String getUserToken() {
        return userToken;
    }

    public long getUserId() {
        return userId;
    }

    public long getLoginTime() {
        return loginTime;
    }

    public String getSign() {
        return sign;
    }

    public String getMobile() {
        return mobile;
    }

    public boolean isNewProductUser() {
        return newProductUser;
    }

    public boolean isAgreeAgreement() {
        return agreeAgreement;
    }

    public RealNameInfo getRealNameInfo() {
        return realNameInfo;
    }
}
