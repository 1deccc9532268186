package com.torrevan.plugin.antiaddiction;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.torrevan.baselib.https.bean.ResultBean;
import com.torrevan.baselib.https.callback.GsonCallback;
import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.baselib.utils.ToastUtils;
import com.torrevan.plugin.antiaddiction.api.AntiAddictionApi;
import com.torrevan.plugin.antiaddiction.bean.InitBean;
import com.torrevan.plugin.antiaddiction.bean.RealNameTextBean;
import com.torrevan.plugin.antiaddiction.util.CommonUtils;
import com.torrevan.plugin.antiaddiction.util.Constant;
import com.torrevan.plugin.antiaddiction.util.DialogLauncher;
import com.torrevan.plugin.antiaddiction.util.ParseTextUtils;
import com.torrevan.plugin.antiaddiction.util.TimerUtils;
import com.torrevan.plugin.antiaddiction.view.NoticeView;

/**
 * 防沉迷入口: takes the real-name config at SDK init, checks the user at login, holds the user's
 * real-name info and tells the SDK about queries and changes of it.
 */
public class AntiAddictionManager {

    private static volatile AntiAddictionManager mInstance;

    private InitBean realNameInfo;

    private AntiCallBack antiCallBack;

    private RealNameQueryResultCallBack realNameQueryCallBack;

    private RealNameInfoChangeCallBack realNameInfoChangeCallBack;

    /**
     * True while a login waits for the user's real-name verification.
     */
    private boolean loginWaitRealName = false;

    /**
     * The login's real-name notice, closed once that login ends another way.
     */
    private NoticeView loginNotice;

    private AntiAddictionManager() {
    }

    public static AntiAddictionManager getInstance() {
        if (mInstance == null) {
            synchronized (AntiAddictionManager.class) {
                if (mInstance == null) {
                    mInstance = new AntiAddictionManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Reads the real-name config, then makes sure the texts of tipsVersion are saved (downloading
     * them when the saved ones are of another version) and answers initCallBack with 0, or with the
     * server's code when the download fails.
     *
     * @return false when the config cannot be read
     */
    public boolean init(final Activity activity, String realNameConfig, final String tipsVersion, final InitCallBack initCallBack) {
        Constant.CONTEXT = activity;
        JsonObject config;
        try {
            config = JsonParser.parseString(realNameConfig).getAsJsonObject();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        Constant.NEEDLOGINAUTH = bool(config, "openLoginRealName");
        Constant.GAMETIMELIMIT = bool(config, "openGameTimeLimit");
        Constant.REPORTINTERVAL = number(config, "reportingInterval", Constant.REPORTINTERVAL);
        Constant.UNAUTHLIMITTIME = number(config, "noAuthLimitGameTime", Constant.UNAUTHLIMITTIME);
        Constant.NONAGELIMITTIME = number(config, "minorLimitGameTime", Constant.NONAGELIMITTIME);
        // The tips start preTipsGameTime before the limit, when those tips are on.
        Constant.AUTHTIPSTIME = Constant.UNAUTHLIMITTIME;
        if (bool(config, "openPreTipsGame")) {
            Constant.AUTHTIPSTIME = Constant.UNAUTHLIMITTIME - number(config, "preTipsGameTime", 0);
        }
        Constant.TOURISTTIPSSHOW = bool(config, "openShowFloat");
        Constant.FLOATINTERVAL = number(config, "showFloatInterval", Constant.FLOATINTERVAL);
        Constant.RESTTOURISTLIMIT = bool(config, "resetNoAuthLimit");
        Constant.NONAGEGAMETIME = config.has("minorAntiAddictionTime") ? config.get("minorAntiAddictionTime").getAsString() : "";

        if (tipsVersion.equals(ParseTextUtils.getTextVersion(activity))) {
            initCallBack.state(0, "init success");
            return true;
        }
        AntiAddictionApi.getRealNameText(activity, tipsVersion, new GsonCallback<ResultBean<RealNameTextBean>>() {
            @Override
            public void onFinish(ResultBean<RealNameTextBean> result) {
                ParseTextUtils.parseRealNameText(activity, tipsVersion, result.getData());
                initCallBack.state(0, "init success");
            }

            @Override
            public void onFailure(ResultBean<RealNameTextBean> result) {
                if (result == null) {
                    initCallBack.state(-1, "init failure");
                } else {
                    initCallBack.state(result.getCode(), result.getMsg());
                }
            }
        });
        return true;
    }

    /**
     * 登录后防沉迷检查. An unverified user gets the login real-name notice and the login waits
     * for the verification; a verified user goes on to {@link #checkLogin}. The play-time timer
     * starts when time limits are on. The urls and the rest are not used by the plug-in.
     *
     * @param realNameInfo the login's real-name info as JSON
     */
    public void antiStart(Activity activity, String userToken, String userId, String realNameInfo,
                          String serviceUrl, String gameConventionUrl, String childRuleUrl,
                          String privacyAgreementUrl, String userAgreementUrl, String userMobile,
                          boolean isShowLogo) {
        Constant.CONTEXT = activity;
        Constant.USER_TOKEN = userToken;
        Constant.USERID = userId;
        this.realNameInfo = new Gson().fromJson(realNameInfo, InitBean.class);

        if (Constant.GAMETIMELIMIT) {
            TimerUtils.startTimer(Constant.REPORTINTERVAL);
        }
        if (!isRealName(this.realNameInfo)) {
            loginWaitRealName = true;
            loginNotice = DialogLauncher.showNoticeView(activity, 1);
            return;
        }
        checkLogin(activity);
    }

    /**
     * A minor in the hours without play gets the child limit dialog, which answers the game, and
     * the play-time reports stop; everyone else is let in with 200.
     */
    private void checkLogin(Activity activity) {
        loginWaitRealName = false;
        if (Constant.GAMETIMELIMIT && CommonUtils.isMinor(realNameInfo.getBirthday())
                && CommonUtils.isInLimitTime(System.currentTimeMillis())) {
            TimerUtils.stopTimer();
            DialogLauncher.showChildLimit(activity, 1);
            return;
        }
        if (antiCallBack != null) {
            antiCallBack.state(200, GetResUtils.getString(activity, "login_success"));
        }
    }

    /**
     * Stops the timer, closes the login's notice and forgets the user; the next user gets the
     * tourist tip again.
     */
    public void clear(Context context) {
        TimerUtils.stopTimer();
        TimerUtils.hideFloatView();
        TimerUtils.limitTipShown = false;
        dismissLoginNotice();
        realNameInfo = null;
        loginWaitRealName = false;
        Constant.USER_TOKEN = "";
        Constant.USERID = "";
    }

    /**
     * Asks the server for the user's real-name info; the answer (null on failure) goes to the
     * query callback, and to the change callback when the status differs from the one held.
     */
    public void queryRealNameInfo(Activity activity) {
        AntiAddictionApi.queryRealName(activity, new GsonCallback<ResultBean<InitBean>>() {
            @Override
            public void onFinish(ResultBean<InitBean> result) {
                InitBean info = result.getData();
                boolean changed = info != null && (realNameInfo == null
                        || !TextUtils.equals(realNameInfo.getRealNameStatus(), info.getRealNameStatus()));
                if (info != null) {
                    realNameInfo = info;
                }
                queryResult(info);
                if (changed && realNameInfoChangeCallBack != null) {
                    realNameInfoChangeCallBack.result(info);
                }
            }

            @Override
            public void onFailure(ResultBean<InitBean> result) {
                queryResult(null);
            }
        });
    }

    private void queryResult(InitBean info) {
        if (realNameQueryCallBack != null) {
            realNameQueryCallBack.result(info);
        }
    }

    /**
     * Called by the real-name screen once the server accepted the verification: holds the new
     * info, answers the waiting query and change callbacks, and lets a waiting login go on, closing
     * its notice.
     * Reporting starts again if a tourist limit stopped it.
     */
    public void realNameSuccess(Activity activity, InitBean info) {
        realNameInfo = info;
        if (Constant.GAMETIMELIMIT) {
            TimerUtils.startTimer(Constant.REPORTINTERVAL);
        }
        queryResult(info);
        if (realNameInfoChangeCallBack != null) {
            realNameInfoChangeCallBack.result(info);
        }
        if (loginWaitRealName) {
            dismissLoginNotice();
            checkLogin(activity);
        }
    }

    /**
     * Back on the real-name screen: a login that waits for the verification shows its notice
     * again, unless it still shows.
     */
    public void realNameCancelled(Activity activity) {
        if (loginWaitRealName && !loginNotice.isAdded()) {
            loginNotice = DialogLauncher.showNoticeView(activity, 1);
        }
    }

    private void dismissLoginNotice() {
        if (loginNotice != null) {
            loginNotice.dismissAllowingStateLoss();
            loginNotice = null;
        }
    }

    public boolean isLoginWaitRealName() {
        return loginWaitRealName;
    }

    public InitBean getRealNameInfo() {
        return realNameInfo;
    }

    /**
     * 实名提示弹框, with a close button.
     */
    public void showNoticeView(Activity activity) {
        DialogLauncher.showNoticeView(activity, 2);
    }

    /**
     * 充值防沉迷提示: an unverified user gets the real-name notice, a verified one the limit toast.
     *
     * @param code  the pay server's refusal code
     * @param value the month's amount the server gave
     */
    public void timeLimitPayTips(Activity activity, int code, int value) {
        if (!isRealName(realNameInfo)) {
            showNoticeView(activity);
            return;
        }
        ToastUtils.show(activity, activity.getString(GetResUtils.getStringId(activity, "antiaddiction_pay_limit"), value));
    }

    private static boolean isRealName(InitBean info) {
        if (info == null) {
            return false;
        }
        return "THIRD_SUC".equals(info.getRealNameStatus()) || "NPPA_SUC".equals(info.getRealNameStatus());
    }

    private static boolean bool(JsonObject config, String name) {
        return config.has(name) && config.get(name).getAsBoolean();
    }

    private static int number(JsonObject config, String name, int fallback) {
        return config.has(name) ? config.get(name).getAsInt() : fallback;
    }

    public void setAntiCallBack(AntiCallBack antiCallBack) {
        this.antiCallBack = antiCallBack;
    }

    public AntiCallBack getAntiCallback() {
        return antiCallBack;
    }

    public void setRealNameQueryCallBack(RealNameQueryResultCallBack realNameQueryCallBack) {
        this.realNameQueryCallBack = realNameQueryCallBack;
    }

    public void setRealNameQueryCallBackNull() {
        this.realNameQueryCallBack = null;
    }

    public void setRealNameInfoChangeCallBack(RealNameInfoChangeCallBack realNameInfoChangeCallBack) {
        this.realNameInfoChangeCallBack = realNameInfoChangeCallBack;
    }

    public interface InitCallBack {
        void state(int code, String message);
    }

    /**
     * Login result codes: 200 let in, 201/202 minor limits, 203 tourist limit, 208 real-name
     * later.
     */
    public interface AntiCallBack {
        void state(int stateCode, String msg);
    }

    public interface RealNameQueryResultCallBack {
        void result(InitBean initBean);
    }

    public interface RealNameInfoChangeCallBack {
        void result(InitBean initBean);
    }
}
