/*
 * Response of the privacy-text call: the dialog html, three agreement page urls and a logo flag.
 */
package com.torrevan.logic.login.bean.response;

/**
 * 隐私协议文本接口返回
 */
public class GetPrivacyTextBean {
    /**
     * 隐私协议弹窗的文本（html）
     */
    private String agreement;
    private String privacyAgreementUrl;
    private String userAgreementUrl;
    private String childRuleUrl;
    /**
     * Stays false when the response omits the flag.
     */
    private boolean showLogo;

    public String getAgreement() {
        return agreement;
    }

    public String getPrivacyAgreementUrl() {
        return privacyAgreementUrl;
    }

    public String getUserAgreementUrl() {
        return userAgreementUrl;
    }

    public String getChildRuleUrl() {
        return childRuleUrl;
    }

    public boolean isShowLogo() {
        return showLogo;
    }
}
