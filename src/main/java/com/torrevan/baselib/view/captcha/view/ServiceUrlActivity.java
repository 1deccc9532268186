/*
 * Shows a full-screen web page in a DWebView with a native toolbar for back, forward, refresh and
 * returning to the game. onCreate loads ConstantUtils.SERVER_URL when both it and the user token
 * are set. Otherwise it loads a default help URL carrying Base64-encoded JSON built from the
 * device id and fixed game values. Any URL containing display_mode is parsed into a
 * WebViewPositionBean that sets screen orientation, toolbar visibility and toolbar position; this
 * happens on in-page navigation and before toolbar back and forward. Connection failures load a
 * bundled page chosen by whether the toolbar is hidden, and the JS bridge gets this activity as
 * its callback for the expired-login overlay.
 */
package com.torrevan.baselib.view.captcha.view;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebHistoryItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.torrevan.baselib.data.WebViewPositionBean;
import com.google.gson.Gson;
import com.torrevan.baselib.utils.AndroidSystemUtils;
import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.baselib.utils.ToastUtils;
import com.torrevan.baselib.view.BaseActivity;
import com.torrevan.baselib.view.JSBridgeBase;
import com.torrevan.baselib.view.captcha.util.ConstantUtils;
import com.torrevan.baselib.view.captcha.util.ServiceJsBridge;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import wendu.dsbridge.DWebView;

public class ServiceUrlActivity extends BaseActivity implements View.OnClickListener, JSBridgeBase.JSInterface {

    private DWebView mDWebView;
    private FrameLayout mExpiredView; // 登录状态失效
    private ServiceJsBridge mJsBridge;
    private Context mContext;
    private ImageView mWebBackIv; // web返回按钮图片
    private ImageView mWebForwardIv; // web向前按钮图片
    private ImageView mWebRefreshIv; // web刷新按钮图片
    private LinearLayout mWebBackGameLl; // 返回游戏
    private LinearLayout mWebUtilsBarLl;
    private String defaultUrl; // 默认访问的url
    /**
     * Set true when setWebViewPosition hides the native toolbar and false when it shows it;
     * onReceivedError reads it to pick the fallback page.
     */
    private boolean isNavigationBarShow; // 导航条是否显示

    private WebViewPositionBean mWebViewPositionBean = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so the no-title and fullscreen
        // settings come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN , WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mContext = this;
        setContentView(GetResUtils.getLayoutId(this, "edf_service_url_layout"));

        mDWebView = (DWebView) findViewById(GetResUtils.getId(this, "service_center_webview"));
        mExpiredView = (FrameLayout) findViewById(GetResUtils.getId(this, "service_tokenExpired"));
        mWebUtilsBarLl = (LinearLayout) findViewById(GetResUtils.getId(this, "login_user_web_ll"));
        mWebBackIv = (ImageView) findViewById(GetResUtils.getId(this, "login_user_web_back"));
        mWebBackIv.setOnClickListener(this);
        mWebForwardIv = (ImageView) findViewById(GetResUtils.getId(this, "login_user_web_forward"));
        mWebForwardIv.setOnClickListener(this);
        mWebRefreshIv = (ImageView) findViewById(GetResUtils.getId(this, "login_user_web_refresh"));
        mWebRefreshIv.setOnClickListener(this);
        mWebBackGameLl = (LinearLayout) findViewById(GetResUtils.getId(this, "login_user_web_back_game"));
        mWebBackGameLl.setOnClickListener(this);
        // The field is still null here, so this call returns at once and the layout's own
        // orientation and toolbar placement stay until a display_mode URL is parsed.
        setWebViewPosition(mWebViewPositionBean);

        initwebView();
        // The server URL is used only when it and the user token are both present; if either is
        // empty the default URL is built instead.
        if(TextUtils.isEmpty(ConstantUtils.SERVER_URL) || TextUtils.isEmpty(ConstantUtils.USER_TOKEN)){ // 默认url
            defaultUrl = setDefaultServerUrl();
            if(!TextUtils.isEmpty(defaultUrl)){
                mDWebView.loadUrl(defaultUrl);
            }
        }else {
            mDWebView.loadUrl(ConstantUtils.SERVER_URL);
        }
    }

    private String setDefaultServerUrl(){ // 默认url
        String deviceId;
        // Without a stored device id a fresh random UUID is used, so each call produces a
        // different username and nick name.
        if(TextUtils.isEmpty(ConstantUtils.DEVICE_ID)){
            deviceId = UUID.randomUUID().toString();
        }else {
            deviceId = ConstantUtils.DEVICE_ID;
        }

        // 构建用户信息
        Map userInfo = new HashMap();
        userInfo.put("username", deviceId);
        userInfo.put("vipLevel", 1);
        userInfo.put("nick_name", deviceId);

        // 构建游戏信息
        Map gameInfo = new HashMap();
        gameInfo.put("id", 182);
        gameInfo.put("game_name", "虚拟游戏");
        gameInfo.put("game_logogram", "xnyx");

        // 构建website参数
        Map website = new HashMap();
        website.put("userInfo", userInfo);
        website.put("gameInfo",  gameInfo);
        website.put("visitChannel", 7);
        website.put("comeFrom",3);

        // Gson serialises the nested maps into one JSON object such as
        // {"userInfo":{...},"gameInfo":{...},"visitChannel":7,"comeFrom":3}; HashMap key order is
        // not fixed.
        String jsonStr = new Gson().toJson(website);
        //将要传递的参数转换成string进行传递
        String base64String = "";
        // If encoding throws, base64String stays empty and the returned URL is just the page
        // address.
        try {
            base64String = Base64.encodeToString(jsonStr.getBytes("UTF-8"), Base64.DEFAULT);
        }catch (Exception e){
            e.printStackTrace();
        }
        // The encoded JSON is appended directly after the page path with no separator.
        return "https://help.example/game/help.html" + base64String;
    }

    private void initwebView() {
        WebSettings webSettings = mDWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        mDWebView.setBackgroundColor(0);
        mJsBridge = new ServiceJsBridge(this, mDWebView, this);
        // The bridge is registered with a null namespace and given this activity as its
        // JSInterface, through which it can call updataNoticeView.
        mDWebView.addJavascriptObject(mJsBridge, null);

        mDWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view,
                                           SslErrorHandler handler, SslError error) {
                // Any SSL error cancels the request, so a page with a certificate problem is not
                // shown.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Orientation and toolbar are updated before the load so the new page opens with
                // the layout its URL asks for.
                if(url.contains("display_mode")){// url中如果包含display_mode则需解析；用以判断是否显示工具栏
                    WebViewPositionBean webViewPosition = AndroidSystemUtils.setDisplayModeValue(url);
                    setWebViewPosition(webViewPosition);
                }
                view.loadUrl(url);
                // Returning true after loadUrl keeps every navigation inside this WebView instead
                // of passing it to another app.
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Only connection, host lookup and timeout failures trigger the fallback; other
                // error codes leave whatever the WebView shows.
                if (errorCode == WebViewClient.ERROR_CONNECT
                        || errorCode == WebViewClient.ERROR_HOST_LOOKUP
                        || errorCode == WebViewClient.ERROR_TIMEOUT) {
                    // 异常处理
                    view.loadUrl("about:blank");
                    // index2 is used when the native toolbar is hidden; index is used when the
                    // toolbar is visible or no bean has set it yet, since the flag starts false.
                    if(isNavigationBarShow){ // 显示带导航栏的html文件
                        view.loadUrl("file:///android_asset/local_edf/index2.html");
                    }else {
                        view.loadUrl("file:///android_asset/local_edf/index.html");
                    }
                }
            }

        });
        mDWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                // Icons change only when loading reaches 100, switching between active and grey
                // drawables according to whether history allows moving back or forward.
                if (newProgress == 100) {
                    if (webView.canGoBack()) {
                        mWebBackIv.setImageResource(GetResUtils.getDrawableId(mContext, "web_back"));
                    } else {
                        mWebBackIv.setImageResource(GetResUtils.getDrawableId(mContext, "web_back_grey"));
                    }
                    if (webView.canGoForward()) {
                        mWebForwardIv.setImageResource(GetResUtils.getDrawableId(mContext, "web_forward"));
                    } else {
                        mWebForwardIv.setImageResource(GetResUtils.getDrawableId(mContext, "web_forward_grey"));
                    }
                }
                super.onProgressChanged(webView, newProgress);
            }
        });
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void cancelLoading() {

    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed, so it neither closes this screen nor steps back through web
        // history.
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void updataNoticeView(int id) {
        // Only the HTTP_STATUS_1101 id shows the expired-login overlay; any other id hides it.
        if (ConstantUtils.HTTP_STATUS_1101 == id) {// 登录状态失效
            mExpiredView.setVisibility(View.VISIBLE);
        } else {
            mExpiredView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        if (view == mWebBackGameLl) {
            finish();
        }  else if (view == mWebBackIv) {
            // The target history entry is checked for display_mode before moving, so the toolbar
            // layout matches the page being returned to.
            if (mDWebView.canGoBack()) {
                getBackForwardUrl(mDWebView, true);
                mDWebView.goBack();
            }
        } else if (view == mWebForwardIv) {
            if (mDWebView.canGoForward()) {
                getBackForwardUrl(mDWebView, false);
                mDWebView.goForward();
            }
        } else if (view == mWebRefreshIv) {// 刷新显示加载失败后显示的H5
            // Same rule as onCreate, plus a non-empty defaultUrl; otherwise the server URL is
            // loaded again.
            if((TextUtils.isEmpty(ConstantUtils.SERVER_URL) || TextUtils.isEmpty(ConstantUtils.USER_TOKEN))
                    && !TextUtils.isEmpty(defaultUrl)){ // 默认url
                setWebviewLoadUrl(defaultUrl);
            }else {
                setWebviewLoadUrl(ConstantUtils.SERVER_URL);
            }
        }
    }

    // 根据网络情况加载url
    private void setWebviewLoadUrl(String url){
        // When offline, only a toast is shown and nothing loads; an empty url is ignored.
        if (!AndroidSystemUtils.isNetworkConnected(mContext)) {
            ToastUtils.show(mContext, mContext.getString(GetResUtils.getStringId(mContext, "network_disconnect")));
        }else {
            if(!TextUtils.isEmpty(url)){
                mDWebView.loadUrl(url);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Teardown order: drop the cache, blank the page, clear history, detach from the parent,
        // then destroy. The field is nulled so nothing later touches the destroyed view.
        if (mDWebView != null) {
            mDWebView.clearCache(true);
            mDWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mDWebView.clearHistory();
            ((ViewGroup) mDWebView.getParent()).removeView(mDWebView);
            mDWebView.destroy();
            mDWebView = null;
        }
        super.onDestroy();
    }

    private void setWebViewPosition(WebViewPositionBean webViewPositionBean){ // 设置web位置
        if(webViewPositionBean == null){
            return;
        }
        // 设置显示模式
        if (1 == webViewPositionBean.getScreenOrientation()){ // 竖屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        // 设置是否显示工具栏
        if(mWebUtilsBarLl == null){
            return;
        }
        // 1 shows the toolbar and any other value hides it, with isNavigationBarShow set to the
        // opposite.
        if(1 == webViewPositionBean.getWebUtilsBarVisible()){
            mWebUtilsBarLl.setVisibility(View.VISIBLE);
            isNavigationBarShow = false;
        }else {
            mWebUtilsBarLl.setVisibility(View.GONE);
            isNavigationBarShow = true;
        }
        RelativeLayout.LayoutParams webBarParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        RelativeLayout.LayoutParams webViewParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // Position 0 pins the bar to the top with the web view below it, and any other value pins
        // it to the bottom with the web view above. An addRule subject of 0 removes that rule,
        // keeping the two placements exclusive.
        if(webViewPositionBean.getWebUtilsBarPosition() == 0){ // 设置工具栏位置
            webBarParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
            webBarParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            webViewParams.addRule(RelativeLayout.ABOVE,0);
            webViewParams.addRule(RelativeLayout.BELOW, GetResUtils.getId(this,"login_user_web_ll"));
        }else {
            webBarParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
            webBarParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            webViewParams.addRule(RelativeLayout.BELOW, 0);
            webViewParams.addRule(RelativeLayout.ABOVE, GetResUtils.getId(this,"login_user_web_ll"));
        }
        // Fresh params replace the old ones entirely, so rules from an earlier call do not carry
        // over.
        mWebUtilsBarLl.setLayoutParams(webBarParams);
        mDWebView.setLayoutParams(webViewParams);
    }

    private void getBackForwardUrl(WebView webView,boolean isBackOrForward){// 获取返回或前进的链接
        try {
            WebBackForwardList webBackForwardList = webView.copyBackForwardList();
            // A missing or empty history has no neighbouring entry to inspect.
            if (webBackForwardList == null || webBackForwardList.getSize() == 0)
                return;
            int nIndex = webBackForwardList.getCurrentIndex();
            WebHistoryItem backForwardItem;
            if(isBackOrForward){ // 返回
                // For example, with current index 2, back inspects entry 1 and forward inspects
                // entry 3.
                backForwardItem = webBackForwardList.getItemAtIndex(nIndex - 1);
            }else { // 前进
                backForwardItem = webBackForwardList.getItemAtIndex(nIndex + 1);
            }
            if (backForwardItem != null) {
                String backUrl = backForwardItem.getUrl();
                if (backUrl.contains("display_mode")) {// url中如果包含display_mode则需解析；用以判断是否显示工具栏
                    WebViewPositionBean webViewPosition = AndroidSystemUtils.setDisplayModeValue(backUrl);
                    setWebViewPosition(webViewPosition);
                }
            }
        } catch (Exception e) {
            // A failure here only skips the layout update; the goBack or goForward in onClick
            // still runs.
            e.printStackTrace();
        }
    }

}
