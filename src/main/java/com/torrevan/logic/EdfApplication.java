package com.torrevan.logic;

import android.app.Application;
import android.content.Context;

import com.torrevan.baselib.utils.DeviceUtils;
import com.torrevan.cmge.plugin.PluginBuildConfig;
import com.torrevan.logic.login.thirdparty.MSADeviceIdUtil;
import com.torrevan.logic.manager.proxy.SdkApiProxy;
import com.tormerel.jtlyanalytics.Point;

/**
 * SDK的Application：游戏的Application继承它，在这里完成需要Application的初始化
 */
public class EdfApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // 移动安全联盟设备标识
        MSADeviceIdUtil.initEntry(base);
        SdkApiProxy.getIGameSdk().appAttachBaseContext(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        MSADeviceIdUtil.initMiit(this);
        SdkApiProxy.getIGameSdk().appOnCreate(this);
        // 统计插件：设备数据与登录用户由 DeviceUtils 提供
        Point.init(this, PluginBuildConfig.SDK_VERSION, PluginBuildConfig.BUILD_TIME, new DeviceUtils());
    }
}
