/*
 * Read-only real-name block inside login responses, filled by JSON parsing because it has no
 * setters.
 */
package com.torrevan.logic.login.bean;

/**
 * 登录接口返回的实名信息
 */
public class RealNameInfo {
    /**
     * 实名状态，NPPA_SUC、THIRD_SUC 为已实名
     */
    private String realNameStatus;
    private String realNameId;
    /**
     * 生日（毫秒）
     */
    private String birthday;
    /**
     * The age stays 0 when the response does not set it; the birthday field has no getter in this
     * class.
     */
    private int age;

    public String getRealNameStatus() {
        return realNameStatus;
    }

    public String getRealNameId() {
        return realNameId;
    }

    public int getAge() {
        return age;
    }
}
