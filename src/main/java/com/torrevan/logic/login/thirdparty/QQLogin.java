/*
 * Drives QQ sign-in through the Tencent SDK and ends by passing a nickname and openid to
 * LoginHelper.qqLoginServer. One listener serves two stages. The login answer carries openid and
 * access token, which are set on the Tencent instance and lead to a user-info request. The
 * user-info answer carries the nickname that triggers the server login. openIdStr lives on in the
 * singleton, so a later startQQLogin skips the login and asks for user info at once. The host
 * Activity must forward onActivityResult to activityResult so the SDK can deliver results to the
 * listener.
 */
package com.torrevan.logic.login.thirdparty;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.torrevan.baselib.log.LogUtils;
import com.torrevan.baselib.utils.ErrorTipsUtils;
import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.logic.configs.Global;
import com.torrevan.logic.util.LoginHelper;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

public class QQLogin {

    private Tencent mTencent;
    private Activity mActivity;
    private String mNickNameStr;
    /**
     * Cleared only when an answer is null; while it is set, startQQLogin reuses it and the
     * mTencent built on the earlier call.
     */
    private String openIdStr;
    /**
     * The holder class is loaded on first use, so the instance is created lazily and only once.
     */
    public static QQLogin getInstance() {
        return QQLoginInstance.INSTANCE;
    }

    private QQLogin() {
    }

    private static class QQLoginInstance {
        private static final QQLogin INSTANCE = new QQLogin();
    }

    public void startQQLogin(Activity activity) {
        if (activity == null) {
            return;
        }
        mActivity = activity;
        if (TextUtils.isEmpty(openIdStr)) {
            mTencent = Tencent.createInstance(Global.QQ_APPID, mActivity);
            // Ending a still-valid session first makes login ask for authorization again instead
            // of reusing the old one.
            if (mTencent.isSessionValid()) {
                mTencent.logout(mActivity);
            }
            mTencent.login(mActivity, "all", mListener);
        } else {
            qqLogin(openIdStr);
        }
    }

    private void qqLogin(String params) {
        // Uses the token that the login answer set on mTencent; the user-info result reaches the
        // same mListener.
        QQToken qqToken = mTencent.getQQToken();
        UserInfo userInfo = new UserInfo(mActivity, qqToken);
        userInfo.getUserInfo(mListener);
    }

    IUiListener mListener = new IUiListener() {
        @Override
        public void onComplete(Object o) {
            JSONObject values = (JSONObject) o;
            // A null answer clears the cached openid, so the next start does a full login.
            if (values == null) {
                openIdStr = "";
                return;
            }
            String accessTokenStr = "";
            // An openid is taken only when none is cached, so a user-info answer without one keeps
            // the openid from the login stage.
            if (TextUtils.isEmpty(openIdStr)) {
                openIdStr = values.optString("openid", "");
            }
            accessTokenStr = values.optString("access_token", "");
            // expires_in is passed on as a string, and setAccessToken receives it unchanged.
            String expirs = values.optString("expires_in");
            LogUtils.d("openid=" + openIdStr + ",access_token received=" + !TextUtils.isEmpty(accessTokenStr));
            if (!TextUtils.isEmpty(accessTokenStr) && !TextUtils.isEmpty(openIdStr)) {
                mTencent.setOpenId(openIdStr);
                mTencent.setAccessToken(accessTokenStr, expirs);
            }
            mNickNameStr = values.optString("nickname");
            // For example, a login answer with openid and access_token but no nickname sets the
            // default name and requests user info; the user-info answer then has a nickname and
            // goes to the else branch.
            if (TextUtils.isEmpty(mNickNameStr)) {
                mNickNameStr = GetResUtils.getString(mActivity, "login_qq_player");
                // Only QQ's login answer (it carries the access token) asks for the user info.
                if (!TextUtils.isEmpty(accessTokenStr) && !TextUtils.isEmpty(openIdStr)) {
                    qqLogin(openIdStr);
                }
            } else {
                // The server login needs both a nickname and an openid; if either is empty, the
                // flow stops silently.
                if (mActivity != null && !TextUtils.isEmpty(mNickNameStr) && !TextUtils.isEmpty(openIdStr)) {
                    LoginHelper.qqLoginServer(mActivity, mNickNameStr, openIdStr);
                }
            }

        }

        @Override
        public void onError(UiError uiError) {
            if (mActivity != null) {
                // uiError.errorMessage is shown as the detail under code 9005.
                ErrorTipsUtils.showErrorTips(mActivity, GetResUtils.getString(mActivity, "third_party_sdk_error"), 9005, uiError.errorMessage);
            }
        }

        @Override
        public void onCancel() {
            if (mActivity != null) {
                ErrorTipsUtils.showErrorTips(mActivity, GetResUtils.getString(mActivity, "third_party_custom_error"), 9004, GetResUtils.getString(mActivity, "login_qq_auth_canceled"));
            }
        }
    };

    public void activityResult(int requestCode, int resultCode, Intent data) {
        // The Tencent SDK parses the result and calls mListener, which continues the flow above.
        Tencent.onActivityResultData(requestCode, resultCode, data, mListener);
    }
}
