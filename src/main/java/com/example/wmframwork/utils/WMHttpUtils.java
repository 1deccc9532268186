/*
 * Sets up the OkGo HTTP client with the host's application context.
 */
package com.example.wmframwork.utils;

import com.example.wmframwork.WMApp;
import com.lzy.okgo.OkGo;

public class WMHttpUtils {

    /**
     * okgo 初始化，回调交给主线程
     */
    public static void okgoInit() {
        // WMApp.application is set in WMSDKApplication.attachBaseContext, which must therefore run
        // first.
        OkGo.getInstance().init(WMApp.application);
    }
}
