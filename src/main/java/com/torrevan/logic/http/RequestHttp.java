/*
 * Sends the SDK's network calls through HttpManger. Each POST entry point builds an Authorization
 * header and appends a freshly generated query string to the endpoint path. It then passes URL,
 * JSON body, headers and callback to a toPost overload, which prefixes URLConstant.BASE_URL_HOST
 * and builds a POST Request. The payment helpers serialize their beans with Gson and use that same
 * POST path, while the GET helper sends its URL unchanged. Callers reach the single instance
 * through getInstance, and getUrlMap replaces the urlMap field on every request.
 */
package com.torrevan.logic.http;

import android.content.Context;
import android.text.TextUtils;

import com.torrevan.baselib.https.base.HttpManger;
import com.torrevan.baselib.https.bean.ResultBean;
import com.torrevan.baselib.https.callback.GsonCallback;
import com.torrevan.baselib.https.core.Request;
import com.google.gson.Gson;
import com.torrevan.baselib.log.DebugHelper;
import com.torrevan.baselib.log.LogUtils;
import com.torrevan.logic.configs.Global;
import com.torrevan.logic.login.bean.request.PayConsoleBean;
import com.torrevan.logic.login.bean.request.PayInitBean;
import com.torrevan.logic.pay.PayParams;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class RequestHttp {
    /**
     * 参数间的分隔符
     */
    private static final String PARAMETER_SEPARATOR = "&";

    /**
     * name、value之间的分隔符
     */
    private static final String NAME_VALUE_SEPARATOR = "=";
    private volatile static RequestHttp instance;
    private Map<String, String> urlMap = new HashMap<>();

    /**
     * Double-checked locking on a volatile field: the outer test skips the lock once the instance
     * exists, and the inner test stops two threads that both saw null from each creating one.
     */
    public static RequestHttp getInstance() {
        if (instance == null) {
            synchronized (RequestHttp.class) {
                if (instance == null) {
                    instance = new RequestHttp();
                }
            }
        }
        return instance;
    }

    public void doHttpActionWithPost(Context context, String urlType, String paramsJson, GsonCallback callback) {
        Map<String, String> header = new HashMap<>();
        // The header is added only when a token is stored, so with an empty or null USER_TOKEN the
        // request goes out with no Authorization header.
        if (!TextUtils.isEmpty(Global.USER_TOKEN)) {
            header.put("Authorization", Global.USER_TOKEN);
        }
        // The URLConstant paths end in ?, so the query joins directly. For example, INIT_PAY
        // becomes /charge/pay/payInit?v=1.4.4&r=12345678&p=<package>, with pairs in HashMap
        // iteration order.
        String url = urlType + urlParamsFormat(getUrlMap());
        toPost(context, url, paramsJson, header, callback);
    }

    public void doHttpActionWithPost(Context context, String urlType, String paramsJson, boolean isNotShowLoading, GsonCallback callback) {
        Map<String, String> header = new HashMap<>();
        if (!TextUtils.isEmpty(Global.USER_TOKEN)) {
            header.put("Authorization", Global.USER_TOKEN);
        }
        String url = urlType + urlParamsFormat(getUrlMap());
        toPost(context, url, paramsJson, header, isNotShowLoading, callback);
    }

    /**
     * Uses the given token instead of Global.USER_TOKEN and adds the header even when that token
     * is empty.
     */
    public void doHttpActionWithPostToken(Context context, String token, String urlType, String paramsJson, GsonCallback callback) {
        Map<String, String> header = new HashMap<>();
        header.put("Authorization", token);
        String url = urlType + urlParamsFormat(getUrlMap());
        toPost(context, url, paramsJson, header, callback);
    }

    /**
     * Rebuilds urlMap on each call, so every request gets a new random r value; the map it returns
     * is the field itself.
     */
    private Map<String, String> getUrlMap() {
        urlMap = new HashMap<>();
        urlMap.put("v", "1.4.4");
        // nextInt(89999999) yields 0 to 89999998, so adding 10000000 gives an eight-digit value
        // from 10000000 to 99999998.
        urlMap.put("r", String.valueOf(new Random().nextInt(89999999) + 10000000));
        urlMap.put("p", Global.APP_PACKAGE_NAME);
        return urlMap;
    }

    /**
     * Joins the map as key=value pairs separated by &, with no leading separator; an empty map
     * gives an empty string.
     */
    private String urlParamsFormat(Map<String, String> params) {
        final StringBuilder sb = new StringBuilder();
        for (String key : params.keySet()) {
            final String val = params.get(key);
            // A pair with an empty or null key or value is dropped, so an empty APP_PACKAGE_NAME
            // leaves p out entirely.
            if (TextUtils.isEmpty(key) || TextUtils.isEmpty(val)) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append(PARAMETER_SEPARATOR);
            }
            sb.append(key);
            sb.append(NAME_VALUE_SEPARATOR);
            sb.append(val);
        }
        LogUtils.d(sb.toString());
        return sb.toString();
    }

    /**
     * 初始化支付参数
     *
     * @param payParams 支付的参数bean
     */
    public void initPayParams(Context context, PayParams.PreOrderParamBean payParams, GsonCallback<ResultBean<PayInitBean>> gsonCallback) {
        String url = URLConstant.INIT_PAY;
        PayParams params = new PayParams();
        params.setPreOrderParam(payParams);
        // The pre-order bean is nested inside a PayParams object before Gson serializes it, so the
        // body is the wrapper's JSON.
        String data = new Gson().toJson(params);
        doHttpActionWithPost(context, url, data, gsonCallback);
    }

    /**
     * 咨询支付情况
     * 发给客户的订单ID，用于查询结果
     *
     * @param orderId 订单ID
     */
    public void consultPayResult(Context context, String orderId, GsonCallback<ResultBean<Integer>> gsonCallback) {
        String url = URLConstant.PAY_CONSULT;
        PayConsoleBean bean = new PayConsoleBean();
        bean.setOrderId(orderId);
        String data = new Gson().toJson(bean);
        doHttpActionWithPost(context, url, data, gsonCallback);
    }


    /**
     * 只请求网络地址
     */
    public void doHttpActionWithGet(Context context, String url, GsonCallback gsonCallback) {
        // The URL is used exactly as given, with no host prefix, query parameters or headers, and
        // the loading indicator flag is set to hide it.
        Request request = new Request.Builder()
                .setUrl(url)
                .setContext(context)
                .setRequestType(Request.RequestType.GET)
                .setCallback(gsonCallback)
                .setNotShowLoading(true)
                .builder();
        HttpManger.request(context, request, gsonCallback);
    }

    private void toPost(Context context, String url, String params, Map<String, String> map, GsonCallback gsonCallback) {
        Request.Builder builder = new Request.Builder();
        String finalUrl = DebugHelper.getInstance().isDebugOn() ? URLConstant.BASE_URL_HOST + url : URLConstant.BASE_URL_HOST + url;
        Request request = builder.setUrl(finalUrl)
                .setContext(context)
                .setParams(params)
                .setHeaders(map)
                .setRequestType(Request.RequestType.POST)
                .setCallback(gsonCallback).builder();
        HttpManger.request(context, request, gsonCallback);
    }

    /**
     * Identical to the overload above apart from passing isNotShowLoading to the builder; the
     * other overload leaves that builder setting untouched.
     */
    private void toPost(Context context, String url, String params, Map<String, String> map, boolean isNotShowLoading, GsonCallback gsonCallback) {
        Request.Builder builder = new Request.Builder();
        String finalUrl = DebugHelper.getInstance().isDebugOn() ? URLConstant.BASE_URL_HOST + url : URLConstant.BASE_URL_HOST + url;
        Request request = builder.setUrl(finalUrl)
                .setContext(context)
                .setParams(params)
                .setHeaders(map)
                .setNotShowLoading(isNotShowLoading)
                .setRequestType(Request.RequestType.POST)
                .setCallback(gsonCallback).builder();
        HttpManger.request(context, request, gsonCallback);
    }
}
