/*
 * Holds process-wide SDK state in one lazily created instance. It keeps device identifiers keyed
 * by the MSA_* constants, the SDK version strings, and the PointDataProxy that entity classes
 * query for device details. Set these before building entities that read them.
 */
package com.tormerel.jtlyanalytics.plugin.point;

import java.util.HashMap;

public class SDKInfoCache {

    private HashMap<String, String> map = new HashMap<>();

    public static final String OAID = "MSA_OAID";
    public static final String VAID = "MSA_VAID";
    public static final String AAID = "MSA_AAID";

    public String sdkVersion;
    public String SDK_BUILD_VERSION;




    private PointDataProxy pointDataProxy;


    private static SDKInfoCache instance;
    private SDKInfoCache() {

    }
    public static SDKInfoCache getInstance() {
        if (instance == null) {
            instance = new SDKInfoCache();
        }
        return instance;
    }


    /**
     * Returns the backing map itself, so callers see later updates; lookups yield null until
     * initDeviceIdentity runs.
     */
    public HashMap<String, String> getMSADeviceId() {
        return map;
    }



    public void initDeviceIdentity(String aaid, String oaid, String vaid) {
        map.put(OAID, oaid);
        map.put(VAID, vaid);
        map.put(AAID, aaid);
    }


    public PointDataProxy getPointDataProxy() {
        return pointDataProxy;
    }


    public void setPointDataProxy(PointDataProxy pointDataProxy) {
        this.pointDataProxy = pointDataProxy;
    }
}
