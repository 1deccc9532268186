/*
 * Stand-in for the SDK server's init, privacy text and agreement, account login, registration and
 * token login paths: part of {@link SdkServer}. It holds the users (accounts registered with their
 * passwords, and those SdkAccountServer meets through the other login kinds), the codes sent and
 * the tokens issued; a wrong password or an unknown token is refused with the server's code.
 * After two wrong passwords for an account, its account logins need a captcha: one without
 * common.requestLimit is refused with 6001, one whose ticket or randstr is empty with 6002, and
 * one with both clears the count (the captcha service, a stand-in page, is not asked).
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

final class SdkLoginServer {
    private static final String PAGES = "https://sdkapi.gameservice.example/h5/";

    /** A user of the game: an account with a password, a phone, a visitor or a QQ/WeChat user. */
    static final class User {
        final long id;
        String password;
        String mobile;
        boolean agreed;
        boolean loggedIn;
        /** Wrong passwords since the last login with a captcha ticket. */
        int wrongPasswords;
        /** RealNameInfo's shape; unverified until the real-name paths verify the user. */
        JsonObject realName = new JsonObject();

        User(long id) {
            this.id = id;
            realName.addProperty("realNameStatus", "");
            realName.addProperty("realNameId", "");
            realName.addProperty("birthday", "");
            realName.addProperty("age", 0);
        }
    }

    static final AtomicLong NEXT = new AtomicLong(20001);
    /** Users by their login name: "account:NAME", "mobile:PHONE", "visitor:ID", "qq:OPENID", "wechat:UNIONID". */
    static final Map<String, User> USERS = new ConcurrentHashMap<>();
    /** Tokens issued → their user. */
    static final Map<String, User> TOKENS = new ConcurrentHashMap<>();
    /** Codes sent: "TYPE mobile" → code. */
    static final Map<String, String> CODES = new ConcurrentHashMap<>();

    private SdkLoginServer() {
    }

    static void register() {
        USERS.clear();
        TOKENS.clear();
        CODES.clear();
        SdkServer.route("/login/user/init", SdkLoginServer::init);
        SdkServer.route("/login/user/getTipsAgreement", call -> {
            JsonObject o = new JsonObject();
            o.addProperty("agreement", "<div style='font-size: 14px;'>欢迎来到本游戏。请阅读<a href='userAgreementUrl'>《游戏用户协议》</a>、"
                    + "<a href='privacyAgreementUrl'>《隐私政策》</a>和<a href='childRuleUrl'>《儿童信息保护规则与监护人须知》</a>，同意后开始游戏。</div>");
            o.addProperty("userAgreementUrl", PAGES + "userAgreement.html");
            o.addProperty("privacyAgreementUrl", PAGES + "privacy.html");
            o.addProperty("childRuleUrl", PAGES + "childRule.html");
            o.addProperty("showLogo", true);
            return SdkServer.ok(o);
        });
        SdkServer.route("/login/user/agreement/save", call -> {
            User user = byToken(call);
            if (user == null) {
                return SdkServer.fail(1101, "登录已失效，请重新登录");
            }
            user.agreed = call.json().get("agreeAgreement").getAsInt() == 1;
            return SdkServer.ok(null);
        });
        SdkServer.route("/login/user/register/customer", call -> {
            JsonObject p = call.json().getAsJsonObject("customerAccountParams");
            String key = "account:" + p.get("account").getAsString();
            if (USERS.containsKey(key)) {
                return SdkServer.fail(1003, "该账号已被注册");
            }
            User user = new User(NEXT.getAndIncrement());
            user.password = p.get("password").getAsString();
            USERS.put(key, user);
            return SdkServer.ok(null);
        });
        SdkServer.route("/login/user/login/customer", call -> {
            JsonObject body = call.json();
            JsonObject p = body.getAsJsonObject("customerAccountParams");
            User user = USERS.get("account:" + p.get("account").getAsString());
            if (user == null) {
                return SdkServer.fail(1004, "账号不存在");
            }
            JsonObject common = body.getAsJsonObject("common");
            JsonObject captcha = common == null ? null : common.getAsJsonObject("requestLimit");
            if (captcha != null) {
                if (!captcha.has("ticket") || captcha.get("ticket").getAsString().isEmpty()
                        || !captcha.has("randstr") || captcha.get("randstr").getAsString().isEmpty()) {
                    return SdkServer.fail(6002, "安全验证未通过，请重新验证");
                }
                user.wrongPasswords = 0;
            } else if (user.wrongPasswords >= 2) {
                return SdkServer.fail(6001, "请完成安全验证");
            }
            if (!user.password.equals(p.get("password").getAsString())) {
                user.wrongPasswords++;
                return SdkServer.fail(1005, "账号或密码错误");
            }
            return login(user);
        });
        SdkServer.route("/login/token/login", call -> {
            User user = byToken(call);
            if (user == null) {
                return SdkServer.fail(1101, "登录已失效，请重新登录");
            }
            return SdkServer.ok(loginData(user, call.headers.get("Authorization")));
        });
    }

    private static Object init(StandInServer.Call call) {
        JsonObject body = call.json();
        JsonObject data = new JsonObject();
        data.addProperty("deviceId", body.has("uuid") ? body.get("uuid").getAsString() : SignIns.fresh());

        JsonObject ui = new JsonObject();
        ui.addProperty("showLogo", true);
        ui.addProperty("showBindMobile", Boolean.getBoolean("standin.showBindMobile"));
        ui.addProperty("clickAgreement", false);
        ui.addProperty("showAgreement", true);
        ui.addProperty("forceAgreementAlert", false);
        ui.addProperty("tipsTextVersion", "1");
        ui.addProperty("userAgreementUrl", PAGES + "userAgreement.html");
        ui.addProperty("privacyAgreementUrl", PAGES + "privacy.html");
        ui.addProperty("childRuleUrl", PAGES + "childRule.html");
        ui.addProperty("gameConventionUrl", PAGES + "convention.html");
        ui.addProperty("userCenterUrl", PAGES + "userCenter.html");
        ui.addProperty("serviceUrl", PAGES + "service.html");
        ui.addProperty("retrievePasswordUrl", PAGES + "retrievePassword.html");
        data.add("uiConfig", ui);

        JsonObject login = new JsonObject();
        login.addProperty("mainLoginMethod", "CUSTOMER");
        login.addProperty("loginMethods", "ONE_KEY|MOBILE|CUSTOMER|WECHAT|QQ|VISITOR");
        JsonObject wechat = new JsonObject();
        wechat.addProperty("appId", "wxstandin0001");
        wechat.addProperty("appSecret", "standin-wechat-secret");
        login.add("wechatConfig", wechat);
        JsonObject qq = new JsonObject();
        qq.addProperty("appId", "1100000001");
        login.add("qqConfig", qq);
        JsonObject oneKey = new JsonObject();
        oneKey.addProperty("secret", "standin-onekey-secret");
        login.add("oneKeyConfig", oneKey);
        data.add("loginMethodConfig", login);

        JsonObject realName = new JsonObject();
        realName.addProperty("openManMachine", false);
        realName.addProperty("openLoginRealName", true);
        realName.addProperty("openChargeRealName", true);
        realName.addProperty("openGameTimeLimit", true);
        realName.addProperty("gameTimeLimitType", 1);
        realName.addProperty("minorLimitGameTime", AntiAddictionServer.MINOR_LIMIT);
        realName.addProperty("reportingInterval", 60);
        realName.addProperty("realNamePageUrl", PAGES + "realName.html");
        realName.addProperty("openShowFloat", false);
        realName.addProperty("resetNoAuthLimit", false);
        realName.addProperty("noAuthLimitGameTime", AntiAddictionServer.NO_AUTH_LIMIT);
        realName.addProperty("minorAntiAddictionTime", AntiAddictionServer.MINOR_HOURS);
        realName.addProperty("openPreTipsGame", true);
        realName.addProperty("preTipsGameTime", 300);
        realName.addProperty("showFloatInterval", 0);
        data.add("realNameConfig", realName);

        JsonObject third = new JsonObject();
        third.addProperty("captchaAppId", "standin-captcha");
        third.add("sdks", new JsonArray());
        data.add("thirdPartySdkConfig", third);

        // the stand-in stands for a test environment: the login screen's debug panel may open
        JsonObject environment = new JsonObject();
        environment.addProperty("openDebugPanel", true);
        data.add("serverEnvironmentConfig", environment);
        return SdkServer.ok(data);
    }

    /** The user the server issued the call's token to, or null. */
    static User byToken(StandInServer.Call call) {
        return TOKENS.get(String.valueOf(call.headers.get("Authorization")));
    }

    /** A login: a fresh token for the user. */
    static JsonObject login(User user) {
        String token = SignIns.fresh();
        TOKENS.put(token, user);
        return SdkServer.ok(loginData(user, token));
    }

    /** The login data (AccountPsdLoginBean's shape); the sign is the one WmServer checks. */
    private static JsonObject loginData(User user, String token) {
        long time = System.currentTimeMillis();
        JsonObject d = new JsonObject();
        d.addProperty("userToken", token);
        d.addProperty("userId", user.id);
        d.addProperty("loginTime", time);
        d.addProperty("sign", WmServer.sdkSign(user.id, time));
        d.addProperty("mobile", user.mobile == null ? "" : user.mobile);
        d.addProperty("newProductUser", !user.loggedIn);
        d.addProperty("agreeAgreement", user.agreed);
        d.add("realNameInfo", user.realName);
        user.loggedIn = true;
        return d;
    }
}
