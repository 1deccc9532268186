/*
 * Holds eight string fields that describe the client, such as version, build number, OS, language
 * and SDK settings. A constructor sets all eight at once, and each field has its own getter and
 * setter, so any value can be replaced after construction.
 */
package com.torrevan.baselib.https.bean;

public class ClientBean {

    private String version;
    private String buildNo;
    private String os;
    private String sdkType;
    private String language;
    private String sdkServerType;
    private String sdkPackageType;
    private String sdkUiType;

    /**
     * All eight parameters are Strings, so swapping two arguments still compiles; keep the order
     * version, buildNo, os, sdkType, language, sdkServerType, sdkPackageType, sdkUiType.
     */
    public ClientBean(String version, String buildNo, String os, String sdkType, String language, String sdkServerType, String sdkPackageType, String sdkUiType) {
        this.version = version;
        this.buildNo = buildNo;
        this.os = os;
        this.sdkType = sdkType;
        this.language = language;
        this.sdkServerType = sdkServerType;
        this.sdkPackageType = sdkPackageType;
        this.sdkUiType = sdkUiType;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getBuildNo() {
        return buildNo;
    }

    public void setBuildNo(String buildNo) {
        this.buildNo = buildNo;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public String getSdkType() {
        return sdkType;
    }

    public void setSdkType(String sdkType) {
        this.sdkType = sdkType;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getSdkServerType() {
        return sdkServerType;
    }

    public void setSdkServerType(String sdkServerType) {
        this.sdkServerType = sdkServerType;
    }

    public String getSdkPackageType() {
        return sdkPackageType;
    }

    public void setSdkPackageType(String sdkPackageType) {
        this.sdkPackageType = sdkPackageType;
    }

    public String getSdkUiType() {
        return sdkUiType;
    }

    public void setSdkUiType(String sdkUiType) {
        this.sdkUiType = sdkUiType;
    }
}
