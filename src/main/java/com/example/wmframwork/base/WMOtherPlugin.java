/*
 * Gives channel plug-ins a WMPlugin base whose two WMPush overloads do nothing, so a subclass
 * overrides only the push variant it handles.
 */
package com.example.wmframwork.base;

import android.app.Activity;
import android.webkit.WebView;

import com.example.wmframwork.WMPlugin;
import com.example.wmframwork.lintener.WMNoticeListener;

/**
 * <p>
 * 渠道插件基类，WMSDK 通过反射创建其子类；推送方法默认不处理
 */
public abstract class WMOtherPlugin implements WMPlugin {

    @Override
    public void WMPush(boolean isdialog, String message, WMNoticeListener wmNoticeListener) {
    }

    @Override
    public void WMPush(Activity activity, WebView mwebView) {
    }
}
