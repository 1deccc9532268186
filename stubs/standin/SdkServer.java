/*
 * Stand-in for the SDK server (URLConstant's host, HttpManger's backup host and JSBridgeBase's
 * host): part of {@link StandInServer}. Answers in ResultBean's shape: code, msg and data, where
 * 200 is success. Its paths are registered by the classes beside it (SdkLoginServer,
 * SdkPayServer, AntiAddictionServer) and here.
 * <p>
 * The SDK posts its JSON AES-encrypted with the key it shares with the server (SE) and decrypts
 * the answers to its posts: {@link #route} decrypts each posted body into {@code call.body}, so
 * the routes read plain JSON, and encrypts their answers. A test can make the next call to a path
 * answer a code of its choice ({@link #answerNext}), to drive the client's handling of the server's
 * error codes.
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class SdkServer {
    static final String[] HOSTS = {"sdkapi.gameservice.example", "sdkapi.example", "sdkapi.gameserver.example"};
    private static final byte[] KEY = "YOUR_AES_KEY_16B".getBytes(StandardCharsets.US_ASCII);
    /** path -> the answer its next call gets instead of its own. */
    private static final Map<String, JsonObject> NEXT = new ConcurrentHashMap<>();

    private SdkServer() {
    }

    static void register() {
        NEXT.clear();
        SdkLoginServer.register();
        SdkAccountServer.register();
        SdkPayServer.register();
        AntiAddictionServer.register();
    }

    /** The next call to the path (on any SDK host) answers this code and message. */
    public static void answerNext(String path, int code, String msg) {
        NEXT.put(path, fail(code, msg));
    }

    static void route(String path, StandInServer.Route route) {
        StandInServer.route(HOSTS, path, call -> {
            boolean post = "POST".equals(call.method);
            if (post && call.raw.length > 0) {
                call.body = new String(aes(Cipher.DECRYPT_MODE, call.raw), StandardCharsets.UTF_8);
            }
            JsonObject next = NEXT.remove(path);
            Object answer = next != null ? next : route.answer(call);
            if (!post) {
                return answer;
            }
            System.out.println("stand-in server: " + call + " -> (encrypted) " + answer);
            return aes(Cipher.ENCRYPT_MODE, String.valueOf(answer).getBytes(StandardCharsets.UTF_8));
        });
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
