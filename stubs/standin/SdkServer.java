package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Stand-in for the SDK server (URLConstant's host, HttpManger's backup host and JSBridgeBase's
 * host): part of {@link StandInServer}. Answers in ResultBean's shape: code, msg and data, where
 * 200 is success. Its paths are registered by the classes beside it (SdkLoginServer,
 * SdkPayServer, AntiAddictionServer) and here.
 */
final class SdkServer {
    static final String[] HOSTS = {"sdkapi.gameservice.example", "sdkapi.example", "sdkapi.gameserver.example"};

    private SdkServer() {
    }

    static void register() {
        SdkLoginServer.register();
        SdkPayServer.register();
        AntiAddictionServer.register();
    }

    static void route(String path, StandInServer.Route route) {
        StandInServer.route(HOSTS, path, route);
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
