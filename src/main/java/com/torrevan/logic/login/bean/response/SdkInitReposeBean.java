/*
 * Bundles a device id with five nested settings groups: real-name and play-time rules, login
 * methods, third-party settings, UI links and flags, and a debug-panel flag. Each nested type is a
 * static class with private fields and plain accessors. An instance starts empty and is filled
 * through setters or field-level mapping, and a group that is never assigned stays null. Callers
 * read through two levels, such as getRealNameConfig and then a flag, so they must handle a null
 * group before reading its fields.
 */
package com.torrevan.logic.login.bean.response;

public class SdkInitReposeBean {
    /**
     * 获取deviceId
     */
    private String deviceId;

    /**
     * Null until set, so a caller reading any real-name rule has to check this group first.
     */
    private RealNameConfigBean realNameConfig;

    /**
     * Login method choices plus per-channel settings; null when not provided.
     */
    private LoginMethodConfigBean loginMethodConfig;

    private ThirdPartySdkConfigBean thirdPartySdkConfig;

    /**
     * UI links and display flags; like the other groups, null when never assigned.
     */
    private UiConfigBean uiConfig;

    private ServerEnvironmentConfigBean serverEnvironmentConfig;

    /**
     * The accessors carry a Bean suffix but read and write the field serverEnvironmentConfig.
     * Anything that maps by field name therefore uses serverEnvironmentConfig, while
     * accessor-based code sees serverEnvironmentConfigBean.
     */
    public ServerEnvironmentConfigBean getServerEnvironmentConfigBean() {
        return serverEnvironmentConfig;
    }

    public void setServerEnvironmentConfigBean(ServerEnvironmentConfigBean serverEnvironmentConfigBean) {
        this.serverEnvironmentConfig = serverEnvironmentConfigBean;
    }

    /**
     * deviceId is the only top-level scalar, and it is null until set.
     */
    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public UiConfigBean getUiConfig() {
        return uiConfig;
    }

    public void setUiConfig(UiConfigBean uiConfig) {
        this.uiConfig = uiConfig;
    }

    public RealNameConfigBean getRealNameConfig() {
        return realNameConfig;
    }

    public void setRealNameConfig(RealNameConfigBean realNameConfig) {
        this.realNameConfig = realNameConfig;
    }

    public LoginMethodConfigBean getLoginMethodConfig() {
        return loginMethodConfig;
    }

    public void setLoginMethodConfig(LoginMethodConfigBean loginMethodConfig) {
        this.loginMethodConfig = loginMethodConfig;
    }

    public ThirdPartySdkConfigBean getThirdPartySdkConfig() {
        return thirdPartySdkConfig;
    }

    public void setThirdPartySdkConfig(ThirdPartySdkConfigBean thirdPartySdkConfig) {
        this.thirdPartySdkConfig = thirdPartySdkConfig;
    }

    /**
     * openDebugPanel reads false when the group exists but the flag was never set; a missing group
     * leaves the outer getter returning null instead.
     */
    public static class ServerEnvironmentConfigBean {

        private boolean openDebugPanel;

        public boolean isOpenDebugPanel() {
            return openDebugPanel;
        }

        public void setOpenDebugPanel(boolean openDebugPanel) {
            this.openDebugPanel = openDebugPanel;
        }
    }

    /**
     * Pairs a captcha app id string with an untyped sdks value; both start null.
     */
    public static class ThirdPartySdkConfigBean {
        /**
         * 人机验证对应的appid
         */
        private String captchaAppId;
        /**
         * Typed as Object, so no structure is imposed; callers have to check its runtime type, and
         * null, before using it.
         */
        private Object sdks;

        /**
         * The captcha app id is returned as stored, null when never assigned.
         */
        public String getCaptchaAppId() {
            return captchaAppId;
        }

        public void setCaptchaAppId(String captchaAppId) {
            this.captchaAppId = captchaAppId;
        }

        /**
         * Returns the same reference that was stored, so changes made through it are visible
         * through this getter too.
         */
        public Object getSdks() {
            return sdks;
        }

        public void setSdks(Object sdks) {
            this.sdks = sdks;
        }
    }

    /**
     * Pairs a main login method and a loginMethods value, both kept as raw Strings that nothing
     * here parses, with config objects for wechat, QQ and one-key login.
     */
    public static class LoginMethodConfigBean {
        /**
         * 后台返回的主登录注册方式
         */
        private String mainLoginMethod;

        /**
         * 后台动态返回的登录注册方式
         */
        private String loginMethods;


        /**
         * 微信配置信息
         */
        private WechatConfigBean wechatConfig;

        /**
         * QQ配置信息
         */
        private QqConfigBean qqConfig;


        /**
         * 一键登录配置信息
         */
        private OneKeyConfigBean oneKeyConfig;

        /**
         * mainLoginMethod is a single raw String and is not mapped to any login choice in this
         * class.
         */
        public String getMainLoginMethod() {
            return mainLoginMethod;
        }

        public void setMainLoginMethod(String mainLoginMethod) {
            this.mainLoginMethod = mainLoginMethod;
        }

        /**
         * Returns loginMethods as one String; no splitting into separate methods happens here.
         */
        public String getLoginMethods() {
            return loginMethods;
        }

        public void setLoginMethods(String loginMethods) {
            this.loginMethods = loginMethods;
        }

        public WechatConfigBean getWechatConfig() {
            return wechatConfig;
        }

        public void setWechatConfig(WechatConfigBean wechatConfig) {
            this.wechatConfig = wechatConfig;
        }

        public QqConfigBean getQqConfig() {
            return qqConfig;
        }

        public void setQqConfig(QqConfigBean qqConfigBean) {
            this.qqConfig = qqConfigBean;
        }

        public OneKeyConfigBean getOneKeyConfig() {
            return oneKeyConfig;
        }

        public void setOneKeyConfig(OneKeyConfigBean oneKeyConfig) {
            this.oneKeyConfig = oneKeyConfig;
        }

        /**
         * Holds appId, appSecret and link as plain strings; each getter hands back whatever was
         * set, appSecret included.
         */
        public static class WechatConfigBean {

            /**
             * All three fields start null, and a partly filled group can have link set while appId
             * is null.
             */
            private String appId;
            private String appSecret;
            private String link;

            public String getAppId() {
                return appId;
            }

            public void setAppId(String appId) {
                this.appId = appId;
            }

            public String getAppSecret() {
                return appSecret;
            }

            public void setAppSecret(String appSecret) {
                this.appSecret = appSecret;
            }

            public String getLink() {
                return link;
            }

            public void setLink(String link) {
                this.link = link;
            }
        }

        /**
         * Same shape as the wechat group but without a secret: an appId and a link.
         */
        public static class QqConfigBean {

            private String appId;
            private String link;

            public String getAppId() {
                return appId;
            }

            public void setAppId(String appId) {
                this.appId = appId;
            }

            public String getLink() {
                return link;
            }

            public void setLink(String link) {
                this.link = link;
            }
        }

        /**
         * Holds only a secret string, which getSecret returns as null until assigned.
         */
        public static class OneKeyConfigBean {

            private String secret;

            public String getSecret() {
                return secret;
            }

            public void setSecret(String secret) {
                this.secret = secret;
            }
        }
    }

    /**
     * Groups the real-name and play-time settings. Every boolean here starts false and every int 0
     * until set, so an absent value reads as switched off or zero.
     */
    public static class RealNameConfigBean {
        /**
         * 是否开启人机验证
         */
        private boolean openManMachine;
        /**
         * 是否开启游戏下线提前提醒
         */
        private boolean openPreTipsGame;

        /**
         * 游戏防沉迷类型
         */
        private int gameTimeLimitType;

        /**
         * 是否开启登录实名
         */
        private boolean openLoginRealName;
        /**
         * 是否开启充值实名
         */
        private boolean openChargeRealName;

        /**
         * 是否开启游戏防沉迷
         */
        private boolean openGameTimeLimit;

        /**
         * 未成年人防沉迷的游戏时间
         */
        private int minorLimitGameTime;

        /**
         * 上报时间间隔
         */
        private int reportingInterval;

        /**
         * 实名认证地址
         */
        private String realNamePageUrl;

        /**
         * 是否展示浮窗
         */
        private boolean openShowFloat;

        /**
         * 未实名认证后是否重置防沉迷的时间
         */
        private boolean resetNoAuthLimit;

        /**
         * 未实名认证后游戏防沉迷时间
         */
        private int noAuthLimitGameTime;

        /**
         * 未成年人防沉迷允许游戏的时间段
         */
        private String minorAntiAddictionTime;

        /**
         * 浮窗展示时间间隔
         */
        private int showFloatInterval;

        /**
         * 提前多久进行游戏下线提醒
         */
        private int preTipsGameTime;

        /**
         * Each getter in this group returns its field directly, with no default other than Java's
         * false or 0.
         */
        public boolean isOpenManMachine() {
            return openManMachine;
        }

        public void setOpenManMachine(boolean openManMachine) {
            this.openManMachine = openManMachine;
        }

        public boolean isOpenPreTipsGame() {
            return openPreTipsGame;
        }

        public void setOpenPreTipsGame(boolean openPreTipsGame) {
            this.openPreTipsGame = openPreTipsGame;
        }

        /**
         * The int is returned raw; this class attaches no meaning to any particular type value.
         */
        public int getGameTimeLimitType() {
            return gameTimeLimitType;
        }

        public void setGameTimeLimitType(int gameTimeLimitType) {
            this.gameTimeLimitType = gameTimeLimitType;
        }

        public boolean isOpenLoginRealName() {
            return openLoginRealName;
        }

        public void setOpenLoginRealName(boolean openLoginRealName) {
            this.openLoginRealName = openLoginRealName;
        }

        public boolean isOpenChargeRealName() {
            return openChargeRealName;
        }

        public void setOpenChargeRealName(boolean openChargeRealName) {
            this.openChargeRealName = openChargeRealName;
        }

        public boolean isOpenGameTimeLimit() {
            return openGameTimeLimit;
        }

        public void setOpenGameTimeLimit(boolean openGameTimeLimit) {
            this.openGameTimeLimit = openGameTimeLimit;
        }

        /**
         * No unit is fixed here for this or the other time and interval ints (reportingInterval,
         * noAuthLimitGameTime, showFloatInterval, preTipsGameTime), so callers must agree on one.
         */
        public int getMinorLimitGameTime() {
            return minorLimitGameTime;
        }

        public void setMinorLimitGameTime(int minorLimitGameTime) {
            this.minorLimitGameTime = minorLimitGameTime;
        }

        public int getReportingInterval() {
            return reportingInterval;
        }

        public void setReportingInterval(int reportingInterval) {
            this.reportingInterval = reportingInterval;
        }

        /**
         * realNamePageUrl is the only String URL in this group and is stored without validation.
         */
        public String getRealNamePageUrl() {
            return realNamePageUrl;
        }

        public void setRealNamePageUrl(String realNamePageUrl) {
            this.realNamePageUrl = realNamePageUrl;
        }

        public boolean isOpenShowFloat() {
            return openShowFloat;
        }

        public void setOpenShowFloat(boolean openShowFloat) {
            this.openShowFloat = openShowFloat;
        }

        /**
         * A plain flag; any reset it governs is carried out by callers, not here.
         */
        public boolean isResetNoAuthLimit() {
            return resetNoAuthLimit;
        }

        public void setResetNoAuthLimit(boolean resetNoAuthLimit) {
            this.resetNoAuthLimit = resetNoAuthLimit;
        }

        public int getNoAuthLimitGameTime() {
            return noAuthLimitGameTime;
        }

        public void setNoAuthLimitGameTime(int noAuthLimitGameTime) {
            this.noAuthLimitGameTime = noAuthLimitGameTime;
        }

        /**
         * Kept as raw text; nothing in this class parses it into a time range.
         */
        public String getMinorAntiAddictionTime() {
            return minorAntiAddictionTime;
        }

        public void setMinorAntiAddictionTime(String minorAntiAddictionTime) {
            this.minorAntiAddictionTime = minorAntiAddictionTime;
        }

        public int getShowFloatInterval() {
            return showFloatInterval;
        }

        public void setShowFloatInterval(int showFloatInterval) {
            this.showFloatInterval = showFloatInterval;
        }

        /**
         * preTipsGameTime and openPreTipsGame are not tied together here; either can be set
         * without the other.
         */
        public int getPreTipsGameTime() {
            return preTipsGameTime;
        }

        public void setPreTipsGameTime(int preTipsGameTime) {
            this.preTipsGameTime = preTipsGameTime;
        }
    }


    /**
     * Seven URL strings and a tips text version string sit beside five display flags. The URLs are
     * stored without validation and come back null when unset.
     */
    public static class UiConfigBean {
        private String gameConventionUrl;
        private String childRuleUrl;
        private String retrievePasswordUrl;
        private String serviceUrl;
        private String userCenterUrl;
        /**
         * A String rather than a number, so any version comparison must be done by the caller.
         */
        private String tipsTextVersion;
        private boolean showLogo;
        private boolean showBindMobile;
        private boolean clickAgreement;
        private boolean showAgreement;
        private boolean forceAgreementAlert;
        private String privacyAgreementUrl;
        private String userAgreementUrl;

        /**
         * Each URL getter returns the stored string unchanged, so an empty string and null stay
         * distinct for callers.
         */
        public String getGameConventionUrl() {
            return gameConventionUrl;
        }

        public void setGameConventionUrl(String gameConventionUrl) {
            this.gameConventionUrl = gameConventionUrl;
        }

        public String getChildRuleUrl() {
            return childRuleUrl;
        }

        public void setChildRuleUrl(String childRuleUrl) {
            this.childRuleUrl = childRuleUrl;
        }

        public String getRetrievePasswordUrl() {
            return retrievePasswordUrl;
        }

        public void setRetrievePasswordUrl(String retrievePasswordUrl) {
            this.retrievePasswordUrl = retrievePasswordUrl;
        }

        public String getServiceUrl() {
            return serviceUrl;
        }

        public void setServiceUrl(String serviceUrl) {
            this.serviceUrl = serviceUrl;
        }

        public String getUserCenterUrl() {
            return userCenterUrl;
        }

        public void setUserCenterUrl(String userCenterUrl) {
            this.userCenterUrl = userCenterUrl;
        }

        public String getTipsTextVersion() {
            return tipsTextVersion;
        }

        public void setTipsTextVersion(String tipsTextVersion) {
            this.tipsTextVersion = tipsTextVersion;
        }

        /**
         * showLogo is a separate field from SettingThemeEntity's isLogoInvisible, and nothing here
         * keeps the two in agreement.
         */
        public boolean isShowLogo() {
            return showLogo;
        }

        public void setShowLogo(boolean showLogo) {
            this.showLogo = showLogo;
        }

        public boolean isShowBindMobile() {
            return showBindMobile;
        }

        public void setShowBindMobile(boolean showBindMobile) {
            this.showBindMobile = showBindMobile;
        }

        public boolean isClickAgreement() {
            return clickAgreement;
        }

        public void setClickAgreement(boolean clickAgreement) {
            this.clickAgreement = clickAgreement;
        }

        public boolean isShowAgreement() {
            return showAgreement;
        }

        public void setShowAgreement(boolean showAgreement) {
            this.showAgreement = showAgreement;
        }

        /**
         * forceAgreementAlert and showAgreement are independent fields; nothing here ties one to
         * the other.
         */
        public boolean isForceAgreementAlert() {
            return forceAgreementAlert;
        }

        public void setForceAgreementAlert(boolean forceAgreementAlert) {
            this.forceAgreementAlert = forceAgreementAlert;
        }

        public String getPrivacyAgreementUrl() {
            return privacyAgreementUrl;
        }

        public void setPrivacyAgreementUrl(String privacyAgreementUrl) {
            this.privacyAgreementUrl = privacyAgreementUrl;
        }

        public String getUserAgreementUrl() {
            return userAgreementUrl;
        }

        /**
         * Plain assignment, so passing null clears the stored URL.
         */
        public void setUserAgreementUrl(String userAgreementUrl) {
            this.userAgreementUrl = userAgreementUrl;
        }
    }
}
