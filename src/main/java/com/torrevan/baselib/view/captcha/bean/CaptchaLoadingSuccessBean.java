/*
 * JSON shape for the captcha page's loading callback, holding the width and height the page
 * reports for its view.
 */
package com.torrevan.baselib.view.captcha.bean;

/**
 * 验证页 jsLoadingSuccessCallBack 传回的 JSON：{"sdkView":{"width":..,"height":..}}。
 */
public class CaptchaLoadingSuccessBean {
    private SdkViewBean sdkView;

    public SdkViewBean getSdkView() {
        return sdkView;
    }

    /**
     * There are no setters, so an int field that the parser never fills stays 0.
     */
    public static class SdkViewBean {
        private int width;
        private int height;

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }
}
