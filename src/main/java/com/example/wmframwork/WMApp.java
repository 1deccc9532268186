/*
 * Process-wide static settings and handles shared by the SDK: server URL and request paths, OkGo
 * request tags, device and platform values, the user preferences, the Application, and lists of
 * plugin class names.
 */
package com.example.wmframwork;

import android.app.Application;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

public class WMApp {
    
    //  default value
    public static String WMHTTPURL = "https://app.game.example/";
    public static final String WMLOGIN = "/Mg/login";
    public static final String WMPAY = "/Recharge/GetOrderId";
    public static final int CODE_LOGIN = 1001;
    public static final int CODE_PAY = 1001;
    public static final String CHANNEL = "";

    public static int LOGIN_TYPE =  2;
    public static String DEVICE_ID = "";
    // android设备默认是  wmhd
    public static String PLAT = "wmhd";
    public static String dept = "dept";

    public static SharedPreferences wm_user;

    public static Application application;

    /**
     * Short class names; WMSDK.getWMPLugin prefixes each with com.wm.sdk. and instantiates it by
     * reflection.
     */
    public static List<String> WMPluginList = new ArrayList<>();
    public static List<String> APPlicationList = new ArrayList<>();

}
