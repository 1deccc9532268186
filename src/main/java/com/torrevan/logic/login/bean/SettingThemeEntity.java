/*
 * Holds appearance settings as plain mutable fields: four int values, a logo flag, image and name
 * strings for email, wechat and other login entries, and a free-form extension string. Nothing
 * here validates or converts values. The ints start at 0, the flag at false and the strings at
 * null until a setter runs.
 */
package com.torrevan.logic.login.bean;

public class SettingThemeEntity {

    /**
     * 按钮的背景颜色
     */
    private int btnColorBg;

    /**
     * Stored and returned as given, like the other int fields; nothing checks its range.
     */
    private int btnFontColor;

    /**
     * 协议文字颜色
     */
    private int tvColor;

    /**
     * 其他协议文字颜色
     */
    private int tvOtherColor;

    /**
     * 是否启用隐藏logo
     */
    private boolean isLogoInvisible;

    /**
     * 邮箱图标
     */
    private String emailLoginImg;
    /**
     * 邮箱登录名称
     */
    private String emailLoginName;
    /**
     * 微信登录图标
     */
    private String wechatLoginImg;
    /**
     * 微信登录名称
     */
    private String wechatLoginName;

    /**
     * 其他登录图标
     */
    private String otherLoginImg;
    /**
     * 其他登录名称
     */
    private String otherLoginName;

    /**
     * 扩展字段
     */
    private String extStr;

    /**
     * Like every accessor here, this reads the field directly, with no copying or defaulting.
     */
    public int getBtnColorBg() {
        return btnColorBg;
    }

    public void setBtnColorBg(int btnColorBg) {
        this.btnColorBg = btnColorBg;
    }

    public int getBtnFontColor() {
        return btnFontColor;
    }

    public void setBtnFontColor(int btnFontColor) {
        this.btnFontColor = btnFontColor;
    }

    public int getTvColor() {
        return tvColor;
    }

    public void setTvColor(int tvColor) {
        this.tvColor = tvColor;
    }

    public int getTvOtherColor() {
        return tvOtherColor;
    }

    public void setTvOtherColor(int tvOtherColor) {
        this.tvOtherColor = tvOtherColor;
    }

    public boolean isLogoInvisible() {
        return isLogoInvisible;
    }

    /**
     * Writes the isLogoInvisible field; the accessor pair isLogoInvisible and setLogoInvisible
     * names the bean property logoInvisible, not the field name.
     */
    public void setLogoInvisible(boolean logoInvisible) {
        isLogoInvisible = logoInvisible;
    }

    /**
     * Each image and name pair is stored independently, so one can be set while the other stays
     * null.
     */
    public String getEmailLoginImg() {
        return emailLoginImg;
    }

    public void setEmailLoginImg(String emailLoginImg) {
        this.emailLoginImg = emailLoginImg;
    }

    public String getEmailLoginName() {
        return emailLoginName;
    }

    public void setEmailLoginName(String emailLoginName) {
        this.emailLoginName = emailLoginName;
    }

    public String getWechatLoginImg() {
        return wechatLoginImg;
    }

    public void setWechatLoginImg(String wechatLoginImg) {
        this.wechatLoginImg = wechatLoginImg;
    }

    public String getWechatLoginName() {
        return wechatLoginName;
    }

    public void setWechatLoginName(String wechatLoginName) {
        this.wechatLoginName = wechatLoginName;
    }

    public String getOtherLoginImg() {
        return otherLoginImg;
    }

    public void setOtherLoginImg(String otherLoginImg) {
        this.otherLoginImg = otherLoginImg;
    }

    public String getOtherLoginName() {
        return otherLoginName;
    }

    public void setOtherLoginName(String otherLoginName) {
        this.otherLoginName = otherLoginName;
    }

    /**
     * Returned exactly as stored; any structure inside extStr is left for callers to parse.
     */
    public String getExtStr() {
        return extStr;
    }

    public void setExtStr(String extStr) {
        this.extStr = extStr;
    }
}
