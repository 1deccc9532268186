/*
 * Collects the device's IMEIs and IMSIs, including a second SIM slot where the platform exposes
 * one, plus the SIM operator code and the network operator name. The two list getters first ask
 * each TelephonyManager they can get from mServiceNames. They then try four reflection-based
 * dual-SIM probes in turn, append every result, filter with validNumber and remove duplicates. A
 * probe returns null when its hidden class or method is missing or a call throws. Paths that go
 * through getTelephonyManager yield nothing unless READ_PHONE_STATE is granted.
 */
package com.torrevan.baselib.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;

import com.torrevan.baselib.log.LogUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SimInfoUtils {
    /**
     * Service names the list getters pass to getSystemService; a name that does not return a
     * TelephonyManager is skipped.
     */
    private static String[] mServiceNames = new String[]{"phone", "phone1", "phone2", "SpreadDoubleSim"};
    private static final String SPREAD_DOUBLE_SIM_SERVICE_NAME = "SpreadDoubleSim";
    /**
     * Selector values: 0 asks the probes for device IDs and 1 for subscriber IDs; any other value
     * makes them return an empty list or null.
     */
    private static final int SIM_INFO_TYPE_IMEI = 0;
    private static final int SIM_INFO_TYPE_IMSI = 1;

    /**
     * Returns null instead of throwing when the context is null, READ_PHONE_STATE is not granted,
     * or the service is not a TelephonyManager.
     */
    private static TelephonyManager getTelephonyManager(Context context) {
        if (null == context) {
            return null;
        }
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return null;
        } else {
            Object object = context.getSystemService(Context.TELEPHONY_SERVICE);
            if (object instanceof TelephonyManager) {
                return (TelephonyManager) object;
            } else {
                return null;
            }
        }
    }

    /**
     * Applies the same checks as the one-argument overload to any service name; a name the
     * platform does not know gives null.
     */
    private static TelephonyManager getTelephonyManager(Context context, String servicename) {
        if (null == context) {
            return null;
        }
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return null;
        } else {
            Object object = context.getSystemService(servicename);
            if (object instanceof TelephonyManager) {
                return (TelephonyManager) object;
            } else {
                return null;
            }
        }
    }

    /**
     * Returns each distinct valid IMEI once, in HashMap iteration order rather than slot order. An
     * empty list means no source produced a valid value.
     */
    public static List<String> getImeiList(Context context) {
        Map<String, String> imeiMap = new HashMap<String, String>();
        List<String> imeiList = new ArrayList<String>();
        List<String> tmpList = new ArrayList<>();

        for (String name : mServiceNames) {
            TelephonyManager tm = TelephonyManagerFactory.factory(context, name);
            if (tm != null) {
                // Each manager is read in its own try, so one failing service does not stop the
                // others.
                try {

                    String imei = tm.getDeviceId();
                    if (imei != null && validNumber(imei.trim())) {
                        tmpList.add(imei);
                    }
                } catch (Exception localException) {
                }
            }
        }

        // The probes run in a fixed order and their lists are appended as they are, so the same
        // IMEI can sit in tmpList several times until the deduplication below.
        List<String> imeis = getQualcommDoubleSimNumber(context, SIM_INFO_TYPE_IMEI);
        if (imeis != null && imeis.size() > 0) {
            tmpList.addAll(imeis);
        }

        imeis = getMtkDoubleSimNumber(context, SIM_INFO_TYPE_IMEI);
        if (imeis != null && imeis.size() > 0) {
            tmpList.addAll(imeis);
        }

        imeis = getMtkSecondDoubleSimNumber(context, SIM_INFO_TYPE_IMEI);
        if (imeis != null && imeis.size() > 0) {
            tmpList.addAll(imeis);
        }

        imeis = getAndroidLDoubleSimNumber(context, SIM_INFO_TYPE_IMEI);
        if (imeis != null && imeis.size() > 0) {
            tmpList.addAll(imeis);
        }

        // imeiMap's keys act as a set: "123456789012345" reported by both a service and a probe is
        // kept once. Matching is on the exact string, and values from the services are not
        // trimmed.
        for (String item : tmpList) {
            if (item != null && validNumber(item.trim())) {
                imeiMap.put(item, "");
            }
        }

        for (String entry : imeiMap.keySet()) {
            imeiList.add(entry);
        }

        return imeiList;
    }

    /**
     * Works like getImeiList but for subscriber IDs. Here a single try covers everything, so any
     * exception, even from the first service, leaves the result empty.
     */
    public static List<String> getImsiList(Context context) {
        Map<String, String> imsiMap = new HashMap<String, String>();
        List<String> imsiList = new ArrayList<String>();
        List<String> tmpList = new ArrayList<>();
        try {

            for (String name : mServiceNames) {
                TelephonyManager tm = TelephonyManagerFactory.factory(context, name);
                if (tm != null) {
                    String imsi = tm.getSubscriberId();
                    if (imsi != null && validNumber(imsi.trim())) {
                        tmpList.add(imsi);
                    }
                }
            }

            List<String> imsis = getQualcommDoubleSimNumber(context, SIM_INFO_TYPE_IMSI);
            if (imsis != null && imsis.size() > 0) {
                tmpList.addAll(imsis);
            }

            imsis = getMtkDoubleSimNumber(context, SIM_INFO_TYPE_IMSI);
            if (imsis != null && imsis.size() > 0) {
                tmpList.addAll(imsis);
            }

            imsis = getMtkSecondDoubleSimNumber(context, SIM_INFO_TYPE_IMSI);
            if (imsis != null && imsis.size() > 0) {
                tmpList.addAll(imsis);
            }

            List<String> imsis1 = getAndroidLDoubleSimNumber(context, SIM_INFO_TYPE_IMSI);
            if (imsis1 != null && imsis1.size() > 0) {
                tmpList.addAll(imsis1);
            }

            for (String item : tmpList) {
                if (item != null && validNumber(item.trim())) {
                    imsiMap.put(item, "");
                }
            }

            for (String entry : imsiMap.keySet()) {
                imsiList.add(entry);
            }

        } catch (Exception e) {

        }
        return imsiList;
    }

    /**
     * Reports whether every character equals the first one; an empty string counts as all-same,
     * and null does not.
     */
    private static Boolean validNumberSame(String number) {
        if (number == null) {
            return false;
        }
        char firstchar = '0';
        if (number.length() > 0) {
            firstchar = number.charAt(0);
        }
        Boolean issame = true;

        for (int i = 0; i < number.length(); i++) {
            char ch = number.charAt(i);
            if (firstchar != ch) {
                issame = false;
                break;
            }
        }

        return issame;
    }

    /**
     * Accepts only 11 to 19 characters that are not one repeated character: "123456789012345"
     * passes, while fifteen zeros or the 10-character "1234567890" fail. Length is measured before
     * trimming and sameness after.
     */
    public static Boolean validNumber(String number) {
        Boolean b = false;
        if (number == null) {
            return b;
        }

        Integer LEN = number.length();
        if (LEN > 10 && LEN < 20) {
            if (!validNumberSame(number.trim())) {
                return true;
            }
        }
        return b;
    }
    /*****************************************************
     * 以下是针对MTK手机的双卡适配
     */

    @SuppressWarnings({"rawtypes", "unchecked"})
    private static List<String> getMtkDoubleSimNumber(Context context, int simInfoType) {
        String imei_2 = "";
        String imei_1 = "";

        try {
            TelephonyManager tm = getTelephonyManager(context);
            if (tm == null) {
                return null;
            }
            // If this class is missing, control goes to the outer catch and the method returns
            // null.
            Class c = Class.forName("com.android.internal.telephony.Phone");
            Integer simId_1 = 0;
            Integer simId_2 = 1;
            // Slot IDs come from the GEMINI_SIM_1 and GEMINI_SIM_2 constants when they exist, and
            // otherwise default to 0 and 1.
            try {
                Field fields1 = c.getField("GEMINI_SIM_1");
                fields1.setAccessible(true);
                simId_1 = (Integer) fields1.get(null);
                Field fields2 = c.getField("GEMINI_SIM_2");
                fields2.setAccessible(true);
                simId_2 = (Integer) fields2.get(null);
            } catch (Exception localException1) {
                simId_1 = 0;
                simId_2 = 1;
            }


            String infoMethodName = "";
            if (simInfoType == SIM_INFO_TYPE_IMEI) {
                infoMethodName = "getDeviceIdGemini";
            } else if (simInfoType == SIM_INFO_TYPE_IMSI) {
                infoMethodName = "getSubscriberIdGemini";
            }
            // Looks up the hidden per-slot getter named above. An unmatched simInfoType leaves the
            // name empty, so the lookup throws and the method returns null. A null from either
            // slot also makes trim throw and gives null.
            Method m1 = TelephonyManager.class.getDeclaredMethod(infoMethodName, int.class);
            imei_1 = ((String) m1.invoke(tm, simId_1)).trim();
            imei_2 = ((String) m1.invoke(tm, simId_2)).trim();
            List<String> infoList = new ArrayList<String>();
            if (validNumber(imei_1)) {
                infoList.add(imei_1);
            }
            if (validNumber(imei_2)) {
                infoList.add(imei_2);
            }
            return infoList;
        } catch (Exception localException) {
        }
        return null;
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private static List<String> getMtkSecondDoubleSimNumber(Context context, int simInfoType) {
        String imei_2 = "";
        String imei_1 = "";
        try {
            TelephonyManager tm = getTelephonyManager(context);
            if (tm == null) {
                return null;
            }
            Class c = Class.forName("com.android.internal.telephony.Phone");
            Integer simId_1 = 0;
            Integer simId_2 = 1;
            try {
                Field fields1 = c.getField("GEMINI_SIM_1");
                fields1.setAccessible(true);
                simId_1 = (Integer) fields1.get(null);
                Field fields2 = c.getField("GEMINI_SIM_2");
                fields2.setAccessible(true);
                simId_2 = (Integer) fields2.get(null);
            } catch (Exception localException1) {
                simId_1 = 0;
                simId_2 = 1;
            }
            c = TelephonyManager.class;
            // Gets one TelephonyManager per slot through getDefault(int); if that method is
            // missing, the outer catch returns null.
            Method mx = c.getMethod("getDefault", int.class);
            TelephonyManager tm1 = (TelephonyManager) mx.invoke(tm, simId_1);
            TelephonyManager tm2 = (TelephonyManager) mx.invoke(tm, simId_2);
            // Failures here are caught locally. A slot that could not be read keeps its initial
            // value, which validNumber rejects, and if the first slot throws, the second is never
            // read.
            try {
                if (simInfoType == SIM_INFO_TYPE_IMEI) {
                    imei_1 = tm1.getDeviceId().trim();
                    imei_2 = tm2.getDeviceId().trim();

                } else if (simInfoType == SIM_INFO_TYPE_IMSI) {
                    imei_1 = tm1.getSubscriberId().trim();
                    imei_2 = tm2.getSubscriberId().trim();

                }
            } catch (Exception localException2) {
            }
            List<String> imeis = new ArrayList<String>();
            if (validNumber(imei_1)) {
                imeis.add(imei_1);
            }
            if (validNumber(imei_2)) {
                imeis.add(imei_2);
            }
            return imeis;
        } catch (Exception localException) {

        }
        return null;
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private static List<String> getAndroidLDoubleSimNumber(Context context, int simInfoType) {
        String imei_2 = "";
        String imei_1 = "";
        try {
            TelephonyManager tm = getTelephonyManager(context);
            if (tm == null) {
                return null;
            }
            // Uses the SIM_ID_1 and SIM_ID_2 constants, falling back to 0 and 1, with slot-indexed
            // getDeviceId(int) or getSubscriberId(int) on the default manager.
            Class c = Class.forName("com.android.internal.telephony.PhoneConstants");
            Integer simId_1 = 0;
            Integer simId_2 = 1;
            try {
                Field fields1 = c.getField("SIM_ID_1");
                fields1.setAccessible(true);
                simId_1 = (Integer) fields1.get(null);
                Field fields2 = c.getField("SIM_ID_2");
                fields2.setAccessible(true);
                simId_2 = (Integer) fields2.get(null);
            } catch (Exception localException1) {
                simId_1 = 0;
                simId_2 = 1;
            }
            // If simInfoType matches neither branch, both values stay empty and the result is an
            // empty list rather than null.
            if (simInfoType == SIM_INFO_TYPE_IMEI) {
                Method m1 = TelephonyManager.class.getDeclaredMethod("getDeviceId", int.class);
                imei_1 = ((String) m1.invoke(tm, simId_1)).trim();
                imei_2 = ((String) m1.invoke(tm, simId_2)).trim();


            } else if (simInfoType == SIM_INFO_TYPE_IMSI) {
                Method m1 = TelephonyManager.class.getDeclaredMethod("getSubscriberId", int.class);
                imei_1 = ((String) m1.invoke(tm, simId_1)).trim();
                imei_2 = ((String) m1.invoke(tm, simId_2)).trim();

            }
            List<String> imeis = new ArrayList<String>();
            if (validNumber(imei_1)) {
                imeis.add(imei_1);
            }
            if (validNumber(imei_2)) {
                imeis.add(imei_2);
            }
            return imeis;
        } catch (Exception localException) {

        }
        return null;
    }

    /**
     * 高通手机双卡
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static List<String> getQualcommDoubleSimNumber(Context context, int simInfoType) {

        String imei_2 = "";
        String imei_1 = "";
        try {
            // Unlike the other probes, this one skips getTelephonyManager, so no permission check
            // runs first. A missing class or a null "phone_msim" service returns null, and the
            // slots are fixed at 0 and 1.
            Class cx = Class.forName("android.telephony.MSimTelephonyManager");
            Object obj = context.getSystemService("phone_msim");
            if (obj == null) {
                return null;
            }
            Integer simId_1 = 0;
            Integer simId_2 = 1;
            if (simInfoType == SIM_INFO_TYPE_IMEI) {
                Method md = cx.getMethod("getDeviceId", int.class);
                imei_1 = ((String) md.invoke(obj, simId_1)).trim();
                imei_2 = ((String) md.invoke(obj, simId_2)).trim();

            } else if (simInfoType == SIM_INFO_TYPE_IMSI) {
                Method md = cx.getMethod("getSubscriberId", int.class);
                imei_1 = ((String) md.invoke(obj, simId_1)).trim();
                imei_2 = ((String) md.invoke(obj, simId_2)).trim();
            }

            List<String> imeis = new ArrayList<String>();
            if (validNumber(imei_1)) {
                imeis.add(imei_1);
            }
            if (validNumber(imei_2)) {
                imeis.add(imei_2);
            }
            return imeis;
        } catch (Exception localException) {

        }
        return null;
    }

    /**
     * Wraps the named-service lookup so that an exception is logged and turned into null instead
     * of stopping the list getters.
     */
    private static class TelephonyManagerFactory {

        public static TelephonyManager factory(Context context, String service) {
            TelephonyManager tm = null;
            try {
                tm = getTelephonyManager(context, service);
            } catch (Exception localException) {
                LogUtils.d("Invoke TelephonyManagerFactory factory fail," + localException.getMessage());
            }
            return tm;
        }
    }


    /**
     * Returns the SIM operator code, or an empty string when no manager is available or the call
     * throws.
     */
    public static String getSimOperater(Context context) {
        String simOperator = "";
        try {
            TelephonyManager tel = getTelephonyManager(context);
            if (null == tel) {
                return "";
            }
            simOperator = tel.getSimOperator();
        } catch (Exception e) {
        }
        return simOperator;
    }

    /**
     * Returns the network operator name, with the same empty-string fallback as getSimOperater.
     */
    public static String getNetworkOperatorName(Context context) {
        String operatorName = "";
        try {
            TelephonyManager tel = getTelephonyManager(context);
            if (null == tel) {
                return "";
            }
            operatorName = tel.getNetworkOperatorName();
        } catch (Exception e) {
        }
        return operatorName;
    }

}
