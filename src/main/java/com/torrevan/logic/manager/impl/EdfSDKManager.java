/*
 * Implements the SDK contract mostly by delegating to other singletons: LoginManager for login,
 * logout, switching and phone binding, PayManager for payment, GameCenterManager for web pages,
 * AntiAddictionManager for real-name checks, and StatisticsTools for analytics. It reads and
 * writes shared static state in Global and Constant, such as the user token, cached real-name
 * info, agreement URLs and configuration flags. Real-name lookups are asynchronous: a request goes
 * to AntiAddictionManager and a listener turns the returned InitBean into a RealNameResult. The
 * Activity is held from onCreate to onDestroy so submitExtraData can report role data, and privacy
 * consent read from SharedPreferences decides whether the agreement dialog is shown.
 */
package com.torrevan.logic.manager.impl;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.torrevan.baselib.log.LogUtils;
import com.torrevan.baselib.utils.AndroidSystemUtils;
import com.torrevan.baselib.utils.AssetsUtils;
import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.baselib.utils.SharedPreferencesUtils;
import com.torrevan.baselib.utils.ToastUtils;
import com.torrevan.logic.configs.Global;
import com.torrevan.logic.login.bean.response.BindPhoneResult;
import com.torrevan.logic.login.bean.response.GetPrivacyTextBean;
import com.torrevan.logic.login.bean.response.LoginResult;
import com.torrevan.logic.login.ui.dialog.ExitDialog;
import com.torrevan.logic.login.ui.dialog.PrivacyDialog;
import com.torrevan.logic.manager.IGameCallBack;
import com.torrevan.logic.manager.IGameSdk;
import com.torrevan.logic.pay.PayParams;
import com.torrevan.logic.util.LoginHelper;
import com.torrevan.plugin.antiaddiction.AntiAddictionManager;
import com.torrevan.plugin.antiaddiction.bean.InitBean;
import com.torrevan.plugin.antiaddiction.bean.RealNameResult;
import com.torrevan.plugin.antiaddiction.bean.RealNameTextBean;
import com.torrevan.plugin.antiaddiction.util.CommonUtils;
import com.torrevan.plugin.antiaddiction.util.Constant;
import com.torrevan.plugin.antiaddiction.util.ParseTextUtils;
import com.torrevan.plugin.eventlog.StatisticsTools;
import com.tormerel.jtlyanalytics.plugin.point.entity.UserExtraData;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class EdfSDKManager implements IGameSdk {

    /**
     * volatile for the same double-checked locking as the other singletons, so getInstance never
     * publishes a half-built instance.
     */
    private static volatile EdfSDKManager mInstance = null;
    /**
     * Set in onCreate and cleared in onDestroy; while it is null submitExtraData skips the
     * role-data report and only does event tracking.
     */
    private Activity mActivity;

    private EdfSDKManager() {
        //不做事情
    }

    public static EdfSDKManager getInstance() {
        if (mInstance == null) {
            synchronized (EdfSDKManager.class) {
                if (mInstance == null) {
                    mInstance = new EdfSDKManager();
                }
            }
        }
        return mInstance;
    }

    @Override
    public void doLogin(Activity activity, IGameCallBack<LoginResult> loginCallBack) {
        // A null activity fails fast with code -1 before reaching LoginManager; loginCallBack must
        // be non-null for that report.
        if (activity == null) {
            loginCallBack.onFailure(-1, "activity is null");
            return;
        }
        LoginManager.getInstance().doLogin(activity, loginCallBack);

    }

    @Override
    public void doPay(Activity activity, PayParams.PreOrderParamBean payParams, PayManager.PayCallBackListener payCallBack) {
        // A null activity returns silently here; unlike doLogin, payCallBack is not told.
        if (activity == null) {
            return;
        }
        PayManager.getInstance().doPay(activity, payParams, payCallBack);
    }

    @Override
    public void doLogout(Activity context) {
        // The fixed second argument 2 is forwarded unchanged to LoginManager.doLogout.
        LoginManager.getInstance().doLogout(context, 2);
    }

    @Override
    public void doSwitchAccount(Activity activity) {
        LoginManager.getInstance().switchAccount(activity);
    }

    @Override
    public void userLogoutStateListener(Context context, IGameCallBack<String> userListener) {
        LoginManager.getInstance().setLogoutStateListener(context, userListener);
    }

    @Override
    public void doInit(Activity activity, boolean haveBroad, IGameCallBack<String> callBack) {
        //初始化其它sdk
        initOrtherSDK();
        //初始化当前sdk
        SDKInitManager.initSDK(activity, haveBroad, callBack);
    }

    @Override
    public void appOnCreate(Application application) {
    }

    @Override
    public void appAttachBaseContext(Application application) {
    }

    @Override
    public void onCreate(Activity activity) {
        // Stored so submitExtraData, which gets no Activity argument, can still report role data.
        mActivity = activity;
    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {
        // Resume and pause are the only lifecycle events passed to StatisticsTools; the other
        // hooks either do nothing or only track mActivity.
        StatisticsTools.onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        StatisticsTools.onPause(activity);
    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {
        // Cleared whatever Activity is passed, so the singleton does not keep a destroyed Activity
        // alive.
        mActivity = null;
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void showUserCenter(Activity activity) {
        // A null activity is ignored with no feedback to the caller.
        if (activity == null) {
            return;
        }
        GameCenterManager.getInstance().showUserCenter(activity);
    }

    @Override
    public void bindPhoneResult(Activity activity, IGameCallBack<BindPhoneResult> bindPhoneCallBack) {
        // Reports code -1 on a null activity instead of passing it on to LoginManager.
        if (activity == null) {
            bindPhoneCallBack.onFailure(-1, "activity is null");
            return;
        }
        LoginManager.getInstance().doBindPhoneNum(activity, bindPhoneCallBack);
    }

    @Override
    public void gotoRealNameWithComplete(final Activity context, IGameCallBack<RealNameResult> realNameCallBack) {

        // checkUserLoginState reports any failure on the callback itself, so a false result simply
        // ends this method.
        boolean isUserLogin = checkUserLoginState(context, realNameCallBack);

        if (isUserLogin) {

            // With no cached status, the notice view is shown and the answer arrives later through
            // the listener set by setRealNameCallBack; with a cached status the result is built
            // immediately from Global.sRealNameInfo, without querying AntiAddictionManager.
            if (Global.sRealNameInfo == null || TextUtils.isEmpty(Global.sRealNameInfo.getRealNameStatus())) {
                AntiAddictionManager.getInstance().showNoticeView(context);
                setRealNameCallBack(realNameCallBack);
                return;
            }

            RealNameResult realNameResult = new RealNameResult();
            String realNameStatus = Global.sRealNameInfo.getRealNameStatus();
            // Only NPPA_SUC and THIRD_SUC map to 1; any other non-empty status maps to 0.
            if ("NPPA_SUC".equals(realNameStatus) || "THIRD_SUC".equals(realNameStatus)) {
                realNameResult.setRealNameStatus(1);
            } else {
                realNameResult.setRealNameStatus(0);
            }

            realNameResult.setRealNameId(Global.sRealNameInfo.getRealNameId());
            realNameResult.setAge(Global.sRealNameInfo.getAge());

            realNameCallBack.onSuccess(realNameResult);
        }
    }

    @Override
    public void checkUserRealNameStatus(Activity context, IGameCallBack<RealNameResult> checkRealNameCallBack) {
        if (context == null) {
            checkRealNameCallBack.onFailure(-1, "activity is null");
            return;
        }

        boolean isUserLogin = checkUserLoginState(context, checkRealNameCallBack);

        // Unlike gotoRealNameWithComplete, this ignores the cached Global.sRealNameInfo and always
        // asks AntiAddictionManager for fresh info.
        if (isUserLogin) {
            AntiAddictionManager.getInstance().queryRealNameInfo(context);
            setRealNameCallBack(checkRealNameCallBack);
        }

    }

    /**
     * A null InitBean reports failure with code -1 and leaves the listener registered; a non-null
     * one delivers the converted result and then unregisters the listener, so a successful query
     * answers the caller once.
     */
    public void setRealNameCallBack(IGameCallBack<RealNameResult> realNameCallBack) {
        AntiAddictionManager.getInstance().setRealNameQueryCallBack(new AntiAddictionManager.RealNameQueryResultCallBack() {
            @Override
            public void result(InitBean initBean) {
                if (initBean == null) {
                    realNameCallBack.onFailure(-1, "No real name info");
                    return;
                }
                realNameCallBack.onSuccess(setRealNameResult(initBean));
                AntiAddictionManager.getInstance().setRealNameQueryCallBackNull();
            }
        });
    }

    /**
     * When the status string is empty the result falls back to the id: a non-empty realNameId
     * counts as verified (1) and an empty one as 0. A non-empty status follows the same two
     * success values used in gotoRealNameWithComplete.
     */
    private RealNameResult setRealNameResult(InitBean initBean) {
        RealNameResult realNameResult = new RealNameResult();

        String realNameStatus = initBean.getRealNameStatus();
        if (TextUtils.isEmpty(realNameStatus)) {
            if (!TextUtils.isEmpty(initBean.getRealNameId())) {
                realNameResult.setRealNameStatus(1);
            } else {
                realNameResult.setRealNameStatus(0);
            }

        } else {
            if ("NPPA_SUC".equals(realNameStatus) || "THIRD_SUC".equals(realNameStatus)) {
                realNameResult.setRealNameStatus(1);
            } else {
                realNameResult.setRealNameStatus(0);
            }
        }

        String birthdayStr = initBean.getBirthday();
        if (!TextUtils.isEmpty(birthdayStr)) {
            try {
                // The birthday is epoch milliseconds, formatted to yyyy-MM-dd in the default time
                // zone and parsed back, which drops the time of day before the age is computed;
                // e.g. 946684800000 becomes 2000-01-01 in UTC. A non-numeric value throws and is
                // caught, so age stays unset while status and id are still returned.
                long date_temp = Long.parseLong(birthdayStr);
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                String date_string = sdf.format(new Date(date_temp));
                int userAge = CommonUtils.getAgeByBirth(sdf.parse(date_string));
                realNameResult.setAge(userAge);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        realNameResult.setRealNameId(initBean.getRealNameId());
        return realNameResult;
    }

    /**
     * Two gates in order: the Constant.NEEDLOGINAUTH flag must be on, then Global.USER_TOKEN must
     * be non-empty. Each failure reports -1 with a localized string found by resource name, and
     * the logged-out case also shows a toast. activity must be non-null, since getString is called
     * on it.
     */
    private boolean checkUserLoginState(Activity activity, IGameCallBack<RealNameResult> realNameCallBack) {
        // 判断是否配置 联网验证开关
        if (!Constant.NEEDLOGINAUTH) {
            realNameCallBack.onFailure(-1, activity.getString(GetResUtils.getStringId(activity, "login_real_name_unopened")));
            return false;
        }
        //Step 2,判断用户登陆状态
        if (TextUtils.isEmpty(Global.USER_TOKEN)) {
            ToastUtils.show(activity, activity.getString(GetResUtils.getStringId(activity, "login_user_logout_state")));
            realNameCallBack.onFailure(-1, activity.getString(GetResUtils.getStringId(activity, "login_user_logout_state")));
            return false;
        }

        return true;
    }

    @Override
    public void fetchIsAddiction(Activity activity, IGameCallBack<Boolean> callBack) {
        // Answers synchronously from the Constant.GAMETIMELIMIT flag; no request is made and
        // activity is not used.
        callBack.onSuccess(Constant.GAMETIMELIMIT);
    }

    @Override
    public void realNameInfoChange(Activity activity, IGameCallBack<RealNameResult> changeCallBack) {
        if (activity == null) {
            changeCallBack.onFailure(-1, "activity is null");
            return;
        }

        // Unlike setRealNameCallBack, this listener is not cleared after firing, so each change
        // AntiAddictionManager reports reaches changeCallBack; a null InitBean is reported as
        // failure.
        AntiAddictionManager.getInstance().setRealNameInfoChangeCallBack(new AntiAddictionManager.RealNameInfoChangeCallBack() {
            @Override
            public void result(InitBean initBean) {
                if (initBean == null) {
                    changeCallBack.onFailure(-1, "real name no change");
                    return;
                }

                RealNameResult result = setRealNameResult(initBean);
                changeCallBack.onSuccess(result);
            }
        });
    }

    @Override
    public void submitExtraData(UserExtraData data) {
        // A non-empty Constant.USERID overwrites whatever user id the game put in data; the role
        // report also needs a live Activity, while the event tracking below runs even without an
        // id.
        if (!TextUtils.isEmpty(Constant.USERID)) {
            data.setUserId(Constant.USERID);
            if (mActivity != null) {
                CommonUtils.doPointActionRoleData(mActivity, data);
            }
        }

        // data must be non-null. Actions are matched exactly and case-sensitively; an unmatched
        // action triggers no event.
        String actionStr = data.getAction();
        if (TextUtils.isEmpty(actionStr)) return;

        if (actionStr.equals("EV-CreateRole")) {
            StatisticsTools.onGameCreateRole(data.getRoleName());
        }

        if (actionStr.equals("EV-RoleLevelUp")) {
            // The level string is converted with AndroidSystemUtils.getIntFromString before it is
            // reported.
            StatisticsTools.onGameUpgradeRole(AndroidSystemUtils.getIntFromString(data.getRoleLevel()));
        }

        if (actionStr.equals("EV-onPassKeyGameCard")) {
            StatisticsTools.onPassKeyGameCard();
        }

        if (actionStr.equals("EV-VipLevelUp")) {
            // The VIP level is not a field of data but is read from its ext JSON string.
            StatisticsTools.onVipLevelUp(getVipLevelFromExt(data.getExt()));
        }
    }

    @Override
    public void gotoCustomerService(Activity activity) {
        // A null activity is ignored silently.
        if (activity != null) {
            GameCenterManager.getInstance().showCustomerService(activity);
        }
    }


    @Override
    public void doExitGame(Activity activity, boolean isGameExit) {
        if (activity == null) {
            return;
        }
        // The flag only chooses whether cleanup runs; no dialog is shown here. When true,
        // anti-addiction state is cleared, Global messages are reset and statistics are closed, in
        // that order.
        if (isGameExit) {
            AntiAddictionManager.getInstance().clear(activity);
            Global.resetMsg();
            StatisticsTools.exit();
        }
    }

    @Override
    public String getChannelSortId(Context context) {
        // A null context yields an empty string rather than an exception.
        if (context == null) return "";
        return AssetsUtils.getChannelSortId(context);
    }

    /**
     * For ext {"vipLevel":5} this returns 5; a missing key gives 0 through optInt, and malformed
     * JSON is caught and also gives 0.
     */
    private static int getVipLevelFromExt(String ext) {
        int vipLevel = 0;
        try {
            vipLevel = new JSONObject(ext).optInt("vipLevel");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return vipLevel;
    }

    @Override
    public void showPrivacyDialog(Activity activity, IGameCallBack<String> isAgreeCallBack) {
        // When either argument is null the problem is only logged; no callback fires.
        if (activity == null || isAgreeCallBack == null) {
            LogUtils.e("activity为null，isAgreeCallBack为null");
            return;
        }
        showPrivacyDialogMethod(activity, isAgreeCallBack);
    }


    private void initOrtherSDK() {
        // 其它sdk的初始化入口

    }


    private void showPrivacyDialogMethod(final Activity activity, final IGameCallBack<String> isAgreeCallBack) {
        //Step 1,如果已经同意过，就不拉起隐私权限界面
        boolean localAgreementState = SharedPreferencesUtils.getBooleanValueFormXML(activity, "EDF_AGREEMENT_FILE", "EDF_AGREEMENT_STATE");
        if (!localAgreementState) {
            //Step 2,拉取隐私权限内容，并拉起隐私权限界面
            LoginHelper.getPrivacyText(activity, new IGameCallBack<GetPrivacyTextBean>() {
                @Override
                public void onSuccess(GetPrivacyTextBean getPrivacyTextBean) {
                    // The agreement URLs and logo flag are cached in Global before the dialog
                    // opens, so the dialog and later screens can read them.
                    Global.userPrivacyAgreementUrl = getPrivacyTextBean.getPrivacyAgreementUrl();
                    Global.userAgreementUrl = getPrivacyTextBean.getUserAgreementUrl();
                    Global.childRuleUrl = getPrivacyTextBean.getChildRuleUrl();
                    Global.isShowLogo = getPrivacyTextBean.isShowLogo();
                    //无论是否实名，初始隐私文本时，都要初始实名文本内容
                    RealNameTextBean realNameTextBean = new RealNameTextBean();
                    realNameTextBean.setAgreement(getPrivacyTextBean.getAgreement());
                    ParseTextUtils.parseRealNameText(activity, "0", realNameTextBean);

                    PrivacyDialog.PrivacyCallBack privacyCallBack = new PrivacyDialog.PrivacyCallBack() {
                        @Override
                        public void call(boolean argee) {
                            if (argee) {
                                // isFirstOpenAgreement becomes true only when the dialog was shown
                                // and accepted; the already-agreed and fetch-failure paths set it
                                // false.
                                Global.isFirstOpenAgreement = true;
                                isAgreeCallBack.onSuccess("已同意隐私协议");
                            } else {
                                // Declining does not call isAgreeCallBack; the game receives no
                                // answer and an exit dialog is shown instead.
                                ExitDialog exitDialog = new ExitDialog(activity);
                                exitDialog.show();
                            }
                        }
                    };

                    PrivacyDialog privacyDialog = new PrivacyDialog(activity, -1L, privacyCallBack);
                    privacyDialog.show();
                }

                @Override
                public void onFailure(int code, String msg) {
                    Global.isFirstOpenAgreement = false;
                    // The failure code from LoginHelper is replaced by -1, while its message is
                    // passed on.
                    isAgreeCallBack.onFailure(-1, msg);
                }

            });
        } else {
            Global.isFirstOpenAgreement = false;
            // Already-agreed users get the same success message as a fresh acceptance, without any
            // network request.
            isAgreeCallBack.onSuccess("已同意隐私协议");
        }
    }
}
