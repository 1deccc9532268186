/*
 * Request body for SDK initialization, carrying nine device-identifier and user-agent strings
 * alongside the base request fields.
 */
package com.torrevan.logic.login.bean.request;

import com.torrevan.baselib.data.MRequestBase;

/**
 * SDK初始化请求体：设备标识
 */
public class SDKInitBean extends MRequestBase {
    private String imsi;
    private String oaid;
    private String uuid;
    private String imei;
    private String androidId;
    private String aaid;
    private String idfa;
    private String idfv;
    private String userAgent;

    /**
     * The arguments come in the order imsi, oaid, uuid, imei, androidId, aaid, idfa, idfv,
     * userAgent. All nine are Strings, so two values passed in swapped positions still compile.
     */
    public SDKInitBean(String imsi, String oaid, String uuid, String imei, String androidId,
                       String aaid, String idfa, String idfv, String userAgent) {
        this.imsi = imsi;
        this.oaid = oaid;
        this.uuid = uuid;
        this.imei = imei;
        this.androidId = androidId;
        this.aaid = aaid;
        this.idfa = idfa;
        this.idfv = idfv;
        this.userAgent = userAgent;
    }
}
