/*
 * Process-wide singleton that starts login, logout, account switching and phone binding, and holds
 * the callbacks that the login and bind pages read back later. doLogin must run first: it stores
 * the activity and wraps the game's callback in GameLoginCallBackImpl, which getIGameCallBack then
 * hands out. Logout clears anti-addiction data and the Global session, then tells the listener set
 * through setLogoutStateListener. Binding goes through the same login activity with a bind marker,
 * and the pages can read either the callback given to doBindPhoneNum or the one-shot
 * BindPhoneCallBack set during login.
 */
package com.torrevan.logic.manager.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.torrevan.baselib.data.AccountBean;
import com.torrevan.baselib.utils.AccountHelper;
import com.torrevan.baselib.utils.AndroidSystemUtils;
import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.baselib.utils.ToastUtils;
import com.torrevan.baselib.view.captcha.CaptchaLimitingManager;
import com.torrevan.logic.configs.Global;
import com.torrevan.logic.configs.LoginType;
import com.torrevan.logic.login.bean.response.BindPhoneResult;
import com.torrevan.logic.login.bean.response.LoginResult;
import com.torrevan.logic.login.ui.activity.LoginContainerActivity;
import com.torrevan.logic.login.ui.dialog.LoginAutoLoginDialog;
import com.torrevan.logic.login.ui.view.LoginViewManager;
import com.torrevan.logic.manager.IGameCallBack;
import com.torrevan.plugin.antiaddiction.AntiAddictionManager;

import org.json.JSONObject;

/**
 * FileName：LoginManager
 * 登录模块管理类
 */
public class LoginManager {

    /**
     * Listener for logout and switch events; until it is set, logouts notify nobody.
     */
    private IGameCallBack<String> mGameUserListener;
    /**
     * Wrapped login callback from the latest doLogin; each call replaces it, even when doLogin
     * then returns early.
     */
    private IGameCallBack<LoginResult> mGameCallBack;
    /**
     * The game's bind callback, replaced by each doBindPhoneNum call that gets past the activity
     * check.
     */
    private IGameCallBack<BindPhoneResult> mBindPhoneCallBack2CP;
    /**
     * Activity from the latest doLogin; startLoginActivity launches from it.
     */
    private Activity mActivity;
    /**
     * volatile makes the double-checked creation in getInstance publish a fully built object to
     * other threads.
     */
    private static volatile LoginManager instance;
    /**
     * One-shot listener set by the login chain before it opens the bind page and cleared by that
     * chain after it fires.
     */
    private BindPhoneCallBack mBindPhoneCallBack;

    private LoginManager() {

    }

    /**
     * Double-checked locking: the lock is taken only while the instance is still null.
     */
    public static LoginManager getInstance() {
        if (instance == null) {
            synchronized (LoginManager.class) {
                if (instance == null) {
                    instance = new LoginManager();
                }
            }
        }
        return instance;
    }

    /**
     * 调用登录
     *
     * @param activity     当前activity
     * @param gameCallBack 游戏登录回调
     */
    public void doLogin(Activity activity, IGameCallBack<LoginResult> gameCallBack) {
        this.mActivity = activity;
        // 游戏登录回调代理类,主要处理点位上报相关逻辑
        mGameCallBack = new GameLoginCallBackImpl(mActivity, gameCallBack);
        // The init and network checks come after the callback is stored, so a failed attempt still
        // replaces the previous callback, and the game gets no callback of its own here, only a
        // toast.
        if (!SDKInitManager.isSdkInit) {
            CaptchaLimitingManager.getInstance().showLimitingTipsView(activity, "",
                    2, true);
            ToastUtils.show(mActivity, mActivity.getString(GetResUtils.getStringId(mActivity,
                    "sdk_init_fail_tips")));
            return;
        }
        if (!AndroidSystemUtils.isNetworkConnected(mActivity)) {
            ToastUtils.show(mActivity, mActivity.getString(GetResUtils.getStringId(mActivity, "network_check_retry")));
            return;
        }
        // 清理登陆界面ui
        LoginViewManager.getInstance().clear();
        // Auto-login needs a saved account with a non-empty token; if either is missing, the login
        // page opens with the configured login type, while auto-login off opens the
        // history-account page.
        if (Global.isAutoLogin) {
            // 取出本地保存的账号
            AccountBean accountBean = AccountHelper.initAccount(SDKInitManager.getAppContext());
            if (accountBean == null) {
                startLoginActivity(SDKInitManager.sLoginType);
                return;
            }
            String tokenStr = accountBean.mUserToken;
            if (TextUtils.isEmpty(tokenStr)) {
                startLoginActivity(SDKInitManager.sLoginType);
                return;
            }
            // 显示自动登录dialog
            LoginAutoLoginDialog autoLoginDialog = new LoginAutoLoginDialog(mActivity, accountBean,
                    new LoginAutoLoginDialog.AutoLoginCallback() {
                        @Override
                        public void autoLoginFail(int errorCode, String msg) {
                            // Only error -1 reopens the login page; other auto-login errors open
                            // nothing here.
                            if (-1 == errorCode) {
                                // 启动登录界面
                                startLoginActivity(LoginType.HISTORY_ACCOUNT_LOGIN_TYPE);
                            }
                        }
                    });
            autoLoginDialog.show();
        } else {
            // 启动登录界面
            startLoginActivity(LoginType.HISTORY_ACCOUNT_LOGIN_TYPE);
        }
    }

    /**
     * 切换账号
     * @param activity activity
     */
    public void switchAccount(Activity activity) {
        if (activity == null) {
            return;
        }
        // Switching is a logout that reports state 1 to the logout listener.
        doLogout(activity, 1);
    }

    /**
     * 注销登录
     * @param activity activity
     * @param state 注销状态，回调给游戏
     */
    public void doLogout(Activity activity, int state) {
        if (activity == null) {
            return;
        }
        // Any exception while clearing, building the JSON or running the listener's onSuccess is
        // caught and reported as failure -1 with the logout-fail text.
        try {
            // 清理防沉迷数据
            AntiAddictionManager.getInstance().clear(activity);
            // 重置自动登录标志
            Global.isAutoLogin = false;
            // 清除用户信息
            Global.resetMsg();
            if (mGameUserListener != null) {
                // An account switch gives the listener JSON like {"msg": logout text, "state": 1}.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("msg",
                        GetResUtils.getString(activity, "login_logout_success"));
                jsonObject.put("state", state);
                mGameUserListener.onSuccess(jsonObject.toString());
            }
        } catch (Exception e) {
            if (mGameUserListener != null) {
                mGameUserListener.onFailure(-1,
                        GetResUtils.getString(activity, "login_logout_fail"));
            }
        }
    }

    /**
     * 注销登录状态变化回调状态
     * @param activity activity
     */
    public void setLogoutStateListener(Context activity, IGameCallBack<String> gameUserListener) {
        // Replaces any earlier listener; passing null stops logout notices.
        this.mGameUserListener = gameUserListener;
    }

    /**
     * 提供给游戏的，显示绑定手机号页面的方法
     * @param activity activity
     */
    public void doBindPhoneNum(Activity activity, IGameCallBack<BindPhoneResult> gameCallBack) {
        if (activity == null) {
            return;
        }
        // 缓存CP的绑定手机号回调，以便绑定完成后回调给游戏
        mBindPhoneCallBack2CP = gameCallBack;
        // The callback above is cached even when a check below then fails.
        String userToken = Global.USER_TOKEN;
        // 检测绑定手机号当前是否支持
        if (!Global.isShowBindMobile) {
            // Disabled binding is checked before the token, so a logged-out user with binding off
            // gets the disabled message, not the empty-token one.
            gameCallBack.onFailure(-1, "绑定手机号功能未开启");
            return;
        }
        // 检测token是否存在
        if (TextUtils.isEmpty(userToken)) {
            gameCallBack.onFailure(-1, "用户Token为空");
            return;
        }
        // 执行显示绑定手机号页面操作
        gotoBindPhone(activity);
    }

    /**
     * 跳往绑定手机号页面
     * @param context context
     */
    public void gotoBindPhone(Context context) {
        // JSON and activity-start errors are printed and swallowed, so the caller gets no sign
        // that the page did not open.
        try {
            JSONObject thirdJson = new JSONObject();
            // 添加绑定手机号标识
            thirdJson.put("type", LoginType.BINDPHONE);
            // 启动登陆activity
            Intent loginIntent = new Intent(context, LoginContainerActivity.class);
            // The page opens in mobile-code mode with a bindPhone extra holding JSON whose type is
            // LoginType.BINDPHONE.
            loginIntent.putExtra("loginType", LoginType.MOBILE_CODE_LOGIN_TYPE);
            loginIntent.putExtra("bindPhone", thirdJson.toString());
            context.startActivity(loginIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 启动登录界面
     */
    private void startLoginActivity(int loginType) {
        // Does nothing before the first doLogin sets the activity.
        if (mActivity == null) {
            return;
        }
        Intent loginIntent = new Intent(mActivity, LoginContainerActivity.class);
        loginIntent.putExtra("loginType", loginType);
        mActivity.startActivity(loginIntent);
    }

    /**
     * 获取登录回调接口对象
     *
     * @return return
     */
    public IGameCallBack<LoginResult> getIGameCallBack() {
        // Null until doLogin has run once.
        return mGameCallBack;
    }

    /**
     * 获取CP的绑定手机号回调
     * @return return
     */
    public IGameCallBack<BindPhoneResult> getBindPhoneCallBack2CP() {
        return mBindPhoneCallBack2CP;
    }

    /**
     * 自有登录界面的手机号绑定回调
     *
     * @param callBack callback
     */
    public void setBindPhoneCallBack(BindPhoneCallBack callBack) {
        this.mBindPhoneCallBack = callBack;
    }

    /**
     * 获取绑定手机号回调
     *
     * @return result
     */
    public BindPhoneCallBack getBindPhoneCallBack() {
        return mBindPhoneCallBack;
    }

    public interface BindPhoneCallBack {
        /**
         * 绑定手机完成后的回调
         */
        void state();
    }

    /**
     * 清理绑定手机号回调对象
     */
    public void setBindPhoneCallBackNull() {
        this.mBindPhoneCallBack = null;
    }
}
