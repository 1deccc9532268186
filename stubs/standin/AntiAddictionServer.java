/*
 * Stand-in for the SDK server's anti-addiction paths (duration report, limit state, real-name
 * query and submit, real-name texts): part of {@link SdkServer}. The user is the one
 * {@link SdkLoginServer} issued the token to (an unknown token is refused); a verification changes
 * that user's real-name info, which the logins answer too. It counts the play time reported per
 * user and applies the limits of SdkLoginServer's init answer (realNameConfig).
 */
package standin;

import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.Period;
import java.time.ZoneId;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

final class AntiAddictionServer {
    /** The limits of SdkLoginServer's realNameConfig (it counts the total for unverified users). */
    static final int NO_AUTH_LIMIT = 3600;
    static final int MINOR_LIMIT = 3600;
    static final String MINOR_HOURS = "20:00-21:00";

    /** user id -> {total seconds, today's seconds, epoch day of today}. */
    private static final Map<Long, long[]> DURATIONS = new ConcurrentHashMap<>();
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final AtomicLong REAL_NAME_IDS = new AtomicLong(1);

    private AntiAddictionServer() {
    }

    static void register() {
        DURATIONS.clear();
        SdkServer.route("/antiAddiction/duration/report", c -> withUser(c, user -> {
            long[] d = durations(user);
            long duration = c.json().get("duration").getAsLong();
            d[0] += duration;
            d[1] += duration;
            JsonObject o = new JsonObject();
            o.addProperty("totalDuration", d[0]);
            o.addProperty("curDayDuration", d[1]);
            o.addProperty("currentTime", System.currentTimeMillis());
            return SdkServer.ok(o);
        }));
        SdkServer.route("/antiAddiction/limit/query", c -> withUser(c, user -> {
            JsonObject state = new JsonObject();
            state.addProperty("antiAddictState", limitState(user));
            return SdkServer.ok(state);
        }));
        SdkServer.route("/antiAddiction/realName/query", c -> withUser(c, user -> SdkServer.ok(user.realName)));
        SdkServer.route("/antiAddiction/realName/submit", c -> withUser(c, user -> {
            JsonObject body = c.json();
            String name = body.has("realName") ? body.get("realName").getAsString().trim() : "";
            String idCard = body.has("idCard") ? body.get("idCard").getAsString().trim().toUpperCase() : "";
            LocalDate birth = birthOf(idCard);
            if (name.length() < 2 || birth == null) {
                return SdkServer.fail(4001, "姓名或身份证号码有误，请核对后重新输入");
            }
            user.realName.addProperty("realNameStatus", "THIRD_SUC");
            user.realName.addProperty("realNameId", "RN" + REAL_NAME_IDS.getAndIncrement());
            user.realName.addProperty("birthday", String.valueOf(birth.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()));
            user.realName.addProperty("age", Period.between(birth, LocalDate.now()).getYears());
            return SdkServer.ok(user.realName);
        }));
        SdkServer.route("/antiAddiction/realName/text", c -> {
            JsonObject texts = new JsonObject();
            texts.addProperty("NoRealNameTips", "<p>根据国家防沉迷规定，游戏用户需完成实名认证后方可进入游戏。</p>");
            texts.addProperty("ChargeLimitTipsNoRealName", "<p>根据国家防沉迷规定，未实名认证的用户无法充值，请先完成实名认证。</p>");
            texts.addProperty("UnderAgeNonGameHours", "<p>根据国家防沉迷规定，未成年人仅可在 " + MINOR_HOURS + " 进入游戏，当前为非游戏时段。</p>");
            texts.addProperty("UnderAgeExpires", "<p>根据国家防沉迷规定，您今日的游戏时长已用完，请合理安排游戏时间。</p>");
            return SdkServer.ok(texts);
        });
    }

    private interface UserAnswer {
        Object answer(SdkLoginServer.User user) throws Exception;
    }

    private static Object withUser(StandInServer.Call c, UserAnswer answer) throws Exception {
        SdkLoginServer.User user = SdkLoginServer.byToken(c);
        if (user == null) {
            return SdkServer.fail(1101, "登录已失效，请重新登录");
        }
        return answer.answer(user);
    }

    private static long[] durations(SdkLoginServer.User user) {
        long[] d = DURATIONS.computeIfAbsent(user.id, u -> new long[3]);
        long today = LocalDate.now().toEpochDay();
        if (d[2] != today) {
            d[1] = 0;
            d[2] = today;
        }
        return d;
    }

    /** NORMAL, or the limit the user has reached by what the server counted. */
    private static String limitState(SdkLoginServer.User user) {
        long[] d = durations(user);
        if (!"THIRD_SUC".equals(user.realName.get("realNameStatus").getAsString())) {
            return d[0] >= NO_AUTH_LIMIT ? "NO_AUTH_LIMIT" : "NORMAL";
        }
        LocalDate birth = Instant.ofEpochMilli(Long.parseLong(user.realName.get("birthday").getAsString()))
                .atZone(ZoneId.systemDefault()).toLocalDate();
        if (birth.plusYears(18).isAfter(LocalDate.now())) {
            String[] hours = MINOR_HOURS.split("-");
            LocalTime now = LocalTime.now();
            if (d[1] >= MINOR_LIMIT) {
                return "MINOR_TIME_LIMIT";
            }
            if (now.isBefore(LocalTime.parse(hours[0])) || !now.isBefore(LocalTime.parse(hours[1]))) {
                return "MINOR_HOURS_LIMIT";
            }
        }
        return "NORMAL";
    }

    /** The birth date of a valid 18-digit ID card number (check digit included), else null. */
    static LocalDate birthOf(String idCard) {
        if (!idCard.matches("\\d{17}[\\dX]")) {
            return null;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idCard.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        if ("10X98765432".charAt(sum % 11) != idCard.charAt(17)) {
            return null;
        }
        try {
            LocalDate birth = LocalDate.parse(idCard.substring(6, 10) + "-" + idCard.substring(10, 12) + "-" + idCard.substring(12, 14));
            return birth.isAfter(LocalDate.now()) ? null : birth;
        } catch (Exception e) {
            return null;
        }
    }
}
