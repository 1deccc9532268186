/*
 * Exposes native actions, building on JSBridgeBase, to a page hosted in a DWebView inside
 * ServiceUrlActivity. The constructor passes the current ConstantUtils user and link settings to
 * the base class and captures the loadUrl and data extras from the activity's intent. The page can
 * report an expired token to the JSInterface, close the activity to switch accounts, or reload the
 * stored address. Each of these returns a string from returnString that names the action.
 */
package com.torrevan.baselib.view.captcha.util;

import android.app.Activity;
import android.text.TextUtils;

import com.torrevan.baselib.view.JSBridgeBase;
import com.torrevan.baselib.view.captcha.view.ServiceUrlActivity;

import org.json.JSONException;
import org.json.JSONObject;

import wendu.dsbridge.DWebView;

public class ServiceJsBridge extends JSBridgeBase {
    private JSInterface mJSInterface;
    private ServiceUrlActivity mActivity;
    private String mLoadUrlStr;
    private String paramsStr;
    private DWebView mDWebView;

    public ServiceJsBridge(Activity activity, DWebView dWebView, JSInterface jsInterface) {
        super(activity, ConstantUtils.USER_TOKEN, ConstantUtils.SERVER_URL, String.valueOf(ConstantUtils.USER_ID),
                ConstantUtils.gameConventionUrl, ConstantUtils.childRuleUrl, ConstantUtils.privacyAgreementUrl,
                ConstantUtils.userAgreementUrl, "", ConstantUtils.isShowLogo);
        // The cast throws ClassCastException if the host activity is of any other type.
        this.mActivity = (ServiceUrlActivity) activity;
        mDWebView = dWebView;
        // These extras are read once here, so later changes to the intent do not affect
        // refreshWebView.
        mLoadUrlStr = activity.getIntent().getStringExtra("loadUrl");
        paramsStr = activity.getIntent().getStringExtra("data");

        mJSInterface = jsInterface;
    }

    @SuppressWarnings("unused")
    public String tokenInvalid(String jsonStr) throws JSONException {
        JSONObject jsonObject = new JSONObject(jsonStr);
        // getString throws JSONException when statusCode is absent and turns a JSON number into
        // text, for example 401 into "401"; parseInt throws NumberFormatException on text such as
        // "abc".
        String statusCode = jsonObject.getString("statusCode");
        mJSInterface.updataNoticeView(Integer.parseInt(statusCode));

        return returnString("tokenExpired");
    }

    @SuppressWarnings("unused")
    public String switchAccount() throws JSONException {
        if (mActivity != null) {
            mActivity.finish();
        }

        return returnString("switchAccount");
    }

    /**
     * Left empty, so bottom-button taps from the page have no effect on this screen.
     */
    @Override
    public void bottomButtonCall(String bottomText) {

    }

    /**
     * 刷新 WebView
     */
    @SuppressWarnings("unused")
    public String refreshWebView() throws JSONException {
        // With no loadUrl nothing is reloaded, but the page still gets the refreshWebView reply.
        if (!TextUtils.isEmpty(mLoadUrlStr)) {
            String url;
            // For example, loadUrl page.html and data a=1&b=2 give page.html?a=1&b=2; data is
            // appended as it is, with no encoding.
            if (!TextUtils.isEmpty(paramsStr)) {
                url = mLoadUrlStr + "?" + paramsStr;
            } else {
                url = mLoadUrlStr;
            }
            mDWebView.loadUrl(url);
        }

        return returnString("refreshWebView");
    }

}
