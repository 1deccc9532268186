/*
 * Lazily builds the game SDK implementation by loading a fixed class name through reflection and
 * calling its getInstance method, then caches it in a static field that every later call returns.
 */
package com.torrevan.logic.manager.proxy;

import com.torrevan.baselib.log.LogUtils;
import com.torrevan.logic.manager.IGameSdk;

import java.lang.reflect.Method;

public class SdkApiProxy {

    private static IGameSdk sIGameSdk;

    private SdkApiProxy() {

    }

    /**
     * get model's Implements
     */
    public static IGameSdk getIGameSdk() {
        // A failed lookup is only logged and leaves the field null, so the caller gets null and
        // the next call tries again.
        if (sIGameSdk == null) {
            String className = "com.torrevan.logic.manager.impl.EdfSDKManager";
            try {
                Class clazz = Class.forName(className);
                Method method = clazz.getDeclaredMethod("getInstance");
                sIGameSdk = (IGameSdk) method.invoke(clazz);
            } catch (Exception e) {
                LogUtils.e("init modle error\uff0cmodel name:" + className + e);
            }
        }
        return sIGameSdk;
    }
}
