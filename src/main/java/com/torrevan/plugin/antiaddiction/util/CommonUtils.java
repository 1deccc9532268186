package com.torrevan.plugin.antiaddiction.util;

import android.content.Context;
import android.text.TextUtils;

import com.tormerel.jtlyanalytics.Point;
import com.tormerel.jtlyanalytics.plugin.point.entity.ActionData;
import com.tormerel.jtlyanalytics.plugin.point.entity.ClickData;
import com.tormerel.jtlyanalytics.plugin.point.entity.TimeStatisticData;
import com.tormerel.jtlyanalytics.plugin.point.entity.UserExtraData;

import java.util.Calendar;
import java.util.Date;

/**
 * Tracking points, age and time rules of the anti-addiction plug-in.
 */
public class CommonUtils {

    private static long lastClick = 0;

    /**
     * 点击埋点
     *
     * @param ext not sent
     */
    public static void doPointClickData(Context context, String eventName, String ext, String userId) {
        Point.doCLICK(context, new ClickData(eventName, userId));
    }

    /**
     * 点击埋点, the callback runs once the point is saved
     */
    public static void doPointClickData(Context context, String eventName, String ext, Point.DataSaveCallBack callBack) {
        Point.doCLICK(context, new ClickData(eventName, Constant.USERID), callBack);
    }

    public static void doPointActionData(Context context, ActionData actionData) {
        Point.doPoint(context, actionData);
    }

    public static void doPointActionRoleData(Context context, UserExtraData userExtraData) {
        Point.doPointRole(context, userExtraData);
    }

    /**
     * 界面停留时长开始
     */
    public static void updateUiTimeStart(Context context, String eventName, long userId, long startTime) {
        Point.doTimeStatisc(context, new TimeStatisticData(eventName, String.valueOf(userId), startTime));
    }

    /**
     * 界面停留时长结束
     */
    public static void updateUiTimeEnd(Context context, String eventName, long endTime) {
        Point.doTimeStatiscEnd(context, eventName, endTime);
    }

    /**
     * Whole years from the birth date to today.
     */
    public static int getAgeByBirth(Date birthday) {
        Calendar now = Calendar.getInstance();
        Calendar birth = Calendar.getInstance();
        birth.setTime(birthday);
        int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        int month = now.get(Calendar.MONTH) - birth.get(Calendar.MONTH);
        if (month < 0 || (month == 0 && now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        return age;
    }

    /**
     * @param birthday epoch milliseconds as text
     * @return true for a minor (under 18); false when the birthday is unknown
     */
    public static boolean isMinor(String birthday) {
        if (TextUtils.isEmpty(birthday)) {
            return false;
        }
        try {
            return getAgeByBirth(new Date(Long.parseLong(birthday))) < 18;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Returns true when the click is accepted: at most one per second.
     */
    public static boolean isFastClick() {
        if (System.currentTimeMillis() - lastClick <= 1000) {
            return false;
        }
        lastClick = System.currentTimeMillis();
        return true;
    }

    /**
     * @param currentTime the server's time in ms
     * @return true when minors may not play then: outside the NONAGEGAMETIME slot ("HH:mm-HH:mm");
     * with no slot set, never
     */
    public static boolean isInLimitTime(long currentTime) {
        String[] slot = Constant.NONAGEGAMETIME.split("-");
        if (slot.length != 2) {
            return false;
        }
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(currentTime);
        int minute = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        return minute < minuteOfDay(slot[0]) || minute >= minuteOfDay(slot[1]);
    }

    private static int minuteOfDay(String time) {
        String[] hm = time.trim().split(":");
        return Integer.parseInt(hm[0]) * 60 + Integer.parseInt(hm[1]);
    }
}
