/*
 * Stand-in for the SDK server's pay paths (a billing stand-in: a pay query answers unpaid): part of {@link SdkServer}.
 * payInit takes an order from a user with a token it issued (a user without real name may not
 * pay) and gives the pay page; a verified minor's order over the limits of the minor's age
 * (MINOR_LIMITS: per charge, and per month counting the orders taken this month) is refused with
 * 3003 and antiAddictInfo.monthMoney, the money of this month's orders. It holds the orders by
 * the game's order id, and queryResult answers PayManager's states: -1 for an order it does not
 * hold for that user, 206 for an unknown token, and 1 (unpaid) for every order it holds, since
 * nothing is ever paid here.
 */
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.YearMonth;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class SdkPayServer {
    private static final String PAGES = "https://sdkapi.gameservice.example";
    /** The game's order id → the user who placed it. */
    private static final Map<String, SdkLoginServer.User> ORDERS = new ConcurrentHashMap<>();
    /** A minor's charge limits in yuan, by age: {below this age, per charge, per month}. */
    private static final int[][] MINOR_LIMITS = {{8, 0, 0}, {16, 50, 200}, {18, 100, 400}};
    /** "USER_ID YYYY-MM" -> the money of the user's orders of that month. */
    private static final Map<String, Integer> MONTH_MONEY = new ConcurrentHashMap<>();

    private SdkPayServer() {
    }

    static void register() {
        ORDERS.clear();
        MONTH_MONEY.clear();
        SdkServer.route("/charge/pay/payInit", call -> {
            SdkLoginServer.User user = SdkLoginServer.byToken(call);
            if (user == null) {
                return SdkServer.fail(1101, "登录已失效，请重新登录");
            }
            if (user.realName.get("realNameId").getAsString().isEmpty()) {
                return SdkServer.fail(3001, "根据国家防沉迷规定，未实名认证的用户无法充值");
            }
            JsonObject params = call.json().getAsJsonObject("preOrderParam");
            String order = params.get("cpOrderId").getAsString();
            int money = params.get("money").getAsInt();
            String month = user.id + " " + YearMonth.now();
            int monthMoney = MONTH_MONEY.getOrDefault(month, 0);
            if (overMinorLimit(user.realName.get("age").getAsInt(), money, monthMoney)) {
                JsonObject info = new JsonObject();
                info.addProperty("monthMoney", String.valueOf(monthMoney));
                JsonObject refusal = new JsonObject();
                refusal.add("antiAddictInfo", info);
                JsonObject answer = SdkServer.fail(3003, "根据国家防沉迷规定，本次充值超出未成年人充值限额");
                answer.add("data", refusal);
                return answer;
            }
            if (ORDERS.putIfAbsent(order, user) != null) {
                return SdkServer.fail(3002, "订单已存在");
            }
            MONTH_MONEY.merge(month, money, Integer::sum);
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

    /** Whether a charge of this money goes over the limits of a verified user of this age (none from 18). */
    private static boolean overMinorLimit(int age, int money, int monthMoney) {
        for (int[] band : MINOR_LIMITS) {
            if (age < band[0]) {
                return money > band[1] || monthMoney + money > band[2];
            }
        }
        return false;
    }
}
