/*
 * Stand-in for the SDK server's other login kinds (phone code, tourist, one-key, WeChat, QQ) and
 * account binding: part of {@link SdkServer}. It keeps its users, codes and tokens in
 * {@link SdkLoginServer}: a code it sends is printed to its log and is good once for that phone;
 * a one-key token, QQ openid or WeChat openid counts only when the sign-in stand-in vouched for it
 * ({@link SignIns}); binding needs a token it issued.
 */
package standin;

import com.google.gson.JsonObject;

import java.security.SecureRandom;

final class SdkAccountServer {
    private static final SecureRandom RANDOM = new SecureRandom();

    private SdkAccountServer() {
    }

    static void register() {
        SdkServer.route("/login/verifyCode/send", call -> {
            JsonObject p = call.json();
            String mobile = p.get("mobile").getAsString();
            String code = String.format("%04d", RANDOM.nextInt(10000));
            SdkLoginServer.CODES.put(p.get("type").getAsString() + " " + mobile, code);
            System.out.println("stand-in server: verify code for " + mobile + " (" + p.get("type").getAsString() + "): " + code);
            return SdkServer.ok(null);
        });
        SdkServer.route("/login/user/login/mobile", call -> {
            JsonObject p = call.json().getAsJsonObject("mobileAccountParams");
            String mobile = p.get("mobile").getAsString();
            if (!takeCode("LOGIN", mobile, p)) {
                return SdkServer.fail(1006, "验证码错误");
            }
            return SdkLoginServer.login(user("mobile:" + mobile, mobile));
        });
        SdkServer.route("/login/user/login/visitor", call -> {
            String id = call.json().getAsJsonObject("visitorAccountParams").get("productUserId").getAsString();
            SdkLoginServer.User user = id.isEmpty() ? null : SdkLoginServer.USERS.get("visitor:" + id);
            if (user == null) {
                user = new SdkLoginServer.User(SdkLoginServer.NEXT.getAndIncrement());
                SdkLoginServer.USERS.put("visitor:" + user.id, user);
            }
            return SdkLoginServer.login(user);
        });
        SdkServer.route("/login/user/login/onekey", call -> {
            String phone = SignIns.oneKeyPhone(call.json().getAsJsonObject("oneKeyParams").get("token").getAsString());
            if (phone == null) {
                return SdkServer.fail(1007, "一键登录认证失败");
            }
            return SdkLoginServer.login(user("mobile:" + phone, phone));
        });
        SdkServer.route("/login/user/login/qq", call -> {
            String openId = call.json().getAsJsonObject("qqAccountParams").get("openId").getAsString();
            if (!SignIns.qqSignedIn(openId)) {
                return SdkServer.fail(1008, "QQ授权失败");
            }
            return SdkLoginServer.login(user("qq:" + openId, null));
        });
        SdkServer.route("/login/user/login/wechat", call -> {
            JsonObject p = call.json().getAsJsonObject("wechatAccountParams");
            String unionId = p.get("unionId").getAsString();
            if (!SignIns.weChatSignedIn(p.get("openId").getAsString(), unionId)) {
                return SdkServer.fail(1009, "微信授权失败");
            }
            return SdkLoginServer.login(user("wechat:" + unionId, null));
        });
        SdkServer.route("/login/user/bind/mobile", call -> {
            SdkLoginServer.User user = SdkLoginServer.byToken(call);
            if (user == null) {
                return SdkServer.fail(1101, "登录已失效，请重新登录");
            }
            JsonObject p = call.json().getAsJsonObject("mobileAccountParams");
            String mobile = p.get("mobile").getAsString();
            if (!takeCode("BIND", mobile, p)) {
                return SdkServer.fail(1006, "验证码错误");
            }
            if (SdkLoginServer.USERS.putIfAbsent("mobile:" + mobile, user) != null) {
                return SdkServer.fail(1010, "该手机号已被绑定");
            }
            user.mobile = mobile;
            return SdkServer.ok(null);
        });
    }

    /** Whether the code posted is the one sent to this phone for this use; a right code is used up. */
    private static boolean takeCode(String type, String mobile, JsonObject p) {
        String code = p.has("verifyCode") ? p.get("verifyCode").getAsString() : "";
        return SdkLoginServer.CODES.remove(type + " " + mobile, code);
    }

    /** The user of this login name, made at the first login. */
    private static SdkLoginServer.User user(String key, String mobile) {
        SdkLoginServer.User user = SdkLoginServer.USERS.computeIfAbsent(key,
                k -> new SdkLoginServer.User(SdkLoginServer.NEXT.getAndIncrement()));
        if (mobile != null) {
            user.mobile = mobile;
        }
        return user;
    }
}
