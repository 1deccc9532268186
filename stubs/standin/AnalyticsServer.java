/*
 * Stand-in for the analytics hosts (Config's HOST and HOST_B, crash.example): part of {@link StandInServer}.
 * The point path and the crash URL take a JSON array of points (each with its behaviorPublic,
 * its data and dataType), keep them in memory and answer {code 200, data: how many it holds};
 * a body that is not such an array is refused with code 400.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

final class AnalyticsServer {
    static final List<JsonElement> POINTS = new CopyOnWriteArrayList<>();

    private AnalyticsServer() {
    }

    static void register() {
        POINTS.clear();
        StandInServer.route(new String[]{"log.example"}, "/track/sdk/client/behavior", AnalyticsServer::points);
        StandInServer.route(new String[]{"crash.example"}, "/", AnalyticsServer::points);
    }

    private static Object points(StandInServer.Call call) {
        JsonArray points;
        try {
            points = JsonParser.parseString(call.body).getAsJsonArray();
            for (JsonElement point : points) {
                if (!point.getAsJsonObject().has("dataType") || !point.getAsJsonObject().has("behaviorPublic")) {
                    return SdkServer.fail(400, "point without dataType or behaviorPublic");
                }
            }
        } catch (RuntimeException e) {
            return SdkServer.fail(400, "not a JSON array of points");
        }
        points.forEach(POINTS::add);
        return SdkServer.ok(new JsonPrimitive(POINTS.size()));
    }
}
