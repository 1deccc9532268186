package com.torrevan.plugin.antiaddiction.bean;

/**
 * The user's real-name info as the server holds it. Status THIRD_SUC or NPPA_SUC means
 * verified; birthday is epoch milliseconds as text.
 */
public class InitBean {

    private String realNameStatus;

    private String realNameId;

    private String birthday;

    public String getRealNameStatus() {
        return realNameStatus;
    }

    public String getRealNameId() {
        return realNameId;
    }

    public String getBirthday() {
        return birthday;
    }
}
