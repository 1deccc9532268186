package com.example.wmframwork.base;

/**
 * <p>
 * 当前 WM 登录用户的信息
 */
public class WMConstants {
    public static String uid = "";
    public static String token = "";
    public static String info = "";
}
