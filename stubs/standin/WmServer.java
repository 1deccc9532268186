/*
 * Stand-in for the WM server (app.game.example): part of {@link StandInServer}. /Mg/login takes
 * the SDK's login result (userId, sign, timestamp) and accepts it only when the sign is the one the
 * SDK server makes for that user and time with the key the two servers share ({@link #sdkSign});
 * it then gives the SDK user its WM user (the same one on every login) and a fresh token.
 * /Recharge/GetOrderId gives an order id to a WM user with a token it issued and holds the order.
 * Answers are in WMLoginResponse's and WMPayResponse's shapes (code 0); a refused call fails
 * (HTTP 500), which the WM framework reports as an error.
 */
package standin;

import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class WmServer {
    static final String[] HOSTS = {"app.game.example"};
    /** The key the SDK server signs its login results with. */
    private static final String SDK_KEY = "standin-sdk-login-key";

    private static final Map<String, Long> USERS = new ConcurrentHashMap<>();
    private static final Map<String, Long> TOKENS = new ConcurrentHashMap<>();
    private static final Map<String, Map<String, String>> ORDERS = new ConcurrentHashMap<>();
    private static final AtomicLong NEXT = new AtomicLong(100001);

    private WmServer() {
    }

    /** The sign of an SDK login result: md5 of "userId&timestamp&key", in lower-case hex. */
    public static String sdkSign(long userId, long timestamp) {
        try {
            byte[] md5 = MessageDigest.getInstance("MD5")
                    .digest((userId + "&" + timestamp + "&" + SDK_KEY).getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, md5));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static void register() {
        USERS.clear();
        TOKENS.clear();
        ORDERS.clear();
        StandInServer.route(HOSTS, "/Mg/login", WmServer::login);
        StandInServer.route(HOSTS, "/Recharge/GetOrderId", WmServer::orderId);
    }

    private static Object login(StandInServer.Call call) {
        Map<String, String> form = call.form();
        long sdkUser = Long.parseLong(form.get("userId"));
        long timestamp = Long.parseLong(form.get("timestamp"));
        if (!sdkSign(sdkUser, timestamp).equals(form.get("sign"))) {
            throw new IllegalArgumentException("sign does not match the SDK login");
        }
        long user = USERS.computeIfAbsent(String.valueOf(sdkUser), k -> NEXT.getAndIncrement());
        String token = UUID.randomUUID().toString().replace("-", "");
        TOKENS.put(token, user);
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        o.addProperty("msg", "success");
        o.addProperty("user", user);
        o.addProperty("data", token);
        o.addProperty("info", String.valueOf(sdkUser));
        return o;
    }

    private static Object orderId(StandInServer.Call call) {
        Map<String, String> form = call.form();
        Long user = TOKENS.get(String.valueOf(form.get("token")));
        if (user == null || !String.valueOf(user).equals(form.get("user"))) {
            throw new IllegalArgumentException("token not issued to this user");
        }
        String orderId = "WM" + System.currentTimeMillis() + NEXT.getAndIncrement();
        ORDERS.put(orderId, form);
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        o.addProperty("msg", "success");
        o.addProperty("data", orderId);
        return o;
    }
}
