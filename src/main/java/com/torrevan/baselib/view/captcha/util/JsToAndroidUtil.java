/*
 * Receives calls from JavaScript in a captcha WebView and forwards them to native code. The page
 * calls the @JavascriptInterface methods with JSON strings, which Gson parses into beans. Solved
 * results and page sizes are repackaged as string maps for whatever JSAndrCallBack
 * CaptchaLimitingManager holds at that moment, and failures are shown as a toast. These methods
 * run on the WebView's JavaBridge thread, not the main thread.
 */
package com.torrevan.baselib.view.captcha.util;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.torrevan.baselib.log.LogUtils;
import com.torrevan.baselib.utils.ToastUtils;
import com.torrevan.baselib.view.captcha.CaptchaLimitingManager;
import com.torrevan.baselib.view.captcha.bean.CaptchaLoadingSuccessBean;
import com.torrevan.baselib.view.captcha.bean.CaptchaSuccessBean;

import java.util.HashMap;
import java.util.Map;

public class JsToAndroidUtil {
    private WebView mWebView;
    private Activity mActivity;

    /**
     * The activity is finished after a successful solve and is used as the toast context on
     * failure.
     */
    public JsToAndroidUtil(Activity activity, WebView webView) {
        this.mActivity = activity;
        this.mWebView = webView;
    }

    /**
     * 验证成功
     */
    @JavascriptInterface
    public void jsSuccessCallBack(String result) {
        LogUtils.d("js result==" + result);

        // Null or empty input returns early, so the page stays open.
        if (TextUtils.isEmpty(result)) {
            return;
        }

        Gson gson = new Gson();
        // Gson returns null when the JSON is the literal null, hence the check; malformed JSON
        // throws JsonSyntaxException out of this method.
        CaptchaSuccessBean jsSuccessBean = gson.fromJson(result, CaptchaSuccessBean.class);
        if (null == jsSuccessBean) {
            return;
        }

        if (null != CaptchaLimitingManager.getInstance().getJSAndrCallBack()) {
            Map<String, String> map = new HashMap<>();
            map.put("ticket", jsSuccessBean.getTicket());
            map.put("randstr", jsSuccessBean.getRandstr());
            // ret becomes text so every value fits the String map; for example, a ret of 0 becomes
            // "0".
            map.put("ret", String.valueOf(jsSuccessBean.getRet()));
            CaptchaLimitingManager.getInstance().getJSAndrCallBack().result(ConstantUtils.STATE_CODE_1, map);
        }
        // The activity finishes even when no listener is registered, so the result is dropped but
        // the page still closes.
        mActivity.finish();
    }

    /**
     * WebView高度
     */
    @JavascriptInterface
    public void jsLoadingSuccessCallBack(String result) {
        LogUtils.d("js result==" + result);

        if (TextUtils.isEmpty(result)) {
            return;
        }

        Gson gson = new Gson();
        CaptchaLoadingSuccessBean jsSuccessBean = gson.fromJson(result, CaptchaLoadingSuccessBean.class);
        if (null == jsSuccessBean) {
            return;
        }

        // This size goes out with state 0, which the listener installed by CaptchaWebUtils
        // ignores.
        CaptchaLoadingSuccessBean.SdkViewBean sdkViewBean = jsSuccessBean.getSdkView();
        int width = sdkViewBean.getWidth();
        int height = sdkViewBean.getHeight();

        if (null != CaptchaLimitingManager.getInstance().getJSAndrCallBack()) {
            Map<String, String> map = new HashMap<>();
            map.put("width", String.valueOf(width));
            map.put("height", String.valueOf(height));
            CaptchaLimitingManager.getInstance().getJSAndrCallBack().result(0, map);
        }
    }

    /**
     * 验证失败
     */
    @JavascriptInterface
    public void jsFailureCallBack(String result) {
        LogUtils.d("js result==" + result);
        // The raw result string is shown as it arrives, without parsing.
        ToastUtils.show(mActivity, result);
    }

}
