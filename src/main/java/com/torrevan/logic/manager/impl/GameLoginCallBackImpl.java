/*
 * Wraps the game's login callback so that a successful login passes through a fixed chain before
 * the game hears of it. First the first-login privacy agreement is recorded, then a phone-binding
 * page may open, and then the anti-addiction check decides whether the game gets onSuccess or
 * onFailure. EV-Login and EV-Activation points are reported after showPrivacy returns, which may
 * be before or after the game's callback runs, depending on whether a page or check is still
 * pending. Login failures are forwarded unchanged. The chain reads and resets static fields in
 * Global and leaves one-shot listeners on the LoginManager and AntiAddictionManager singletons.
 */
package com.torrevan.logic.manager.impl;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.torrevan.logic.configs.Global;
import com.torrevan.logic.login.bean.response.LoginResult;
import com.torrevan.logic.login.ui.dialog.PrivacyDialog;
import com.torrevan.logic.manager.IGameCallBack;
import com.torrevan.logic.util.LoginHelper;
import com.torrevan.plugin.antiaddiction.AntiAddictionManager;
import com.torrevan.plugin.antiaddiction.util.CommonUtils;
import com.torrevan.plugin.antiaddiction.util.Constant;
import com.tormerel.jtlyanalytics.plugin.point.entity.ActionData;

/**
 * FileName: GameLoginCallBackImpl
 * LoginResult登录回调的处理类
 */
public class GameLoginCallBackImpl implements IGameCallBack<LoginResult> {

    /**
     * Activity used for pages, dialogs and point reports; each step of the chain returns early
     * when it is null.
     */
    private Activity mActivity;
    /**
     * The game's own callback; it receives the outcome of the whole chain, not the raw login
     * result.
     */
    private IGameCallBack<LoginResult> mGameCallBack;

    /**
     * Either argument may be null; onSuccess then does nothing and onFailure drops the error.
     */
    public GameLoginCallBackImpl(Activity activity, IGameCallBack<LoginResult> gameCallBack) {
        this.mActivity = activity;
        this.mGameCallBack = gameCallBack;
    }

    @Override
    public void onSuccess(final LoginResult loginResult) {
        // With any of these null the login is dropped silently: no chain, no point reports, and
        // the game hears nothing.
        if (loginResult == null || mActivity == null || mGameCallBack == null) {
            return;
        }
        // 登陆成功后，处理隐私协议状态
        showPrivacy(loginResult, mGameCallBack);
        // 上报登录点位
        if (Global.sRealNameInfo != null) {
            // The login point carries the user id as text, the verified age, and true when a
            // real-name id is present.
            CommonUtils.doPointActionData(mActivity, new ActionData("EV-Login",
                    String.valueOf(loginResult.userId),
                    Global.sRealNameInfo.getAge(),
                    !TextUtils.isEmpty(Global.sRealNameInfo.getRealNameId())));
        } else {
            // Without real-name info, age -1 and not-verified are reported instead.
            CommonUtils.doPointActionData(mActivity, new ActionData("EV-Login",
                    String.valueOf(loginResult.userId),
                    -1, false));
        }
        // 上报EV-Activation数据
        CommonUtils.doPointActionData(mActivity, new ActionData("EV-Activation", 300));
    }

    @Override
    public void onFailure(int errorCode, String msg) {
        if (mGameCallBack == null) {
            return;
        }
        // Login failures skip the privacy, phone and anti-addiction steps and go straight to the
        // game.
        mGameCallBack.onFailure(errorCode, msg);
    }

    /**
     * 登陆成功后，首次登录时记录同意隐私协议
     */
    private void showPrivacy(final LoginResult loginResult, final IGameCallBack<LoginResult> gameCallBack) {

        // Agreement is recorded only while the flag is true, and clearing it stops later logins
        // from recording it again; both branches then continue to showBindMobile.
        if (Global.isFirstOpenAgreement) {
            LoginHelper.updateAgreePrivacy(mActivity, 1);
            // 设置首次登陆后不再提示弹框
            Global.isFirstOpenAgreement = false;
            // 显示绑定手机号页面
            showBindMobile(loginResult, gameCallBack);
        } else {
            showBindMobile(loginResult, gameCallBack);
        }
    }

    /**
     * 是否弹绑定手机号页面
     * @param loginResult 登录返回值
     * @param gameCallBack gamecallback
     */
    private void showBindMobile(final LoginResult loginResult, final IGameCallBack<LoginResult> gameCallBack) {
        if (mActivity == null) {
            return;
        }
        String mobileStr = loginResult.getMobile();
        // The bind page opens only when binding is enabled and the login returned no mobile
        // number; for example an empty or null mobile with the flag on takes this path, while a
        // user with a number goes straight to the anti-addiction step.
        if (Global.isShowBindMobile && TextUtils.isEmpty(mobileStr)) {
            // The listener is stored on the LoginManager singleton and fires when binding
            // finishes, so the game's result waits until then.
            LoginManager.getInstance().setBindPhoneCallBack(new LoginManager.BindPhoneCallBack() {
                @Override
                public void state() {
                    // 显示防沉迷弹框
                    showAntiAddiction(mActivity, loginResult, gameCallBack);
                    // Cleared after use so the stored listener does not keep this login's result
                    // around for a later bind.
                    LoginManager.getInstance().setBindPhoneCallBackNull();
                }
            });
            // 执行弹框显示操作
            LoginManager.getInstance().gotoBindPhone(mActivity);
            // Returning here keeps the call below from running, so anti-addiction starts once,
            // from the listener.
            return;
        }
        // 显示防沉迷弹框
        showAntiAddiction(mActivity, loginResult, gameCallBack);
    }

    /**
     * 登陆成功后，实名认证提示，判断防沉迷接入是否接入
     */
    private void showAntiAddiction(final Context context, final LoginResult loginResult,
                                   final IGameCallBack<LoginResult> gameCallBack) {

        if (mActivity == null) {
            return;
        }

        // With the login-auth switch off the check is skipped and the game gets success at once.
        if (!Constant.NEEDLOGINAUTH) {
            gameCallBack.onSuccess(loginResult);
            return;
        }
        // 加入防沉迷弹框提示
        // 设置回调
        AntiAddictionManager.getInstance().setAntiCallBack(new AntiAddictionManager.AntiCallBack() {
            @Override
            public void state(int stateCode, String msg) {
                // 200 lets the game in. 201 to 206 send the user to account switching (a logout
                // notice with state 1) and report that same code to the game as a failure. 207
                // wipes the session without switching. 208 only switches, and the game's login
                // callback gets nothing. Any other code becomes failure -1.
                switch (stateCode) {
                    case 200:
                        gameCallBack.onSuccess(loginResult);
                        break;
                    case 201:
                        showAccountListDialog(mActivity);
                        gameCallBack.onFailure(201, msg);
                        break;
                    case 202:
                        showAccountListDialog(mActivity);
                        gameCallBack.onFailure(202, msg);
                        break;
                    case 203:
                        showAccountListDialog(mActivity);
                        gameCallBack.onFailure(203, msg);
                        break;
                    case 204:
                        showAccountListDialog(mActivity);
                        gameCallBack.onFailure(204, msg);
                        break;
                    case 205:
                        showAccountListDialog(mActivity);
                        gameCallBack.onFailure(205, msg);
                        break;
                    case 206:
                        showAccountListDialog(mActivity);
                        gameCallBack.onFailure(206, msg);
                        break;
                    case 207:
                        // 防沉迷不放行，重置数据并回调给游戏
                        AntiAddictionManager.getInstance().clear(mActivity);
                        // Turning auto-login off makes the next doLogin open the login page
                        // instead of reusing the saved account.
                        Global.isAutoLogin = false;
                        Global.resetMsg();
                        gameCallBack.onFailure(207, msg);
                        break;
                    case 208:
                        // 切换账号
                        LoginManager.getInstance().switchAccount(mActivity);
                        break;
                    default:
                        gameCallBack.onFailure(-1, msg);
                        break;
                }
            }
        });
        // When the token is null, the listener stays registered, antiStart is never called and no
        // result reaches the game. Missing real-name info goes on as "null": antiStart treats the
        // user as unverified and asks for the real name.
        if (Global.USER_TOKEN == null) {
            return;
        }
        // 防沉迷接入开始
        AntiAddictionManager.getInstance().antiStart(mActivity,
                Global.USER_TOKEN,
                String.valueOf(loginResult.userId),
                new Gson().toJson(Global.sRealNameInfo),
                Global.serviceUrl,
                Global.gameConventionUrl,
                Global.childRuleUrl,
                Global.userPrivacyAgreementUrl,
                Global.userAgreementUrl,
                Global.userMobile,
                Global.isShowLogo);
    }

    /**
     * 显示隐私协议。初始化返回的配置并非每次都显示
     * @param userPrivacyAgrrement 是否需要弹框显示隐私协议
     * @param callBack 显示完隐私协议后的回调
     */
    private void showPrivacyDialogByinitConfig(long versionCode, boolean userPrivacyAgrrement,
                                               PrivacyDialog.PrivacyCallBack callBack) {
        // The dialog appears only when the config asks for it, it is not already marked to show
        // again, and an activity exists; otherwise the callback gets true directly.
        if (userPrivacyAgrrement && !Global.isShowPrivacyAgain && (mActivity != null)) {
            PrivacyDialog privacyDialog = new PrivacyDialog(mActivity, versionCode, callBack);
            privacyDialog.show();
        } else {
            callBack.call(true);
        }
    }

    /**
     * 显示切换账号dialog
     */
    private void showAccountListDialog(Activity activity) {
        // The account list is reached through a full logout that reports state 1 to the logout
        // listener.
        LoginManager.getInstance().switchAccount(activity);
    }
}
