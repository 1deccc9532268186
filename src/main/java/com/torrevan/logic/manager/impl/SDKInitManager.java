/*
 * Runs the SDK start-up sequence and keeps its results in static fields for the rest of the login
 * code. initSDK saves the caller's activity, debug flag and callback, then init posts device
 * identifiers from setSdkInitBean to the SDK_INIT endpoint when the network is connected. A valid
 * response is spread into Global, CaptchaLimitingManager and AntiAddictionManager by the set*
 * helpers. The callback hears success only after the anti-addiction init reports code 0 and the
 * privacy step is accepted or skipped. Failures clear isSdkInit and show a limiting tips view, and
 * a code 3 from CaptchaLimitingManager reruns init through retryInit with the saved arguments.
 */
package com.torrevan.logic.manager.impl;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.torrevan.baselib.https.bean.ResultBean;
import com.torrevan.baselib.https.callback.GsonCallback;
import com.google.gson.Gson;
import com.torrevan.baselib.log.DebugHelper;
import com.torrevan.baselib.log.LogUtils;
import com.torrevan.baselib.utils.AndroidSystemUtils;
import com.torrevan.baselib.utils.DeviceUtils;
import com.torrevan.baselib.utils.SharedPreferencesUtils;
import com.torrevan.baselib.view.DialogManager;
import com.torrevan.baselib.view.captcha.CaptchaLimitingManager;
import com.torrevan.baselib.view.captcha.util.ConstantUtils;
import com.torrevan.logic.configs.Global;
import com.torrevan.logic.configs.LoginType;
import com.torrevan.logic.http.RequestHttp;
import com.torrevan.logic.http.URLConstant;
import com.torrevan.logic.login.bean.request.SDKInitBean;
import com.torrevan.logic.login.bean.response.SdkInitReposeBean;
import com.torrevan.logic.login.thirdparty.MSADeviceIdUtil;
import com.torrevan.logic.login.ui.activity.LoginContainerActivity;
import com.torrevan.logic.login.ui.dialog.ExitDialog;
import com.torrevan.logic.login.ui.dialog.PrivacyDialog;
import com.torrevan.logic.manager.IGameCallBack;
import com.torrevan.logic.util.LoginUtils;
import com.torrevan.plugin.antiaddiction.AntiAddictionManager;
import com.torrevan.plugin.antiaddiction.util.CommonUtils;
import com.torrevan.plugin.eventlog.StatisticsTools;
import com.tormerel.jtlyanalytics.plugin.point.entity.ActionData;
import com.mobile.auth.gatewayauth.LoginAuthActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * @ClassName: SDKInitManager
 * @Description: SDK初始化管理类
 */
public class SDKInitManager {

    /**
     * Preferences file holding the server-issued device id under DEVICE_ID and the gray-version
     * flag that init reads on each pass.
     */
    private static final String XML_FILE_NAME = "edfdeviceids";
    private static final String DEVICE_ID = "deviceId";
    private static final String GRAY_VERSION = "grayversion";
    /**
     * Set by setMainLoginType; it falls back to the one-key type only for an empty server value,
     * and an unrecognised non-empty value keeps whatever it held before.
     */
    public static int sLoginType;
    private static Context sContext;
    /**
     * Filled by LoginUtils.getLoginTypes and left unchanged when the response carries no login
     * methods.
     */
    public static String[] sLoginArrays;
    /**
     * Written true only when the privacy step completes, whether agreed or not required; every
     * failure path writes false.
     */
    public static boolean isSdkInit = false;
    /**
     * Activity used for requests and dialogs; setActivity swaps it to a login screen and back to
     * mainActivity, the one given to initSDK.
     */
    private static Activity mActivity;
    private static Activity mainActivity;
    private static boolean sIsDebug;
    /**
     * Saved with sIsDebug so retryInit can replay init; it stays null until initSDK runs, which
     * makes retryInit do nothing before then.
     */
    private static IGameCallBack<String> sInitGameCallBack;

    private SDKInitManager() {

    }

    /**
     * Must run before retryInit or setActivity have any effect, because both return early while
     * the saved activity or callback is null. Only the application context is kept, and the
     * activity is stored as both current and main.
     */
    public static void initSDK(Activity activity, boolean isDebug, final IGameCallBack<String> callBack) {
        sContext = activity.getApplicationContext();
        mActivity = activity;
        mainActivity = activity;
        sIsDebug = isDebug;
        sInitGameCallBack = callBack;
        init(isDebug, callBack);
    }

    public static Context getAppContext() {
        return sContext;
    }

    public static Activity getActivity() {
        return mActivity;
    }

    /**
     * 登录页面使用传入的Activity，其他情况恢复为主Activity
     *
     * @param actiivty
     */
    public static void setActivity(Activity actiivty) {
        // Before initSDK there is no main activity to fall back to, so the call is ignored.
        if (null == mActivity || null == mainActivity) {
            return;
        }
        // Login screens become current; for any other activity the main one is restored only when
        // the current one's class name differs from it, so any instance of the main class counts
        // as main.
        if ((actiivty instanceof LoginAuthActivity) || actiivty instanceof LoginContainerActivity) {
            mActivity = actiivty;
        } else if (!mActivity.getClass().getName().equals(mainActivity.getClass().getName())) {
            mActivity = mainActivity;
        }
    }

    /**
     * 重试初始化
     */
    public static void retryInit() {
        if (null == sInitGameCallBack) {
            return;
        }
        // Repeats the whole sequence, including registering a new captcha listener and sending a
        // new request.
        init(sIsDebug, sInitGameCallBack);
    }

    private static void init(boolean isDebug, final IGameCallBack<String> callBack) {
        // Returns without calling the callback, so the caller gets neither success nor failure
        // here.
        if (mActivity == null || mainActivity == null || sContext == null) {
            LogUtils.e("初始化的activity为null");
            return;
        }
        DebugHelper.getInstance().setDebugValues(isDebug);
        Global.APP_PACKAGE_NAME = sContext.getPackageName();
        // DeviceUtils must be set up before setSdkInitBean calls DeviceUtils.getDeviceMsg while
        // the request below is built.
        DeviceUtils.init(mActivity);
        // The gray flag is only read in this class, so it reflects a value written by other code
        // into the same file.
        ConstantUtils.isGrayVersion = SharedPreferencesUtils.getBooleanValueFormXML(sContext, XML_FILE_NAME, GRAY_VERSION);
        //重试回调
        CaptchaLimitingManager.getInstance().setCallHttpRequest(new CaptchaLimitingManager.CallHttpRequest() {
            @Override
            public void result(int code) {
                // Only code 3 leads to a retry; any other code is ignored. A new listener is
                // registered on every init pass.
                if (3 == code) {//重试
                    retryInit();
                }
            }
        });
        //判断当前网络
        if (AndroidSystemUtils.isNetworkConnected(mActivity)) {
            // The body is the SDKInitBean serialised with Gson; the outcome arrives in onFinish or
            // onFailure below.
            RequestHttp.getInstance().doHttpActionWithPost(mActivity, URLConstant.SDK_INIT, new Gson().toJson(setSdkInitBean()), true, new GsonCallback<ResultBean<SdkInitReposeBean>>() {
                @Override
                public void onFinish(ResultBean<SdkInitReposeBean> result) {
                    try {
                        // Records an EV-Activation point with value 200 as soon as a response
                        // arrives, before any checks; the value 100 is recorded only once the
                        // privacy step completes.
                        CommonUtils.doPointActionData(sContext, new ActionData("EV-Activation", 200));
                        // A null data object throws at the next line and lands in the catch, which
                        // reports failure just like a missing section.
                        SdkInitReposeBean initReposeBean = result.getData();
                        String deviceId = initReposeBean.getDeviceId();
                        SdkInitReposeBean.UiConfigBean uiConfigBean = initReposeBean.getUiConfig();
                        SdkInitReposeBean.LoginMethodConfigBean loginMethodConfigBean = initReposeBean.getLoginMethodConfig();
                        SdkInitReposeBean.RealNameConfigBean realNameConfigBean = initReposeBean.getRealNameConfig();
                        SdkInitReposeBean.ThirdPartySdkConfigBean thirdPartySdkConfigBean = initReposeBean.getThirdPartySdkConfig();
                        SdkInitReposeBean.ServerEnvironmentConfigBean serverEnvironmentConfigBean = initReposeBean.getServerEnvironmentConfigBean();
                        // serverEnvironmentConfigBean is not required here; when present it only
                        // sets the debug panel flag.
                        if (uiConfigBean == null || loginMethodConfigBean == null
                                || realNameConfigBean == null || thirdPartySdkConfigBean == null) {
                            isSdkInit = false;
                            callBack.onFailure(-1, "SDK INIT FAILURE");
                            return;
                        }
                        //对零散的数据进行配置：
                        if (!TextUtils.isEmpty(deviceId)) {
                            // The id is stored and handed to statistics only when non-empty, so an
                            // empty id keeps any earlier stored value.
                            SharedPreferencesUtils.saveValueToXML(sContext, XML_FILE_NAME, DEVICE_ID, deviceId);
                            StatisticsTools.setTouTiaoInit(sContext, deviceId);
                        }
                        // UI and login settings are applied before setRealNameConfig so Global
                        // already holds the URLs and login types when the privacy dialog can
                        // appear.
                        setUiConfig(uiConfigBean);
                        setLoginMethodConfig(loginMethodConfigBean);
                        String captchaId = thirdPartySdkConfigBean.getCaptchaAppId();
                        CaptchaLimitingManager.getInstance().setCaptchaAppId(captchaId);
                        if (serverEnvironmentConfigBean != null) {
                            ConstantUtils.isDebugPanel = serverEnvironmentConfigBean.isOpenDebugPanel();
                        }
                        // The remaining steps run through the anti-addiction listener, so the
                        // callback's result arrives later, not from this call.
                        setRealNameConfig(realNameConfigBean, uiConfigBean, callBack);
                        // Closes open dialogs right after the real-name step starts, such as a
                        // tips view left by an earlier failed attempt.
                        DialogManager.getInstance().finishAllDialog();
                    } catch (Exception e) {
                        // Any exception while applying the response counts as init failure: the
                        // callback is told and the tips view is shown with the same arguments as
                        // the other failure paths.
                        isSdkInit = false;
                        Log.e("EDF", "init data Exception=" + e);
                        callBack.onFailure(-1, "SDK INIT FAILURE");
                        CaptchaLimitingManager.getInstance().showLimitingTipsView(mActivity, "", 2, true);
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(ResultBean<SdkInitReposeBean> e) {
                    isSdkInit = false;
                    // A null failure result only clears isSdkInit; neither the tips view nor the
                    // callback is triggered.
                    if (e == null) {
                        return;
                    }
                    CaptchaLimitingManager.getInstance().showLimitingTipsView(mActivity, "", 2, true);
                    callBack.onFailure(-1, "SDK INIT FAILURE");
                }
            });
        } else {
            // With no network no request is sent and the callback is not called; only the tips
            // view appears.
            CaptchaLimitingManager.getInstance().showLimitingTipsView(mActivity, "", 2, true);
        }
    }

    /**
     * 设置初始化请求bean
     *
     * @return
     */
    private static SDKInitBean setSdkInitBean() {
        // MSA identifiers go into this map under the keys oaId and aaId and are passed to
        // getDeviceMsg; the bean then takes every field from the map that call returns.
        Map<String, String> masaMap = new HashMap<>();
        // Stays null if anything below throws, and that null is what the caller serialises.
        SDKInitBean initBean = null;
        try {
            HashMap<String, String> map = MSADeviceIdUtil.getInstance().getMSADeviceId();
            // When no MSA map is available, getDeviceMsg receives an empty map.
            if (map != null) {
                String oaid = map.get("MSA_OAID");
                String aaid = map.get("MSA_AAID");
                masaMap.put("oaId", oaid);
                masaMap.put("aaId", aaid);
            }
            Map<String, String> commonMap = DeviceUtils.getDeviceMsg(mActivity, masaMap);
            initBean = new SDKInitBean(commonMap.get("imsi"),
                    commonMap.get("oaid"), commonMap.get("uuid"),
                    commonMap.get("imei"), commonMap.get("androidId"),
                    commonMap.get("aaid"), commonMap.get("idfa"),
                    commonMap.get("idfv"), commonMap.get("userAgent"));
        } catch (Exception e) {
            LogUtils.e(e);
        }
        return initBean;
    }

    /**
     * 设置ui配置
     *
     * @param uiConfigBean
     */
    private static void setUiConfig(SdkInitReposeBean.UiConfigBean uiConfigBean) {
        // Every field is overwritten on each successful init, so values from an earlier pass do
        // not survive.
        if (uiConfigBean != null) {
            Global.isShowLogo = uiConfigBean.isShowLogo();
            Global.isShowBindMobile = uiConfigBean.isShowBindMobile();
            Global.clickAgreement = uiConfigBean.isClickAgreement();
            Global.isForceAgreementAlert = uiConfigBean.isForceAgreementAlert();
            Global.isShowAgreement = uiConfigBean.isShowAgreement();
            Global.userAgreementUrl = uiConfigBean.getUserAgreementUrl();
            Global.userPrivacyAgreementUrl = uiConfigBean.getPrivacyAgreementUrl();
            Global.userCenterUrl = uiConfigBean.getUserCenterUrl();
            Global.gameConventionUrl = uiConfigBean.getGameConventionUrl();
            Global.childRuleUrl = uiConfigBean.getChildRuleUrl();
            Global.serviceUrl = uiConfigBean.getServiceUrl();
            Global.retrievePasswordUrl = uiConfigBean.getRetrievePasswordUrl();
            // The debug state here comes from setDebugValues in init, so it matches the flag
            // passed to initSDK.
            CaptchaLimitingManager.getInstance().setCommonParams(DebugHelper.getInstance().isDebugOn(),
                    uiConfigBean.getServiceUrl(), uiConfigBean.getGameConventionUrl(), uiConfigBean.getChildRuleUrl(), uiConfigBean.getPrivacyAgreementUrl(),
                    uiConfigBean.getUserAgreementUrl(), uiConfigBean.isShowLogo());
        }
    }

    /**
     * 设置登陆配置
     *
     * @param loginMethodConfigBean
     */
    private static void setLoginMethodConfig(SdkInitReposeBean.LoginMethodConfigBean loginMethodConfigBean) {
        if (loginMethodConfigBean == null) {
            return;
        }
        String mainLoginType = loginMethodConfigBean.getMainLoginMethod();
        // Called even when the value is empty, which resets the main type to one-key.
        setMainLoginType(mainLoginType);
        String loginArray = loginMethodConfigBean.getLoginMethods();
        if (!TextUtils.isEmpty(loginArray)) {
            sLoginArrays = LoginUtils.getLoginTypes(mActivity, loginArray);
        }
        //设置微信的appid和secret
        SdkInitReposeBean.LoginMethodConfigBean.WechatConfigBean wechatConfigBean = loginMethodConfigBean.getWechatConfig();
        if (wechatConfigBean != null) {
            String appId = wechatConfigBean.getAppId();
            // Each third-party value replaces the Global one only when non-empty, so an empty
            // server value keeps the existing setting.
            if (!TextUtils.isEmpty(appId)) {
                Global.WECHAT_APPID = appId;
            }
            String appSecret = wechatConfigBean.getAppSecret();
            if (!TextUtils.isEmpty(appSecret)) {
                Global.WEIXIN_SECRET = appSecret;
            }
        }
        SdkInitReposeBean.LoginMethodConfigBean.QqConfigBean qqConfigBean = loginMethodConfigBean.getQqConfig();
        if (qqConfigBean != null) {
            String appId = qqConfigBean.getAppId();
            if (!TextUtils.isEmpty(appId)) {
                Global.QQ_APPID = appId;
            }
        }
        SdkInitReposeBean.LoginMethodConfigBean.OneKeyConfigBean oneKeyConfigBean = loginMethodConfigBean.getOneKeyConfig();
        if (oneKeyConfigBean != null) {
            String oneKeySecret = oneKeyConfigBean.getSecret();
            if (!TextUtils.isEmpty(oneKeySecret)) {
                Global.ONE_KEY_SECRET = oneKeySecret;
            }
        }
    }

    /**
     * 设置主页登录模式
     *
     * @param mainLoginType
     */
    private static void setMainLoginType(String mainLoginType) {
        // For example, a value equal to LoginType.MOBILE sets MOBILE_CODE_LOGIN_TYPE and clears
        // only isShowOtherBackLogin, while ONE_KEY also clears isShowBackLogin; a value matching
        // none of the four keeps the previous type and flags.
        if (!TextUtils.isEmpty(mainLoginType)) {
            if (LoginType.ONE_KEY.equals(mainLoginType)) {
                sLoginType = LoginType.ONE_KEY_MOBILE_LOGIN_TYPE;
                Global.isShowBackLogin = false;
                Global.isShowOtherBackLogin = false;
            } else if (LoginType.MOBILE.equals(mainLoginType)) {
                sLoginType = LoginType.MOBILE_CODE_LOGIN_TYPE;
                Global.isShowOtherBackLogin = false;
            } else if (LoginType.ACCOUNT.equals(mainLoginType)) {
                sLoginType = LoginType.ACCOUNT_PSD_LOGIN_TYPE;
                Global.isShowOtherBackLogin = false;
            } else if (LoginType.EMAIL.equals(mainLoginType)) {
                sLoginType = LoginType.EMAIL_PSD_LOGIN_TYPE;
                Global.isShowOtherBackLogin = false;
            }
        } else {
            // An empty value selects one-key without touching either back-login flag.
            sLoginType = LoginType.ONE_KEY_MOBILE_LOGIN_TYPE;
        }
    }

    /**
     * 设置实名认证
     *
     * @param realNameConfigBean
     */
    private static void setRealNameConfig(SdkInitReposeBean.RealNameConfigBean realNameConfigBean, final SdkInitReposeBean.UiConfigBean uiConfigBean, final IGameCallBack<String> callBack) {
        if (realNameConfigBean != null) {
            // uiConfigBean is not null-checked because init calls this only after confirming both
            // beans are non-null.
            String tipsVersionStr = uiConfigBean.getTipsTextVersion();
            String realNameConfig = new Gson().toJson(realNameConfigBean);
            // An empty tips version returns without calling the callback, so init ends with
            // neither success nor failure and isSdkInit unchanged.
            if (TextUtils.isEmpty(tipsVersionStr) || TextUtils.isEmpty(realNameConfig)) {
                return;
            }
            // Returns a boolean at once and reports a code later through the listener; only code 0
            // moves on to the privacy step, and other codes are not passed to the caller.
            boolean initText = AntiAddictionManager.getInstance().init(mActivity, realNameConfig, tipsVersionStr, new AntiAddictionManager.InitCallBack() {
                @Override
                public void state(int code, String message) {
                    if (code == 0) {
                        showPrivacyDialogByinitConfig(uiConfigBean.isShowAgreement(), uiConfigBean.isForceAgreementAlert(), callBack);
                    }
                }
            });
            // A false return reports failure to the callback straight away.
            if (!initText) {
                isSdkInit = false;
                callBack.onFailure(-1, "SDK INIT FAILURE");
            }
        }
    }


    /**
     * 判断是否显示协议弹窗
     *
     * @param isShowAgreement
     * @param isForceAgreementAlert
     */
    private static void showPrivacyDialogByinitConfig(boolean isShowAgreement, boolean isForceAgreementAlert,
                                                      final IGameCallBack<String> callBack) {
        // Reads a stored agreement flag that this class never writes.
        boolean isAgreement = SharedPreferencesUtils.getBooleanValueFormXML(mActivity, "EDF_AGREEMENT_FILE", "EDF_AGREEMENT_STATE");
        // The dialog appears only when the server asks for the agreement and no stored agreement
        // exists; otherwise success is reported at once.
        if (isShowAgreement && !isAgreement) {
            PrivacyDialog privacyDialog = new PrivacyDialog(mActivity, -1L, new PrivacyDialog.PrivacyCallBack() {
                @Override
                public void call(boolean isAgree) {
                    // Agreeing completes init; declining opens the exit dialog and the callback is
                    // never called.
                    if (isAgree) {
                        isSdkInit = true;
                        CommonUtils.doPointActionData(mActivity, new ActionData("EV-Activation", 100));
                        callBack.onSuccess("SDK INIT SUCCESS");
                    } else {
                        ExitDialog exitDialog = new ExitDialog(mActivity);
                        exitDialog.show();
                    }
                }
            });
            privacyDialog.show();
        } else {
            // Same completion as the agree branch: flag set, point 100 recorded, success reported.
            isSdkInit = true;
            CommonUtils.doPointActionData(mActivity, new ActionData("EV-Activation", 100));
            callBack.onSuccess("SDK INIT SUCCESS");
        }
    }
}
