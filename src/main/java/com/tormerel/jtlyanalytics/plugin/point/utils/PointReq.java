/*
 * Builds each analytics point by combining DasicData's common fields and the event's JSON under
 * their short names plus a dataType, then posts it as a one-element JSON array or queues it in
 * PointDBHelper. doCaches resends a batch read from the queue and deletes those rows only when the
 * post succeeds. A post counts as delivered only for HTTP 200 with a body whose code field is 200;
 * every other outcome returns false.
 */
package com.tormerel.jtlyanalytics.plugin.point.utils;

import android.content.Context;
import android.util.Log;

import com.tormerel.jtlyanalytics.plugin.Config;
import com.tormerel.jtlyanalytics.plugin.point.entity.DasicData;
import com.tormerel.jtlyanalytics.plugin.point.entity.JsonParseInterface;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * 埋点上报：每个点与公共数据（DasicData）一起以 JSON 数组 POST 给统计服务器；发送失败的点存入
 * PointDBHelper 的队列，由 doCaches 在下次刷新时补发。调用方都在子线程。
 */
public class PointReq {

    /**
     * Created lazily under the class lock; the first caller's context is kept as its application
     * context.
     */
    private static PointReq instance;
    private final Context context;

    private PointReq(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PointReq getInstance(Context context) {
        if (instance == null) {
            instance = new PointReq(context);
        }
        return instance;
    }

    /**
     * postImmediate 为 false 时只入队，等下次刷新发送。
     */
    public void request(String url, JsonParseInterface data, boolean postImmediate) {
        String point;
        try {
            DasicData dasicData = new DasicData(context);
            JSONObject json = new JSONObject();
            json.put(dasicData.getShortName(), dasicData.buildJson());
            json.put(data.getShortName(), data.buildJson());
            json.put("dataType", data.getDataType());
            // The point looks like {dasicShortName:{...}, dataShortName:{...}, "dataType":"..."};
            // a JSONException drops the point entirely, neither sent nor queued.
            point = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        // When postImmediate is false post is never attempted; when it is true a failed post falls
        // through to the queue, so the point is kept either way.
        if (!postImmediate || !post(url, "[" + point + "]")) {
            PointDBHelper.getDatabaseInstance(context).insertPoint(point);
        }
    }

    /**
     * 补发队列中的点（ids 与其 JSON 数组 values 来自 createPointByCount），成功后删除。
     */
    public void doCaches(ArrayList<String> ids, String values) {
        // Batches go to Config.getPointPath, not to any url passed to request; ids are deleted
        // only on success, so a failed batch stays queued and is resent later.
        if (post(Config.getPointPath(), values)) {
            PointDBHelper.getDatabaseInstance(context).deletePoints(ids);
        }
    }

    private boolean post(String url, String body) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            // The output stream is closed before the response code is read, which completes the
            // request body.
            try (OutputStream os = conn.getOutputStream()) {
                os.write(body.getBytes("UTF-8"));
            }
            int code = conn.getResponseCode();
            StringBuilder answer = new StringBuilder();
            // The body is read only for 200, so any other status leaves answer empty.
            if (code == HttpURLConnection.HTTP_OK) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
                for (String line; (line = reader.readLine()) != null; ) {
                    answer.append(line);
                }
                reader.close();
            }
            Log.d(Config.LOGTAG, "point " + url + " -> " + code + " " + answer);
            // 统计服务器应答 {"code":200,...} 才算送达
            return code == HttpURLConnection.HTTP_OK && new JSONObject(answer.toString()).optInt("code") == 200;
        } catch (Exception e) {
            // Any exception lands here as undelivered, including the JSONException from an empty
            // or non-JSON 200 body.
            Log.e(Config.LOGTAG, "point " + url + " failed: " + e);
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
