package com.torrevan.logic.configs;

/**
 * 悬浮球面板类型
 */
public class PanelTypeConfig {

    /** 文本 **/
    public static final int TYPE_TEXT = 0;
    /** 开关 **/
    public static final int TYPE_SWITCH = 1;
    /** 按钮 **/
    public static final int TYPE_BUTTON = 2;

    /** 客服 **/
    public static final int TYPE_ACTION_10 = 10;
    /** 切换账号 **/
    public static final int TYPE_ACTION_11 = 11;
    /** 音频 **/
    public static final int TYPE_ACTION_100 = 100;
    /** 忽略所有的消息 **/
    public static final int TYPE_ACTION_200 = 200;
    /** 屏蔽过激语言 **/
    public static final int TYPE_ACTION_201 = 201;
    /** 忽略游戏中玩家的自定义信息 **/
    public static final int TYPE_ACTION_202 = 202;
    /** 舒适模式 **/
    public static final int TYPE_ACTION_203 = 203;
    /** 屏蔽频道信息 **/
    public static final int TYPE_ACTION_204 = 204;
    /** 忽略大厅消息 **/
    public static final int TYPE_ACTION_205 = 205;
    /** 忽略技能信息 **/
    public static final int TYPE_ACTION_206 = 206;
}
