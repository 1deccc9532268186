package com.example.wmframwork.response;

/**
 * <p>
 * WM 服务器下单接口的返回：data 为订单号
 */
public class WMPayResponse {
    public int code;
    public String msg;
    public String data;
}
