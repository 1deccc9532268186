/*
 * Derives a device id without permissions: Build fields are concatenated and hashed into a
 * name-based UUID, so devices with identical builds get identical ids.
 */
package com.example.wmframwork.utils;

import android.os.Build;

import java.util.UUID;

public class PermissionUtils {

    /**
     * 由 Build 信息生成的设备号，不需要权限，同一设备不变
     */
    public static String getBuilderDeviceId() {
        String info = Build.BOARD + Build.BRAND + Build.DEVICE + Build.HARDWARE + Build.MANUFACTURER
                + Build.MODEL + Build.PRODUCT + Build.FINGERPRINT;
        return UUID.nameUUIDFromBytes(info.getBytes()).toString();
    }
}
