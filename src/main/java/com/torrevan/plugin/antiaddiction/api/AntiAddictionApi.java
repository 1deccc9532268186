/*
 * Wraps the anti-addiction server calls. Each public method builds its own JSON body and hands it
 * to post. post adds the token header and the host, then sends the request through HttpManger
 * without a loading indicator. reportDuration and queryLimitState pass each typed answer on,
 * unchanged, to the caller's raw callback. The other three pass the caller's typed callback
 * straight through. The input to queryLimitState has the shape of the answer to reportDuration.
 */
package com.torrevan.plugin.antiaddiction.api;

import android.content.Context;

import com.google.gson.JsonObject;
import com.torrevan.baselib.https.base.HttpManger;
import com.torrevan.baselib.https.bean.ResultBean;
import com.torrevan.baselib.https.callback.GsonCallback;
import com.torrevan.baselib.https.core.Request;
import com.torrevan.plugin.antiaddiction.bean.InitBean;
import com.torrevan.plugin.antiaddiction.bean.LimitState;
import com.torrevan.plugin.antiaddiction.bean.RealNameTextBean;
import com.torrevan.plugin.antiaddiction.bean.TrouristDuration;
import com.torrevan.plugin.antiaddiction.util.Constant;

import java.util.HashMap;
import java.util.Map;

/**
 * The anti-addiction calls on the SDK server. Each posts JSON, with the user's token as
 * Authorization: the server knows the user by it. HttpManger reads the answer type from the
 * callback's type argument, so an untyped callback is wrapped in a typed one.
 */
public class AntiAddictionApi {

    /**
     * 上报游戏时长
     *
     * @param duration seconds played since the last report
     */
    public static void reportDuration(Context context, int duration, final GsonCallback callback) {
        JsonObject params = new JsonObject();
        params.addProperty("duration", duration);
        // The caller's raw callback gets this ResultBean<TrouristDuration> untyped, so it must
        // cast the result itself.
        post(context, Constant.URL_REPORT_DURATION, params, new GsonCallback<ResultBean<TrouristDuration>>() {
            @Override
            public void onFinish(ResultBean<TrouristDuration> result) {
                // The callback must not be null; it is only dereferenced when the answer arrives,
                // not when the call is made.
                callback.onFinish(result);
            }

            @Override
            public void onFailure(ResultBean<TrouristDuration> result) {
                callback.onFailure(result);
            }
        });
    }

    /**
     * 查询防沉迷限制状态
     */
    public static void queryLimitState(Context context, TrouristDuration trouristDuration, final GsonCallback callback) {
        JsonObject params = new JsonObject();
        // trouristDuration must not be null; its three long values go out as JSON numbers.
        params.addProperty("totalDuration", trouristDuration.getTotalDuration());
        params.addProperty("curDayDuration", trouristDuration.getCurDayDuration());
        params.addProperty("currentTime", trouristDuration.getCurrentTime());
        post(context, Constant.URL_LIMIT_STATE, params, new GsonCallback<ResultBean<LimitState>>() {
            @Override
            public void onFinish(ResultBean<LimitState> result) {
                callback.onFinish(result);
            }

            @Override
            public void onFailure(ResultBean<LimitState> result) {
                callback.onFailure(result);
            }
        });
    }

    /**
     * 查询实名信息
     */
    public static void queryRealName(Context context, GsonCallback<ResultBean<InitBean>> callback) {
        // An empty object is sent as the body "{}"; the token header alone picks whose info comes
        // back.
        post(context, Constant.URL_REALNAME_QUERY, new JsonObject(), callback);
    }

    /**
     * 提交实名认证
     */
    public static void submitRealName(Context context, String realName, String idCard, GsonCallback<ResultBean<InitBean>> callback) {
        JsonObject params = new JsonObject();
        // Values are sent as given; RealNameActivity trims them and refuses empty ones before
        // calling.
        params.addProperty("realName", realName);
        params.addProperty("idCard", idCard);
        post(context, Constant.URL_REALNAME_SUBMIT, params, callback);
    }

    /**
     * 获取实名提示文本
     */
    public static void getRealNameText(Context context, String version, GsonCallback<ResultBean<RealNameTextBean>> callback) {
        JsonObject params = new JsonObject();
        params.addProperty("version", version);
        post(context, Constant.URL_REALNAME_TEXT, params, callback);
    }

    private static <T> void post(Context context, String path, JsonObject params, GsonCallback<T> callback) {
        Map<String, String> headers = new HashMap<>();
        // The token is read on every call, so it must be filled before the first request and a new
        // token applies from the next call.
        headers.put("Authorization", Constant.USER_TOKEN);
        // The URL is host plus path, e.g. BASE_URL_HOST + "/antiAddiction/limit/query".
        // params.toString() gives compact JSON such as {"duration":60}.
        Request request = new Request.Builder()
                .setUrl(Constant.BASE_URL_HOST + path)
                .setContext(context)
                .setParams(params.toString())
                .setHeaders(headers)
                .setNotShowLoading(true)
                .setRequestType(Request.RequestType.POST)
                .setCallback(callback)
                .builder();
        // The same callback is set on the request and also passed here.
        HttpManger.request(context, request, callback);
    }
}
