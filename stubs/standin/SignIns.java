/*
 * Stand-in part (no real service): what the sign-in stand-ins (QQ, WeChat, Aliyun one-key login)
 * have handed out, kept in memory so that the stand-in server (WeChatServer, SdkLoginServer) can
 * tell their codes and tokens from made-up ones, and accept each one-use code only once.
 */
package standin;

import android.content.Context;
import android.provider.Settings;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

public final class SignIns {
    /** One-key login token (Aliyun stand-in) → phone number; one use, by the SDK server. */
    public static final String ONE_KEY = "onekey";
    /** QQ access token (QQ stand-in) → openid. */
    public static final String QQ_TOKEN = "qqtoken";
    /** QQ openid whose sign-in the QQ stand-in just vouched for (user info) → nickname; one use, by the SDK server. */
    public static final String QQ_LOGIN = "qqlogin";
    /** WeChat auth code (WeChat stand-in) → openid, unionid; one use, by WeChatServer. */
    public static final String WECHAT_CODE = "wxcode";
    /** WeChat access token (WeChatServer) → openid, unionid. */
    public static final String WECHAT_TOKEN = "wxtoken";
    /** WeChat openid that WeChatServer just gave a token for → unionid; one use, by the SDK server. */
    public static final String WECHAT_LOGIN = "wxlogin";

    private static final Map<String, String[]> HELD = new HashMap<>();
    private static final SecureRandom RANDOM = new SecureRandom();

    private SignIns() {
    }

    /** Keeps a fresh key of this kind standing for the values; gives the key. */
    public static synchronized String issue(String kind, String... values) {
        String key = fresh();
        HELD.put(kind + ' ' + key, values);
        return key;
    }

    public static synchronized void put(String kind, String key, String... values) {
        HELD.put(kind + ' ' + key, values);
    }

    /** The values of a key handed out, or null for one never handed out. */
    public static synchronized String[] get(String kind, String key) {
        return HELD.get(kind + ' ' + key);
    }

    /** As get, and the key is used up. */
    public static synchronized String[] take(String kind, String key) {
        return HELD.remove(kind + ' ' + key);
    }

    /** SDK server, one-key login: the phone number of a token the Aliyun stand-in gave, or null (unknown or used). */
    public static String oneKeyPhone(String token) {
        String[] v = take(ONE_KEY, token);
        return v == null ? null : v[0];
    }

    /** SDK server, QQ login: whether the QQ stand-in just vouched for this openid (once per sign-in). */
    public static boolean qqSignedIn(String openid) {
        return take(QQ_LOGIN, openid) != null;
    }

    /** SDK server, WeChat login: whether WeChatServer just gave a token for this openid and unionid (once per sign-in). */
    public static boolean weChatSignedIn(String openid, String unionid) {
        String[] v = take(WECHAT_LOGIN, openid);
        return v != null && v[0].equals(unionid);
    }

    public static String fresh() {
        return new BigInteger(128, RANDOM).toString(16);
    }

    /** A stable id made from the parts (hex, upper case). */
    public static String id(String... parts) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(String.join("|", parts).getBytes(StandardCharsets.UTF_8));
            return String.format("%032X", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The user of this device, as the sign-in services know them: from its ANDROID_ID. */
    public static String user(Context context) {
        return String.valueOf(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
    }
}
