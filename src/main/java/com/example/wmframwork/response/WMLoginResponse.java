package com.example.wmframwork.response;

/**
 * <p>
 * WM 服务器登录接口的返回：user 为 WM 用户 id，data 为 token
 */
public class WMLoginResponse {
    public int code;
    public String msg;
    public String user;
    public String data;
    public String info;
}
