/*
 * Holds the common request parameters: every field is set once by the constructor and the class
 * exposes no getters or setters. client nests a ClientBean, and isGrayVersion is its only
 * primitive field.
 */
package com.torrevan.baselib.https.bean;

/**
 * 每个请求都带的公共参数（请求体的 "common"）。
 */
public class CommonBean {
    private String deviceId;
    private String packageName;
    private String platform;
    private String projectId;
    private ClientBean client;
    private boolean isGrayVersion;
    private String channelSortId;

    public CommonBean(String deviceId, String packageName, String platform, String projectId, ClientBean client,
                      boolean isGrayVersion, String channelSortId) {
        this.deviceId = deviceId;
        this.packageName = packageName;
        this.platform = platform;
        this.projectId = projectId;
        this.client = client;
        this.isGrayVersion = isGrayVersion;
        this.channelSortId = channelSortId;
    }
}
