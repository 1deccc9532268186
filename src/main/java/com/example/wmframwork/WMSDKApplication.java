package com.example.wmframwork;

import android.app.Application;
import android.content.Context;

/**
 * <p>
 * 框架的 application 入口，宿主 Application 在 attachBaseContext 中调用
 */
public class WMSDKApplication {

    public static void attachBaseContext(Application application, Context base) {
        WMApp.application = application;
        /* 读取 config.txt 中的插件类名并创建插件实例 */
        WMSDK.getInstance().getWMPLugin();
    }
}
