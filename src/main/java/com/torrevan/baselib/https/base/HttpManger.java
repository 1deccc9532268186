/*
 * Runs a Request on a background task and routes the parsed result to a GsonCallback by the code
 * in a ResultBean, re-sending the same Request after a captcha, rate-limit or timeout prompt.
 * request reads the callback's generic type, rewrites the URL while the static host flag is set,
 * adds a gray-version header when that mode is on, then starts RequestTask, whose completion calls
 * handleResultState. The retry paths register a callback on a captcha or limiting singleton that
 * calls request again with the same Request and callback, so URL, header and parameter changes
 * made to that Request carry into the retry.
 */
package com.torrevan.baselib.https.base;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.torrevan.baselib.data.RequestLimit;
import com.torrevan.baselib.https.bean.ResultBean;
import com.torrevan.baselib.https.callback.GsonCallback;
import com.torrevan.baselib.https.core.Request;
import com.torrevan.baselib.https.request.HttpStatus;
import com.torrevan.baselib.log.LogUtils;
import com.torrevan.baselib.view.captcha.CaptchaLimitingManager;
import com.torrevan.baselib.view.captcha.util.CaptchaWebUtils;
import com.torrevan.baselib.view.captcha.util.ConstantUtils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * @description:the Http Manager
 */
public class HttpManger {

    /**
     * Shared by all requests; only the limiting prompt's state-2 callback toggles it, and while it
     * is true every outgoing URL goes through setTimeOutUrl.
     */
    private static boolean isHostTimeOut = false;

    /**
     * http request function
     * @param context  上下文对象
     * @param request   请求对象
     * @param callback  请求回调
     */
    public static <T> void request(final Context context, final Request request, final GsonCallback<T> callback){
        if(context==null)
            return;

        // Resolved before the task starts because RequestTask needs the type to parse the response
        // body into.
        final Type type = getTypeFromInterface(callback);

        // The rewritten URL is stored back on the Request object, so it also stays in place for
        // any later retry of that object.
        if(isHostTimeOut){
            String url = setTimeOutUrl(request.getUrl());
            request.setUrl(url);
        }

        if(ConstantUtils.isGrayVersion){
            Map<String, String> params = request.getHeaders();
            // An existing header map is changed in place, so a retried Request already carries the
            // header and put just overwrites it.
            if(params!=null){
                request.getHeaders().put("Gray-Version","true");
            } else {
                params = new HashMap<String, String>();
                params.put("Gray-Version","true");
                request.setHeaders(params);
            }
            LogUtils.e("header params = "+params.toString());
        }

        RequestTask<T> task = new RequestTask<T>(context, type, request.isNotShowLoading(),
                new RequestTask.RequestTaskCallBack<T>() {
                    @Override
                    public void onRequestDone(T result) {
                        HttpManger.handleResultState(context,request,result,callback);
                    }
                });

        // Each call makes a new cached thread pool, so requests do not queue behind one another on
        // AsyncTask's default serial executor; older platforms fall back to execute.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            LogUtils.e("request 请求 方法：：：：：executeOnExecutor");
            task.executeOnExecutor(Executors.newCachedThreadPool(), request);
        } else {
            LogUtils.e("request 请求 方法：：：：：execute=======");
            task.execute(request);
        }
    }

    /**
     * 接口异常时，设置备用域名
     * @param httpUrl 请求的网络链接
     * @return  新的请求网络链接
     */
    private static String setTimeOutUrl(String httpUrl){
        // Swaps the base prefix found by getBaseUrlName for the backup base; a URL with no
        // recognised base is returned unchanged.
        String backUpUrlStr = "";
        String baseUrl = getBaseUrlName(httpUrl);
        if(httpUrl.contains("https://sdkapi.example") || httpUrl.contains("https://sdkapi.example")){
            if(!TextUtils.isEmpty("https://sdkapi.example")){
                backUpUrlStr = httpUrl.replace(baseUrl,"https://sdkapi.example");
            }
        } else {
            if(baseUrl.contains("https://sdkapi.example")){
                if(!TextUtils.isEmpty("https://sdkapi.example")){
                    backUpUrlStr = httpUrl.replace(baseUrl,"https://sdkapi.example");
                }
            } else {
                backUpUrlStr = httpUrl;
            }
        }

        return backUpUrlStr;
    }

    /**
     * Tests candidate bases in order and returns the first one contained in url, or an empty
     * string when none is.
     */
    private static String getBaseUrlName(String url){
        String baseUrlName = "";
        if(url.contains("https://sdkapi.example")){
            baseUrlName = "https://sdkapi.example";
        } else if(url.contains("https://sdkapi.example")){
            baseUrlName = "https://sdkapi.example";
        } else if(url.contains("https://sdkapi.example")){
            baseUrlName = "https://sdkapi.example";
        } else if(url.contains("https://sdkapi.example")){
            baseUrlName = "https://sdkapi.example";
        }
        return  baseUrlName;
    }

    /**
     * Get GsonCallback<T> type data by use java反射机制.
     */
    private static <T> Type getTypeFromInterface(GsonCallback<T> callback){
        // The callback's class must list a parameterized interface first, for example an anonymous
        // GsonCallback<ResultBean>; its first type argument is taken, and any other shape makes
        // the cast or the index fail.
        return ((ParameterizedType)callback.getClass().getGenericInterfaces()[0])
                .getActualTypeArguments()[0];
    }

    private static <T> void handleResultState(final Context context, final Request request, T result, final GsonCallback<T> callback){
        // Only ResultBean results are dispatched by code; any other type, including a null result,
        // goes to onFailure.
        if(result instanceof ResultBean){
            ResultBean resultBean = (ResultBean)result;
            Log.e("EDF_SDK","result = "+ resultBean.toString());
            int code = resultBean.getCode();
            switch (code){
                // Code 0 counts as success only for GET requests; for any other method it is
                // reported as a failure.
                case 0:
                    if(request.getRequestType() == Request.RequestType.GET){
                        callback.onFinish(result);
                    } else {
                        callback.onFailure(result);
                    }
                    break;
                case HttpStatus.SUCCESS_OK:
                    callback.onFinish(result);
                    break;
                // State 1 marks a rate limit: the limiting prompt handles it and the request is
                // re-sent only when that prompt calls back.
                case HttpStatus.TO_MANY_REQUEST:
                    setHostRetryRequest(context,request,callback,1,resultBean.getMsg());
                    break;
                // Both codes go to captcha verification; the original result is passed along so a
                // cancelled captcha can still report it.
                case 6001:
                case 6002:
                    retryHttpRequest(context,code,request,result,callback);
                    break;
                case 9007: //请求超时时，设置备用域名
                    // 9007 is the code HttpUtils builds on a socket timeout; state 2 makes the
                    // prompt's callback toggle isHostTimeOut before re-sending.
                    setHostRetryRequest(context, request, callback, 2, resultBean.getMsg());
                    break;
                    default:
                        callback.onFailure(result);
                        break;
            }
        } else {
            callback.onFailure(result);
        }
    }

    /**
     * 重试请求(结果返回:滑块验证)
     * @param context 上下文对象
     * @param errCode  返回错误码
     * @param request  请求类
     * @param result  回调结果
     * @param callback 回调对象
     */
    private static <T> void retryHttpRequest(final Context context, int errCode, final Request request, final T result,
                                             final GsonCallback<T> callback){
        // Nothing is retried until the callback registered next is invoked with the outcome.
        CaptchaWebUtils.getInstance().resultListener(context,errCode);
        CaptchaWebUtils.getInstance().setCaptchaCallBack(new CaptchaWebUtils.CaptchaCallBack() {
            @Override
            public void resultTicket(RequestLimit requestLimit) {
                if(requestLimit==null){
                    return;
                }
                // ret is parsed as an integer, so a non-numeric value throws here; only 0 (re-send
                // with ticket) and 2 (cancel) are handled, and any other value does nothing.
                switch (Integer.parseInt(requestLimit.getRet())){
                    case 0:
                        String params = request.getParams();
                        try {
                            JSONObject itemObject = new JSONObject();
                            itemObject.put("randstr",requestLimit.getRandstr());
                            itemObject.put("ticket",requestLimit.getTicket());
                            // params must be a JSON object string with a "common" object; randstr
                            // and ticket are nested as common.requestLimit, e.g.
                            // {"common":{...,"requestLimit":{"randstr":...,"ticket":...}}}, and a
                            // parse failure is printed with no retry and no callback call.
                            JSONObject temObject = new JSONObject(params);
                            JSONObject commonObject = temObject.getJSONObject("common");
                            commonObject.put("requestLimit",itemObject);
                            temObject.put("common",commonObject);
                            request.setParams(temObject.toString());
                            HttpManger.request(context,request,callback);
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                        // Cleared only on ret 0; a cancel leaves this captcha callback registered.
                        if(CaptchaWebUtils.getInstance().getCaptchaCallBack()!=null){
                            CaptchaWebUtils.getInstance().setCaptchaCallBackNull();
                        }
                        break;
                    case 2:
                        LogUtils.d("user cancel captcha");
                        callback.onFailure(result);
                        break;
                }
            }
        });
    }

    /**
     * 重试请求(结果返回:限流、请求超时)
     * @param context 上下文对象
     * @param request  请求类
     * @param callback 回调对象
     */
    private static <T> void setHostRetryRequest(final Context context, final Request request, final GsonCallback<T> callback, int state, String warmMsg){
        // If IS_ONLINE is false on entry no prompt is shown, yet the flag becomes true and the
        // retry callback is still registered, so the next limit or timeout does show the prompt.
        if(ConstantUtils.IS_ONLINE){
            CaptchaLimitingManager.getInstance().showLimitingTipsView(context,warmMsg,state,false);
        }
        ConstantUtils.IS_ONLINE = true;
        CaptchaLimitingManager.getInstance().setCallHttpRequest(new CaptchaLimitingManager.CallHttpRequest() {
            @Override
            public void result(int state) {
                if(2 == state){//切换域名，设置备用域名
                    // Toggled rather than set, so a second state-2 prompt turns URL rewriting off
                    // again for later requests; state 1 re-sends without changing it.
                    isHostTimeOut = !isHostTimeOut;
                }
                HttpManger.request(context,request,callback);
            }
        });
    }
}
