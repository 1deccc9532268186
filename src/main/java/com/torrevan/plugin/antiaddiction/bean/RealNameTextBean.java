package com.torrevan.plugin.antiaddiction.bean;

/**
 * The real-name texts (HTML), one field per text key that ParseTextUtils.getRealnametext reads.
 */
public class RealNameTextBean {

    private String agreement;

    private String NoRealNameTips;

    private String ChargeLimitTipsNoRealName;

    private String UnderAgeNonGameHours;

    private String UnderAgeExpires;

    public String getAgreement() {
        return agreement;
    }

    public void setAgreement(String agreement) {
        this.agreement = agreement;
    }
}
