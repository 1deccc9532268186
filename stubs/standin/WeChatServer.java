/*
 * Stand-in for the WeChat API (api.weixin.qq.com): part of {@link StandInServer}. It swaps a code
 * that the WeChat stand-in (com.tencent.mm.opensdk) handed out, once, for an access token and the
 * user's openid, and answers the user info for a token it gave (the nickname made from the
 * openid).
 */
package standin;

import com.google.gson.JsonObject;

final class WeChatServer {
    private static final String[] HOSTS = {"api.weixin.qq.com"};

    private WeChatServer() {
    }

    static void register() {
        StandInServer.route(HOSTS, "/sns/oauth2/access_token", call -> {
            String[] user = SignIns.take(SignIns.WECHAT_CODE, call.param("code"));
            if (user == null) {
                return error(40029, "invalid code");
            }
            SignIns.put(SignIns.WECHAT_LOGIN, user[0], user[1]);
            JsonObject o = new JsonObject();
            o.addProperty("access_token", SignIns.issue(SignIns.WECHAT_TOKEN, user));
            o.addProperty("expires_in", 7200);
            o.addProperty("openid", user[0]);
            o.addProperty("unionid", user[1]);
            return o;
        });
        StandInServer.route(HOSTS, "/sns/userinfo", call -> {
            String[] user = SignIns.get(SignIns.WECHAT_TOKEN, call.param("access_token"));
            if (user == null || !user[0].equals(call.param("openid"))) {
                return error(40001, "invalid credential, access_token is invalid or not latest");
            }
            JsonObject o = new JsonObject();
            o.addProperty("openid", user[0]);
            o.addProperty("nickname", "微信用户" + user[0].substring(0, 4));
            o.addProperty("unionid", user[1]);
            return o;
        });
    }

    private static JsonObject error(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("errcode", code);
        o.addProperty("errmsg", msg);
        return o;
    }
}
