/*
 * Exposes native calls to a web page through a DSBridge JavaScript interface. The page sends a
 * JSON string with method, platform and content, and only platform "3" requests are dispatched.
 * The method name is resolved by reflection to a public method of this object declared in
 * JSBridgeBase or a subclass, then called with the content string or with no argument. Its String
 * result goes back synchronously or through the completion handler. The built-in methods return
 * SDK settings, finish the host activity, encrypt or decrypt values and forward tracking events to
 * Point, while subclasses supply bottomButtonCall.
 */
package com.torrevan.baselib.view;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.torrevan.baselib.encrypt.SE;
import com.google.gson.Gson;
import com.torrevan.baselib.log.LogUtils;
import com.torrevan.baselib.utils.DeviceUtils;
import com.torrevan.baselib.utils.ErrorTipsUtils;
import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.baselib.view.captcha.util.ConstantUtils;
import com.tormerel.jtlyanalytics.Point;
import com.tormerel.jtlyanalytics.plugin.point.entity.ActionData;
import com.tormerel.jtlyanalytics.plugin.point.entity.ClickData;
import com.tormerel.jtlyanalytics.plugin.point.entity.TimeStatisticData;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

import wendu.dsbridge.CompletionHandler;

/**
 * 描述 JS相关
 */
public abstract class JSBridgeBase{

    private String userToken;
    private String serverUrl;
    private String sdkServerDomainUrl;
    /**
     * Stores the handler from the latest asynchronous call; returnString with a JSONObject
     * completes through it, so it is null until webCallNativeAsyn receives a non-null object.
     */
    private CompletionHandler<String> mCompletionHandler;
    private String userId;
    private String realNameStatus;
    private String gameConventionUrl;
    private String childRuleUrl;
    private String privacyAgreementUrl;
    private String userAgreementUrl;
    private String userMobile;
    private Activity mActivity;
    private boolean isShowLogo;
    /**
    * 设置方法注入
    *
    * @param userToken          用户登录token
    * @param serverUrl          客服地址
    * @param gameConventionUrl  游戏公约地址
    * @param childRuleUrl       适龄提示地址
    * @param privacyAgreementUrl    隐私政策地址
    * @param userAgreementUrl       用户协议地址
    */
    public JSBridgeBase(Activity activity, String userToken, String serverUrl, String userId, String gameConventionUrl, String childRuleUrl, String privacyAgreementUrl, String userAgreementUrl, String userMobile,boolean isShowLogo) {
        // Passes an empty realNameStatus, so getSDKInfo leaves that key out.
        this(activity, userToken, serverUrl, userId, "", gameConventionUrl, childRuleUrl, privacyAgreementUrl, userAgreementUrl, userMobile, isShowLogo);
    }

    /**
    * 设置方法注入
    *
    * @param userToken          用户登录token
    * @param serverUrl          客服地址
    * @param gameConventionUrl  游戏公约地址
    * @param childRuleUrl       适龄提示地址
    * @param privacyAgreementUrl    隐私政策地址
    * @param userAgreementUrl       用户协议地址
    */
    public JSBridgeBase(Activity activity, String userToken, String serverUrl, String userId, String realNameStatus,
                        String gameConventionUrl, String childRuleUrl, String privacyAgreementUrl, String userAgreementUrl, String mobile, boolean isShowLogo) {
        mActivity = activity;
        this.userToken = userToken;
        this.serverUrl = serverUrl;
        this.userId = userId;
        this.realNameStatus = realNameStatus;
        this.gameConventionUrl = gameConventionUrl;
        this.childRuleUrl = childRuleUrl;
        this.privacyAgreementUrl = privacyAgreementUrl;
        this.userAgreementUrl = userAgreementUrl;
        this.userMobile = mobile;
        this.isShowLogo = isShowLogo;
    }


    //前端访问原生 同步
    @JavascriptInterface
    public String webCallNativeSyn(Object object) {
        // A null request returns an empty string without dispatching anything.
        if (object == null) {
            return "";
        }
        return jsbridgeParse(object);
    }

    //前端访问原生 异步
    @JavascriptInterface
    public void webCallNativeAsyn(Object obj, CompletionHandler<String> handler) {

        // A null request returns without ever completing the handler.
        if (obj == null) {
            return;
        }
        this.mCompletionHandler = handler;
        // The handler is completed at once with the same string the synchronous path would return.
        this.mCompletionHandler.complete(jsbridgeParse(obj));

    }

    private String jsbridgeParse(Object obj) {
        String reTurnValue = "";
        try {
            // A non-String argument fails this cast and a malformed string fails parsing; both
            // land in the catch, which shows error tips and returns an empty string.
            JSONObject method = new JSONObject((String) obj);
            String meod = method.optString("method");
            String platform = method.optString("platform");
            String params = method.optString("content");
            // Requests for any other platform, or with no platform, return an empty string without
            // running anything.
            if (!"3".equals(platform)) {
                return reTurnValue;
            }
            // optString yields the text "null" when content is JSON null, so that case is treated
            // like missing content. For example, {"method":"getSDKInfo","platform":"3"} calls
            // getSDKInfo(), while a request whose content is a JSON string calls dataTrack with
            // that string when method is "dataTrack".
            if (TextUtils.isEmpty(params) || "null".equals(params)) {
                reTurnValue = invorkWithoutParams(meod);
            } else {
                reTurnValue = invorkWithString(meod, params);
            }

            LogUtils.e("webCallNative ========== " + meod + " ======= returnValue: " + reTurnValue);
        } catch (Exception e) {
            // Reflection failures, including exceptions thrown inside the called method, end up
            // here; the error tips show code 9003 when an activity is present.
            if(mActivity != null){
                ErrorTipsUtils.showErrorTips(mActivity, GetResUtils.getString(mActivity, "api_data_error"),
                        9003, GetResUtils.getString(mActivity, "get_user_info_fail"));
            }
            e.printStackTrace();
        }
        return reTurnValue;
    }

    protected String invorkWithString(String meod, String params) throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        Method invork = findBridgeMethod(meod, String.class);
        // The target must return a String or null because the result is cast; a method that cannot
        // be found throws NoSuchMethodException before invoke.
        return (String) invork.invoke(this, params);
    }

    protected String invorkWithoutParams(String meod) throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        Method invork = findBridgeMethod(meod);
        return (String) invork.invoke(this);
    }

    private Method findBridgeMethod(String meod, Class<?>... parameterTypes) throws NoSuchMethodException {
        // getMethod sees only public methods, including inherited ones, so protected helpers such
        // as returnString(String) cannot be reached from the page.
        Method invork = this.getClass().getMethod(meod, parameterTypes);
        // Rejects public methods declared outside the bridge hierarchy, for example toString or
        // getClass from Object, unless a subclass redeclares them.
        if (!JSBridgeBase.class.isAssignableFrom(invork.getDeclaringClass())) {
            throw new NoSuchMethodException(meod);
        }
        return invork;
    }

    /**
     * Builds the acknowledgement {"method":methodName,"platform":"1"} that bridge methods return
     * when they have no data to send.
     */
    protected String returnString(String methodName) throws JSONException {
        JSONObject onj = new JSONObject();
        onj.put("method", methodName);
        onj.put("platform", "1");
        return onj.toString();
    }

    public void returnString(String methodName, JSONObject json) throws JSONException {
        JSONObject onj = new JSONObject();
        onj.put("method", methodName);
        onj.put("platform", "1");
        onj.put("content", json);
        // Throws a NullPointerException if no asynchronous call has stored a handler yet.
        mCompletionHandler.complete(onj.toString());
    }

    public String getSDKInfo() throws JSONException {
        JSONObject params = new JSONObject();
        // Each optional value is added only when it is non-empty, so the page must treat missing
        // keys as unset.
        if (!TextUtils.isEmpty(userToken)) {
            params.put("token", userToken);
        }
        if (!TextUtils.isEmpty(serverUrl)) {
            params.put("customerServiceUrl", serverUrl);
        }
        
        sdkServerDomainUrl = "https://sdkapi.gameserver.example";//获取线上环境

        if (!TextUtils.isEmpty(sdkServerDomainUrl)) {
            params.put("serverDomain", sdkServerDomainUrl);
        }
        if (!TextUtils.isEmpty(realNameStatus)) {
            params.put("realNameStatus", realNameStatus);
        }
        // The key is present only for gray builds; otherwise it is left out rather than sent as
        // false.
        if(ConstantUtils.isGrayVersion){//是否灰度版
            params.put("isGrayVersion", "true");
        }
        if (!TextUtils.isEmpty(gameConventionUrl)) {
            params.put("gameConventionUrl", gameConventionUrl);
        }
        if (!TextUtils.isEmpty(childRuleUrl)) {
            params.put("childRuleUrl", childRuleUrl);
        }

        if (!TextUtils.isEmpty(privacyAgreementUrl)) {
            params.put("privacyAgreementUrl", privacyAgreementUrl);
        }
        if (!TextUtils.isEmpty(userAgreementUrl)) {
            params.put("userAgreementUrl", userAgreementUrl);
        }
        if (!TextUtils.isEmpty(userMobile)) {
            params.put("mobile", userMobile);
        }

        // This key is always sent, as a JSON boolean.
        params.put("isShowLogo",isShowLogo);

        // Serialises the common bean with Gson and parses it back so it nests as a JSON object
        // instead of a quoted string.
        JSONObject commonObj = new JSONObject(new Gson().toJson(DeviceUtils.getCommonBean()));
        params.put("common", commonObj);

        /** 组装最后一个 **/
        JSONObject content = new JSONObject();
        content.put("method", "getSDKInfo");
        content.put("platform", "1");
        content.put("content", params);
        return content.toString();
    }

    /**
     * 关闭当前打开的webView
     *
     * @return
     * @throws JSONException
     */
    public String closeWebView() throws JSONException {
        if(mActivity != null){
            // Finishes the whole host activity before returning the acknowledgement.
            mActivity.finish();
        }
        return returnString("closeWebView");
    }

    /**
     * 数据加密
     *
     * @param data 原数据
     * @throws JSONException
     */
    public String encrptData(String data) throws JSONException {
        // The argument must be JSON with a sourceData string; getString throws JSONException when
        // it is missing, and the dispatcher turns that into error tips.
        JSONObject onj = new JSONObject(data);
        String sourceData = onj.getString("sourceData");
        String encrptData = SE.DO_ENCRYPT_BASE64(sourceData);
        // Strips any carriage returns and line feeds from the encoded text so the value stays on a
        // single line.
        encrptData = encrptData.replaceAll("\\r|\\n", "");
        JSONObject params = new JSONObject();
        params.put("encrptData", encrptData);
        JSONObject content = new JSONObject();
        // The reply carries only a content wrapper, without the method and platform keys the other
        // replies include.
        content.put("content", params);
        LogUtils.d("Content===" + content.toString());
        return content.toString();
    }

    /**
     * 数据解密
     *
     * @param data 加密数据
     */
    public String decrptData(String data) throws JSONException {
        JSONObject onj = new JSONObject(data);
        String sourceData = onj.getString("sourceData");
        // Unlike encrptData, the result is returned without removing line breaks.
        String decrptData = SE.DO_DECRYPT_BASE64(sourceData);
        JSONObject params = new JSONObject();
        params.put("decrptData", decrptData);
        JSONObject content = new JSONObject();
        content.put("content", params);
        return content.toString();
    }


    /**
     * 埋点
     *
     * @param data JSON字符串  {"dataType":1,"subType":"xxx","eventName":"xxx"}
     * @throws JSONException
     */
    public String dataTrack(String data) throws JSONException {
        // Returns null for an empty string on a direct call. Through the bridge, empty content is
        // routed to a no-argument lookup instead, which has no match in this class.
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        JSONObject obj = new JSONObject(data);
        parseData(obj);
        return returnString("dataTrack");
    }

    /**
     * 底部操作点击
     *
     * @param data JSON字符串  {"pageCode":"USER_PROTOCOL"}
     * @throws JSONException
     */
    public String uiPageAppear(String data)  throws JSONException {
        if(TextUtils.isEmpty(data)) {
            return null;
        }

        JSONObject obj = new JSONObject(data);
        // A missing pageCode reaches bottomButtonCall as an empty string.
        String pageCode = obj.optString("pageCode");
        bottomButtonCall(pageCode);
        return returnString("uiPageAppear");
    }

    public abstract void bottomButtonCall(String pageCode);

    public interface JSInterface {
        void updataNoticeView(int prot);
    }

    /**
     * 解析JSON
     *
     * @param obj
     * @throws JSONException
     */
    private void parseData(JSONObject obj) throws JSONException {
        // optInt defaults to 0, so a missing or unknown dataType records nothing.
        int type = obj.optInt("dataType");
        if (1 == type) {
            parseTypeOneData(obj);
        } else if (2 == type) {
            parseTypeTwoData(obj);
        }

    }

    /**
     * 统计 UI和RPC 访问时间
     *
     * @param obj
     * @throws JSONException
     */
    public void parseTypeTwoData(JSONObject obj) throws JSONException {

        // timeConsumeName is required, while missing start or end times default to 0. The same
        // name is used for both the start and the end events so they pair.
        String timeConsumeName = obj.getString("timeConsumeName");
        long startTime = obj.optLong("startTime");
        long endTime = obj.optLong("endTime");
        TimeStatisticData timeStatisticData = new TimeStatisticData(timeConsumeName, userId, startTime);
        if(mActivity != null){
            Point.doTimeStatisc(mActivity, timeStatisticData);
            Point.doTimeStatiscEnd(mActivity, timeConsumeName, endTime);
        }
    }

    /**
     * 其他页面点击事件
     *
     * @param obj
     * @throws JSONException
     */
    private void parseTypeOneData(JSONObject obj) throws JSONException {
        String subType = obj.optString("subType");
        String eventName = obj.optString("eventName");
        // Only the subtypes Click and ZF are recorded; any other subtype is ignored.
        if ("Click".equals(subType)) {
            clickEvent(eventName, obj);
        }
        if ("ZF".equals(subType)) {
            payEvent(eventName, obj);
        }
    }

    /**
     * 统计 支付跳转 以及支付页面
     *
     * @param eventName
     * @param obj
     */
    private void payEvent(String eventName, JSONObject obj) throws JSONException {
        String zfId = obj.optString("zfId");
        int zfMn = obj.optInt("zfMn");

        String ext = obj.optString("ext");
        // Without stored payment parameters there is no user or role data to attach, so no event
        // is sent.
        if (ConstantUtils.payParams == null) {
            return;
        }
        if(mActivity != null){
            // Combines the page's zfId and zfMn, where a missing zfMn defaults to 0, with the
            // stored payment parameters into one action event.
            Point.doPoint(mActivity,new ActionData("EV-PreZf", String.valueOf(ConstantUtils.payParams.getUserId()), ConstantUtils.payParams.getRoleId(), ConstantUtils.payParams.getRoleName(), ConstantUtils.payParams.getServerId(), ConstantUtils.payParams.getServerName(), zfId, zfMn, ConstantUtils.payParams.getCpOrderId(), ConstantUtils.payParams.getRolePower()
                    , ConstantUtils.payParams.getAmountType(), ConstantUtils.payParams.getRoleVip(), ConstantUtils.payParams.getGoodId(), ConstantUtils.payParams.getRoleLevel()));
        }
    }

    /**
     * 统计点击事件
     *
     * @param eventName 事件名称
     * @param obj
     * @throws JSONException
     */
    private void clickEvent(String eventName, JSONObject obj) throws JSONException {
        String ext = obj.optString("ext");
        // When userId is null, String.valueOf turns it into the text "null".
        ClickData clickData = new ClickData(eventName, String.valueOf(userId));
        if(mActivity != null){
            Point.doCLICK(mActivity, clickData);
        }
    }

}
