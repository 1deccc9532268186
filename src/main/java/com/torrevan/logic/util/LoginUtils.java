/*
 * Helpers for the SDK's login screens: they store a successful login, report failures, check
 * account and password input, and send UI analytics events. setLoginResult is the main entry after
 * a login response: it saves the account through AccountHelper, then setLoginResultBean fills the
 * shared Global fields and notifies the game callback held by LoginManager. doUiTimeUpdate and
 * doClickPointUpdate turn a LoginType page constant and a button name into an event code, and send
 * it through CommonUtils. The only state held here is the click timestamp used by isFastClick;
 * everything else lives in Global and the singleton managers.
 */
package com.torrevan.logic.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.torrevan.baselib.log.LogUtils;
import com.torrevan.baselib.utils.AccountHelper;
import com.torrevan.baselib.utils.AndroidSystemUtils;
import com.torrevan.baselib.utils.DBHelper;
import com.torrevan.baselib.utils.ErrorTipsUtils;
import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.baselib.utils.InputCheckerUtils;
import com.torrevan.baselib.utils.ToastUtils;
import com.torrevan.baselib.view.captcha.CaptchaLimitingManager;
import com.torrevan.logic.configs.Global;
import com.torrevan.logic.configs.LoginType;
import com.torrevan.logic.login.bean.response.AccountPsdLoginBean;
import com.torrevan.logic.login.bean.response.LoginResult;
import com.torrevan.logic.login.ui.activity.WebManagerCenterActivity;
import com.torrevan.logic.login.ui.view.LoginViewManager;
import com.torrevan.logic.manager.impl.LoginManager;
import com.torrevan.logic.manager.impl.SDKInitManager;
import com.torrevan.plugin.antiaddiction.util.CommonUtils;
import com.torrevan.plugin.eventlog.StatisticsTools;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginUtils {
    /**
     * Time in milliseconds of the last click isFastClick accepted; starts at 0, so the first call
     * always passes.
     */
    private static long lastClick = 0;

    /**
     * 保存数据到本地
     */
    public static void setLoginResult(String accountStr, int loginType,
                                      AccountPsdLoginBean accountPsdLoginBean) {
        // Nothing is saved or reported when the bean is null or has no token; the game callback is
        // not called in that case either.
        if (accountPsdLoginBean == null) {
            return;
        }
        if (TextUtils.isEmpty(accountPsdLoginBean.getUserToken())) {
            return;
        }
        // The token is trimmed here, so a token made only of spaces passes the isEmpty check above
        // and is then rejected by the check below. The trimmed value is what gets stored locally;
        // setLoginResultBean reads the untrimmed token from the bean again.
        String token = accountPsdLoginBean.getUserToken().trim();
        long userId = accountPsdLoginBean.getUserId();
        long loginTime = accountPsdLoginBean.getLoginTime();
        // A user id of 0 counts as no user, so nothing is stored or reported.
        if (!TextUtils.isEmpty(token) && 0 != userId) {
            // A failure while writing the stored account is only logged, so the in-memory login
            // state and the game callback still go ahead.
            try {
                AccountHelper.updateAccount(SDKInitManager.getAppContext(), accountStr, userId, token,
                        loginType, false, loginTime);
            } catch (Exception e) {
                LogUtils.e(e);
                e.printStackTrace();
            }
            setLoginResultBean(accountPsdLoginBean);
        }
    }

    /**
     * 接口返回的登录信息
     *
     * @param accountPsdLoginBean 登录实体
     */
    private static void setLoginResultBean(AccountPsdLoginBean accountPsdLoginBean) {
        // Copies the response fields the game sees into a new LoginResult; the login time becomes
        // its timestamp.
        LoginResult loginResult = new LoginResult();
        loginResult.setSign(accountPsdLoginBean.getSign());
        loginResult.setUserId(accountPsdLoginBean.getUserId());
        loginResult.setTimestamp(accountPsdLoginBean.getLoginTime());
        loginResult.setMobile(accountPsdLoginBean.getMobile());
        loginResult.setNewProductUser(accountPsdLoginBean.isNewProductUser());

        // Global fields are set before the callback below, so code run from onSuccess already sees
        // the new token, user id and mobile number.
        Global.USER_TOKEN = accountPsdLoginBean.getUserToken();
        Global.sRealNameInfo = accountPsdLoginBean.getRealNameInfo();
        Global.USER_ID = accountPsdLoginBean.getUserId();
        Global.isShowPrivacyAgain = accountPsdLoginBean.isAgreeAgreement();
        Global.userMobile = accountPsdLoginBean.getMobile();
        // The captcha limiter is given the same token and user id as the session.
        CaptchaLimitingManager.getInstance().initParams(accountPsdLoginBean.getUserToken(), accountPsdLoginBean.getUserId());
        if (accountPsdLoginBean.isNewProductUser()) {
            StatisticsTools.register("Account");
        }
        // Login views are cleared and auto login is turned on before the game is told of success.
        LoginViewManager.getInstance().clear();
        Global.isAutoLogin = true;
        // onSuccess is called last and only if a game callback is registered; without one the
        // login is stored silently.
        if (LoginManager.getInstance().getIGameCallBack() != null) {
            LoginManager.getInstance().getIGameCallBack().onSuccess(loginResult);
        }
    }

    /**
     * 登录失败
     *
     * @param code 登录请求返回的code码
     */
    public static void onFailed(Context context, int code, String msg) {
        // Shows the server error tip with the request's code and message, then reports to the
        // game. The game always gets -1 as its code, whatever the server returned.
        ErrorTipsUtils.showErrorTips(context, GetResUtils.getString(context,
                "api_server_error"), code, msg);
        if (LoginManager.getInstance().getIGameCallBack() != null) {
            /* 返回失败的信息给上层游戏 */
            LoginManager.getInstance().getIGameCallBack().onFailure(-1, msg);
        }
    }

    /**
     * 将本地旧的参数清空
     */
    public static void setDbAccountInvalid(Context context, DBHelper.SdkAccount dbAccountBean) {
        // Rewrites the stored account with an empty token and keeps its name, id, login type,
        // privacy flag and last login time, so the account stays listed but no longer has a saved
        // token.
        if (dbAccountBean == null) {
            return;
        }
        AccountHelper.updateAccount(context, dbAccountBean.userName,
                dbAccountBean.userId, "",
                dbAccountBean.loginType, dbAccountBean.isAgreementPrivacy,
                dbAccountBean.lastLoginTime);
    }

    /**
     * Sends {"status": state} to the web page only when the context is a WebManagerCenterActivity;
     * for any other context the call does nothing.
     */
    public static void callWebBindPhoneState(Context mActivity, String state) {
        if (mActivity instanceof WebManagerCenterActivity) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("status", state);
                ((WebManagerCenterActivity) mActivity).callHandler(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * type 0 picks the login-page events and type 1 the sign-up-page events; any other type still
     * switches the field but sends no event.
     */
    public static void setPsdVisibility(Context context, boolean visible, EditText vEdPassword, ImageView vShowPassword, int type) {
        if (visible) {
            if (type == 0) {
                CommonUtils.doPointClickData(context, "EV-CK-LGPW-02", null, String.valueOf(Global.USER_ID));
            } else if (1 == type) {
                CommonUtils.doPointClickData(context, "EV-CK-RGPW-02", null, String.valueOf(Global.USER_ID));
            }
            // HideReturnsTransformationMethod shows the password as plain text; the icon is
            // switched to the other drawable at the same time.
            vEdPassword.setTransformationMethod(HideReturnsTransformationMethod
                    .getInstance());
            vShowPassword.setImageResource(GetResUtils.getDrawableId(context,
                    "login_password_invisible"));

        } else {
            if (type == 0) {
                CommonUtils.doPointClickData(context, "EV-CK-LGPW-01", null, String.valueOf(Global.USER_ID));
            } else if (1 == type) {
                CommonUtils.doPointClickData(context, "EV-CK-RGPW-01", null, String.valueOf(Global.USER_ID));
            }
            // PasswordTransformationMethod masks the characters again.
            vEdPassword.setTransformationMethod(PasswordTransformationMethod
                    .getInstance());
            vShowPassword.setImageResource(GetResUtils.getDrawableId(context,
                    "login_password_visible"));
        }
    }

    /**
     * Build.MANUFACTURER is compared without case; on other makers, or when the context is not an
     * Activity, nothing happens.
     */
    public static void doHuaWeiToastCovered(Context context) {
        String model = Build.MANUFACTURER;
        if (model.equalsIgnoreCase("huawei") && context instanceof Activity) {
            Activity activity = (Activity) context;
            // Only the view that has focus in this window is checked; the soft keyboard is hidden
            // only when it is an EditText with one of the two input type values below.
            View v = activity.getWindow().getDecorView().findFocus();
            if (v instanceof EditText) {
                EditText et = (EditText) v;
                if (et.getInputType() == 129 || et.getInputType() == 144) {
                    InputMethodManager methodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    // HIDE_NOT_ALWAYS asks the input method to close unless the user opened it
                    // explicitly.
                    methodManager.hideSoftInputFromWindow(et.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }
    }

    /**
     * 账号密码登录信息合法性校验
     */
    public static boolean accountPsdCheck(Context mContext, String account, String psd,
                                          boolean isSignUp, String againPsd) {
        // Runs first, before any tip is shown below.
        doHuaWeiToastCovered(mContext);
        // Checks run in a fixed order and stop at the first failure, so at most one toast is
        // shown: empty fields, account format, password format, matching passwords, privacy box,
        // then network. againPsd is only looked at when isSignUp is true.
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(psd) || (isSignUp && TextUtils.isEmpty(againPsd))) {
            ToastUtils.show(mContext, mContext.getString(GetResUtils.getStringId(mContext, "login_account_psd_null_tips")));
            return false;
        }

        if (!InputCheckerUtils.IS_OK.equals(InputCheckerUtils.checkUsername(account, mContext))) {
            ToastUtils.show(mContext, mContext.getString
                    (GetResUtils.getStringId(mContext, "login_account_wrong_tips")));
            return false;
        }

        // When signing up, the repeated password must pass the same format check as the first one.
        if (!InputCheckerUtils.IS_OK.equals(InputCheckerUtils.checkPassword(psd, mContext)) ||
                (isSignUp && !InputCheckerUtils.IS_OK.equals(InputCheckerUtils.checkPassword(againPsd, mContext)))) {
            ToastUtils.show(mContext,
                    mContext.getString(GetResUtils.getStringId(mContext,
                            "login_password_wrong_tips")));
            return false;
        }

        // Equality is checked only after both passwords are valid, so a bad format reports the
        // format tip, not the mismatch tip.
        if (isSignUp && !psd.equals(againPsd)) {
            ToastUtils.show(mContext,
                    mContext.getString(GetResUtils.getStringId(mContext,
                            "login_password_not_equal_tips")));
            return false;
        }
        // The privacy checkbox state comes from LoginViewManager, not from the arguments.
        if (!LoginViewManager.getInstance().isPrivacyCheck()) {
            ToastUtils.show(mContext, mContext.getString(GetResUtils.getStringId(mContext, "login_user_terms_tips")));
            return false;
        }

        if (!AndroidSystemUtils.isNetworkConnected(mContext)) {
            ToastUtils.show(mContext,
                    mContext.getString(GetResUtils.getStringId(mContext,
                            "network_disconnect_tips")));
            return false;
        }
        return true;
    }

    /**
     * Returns true and records the time when more than 1000 ms have passed since the last accepted
     * click; otherwise returns false and leaves the time as it was. For example, with lastClick at
     * 5000, a call at 5800 gives 800 and returns false, while a call at 6001 gives 1001 and
     * returns true.
     */
    public static boolean isFastClick() {
        if (System.currentTimeMillis() - lastClick <= 1000) {
            return false;
        }
        lastClick = System.currentTimeMillis();
        return true;
    }

    public static void setEtHintSize(EditText et, String hintStr) {
        SpannableString ss = new SpannableString(hintStr);
        // The true argument makes 14 a size in dip, so the hint scales with screen density; the
        // span covers the whole hint.
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(14, true);
        ss.setSpan(ass, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //设置hint
        et.setHint(new SpannedString(ss));
    }

    /**
     * Rounds to the nearest whole pixel by adding 0.5 and cutting to int, then returns it as a
     * float. For example, 10 dp at density 2.75 gives 27.5 + 0.5 = 28, so 28.0 is returned.
     */
    public static float Dip2Px(Activity mcontext, float dpValue) {
        float scale = mcontext.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 是否横屏
     */
    public static boolean isLandscape(Context c) {
        // Only ORIENTATION_LANDSCAPE gives true; portrait and any other value, such as undefined,
        // give false.
        Configuration mConfiguration = c.getResources().getConfiguration();
        int ori = mConfiguration.orientation;
        if (ori == Configuration.ORIENTATION_LANDSCAPE) {
            return true;
        } else if (ori == Configuration.ORIENTATION_PORTRAIT) {
            return false;
        } else {
            return false;
        }
    }

    /**
     * 隐藏手机号中间的四位
     */
    public static String replacePhoneNum(String phoneNum) {
        // Keeps the first three and last four of any eleven digits in a row and masks the four
        // between them, so "13812345678" becomes "138****5678". A string with no such run is
        // returned unchanged; a null phoneNum throws.
        return phoneNum.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
    }

    /**
     * 获取登录时间信息
     */
    public static String getLastLoginTimeText(Context context, long lastLoginTime) {

        long currentTime = System.currentTimeMillis();
        // A lastLoginTime in the future makes this negative, which falls into the first branch and
        // reads as just now.
        long timeInterval = currentTime - lastLoginTime;

        String lastLoin = context.getString(GetResUtils.getStringId(context, "edf_last_login"));
        StringBuilder content = new StringBuilder();
        content.append(lastLoin);
        content.append(" ");

        // Each bucket uses integer division, so values are truncated. For example, 5,400,000 ms
        // (90 minutes) is at least one hour and under one day, and 5,400,000 / 3,600,000 gives 1
        // hour. The largest bound, 7 days = 604,800,000 ms, still fits in an int.
        if (timeInterval < 60 * 1000) { // 一分钟内
            content.append(context.getString(GetResUtils.getStringId(context,
                    "edf_just_a_moment_ago")));
        } else if (timeInterval < 60 * 60 * 1000) { // 一小时内
            content.append(timeInterval / (60 * 1000) + context.getString(GetResUtils.getStringId
                    (context, "edf_minutes_ago")));
        } else if (timeInterval < 24 * 60 * 60 * 1000) { // 一天内
            content.append(timeInterval / (60 * 60 * 1000)
                    + context.getString(GetResUtils.getStringId
                    (context, "edf_hours_ago")));
        } else if (timeInterval < 7 * 24 * 60 * 60 * 1000) { // 一周内
            content.append(timeInterval / (24 * 60 * 60 * 1000)
                    + context.getString(GetResUtils.getStringId
                    (context, "edf_days_ago")));
        } else {// 超过一周
            // At one week or more the absolute date is shown instead, using a pattern read from
            // string resources.
            SimpleDateFormat format = new SimpleDateFormat(context.getString
                    (GetResUtils.getStringId(context, "edf_time_format")));
            content.append(format.format(new Date(lastLoginTime)));
        }

        return content.toString();
    }

    /**
     * 过滤登录方式
     */
    public static String[] getLoginTypes(Context context, String loginMethods) {
        // Splits on a literal '|'. String.split drops trailing empty entries, but an empty
        // loginMethods still yields one empty entry, which is kept.
        String[] arrays = loginMethods.split("\\|");
        List<String> list = new ArrayList<String>();
        for (String array : arrays) {
            //无SIM卡过滤一键登陆
            if (!AndroidSystemUtils.hasSimCard(context) && array.equals(LoginType.ONE_KEY)) {
                continue;
            }
            //过滤苹果登陆
            if (array.equals(LoginType.APPLE)) {
                continue;
            }
            list.add(array);
        }
        // Entries keep their input order; duplicates are not removed.
        return list.toArray(new String[0]);
    }

    /**
     * UI 时长上报
     *
     * @param type        上报类型
     * @param time        更新时间
     * @param isStartOrEnd 是进入还是退出，开始与结束时间
     */
    public static void doUiTimeUpdate(Context context, int type, long time, boolean isStartOrEnd) {
        // An empty name means the type has no UI timing event; such types, including
        // COMMONSTATEVIEW, return without reporting.
        String eventName = "";
        switch (type) {
            case LoginType.ONE_KEY_MOBILE_LOGIN_TYPE: // 一键登录
                eventName = "UI-LGFL";
                break;
            case LoginType.SELECT_OTHER_LOGIN_TYPE: // 其他登录方式
                eventName = "UI-LGOT";
                break;
            case LoginType.MOBILE_CODE_LOGIN_TYPE: // 手机号登录
                eventName = "UI-LGPN";
                break;
            case LoginType.MOBILE_CHECK_CODE_LOGIN_TYPE: // 验证码
                eventName = "UI-LGCD";
                break;
            case LoginType.REGISTER_TYPE: // 注册
                eventName = "UI-RGPW";
                break;
            case LoginType.ACCOUNT_PSD_LOGIN_TYPE: // 账号密码登录
                eventName = "UI-LGPW";
                break;
            case LoginType.HISTORY_ACCOUNT_LOGIN_TYPE: // 历史账号
                eventName = "UI-LGLH";
                break;
            default:
                break;
        }

        if (TextUtils.isEmpty(eventName)) {
            return;
        }
        // true ends the timing for the page and false starts it; only the start call carries the
        // user id.
        if (isStartOrEnd) {
            CommonUtils.updateUiTimeEnd(context, eventName, time);
        } else {
            CommonUtils.updateUiTimeStart(context, eventName, Global.USER_ID, time);
        }
    }

    /**
     * 点击埋点上报
     *
     * @param type           页面类型
     * @param buttonNameType 按钮类型
     */
    public static void doClickPointUpdate(Context context, int type, String buttonNameType) {
        // Each page type has its own helper mapping button names to event codes; a button name
        // that a helper does not list gives an empty code and nothing is sent.
        String clickDataName = "";
        switch (type) {
            case LoginType.ONE_KEY_MOBILE_LOGIN_TYPE: // 一键登录
                clickDataName = getOneKeyEventName(buttonNameType);
                break;
            case LoginType.SELECT_OTHER_LOGIN_TYPE: // 其他登录方式
                clickDataName = getOtherLoginEventName(buttonNameType);
                break;
            case LoginType.MOBILE_CODE_LOGIN_TYPE: // 手机号登录
                clickDataName = getMobileCodeEventName(buttonNameType);
                break;
            case LoginType.ACCOUNT_PSD_LOGIN_TYPE: // 账号密码登录
                clickDataName = getAccountPsdEventName(buttonNameType);
                break;
            case LoginType.HISTORY_ACCOUNT_LOGIN_TYPE: // 历史账号
                clickDataName = getHistoryAccountEventName(buttonNameType);
                break;
            case LoginType.REGISTER_TYPE: // 注册
                clickDataName = getAccountSignUpEventName(buttonNameType);
                break;
            case LoginType.MOBILE_CHECK_CODE_LOGIN_TYPE: // 验证码
                clickDataName = getCheckCodeLoginEventName(buttonNameType);
                break;
            case LoginType.COMMONSTATEVIEW: // 弹窗
                // This branch compares with equals on the constant, so a null button name is
                // tolerated here; the helper methods switch on the string, which throws on null.
                if ("CLOSE".equals(buttonNameType)) {
                    clickDataName = "EV-CK-RGRS-02";
                }
                break;
            default:
                break;
        }

        if (TextUtils.isEmpty(clickDataName)) {
            return;
        }
        // Every click event is sent with the current Global user id as a string, which is "0"
        // before any login sets it.
        CommonUtils.doPointClickData(context, clickDataName, null, String.valueOf(Global.USER_ID));
    }

    /**
     * Maps the twelve button names of the mobile-code page to its event codes; any other name
     * gives an empty string.
     */
    private static String getMobileCodeEventName(String buttonNameType) {
        String dataName = "";
        switch (buttonNameType) {
            case "ONE_KEY":
                dataName = "EV-CK-LGPN-06";
                break;
            case "MOBILE":
                dataName = "EV-CK-LGPN-01";
                break;
            case "VISITOR":
                dataName = "EV-CK-LGPN-02";
                break;
            case "WECHAT":
                dataName = "EV-CK-LGPN-04";
                break;
            case "QQ":
                dataName = "EV-CK-LGPN-05";
                break;
            case "CUSTOMER":
                dataName = "EV-CK-LGPN-07";
                break;
            case "OTHER":
                dataName = "EV-CK-LGPN-08";
                break;
            case "BACK":
                dataName = "EV-CK-LGPN-12";
                break;
            case "CLOSE":
                dataName = "EV-CK-LGPN-13";
                break;
            case "CHECKBOXPRIVACY":
                dataName = "EV-CK-LGPN-09";
                break;
            case "PRIVACYPOLICY":
                dataName = "EV-CK-LGPN-10";
                break;
            case "USERPRIVACY":
                dataName = "EV-CK-LGPN-11";
                break;
            default:
                break;
        }
        return dataName;
    }

    /**
     * Maps the same twelve button names for the account-and-password page; the codes are not in
     * the same order as on the mobile-code page, so each case has its own code.
     */
    private static String getAccountPsdEventName(String buttonNameType) {
        String dataName = "";
        switch (buttonNameType) {
            case "ONE_KEY":
                dataName = "EV-CK-LGPW-10";
                break;
            case "MOBILE":
                dataName = "EV-CK-LGPW-11";
                break;
            case "VISITOR":
                dataName = "EV-CK-LGPW-06";
                break;
            case "WECHAT":
                dataName = "EV-CK-LGPW-08";
                break;
            case "QQ":
                dataName = "EV-CK-LGPW-09";
                break;
            case "CUSTOMER":
                dataName = "EV-CK-LGPW-03";
                break;
            case "OTHER":
                dataName = "EV-CK-LGPW-17";
                break;
            case "BACK":
                dataName = "EV-CK-LGPW-15";
                break;
            case "CLOSE":
                dataName = "EV-CK-LGPW-16";
                break;
            case "CHECKBOXPRIVACY":
                dataName = "EV-CK-LGPW-12";
                break;
            case "PRIVACYPOLICY":
                dataName = "EV-CK-LGPW-14";
                break;
            case "USERPRIVACY":
                dataName = "EV-CK-LGPW-13";
                break;
            default:
                break;
        }
        return dataName;
    }

    /**
     * The history-account page maps only the close button and the three privacy controls.
     */
    private static String getHistoryAccountEventName(String buttonNameType) {
        String dataName = "";
        switch (buttonNameType) {
            case "CLOSE":
                dataName = "EV-CK-LGLH-11";
                break;
            case "CHECKBOXPRIVACY":
                dataName = "EV-CK-LGLH-04";
                break;
            case "PRIVACYPOLICY":
                dataName = "EV-CK-LGLH-06";
                break;
            case "USERPRIVACY":
                dataName = "EV-CK-LGLH-05";
                break;
            default:
                break;
        }
        return dataName;
    }

    /**
     * Maps the twelve button names of the one-key page.
     */
    private static String getOneKeyEventName(String buttonNameType) {
        String dataName = "";
        switch (buttonNameType) {
            case "ONE_KEY":
                dataName = "EV-CK-LGFL-01";
                break;
            case "MOBILE":
                dataName = "EV-CK-LGFL-02";
                break;
            case "VISITOR":
                dataName = "EV-CK-LGFL-03";
                break;
            case "WECHAT":
                dataName = "EV-CK-LGFL-05";
                break;
            case "QQ":
                dataName = "EV-CK-LGFL-06";
                break;
            case "CUSTOMER":
                dataName = "EV-CK-LGFL-07";
                break;
            case "OTHER":
                dataName = "EV-CK-LGFL-14";
                break;
            case "BACK":
                dataName = "EV-CK-LGFL-12";
                break;
            case "CLOSE":
                dataName = "EV-CK-LGFL-13";
                break;
            case "CHECKBOXPRIVACY":
                dataName = "EV-CK-LGFL-08";
                break;
            case "PRIVACYPOLICY":
                dataName = "EV-CK-LGFL-10";
                break;
            case "USERPRIVACY":
                dataName = "EV-CK-LGFL-09";
                break;
            default:
                break;
        }
        return dataName;
    }

    /**
     * Maps eight button names; OTHER and the privacy controls are not listed, so they send nothing
     * on this page.
     */
    private static String getOtherLoginEventName(String buttonNameType) {
        String dataName = "";
        switch (buttonNameType) {
            case "ONE_KEY":
                dataName = "EV-CK-LGOT-05";
                break;
            case "MOBILE":
                dataName = "EV-CK-LGOT-06";
                break;
            case "VISITOR":
                dataName = "EV-CK-LGOT-01";
                break;
            case "WECHAT":
                dataName = "EV-CK-LGOT-03";
                break;
            case "QQ":
                dataName = "EV-CK-LGOT-04";
                break;
            case "CUSTOMER":
                dataName = "EV-CK-LGOT-07";
                break;
            case "BACK":
                dataName = "EV-CK-LGOT-08";
                break;
            case "CLOSE":
                dataName = "EV-CK-LGOT-09";
                break;
            default:
                break;
        }
        return dataName;
    }

    /**
     * The check-code page reports only its back and close buttons.
     */
    private static String getCheckCodeLoginEventName(String buttonNameType) {
        String dataName = "";
        switch (buttonNameType) {
            case "BACK":
                dataName = "EV-CK-LGCD-03";
                break;
            case "CLOSE":
                dataName = "EV-CK-LGCD-04";
                break;
            default:
                break;
        }
        return dataName;
    }

    /**
     * The sign-up page maps back, close and the three privacy controls; its password toggle events
     * are sent by setPsdVisibility instead.
     */
    private static String getAccountSignUpEventName(String buttonNameType) {
        String dataName = "";
        switch (buttonNameType) {
            case "BACK":
                dataName = "EV-CK-RGPW-07";
                break;
            case "CLOSE":
                dataName = "EV-CK-RGPW-08";
                break;
            case "CHECKBOXPRIVACY":
                dataName = "EV-CK-RGPW-04";
                break;
            case "PRIVACYPOLICY":
                dataName = "EV-CK-RGPW-06";
                break;
            case "USERPRIVACY":
                dataName = "EV-CK-RGPW-05";
                break;
            default:
                break;
        }
        return dataName;
    }
}
