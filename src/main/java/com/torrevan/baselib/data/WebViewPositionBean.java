/*
 * Holds the three display_mode digits; when built by AndroidSystemUtils.setDisplayModeValue each
 * is 0 to 9, e.g. display_mode=110 gives orientation 1, bar visible 1, bar position 0. No setters,
 * so values are fixed at construction.
 */
package com.torrevan.baselib.data;

/**
 * 客服页的显示方式（来自链接的 display_mode）：屏幕方向（1 竖屏）、工具栏是否显示（1 显示）、工具栏位置（0 顶部，其余底部）。
 */
public class WebViewPositionBean {
    private int screenOrientation;
    private int webUtilsBarVisible;
    private int webUtilsBarPosition;

    public WebViewPositionBean(int screenOrientation, int webUtilsBarVisible, int webUtilsBarPosition) {
        this.screenOrientation = screenOrientation;
        this.webUtilsBarVisible = webUtilsBarVisible;
        this.webUtilsBarPosition = webUtilsBarPosition;
    }

    public int getScreenOrientation() {
        return screenOrientation;
    }

    public int getWebUtilsBarVisible() {
        return webUtilsBarVisible;
    }

    public int getWebUtilsBarPosition() {
        return webUtilsBarPosition;
    }
}
