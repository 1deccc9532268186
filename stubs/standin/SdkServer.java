/*
 * Stand-in for the SDK server (URLConstant's host, HttpManger's backup host and JSBridgeBase's
 * host): part of {@link StandInServer}. Answers in ResultBean's shape: code, msg and data, where
 * 200 is success. Its paths are registered by the classes beside it (SdkLoginServer,
 * SdkPayServer, AntiAddictionServer) and here.
 * <p>
 * The SDK posts its JSON AES-encrypted with the key it shares with the server (SE) and decrypts
 * the answers to its posts: {@link #route} decrypts each posted body into {@code call.body}, so
 * the routes read plain JSON, and encrypts their answers. It limits the login posts (the paths
 * under /login/user/login/) of each device (common.deviceId): more than {@link #LOGIN_LIMIT}
 * within {@link #LOGIN_WINDOW_MS} are refused with HTTP status 429 and the plain JSON body
 * {"code":429,"message":...}, as HttpUtils reads it; a refused post is not counted.
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class SdkServer {
    static final String[] HOSTS = {"sdkapi.gameservice.example", "sdkapi.example", "sdkapi.gameserver.example"};
    private static final byte[] KEY = "YOUR_AES_KEY_16B".getBytes(StandardCharsets.US_ASCII);
    /** The request limiting: at most this many login posts from one device within the window. */
    public static final int LOGIN_LIMIT = 10;
    static final long LOGIN_WINDOW_MS = 30_000;
    /** device id -> the times of its login posts within the window, oldest first. */
    private static final Map<String, Deque<Long>> LOGINS = new ConcurrentHashMap<>();

    private SdkServer() {
    }

    static void register() {
        LOGINS.clear();
        SdkLoginServer.register();
        SdkAccountServer.register();
        SdkPayServer.register();
        AntiAddictionServer.register();
    }

    static void route(String path, StandInServer.Route route) {
        StandInServer.route(HOSTS, path, call -> {
            boolean post = "POST".equals(call.method);
            if (post && call.raw.length > 0) {
                call.body = new String(aes(Cipher.DECRYPT_MODE, call.raw), StandardCharsets.UTF_8);
            }
            if (post && path.startsWith("/login/user/login/") && limited(call)) {
                call.status = 429;
                JsonObject o = new JsonObject();
                o.addProperty("code", 429);
                o.addProperty("message", "当前登录人数较多，请稍后重试");
                return o;
            }
            Object answer = route.answer(call);
            if (!post) {
                return answer;
            }
            System.out.println("stand-in server: " + call + " -> (encrypted) " + answer);
            return aes(Cipher.ENCRYPT_MODE, String.valueOf(answer).getBytes(StandardCharsets.UTF_8));
        });
    }

    /** Whether this login post is one too many for its device; a post without a device id is not limited. */
    private static synchronized boolean limited(StandInServer.Call call) {
        JsonObject common = call.json().getAsJsonObject("common");
        if (common == null || !common.has("deviceId")) {
            return false;
        }
        long now = System.currentTimeMillis();
        Deque<Long> times = LOGINS.computeIfAbsent(common.get("deviceId").getAsString(), d -> new ArrayDeque<>());
        while (!times.isEmpty() && times.peekFirst() <= now - LOGIN_WINDOW_MS) {
            times.pollFirst();
        }
        if (times.size() >= LOGIN_LIMIT) {
            return true;
        }
        times.addLast(now);
        return false;
    }

    private static byte[] aes(int mode, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(mode, new SecretKeySpec(KEY, "AES"));
        return cipher.doFinal(data);
    }

    /** A success answer with its data (null for none). */
    static JsonObject ok(JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 200);
        o.addProperty("msg", "success");
        if (data != null) {
            o.add("data", data);
        }
        return o;
    }

    /** A refusal with the server's code and message. */
    static JsonObject fail(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        return o;
    }
}
