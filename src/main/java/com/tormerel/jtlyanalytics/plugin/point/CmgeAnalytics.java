/*
 * Sends the SDK's own tracking records to the configured point URL. Its AbsAnalytics overrides are
 * empty and its gate is always on. The working entry points are the four-argument init, which
 * stores version info and starts a repeating flush, and the do* methods, which each send one
 * record through PointReq on a new thread. Each flush sends up to MSG_COUNT_LIMIT cached records
 * read through PointDBHelper.
 */
package com.tormerel.jtlyanalytics.plugin.point;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.tormerel.jtlyanalytics.Point;
import com.tormerel.jtlyanalytics.plugin.Config;
import com.tormerel.jtlyanalytics.plugin.point.entity.ActionData;
import com.tormerel.jtlyanalytics.plugin.point.entity.ClickData;
import com.tormerel.jtlyanalytics.plugin.point.entity.JsonParseInterface;
import com.tormerel.jtlyanalytics.plugin.point.entity.ThirdPartyEventData;
import com.tormerel.jtlyanalytics.plugin.point.entity.TimeStatisticData;
import com.tormerel.jtlyanalytics.plugin.point.entity.UserExtraData;
import com.tormerel.jtlyanalytics.plugin.point.utils.PointDBHelper;
import com.tormerel.jtlyanalytics.plugin.point.utils.PointReq;
import com.tormerel.jtlyanalytics.utils.DebugHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CmgeAnalytics extends AbsAnalytics {

    /**
     * Largest number of cached records gathered into one flush.
     */
    public static int MSG_COUNT_LIMIT = 10;
    /**
     * Flush interval in milliseconds: 30 * 1000 is 30 seconds.
     */
    public static int TIME_DELAY = 30 * 1000;
    /**
     * Passed unchanged to every PointReq.request call made here.
     */
    public static boolean POST_IMMEDIATE = true;

    public static Map<String, TimeStatisticData> timeEventMap = new HashMap<>();
    /**
     * The Handler of the current flush loop. postDelayed replaces it on every run.
     */
    private Handler handler;

    private CmgeAnalytics() {
    }

    private static class CmgeAnalyticsInstance {
        static CmgeAnalytics INSTANCE = new CmgeAnalytics();
    }

    public static CmgeAnalytics getInstance() {
        return CmgeAnalyticsInstance.INSTANCE;
    }

    /**
     * Both checks return true, so isEnable is always true for this plugin.
     */
    @Override
    public boolean isSupport() {
        return true;
    }

    @Override
    public boolean isTurnoff(Context context) {
        return true;
    }

    @Override
    public String getAnalyticsPluginName() {
        return "CmgeAnalytics";
    }


    /**
     * The interface methods below are no-ops. Data goes through the four-argument init and the do*
     * methods instead.
     */
    @Override
    public void init(Context context) {

    }

    @Override
    public void loginPoint(Context context, String data) {

    }

    @Override
    public void registPoint(Context context, String data) {

    }

    @Override
    public void payPoint(Context context, ActionData actionData) {

    }

    @Override
    public void doPointRole(Context context, UserExtraData extra) {

    }


    /**
     * Starts the flush loop first. new Handler() binds to the calling thread's Looper and throws
     * on a thread without one. Each further call replaces the loop.
     */
    public void init(Context context, String sdkVersion, String buildVersion, PointDataProxy pointDataProxy) {
        DebugHelper.context = context;
        // The first flush runs TIME_DELAY later on this thread's Looper, so the cache fields set
        // next are in place before it runs.
        postDelayed(context);
        SDKInfoCache.getInstance().sdkVersion = sdkVersion;
        SDKInfoCache.getInstance().SDK_BUILD_VERSION = buildVersion;
        SDKInfoCache.getInstance().setPointDataProxy(pointDataProxy);
    }

    public void doPoint(final Context context, final ActionData actionData) {
        doRequest(context, actionData);
    }

    public void doCLICK(final Context context, final ClickData clickData) {
        doRequest(context, clickData);
    }

    public void doCLICK(final Context context, final ClickData clickData, Point.DataSaveCallBack dataSaveCallBack) {
        doRequest(context, clickData, dataSaveCallBack);
    }

    //其他行为数据上传（创建角色，等级升级等）
    public void doPointRoleCmge(final Context context, final UserExtraData extra) {
        doRequest(context, extra);
    }

    //第三方事件上传
    public void doThirdPartyEvent(final Context context, final ThirdPartyEventData extra) {
        Log.e("ABC_SDK", "doThirdPartyEvent");
        doRequest(context, extra);
    }

    public void doTimeStatiscEnd(final Context context, final TimeStatisticData timeStatisticData) {
        doRequest(context, timeStatisticData);
    }


    /**
     * Each call starts its own thread, so records are sent concurrently and in no fixed order. The
     * URL is read from Config when the thread runs.
     */
    private void doRequest(final Context context, final JsonParseInterface jsonParseInterface) {
        Thread mThread = new Thread() {
            @Override
            public void run() {
                PointReq.getInstance(context).request(Config.getPointPath(), jsonParseInterface, POST_IMMEDIATE);
            }
        };
        mThread.start();
    }

    /**
     * The callback's state() runs in finally, whether the request returns or throws, so the caller
     * is always told. Exceptions are printed, not rethrown.
     */
    private static void doRequest(final Context context, final JsonParseInterface jsonParseInterface, Point.DataSaveCallBack dataSaveCallBack) {
        Thread mThread = new Thread() {
            @Override
            public void run() {
                try {
                    PointReq.getInstance(context).request(Config.getPointPath(), jsonParseInterface, POST_IMMEDIATE);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    dataSaveCallBack.state();
                }
            }
        };
        mThread.start();
    }


    public void doPointCache(final Context context) {
        Thread mThread = new Thread() {
            @Override
            public void run() {
                // Reads up to MSG_COUNT_LIMIT records. A null result means nothing to send.
                // Otherwise the list and the string are handed together to doCaches.
                Map.Entry<ArrayList<String>, String> values = PointDBHelper.getDatabaseInstance(context).createPointByCount(MSG_COUNT_LIMIT);
                if (values != null) {
                    PointReq.getInstance(context).doCaches(values.getKey(), values.getValue());
                }
            }
        };
        mThread.start();
    }

    /**
     * Each run schedules the next, so a flush repeats every TIME_DELAY for as long as the process
     * lives. A new loop removes the one before it.
     */
    private void postDelayed(final Context context) {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The flush itself runs on its own thread, so the database and network work stay
                // off the Handler's thread.
                doPointCache(context);
                //写这个是为了，下一次。
                postDelayed(context);
            }
        }, TIME_DELAY);
    }

    public void doCrashReport(final Context mContext, final JsonParseInterface jsonParseInterface) {
        Thread mThread = new Thread() {
            @Override
            public void run() {
                // Uses a fixed URL, so setSdkServerType does not redirect crash reports.
                PointReq.getInstance(mContext).request("https://crash.example", jsonParseInterface, POST_IMMEDIATE);
            }
        };
        mThread.start();
    }

}
