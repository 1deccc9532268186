/*
 * Plain mutable holder; code is the one numeric field, beside string identity data.
 */
package com.example.wmframwork.bean;

/**
 * <p>
 * WM 登录成功后交给游戏的用户信息
 */
public class WMUserData {
    public String uid;
    public String token;
    public String nickname;
    public String extraData;
    public String bindType;
    public int code;
}
