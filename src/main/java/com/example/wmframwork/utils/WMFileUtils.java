package com.example.wmframwork.utils;

import com.example.wmframwork.WMApp;
import com.solsarix.wmhd.WMWEBWMFileUtils;

/**
 * <p>
 * 框架读取 assets/config.txt 的入口：getClaasName、readAssetsTxt 和 setConfig(Context) 都在
 * WMWEBWMFileUtils 中
 */
public class WMFileUtils extends WMWEBWMFileUtils {

    public static String setConfig() {
        return setConfig(WMApp.application);
    }
}
