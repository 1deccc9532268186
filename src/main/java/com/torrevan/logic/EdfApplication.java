/*
 * Application base for the game. In attachBaseContext it starts the device-identifier helper and
 * forwards to the SDK implementation. In onCreate it finishes that helper, forwards again, starts
 * the analytics plugin and begins tracking the resumed Activity. Android calls attachBaseContext
 * before onCreate, so each step in onCreate can rely on the ones in attachBaseContext having
 * already run.
 */
package com.torrevan.logic;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.torrevan.baselib.utils.DeviceUtils;
import com.torrevan.cmge.plugin.PluginBuildConfig;
import com.torrevan.logic.login.thirdparty.MSADeviceIdUtil;
import com.torrevan.logic.manager.impl.SDKInitManager;
import com.torrevan.logic.manager.proxy.SdkApiProxy;
import com.tormerel.jtlyanalytics.Point;

/**
 * SDK的Application：游戏的Application继承它，在这里完成需要Application的初始化
 */
public class EdfApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        // The super call has to come first, because it attaches the base context that both calls
        // below then use through base and this.
        super.attachBaseContext(base);
        // 移动安全联盟设备标识
        MSADeviceIdUtil.initEntry(base);
        SdkApiProxy.getIGameSdk().appAttachBaseContext(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs after initEntry, because Android always calls attachBaseContext before onCreate.
        MSADeviceIdUtil.initMiit(this);
        SdkApiProxy.getIGameSdk().appOnCreate(this);
        // 统计插件：设备数据与登录用户由 DeviceUtils 提供
        Point.init(this, PluginBuildConfig.SDK_VERSION, PluginBuildConfig.BUILD_TIME, new DeviceUtils());
        // 前台的Activity交给SDKInitManager：登录界面在前台时SDK使用它，其他情况恢复为主Activity
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Each resume overwrites the stored Activity, and no other callback here changes
                // it, so it holds the last Activity resumed in this process.
                SDKInitManager.setActivity(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
