/*
 * Stand-in for the SDK server's pay paths (a billing stand-in: a pay query answers unpaid): part of {@link SdkServer}.
 * payInit takes an order from a user with a token it issued (a user without real name may not
 * pay) and gives the pay page; it holds the orders by the game's order id, and queryResult
 * answers PayManager's states: -1 for an order it does not hold for that user, 206 for an unknown
 * token, and 1 (unpaid) for every order it holds, since nothing is ever paid here.
 */
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class SdkPayServer {
    private static final String PAGES = "https://sdkapi.gameservice.example";
    /** The game's order id → the user who placed it. */
    private static final Map<String, SdkLoginServer.User> ORDERS = new ConcurrentHashMap<>();

    private SdkPayServer() {
    }

    static void register() {
        ORDERS.clear();
        SdkServer.route("/charge/pay/payInit", call -> {
            SdkLoginServer.User user = SdkLoginServer.byToken(call);
            if (user == null) {
                return SdkServer.fail(1101, "登录已失效，请重新登录");
            }
            if (user.realName.get("realNameId").getAsString().isEmpty()) {
                return SdkServer.fail(3001, "根据国家防沉迷规定，未实名认证的用户无法充值");
            }
            String order = call.json().getAsJsonObject("preOrderParam").get("cpOrderId").getAsString();
            if (ORDERS.putIfAbsent(order, user) != null) {
                return SdkServer.fail(3002, "订单已存在");
            }
            JsonObject data = new JsonObject();
            data.addProperty("h5Url", PAGES + "/h5/pay.html?orderId=" + order);
            data.addProperty("domainUrl", PAGES);
            return SdkServer.ok(data);
        });
        SdkServer.route("/charge/pay/queryResult", call -> {
            SdkLoginServer.User user = SdkLoginServer.byToken(call);
            if (user == null) {
                return SdkServer.ok(new JsonPrimitive(206));
            }
            return SdkServer.ok(new JsonPrimitive(ORDERS.get(call.json().get("orderId").getAsString()) == user ? 1 : -1));
        });
    }
}
