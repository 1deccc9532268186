/*
 * Holds shared state for the captcha and limiting flow and opens its screens. setCommonParams and
 * initParams copy their arguments into static fields of ConstantUtils. ServiceJsBridge reads those
 * fields when it is constructed, so later changes do not reach a bridge that already exists. The
 * two callback slots and the captcha app id live on the single instance from getInstance, which
 * lets the page bridge JsToAndroidUtil and CaptchaWebUtils exchange results without holding
 * references to each other. Each launch method does nothing when the context is null.
 */
package com.torrevan.baselib.view.captcha;

import android.content.Context;
import android.content.Intent;

import com.torrevan.baselib.utils.AndroidSystemUtils;
import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.baselib.utils.ToastUtils;
import com.torrevan.baselib.view.captcha.util.ConstantUtils;
import com.torrevan.baselib.view.captcha.view.CaptchaWebActivity;
import com.torrevan.baselib.view.captcha.view.LimitingTipsActivity;
import com.torrevan.baselib.view.captcha.view.ServiceUrlActivity;

import java.util.Map;

/**
 * Limiting verification single case
 */
public class CaptchaLimitingManager {
    /**
     * Only stored and returned here, so whoever registers the listener decides when result is
     * called.
     */
    private CallHttpRequest mCallHttpRequest;
    private JSAndrCallBack mJSAndrCallBack;
    private String mCaptchaAppId;

    private CaptchaLimitingManager() {

    }

    /**
     * Lazy holder idiom: LimitingInstance is loaded, and the one instance created, on the first
     * call, and JVM class initialization makes that happen once even across threads.
     */
    public static CaptchaLimitingManager getInstance() {
        return LimitingInstance.INSTANCE;
    }

    /**
     * 设置common参数
     */
    public void setCommonParams(boolean isDebug, String serverUrl, String gameConventionUrl, String childRuleUrl,
                                String privacyAgreementUrl, String userAgreementUrl, boolean isShowLogo) {
        // These are static writes shared by every reader of ConstantUtils, and they last until
        // overwritten; a null argument is stored as null.
        ConstantUtils.IS_DEBUG = isDebug;
        ConstantUtils.SERVER_URL = serverUrl;
        ConstantUtils.gameConventionUrl = gameConventionUrl;
        ConstantUtils.childRuleUrl = childRuleUrl;
        ConstantUtils.privacyAgreementUrl = privacyAgreementUrl;
        ConstantUtils.userAgreementUrl = userAgreementUrl;
        ConstantUtils.isShowLogo = isShowLogo;
    }

    /**
     * servier Request parameters
     */
    public void initParams(String userToken, long userId) {
        ConstantUtils.USER_TOKEN = userToken;
        ConstantUtils.USER_ID = userId;
    }

    /**
     * Opens the limiting tips page
     */
    public void showLimitingTipsView(Context context, String limitTips, int viewType, boolean isSdkInitRetry) {
        if (null == context) {
            return;
        }
        Intent intent = new Intent(context, LimitingTipsActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a context that is not an
        // activity, such as the application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("limitTips", limitTips);
        intent.putExtra("viewType", viewType);
        intent.putExtra("isSdkInitRetry", isSdkInitRetry);
        context.startActivity(intent);
    }

    /**
     * Obtain web verification id
     */
    public String getCaptchaAppId() {
        return mCaptchaAppId;
    }

    /**
     * webId
     */
    public void setCaptchaAppId(String mCaptchaAppId) {
        this.mCaptchaAppId = mCaptchaAppId;
    }

    public void toWebServer(Context context) {
        if (null == context) {
            return;
        }

        // The network check comes before the launch, so an offline user gets a toast built from
        // the network_check_retry string resource instead of the service page.
        if (!AndroidSystemUtils.isNetworkConnected(context)) {
            ToastUtils.show(context, GetResUtils.getString(context, "network_check_retry"));
            return;
        }
        // No extras are attached, so ServiceJsBridge gets null when it reads loadUrl and data from
        // this intent.
        Intent intent = new Intent(context, ServiceUrlActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void showCaptchaWeb(Context context) {
        if (null == context) {
            return;
        }
        // CaptchaWebUtils.resultListener opens this page for codes 6001 and 6002.
        Intent intent = new Intent(context, CaptchaWebActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void setJSAndrCallBack(JSAndrCallBack mJSAndrCallBack) {
        this.mJSAndrCallBack = mJSAndrCallBack;
    }

    public JSAndrCallBack getJSAndrCallBack() {
        return mJSAndrCallBack;
    }

    /**
     * JsToAndroidUtil sends state 1 from jsSuccessCallBack with keys ticket, randstr and ret, and
     * state 0 from jsLoadingSuccessCallBack with width and height, all values as strings.
     */
    public interface JSAndrCallBack {
        /**
         * state = 0-》WebView width height
         * state = 1-》ticket, randstr
         */
        void result(int state, Map<String, String> result);
    }

    public void setCallHttpRequest(CallHttpRequest mCallHttpRequest) {
        this.mCallHttpRequest = mCallHttpRequest;
    }

    public CallHttpRequest getCallHttpRequest() {
        return mCallHttpRequest;
    }

    public interface CallHttpRequest {
        void result(int code);
    }

    private static class LimitingInstance {
        private static CaptchaLimitingManager INSTANCE = new CaptchaLimitingManager();
    }
}
