/*
 * Shows a captcha page in a WebView from a bundled HTML asset instead of a remote address.
 * onCreate inflates the layout, configures the WebView and registers a JsToAndroidUtil object
 * under the same name so the page's script can call into Android. It then loads the asset text
 * with the captcha app id filled in. If the asset or the app id is missing, the activity finishes.
 */
package com.torrevan.baselib.view.captcha.view;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.torrevan.baselib.utils.AndroidSystemUtils;
import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.baselib.view.captcha.CaptchaLimitingManager;
import com.torrevan.baselib.view.captcha.util.JsToAndroidUtil;

public class CaptchaWebActivity extends Activity {

    private WebView captchaWebView;
    private JsToAndroidUtil mJsToAndroidUtil = null;
    private Activity mActivity;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(GetResUtils.getLayoutId(this,"captcha_tencent"));
        mActivity = this;

        captchaWebView = (WebView) findViewById(GetResUtils.getId(this, "captcha_tencent_webview"));

        // The bridge is registered before any content loads so the page's script can find
        // JsToAndroidUtil as soon as it runs.
        initWebView();
        String contentStr = getHtmlToStr();
        // An empty string means the asset could not be read, had no $appid$ placeholder, or no app
        // id was available; in each case there is nothing to show.
        if(TextUtils.isEmpty(contentStr)){
            finish();
            return;
        }
        captchaWebView.loadDataWithBaseURL(null,contentStr,"text/html", "utf-8", null);
    }

    private void initWebView() {
        WebSettings webSettings = captchaWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        captchaWebView.setBackgroundColor(0);
        mJsToAndroidUtil = new JsToAndroidUtil(mActivity,captchaWebView);
        captchaWebView.addJavascriptInterface(mJsToAndroidUtil,"JsToAndroidUtil");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed, so it never closes this screen; other keys get default
        // handling.
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * @Description :获取本地captcha h5文件类容
     *
     */
    private String getHtmlToStr(){
        String htmlStr =  AndroidSystemUtils.getAssetFileToString(mActivity, "cindex.html");
        String contentStr = "";
        if(TextUtils.isEmpty(htmlStr)){
            return contentStr;
        }
        // Only a template containing $appid$ produces content; without the placeholder contentStr
        // stays empty, which onCreate treats as failure.
        if(htmlStr.contains("$appid$")){
            String appid = CaptchaLimitingManager.getInstance().getCaptchaAppId();
            // With no app id the activity finishes here, and the empty return also makes onCreate
            // stop before loading.
            if(TextUtils.isEmpty(appid)){
                finish();
                return contentStr;
            }
            contentStr = htmlStr.replace("$appid$", CaptchaLimitingManager.getInstance().getCaptchaAppId());
        }
        return contentStr;
    }

}
