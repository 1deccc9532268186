/*
 * Keeps the three identifiers that the MdidSdk callback reports, writing them to an XML
 * preferences file and reading them back as a map. initMiit has to run first: it stores the
 * Application that both saving and reading need, then starts the lookup through MiittHelper, whose
 * callback calls saveMSADeviceId on the singleton. Until then, saves are dropped and reads give
 * empty strings. Saving and reading are synchronized on the singleton.
 */
package com.torrevan.logic.login.thirdparty;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.bun.miitmdid.core.JLibrary;
import com.tormerel.jtlyanalytics.plugin.point.SDKInfoCache;
import com.torrevan.baselib.utils.SharedPreferencesUtils;

import java.util.HashMap;

public class MSADeviceIdUtil {

    /**
     * These three constants are the keys in the preferences file and also the keys of the map that
     * getMSADeviceId returns.
     */
    public static final String OAID = "MSA_OAID";

    public static final String VAID = "MSA_VAID";

    public static final String AAID = "MSA_AAID";

    private final String XML_FILE_NAME = "edfadeviceids";

    private static MSADeviceIdUtil instance = null;

    /**
     * Set only by initMiit; while it is null, saveMSADeviceId does nothing and getMSADeviceId
     * returns three empty strings.
     */
    private static Application application = null;

    private HashMap<String, String> map = null;

    /**
     * The method is synchronized, so two first calls from different threads still share one
     * instance.
     */
    public static synchronized MSADeviceIdUtil getInstance() {
        if (instance == null) {
            instance = new MSADeviceIdUtil();
        }
        return instance;
    }

    public static void initMiit(Application app) {
        // The Application is stored before the SDK starts, so the listener's later call to
        // saveMSADeviceId finds it set.
        application = app;
        MiittHelper miitHelper = new MiittHelper();
        miitHelper.getDeviceIds(app.getApplicationContext());
    }

    public static void initEntry(Context base) {
        // Any exception from JLibrary.InitEntry is printed and swallowed, so the caller carries
        // on.
        try {
            JLibrary.InitEntry(base);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized void saveMSADeviceId(String oaId, String vaId, String aaId) {
        if (application == null) return;
        // An empty id skips its write, which keeps whatever value an earlier call stored under
        // that key.
        if (!TextUtils.isEmpty(oaId))
            SharedPreferencesUtils.saveValueToXML(application, XML_FILE_NAME, OAID, oaId);
        if (!TextUtils.isEmpty(vaId))
            SharedPreferencesUtils.saveValueToXML(application, XML_FILE_NAME, VAID, vaId);
        if (!TextUtils.isEmpty(aaId))
            SharedPreferencesUtils.saveValueToXML(application, XML_FILE_NAME, AAID, aaId);
        // SDKInfoCache gets all three ids as passed, empty ones included, in the order aa, oa, va
        // rather than the save order.
        SDKInfoCache.getInstance().initDeviceIdentity(aaId, oaId, vaId);
    }

    public synchronized HashMap<String, String> getMSADeviceId() {
        // Each call builds a new map and replaces the field, so an earlier returned map is not
        // changed by later reads.
        map = new HashMap<>();
        String oaId = "";
        String vaId = "";
        String aaId = "";
        if (application != null) {
            oaId = SharedPreferencesUtils.getStringValueFormXML(application, XML_FILE_NAME, OAID);
            vaId = SharedPreferencesUtils.getStringValueFormXML(application, XML_FILE_NAME, VAID);
            aaId = SharedPreferencesUtils.getStringValueFormXML(application, XML_FILE_NAME, AAID);
        }
        map.put(OAID, oaId);
        map.put(VAID, vaId);
        map.put(AAID, aaId);
        return map;
    }
}
