/*
 * Full-screen WebView host for the H5 page given in the "loadUrl" extra, with the "data" extra
 * appended as a query string; the "isPay" extra turns it into the pay page. It installs a JSbridge
 * object on the page, and as a JSInterface it shows or hides the expired-login view. It can also
 * push JSON to the page and time page events. Leaving through back or the back view finishes it,
 * and the pay page first asks PayHelper for the order's result. Timing pairs setEventName with
 * setStartTime, and the open event is closed when the name changes or the activity is destroyed.
 */
package com.torrevan.logic.login.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;

import com.torrevan.baselib.view.BaseActivity;
import com.torrevan.baselib.view.JSBridgeBase;
import com.torrevan.baselib.view.captcha.util.ConstantUtils;
import com.torrevan.logic.configs.Global;
import com.torrevan.logic.http.URLConstant;
import com.torrevan.logic.manager.impl.SDKInitManager;
import com.torrevan.logic.pay.JSbridge;
import com.torrevan.logic.pay.PayHelper;
import com.torrevan.plugin.antiaddiction.util.CommonUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import wendu.dsbridge.DWebView;

/**
 * web容器：用户中心、客服、协议页面和支付页面（extra "loadUrl"，支付时 "isPay"）
 */
public class WebManagerCenterActivity extends BaseActivity implements View.OnClickListener, JSBridgeBase.JSInterface {

    private DWebView mDWebView;
    private View mExpiredView; // 登录状态失效
    private View mBackGameView; // 返回游戏
    private boolean isPay;
    // 页面时长上报
    private String mEventName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        // requestWindowFeature must run before setContentView; Android throws if content has
        // already been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(findLayoutId("edf_web_manager_center"));
        // isPay is read before initData, because initData uses it to choose how to load the page.
        isPay = getIntent().getBooleanExtra("isPay", false);
        initView();
        initData();
    }

    @Override
    public void initView() {
        mDWebView = findViewId("edf_web_manager_webview");
        mExpiredView = findViewId("edf_web_manager_expired");
        mBackGameView = findViewId("edf_web_manager_back");
        // Only the back view gets a click listener, so onClick handles that one view.
        mBackGameView.setOnClickListener(this);
    }

    @Override
    public void initData() {
        WebSettings webSettings = mDWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        // String.valueOf takes Global.USER_ID as it is now; a later change to it is not seen by
        // this bridge. The null namespace is passed on to DWebView as given.
        mDWebView.addJavascriptObject(new JSbridge(this, mDWebView, this, String.valueOf(Global.USER_ID)), null);

        String url = getIntent().getStringExtra("loadUrl");
        String params = getIntent().getStringExtra("data");
        if (TextUtils.isEmpty(url)) {
            // With no url nothing is loaded and the WebView stays blank, but the bridge is already
            // installed.
            return;
        }
        if (!TextUtils.isEmpty(params)) {
            url = url + "?" + params;
        }
        if (isPay) {
            // 支付页需带上下单接口返回的回跳域名
            Map<String, String> headers = new HashMap<>();
            // WebView sends this header map only with this one load, not with pages the pay page
            // navigates to afterwards.
            headers.put("Referer", URLConstant.PAY_REFERER);
            mDWebView.loadUrl(url, headers);
        } else {
            mDWebView.loadUrl(url);
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void cancelLoading() {

    }

    @Override
    public void onClick(View v) {
        if (v == mBackGameView) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // 玩家自行关闭支付页时，查询订单结果回调给游戏
        if (isPay && ConstantUtils.payParams != null) {
            PayHelper.consultPayResult(SDKInitManager.getActivity(), ConstantUtils.payParams.getCpOrderId());
        }
        finish();
    }

    @Override
    public void updataNoticeView(int id) {
        // 1101 shows the expired-login view; any other id hides it.
        if (ConstantUtils.HTTP_STATUS_1101 == id) {// 登录状态失效
            mExpiredView.setVisibility(View.VISIBLE);
        } else {
            mExpiredView.setVisibility(View.GONE);
        }
    }

    /**
     * 通知H5页面（如绑定手机号的结果）
     */
    public void callHandler(JSONObject jsonObject) {
        // The JSON is sent as one string to the page's "nativeCallWeb" handler, and no reply is
        // awaited.
        mDWebView.callHandler("nativeCallWeb", new Object[]{jsonObject.toString()});
    }

    public void setEventName(String eventName) {
        // The previous event is ended before the name is replaced; swapping these two lines would
        // record the end time under the new name.
        endUiTime();
        mEventName = eventName;
    }

    public void setStartTime(long startTime) {
        // Records the start under the current mEventName, so setEventName has to be called first.
        CommonUtils.updateUiTimeStart(this, mEventName, Global.USER_ID, startTime);
    }

    private void endUiTime() {
        // With no event name set there is nothing open to end, so nothing is recorded.
        if (!TextUtils.isEmpty(mEventName)) {
            CommonUtils.updateUiTimeEnd(this, mEventName, System.currentTimeMillis());
        }
    }

    @Override
    protected void onDestroy() {
        // Ends the open event before the WebView is destroyed, and both steps run before
        // super.onDestroy.
        endUiTime();
        mDWebView.destroy();
        super.onDestroy();
    }
}
