package com.torrevan.plugin.antiaddiction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.torrevan.baselib.encrypt.SE;
import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.logic.configs.Global;
import com.torrevan.logic.login.bean.RealNameInfo;
import com.torrevan.logic.login.bean.response.LoginResult;
import com.torrevan.logic.manager.IGameCallBack;
import com.torrevan.logic.manager.SdkApiManager;
import com.torrevan.logic.manager.impl.GameLoginCallBackImpl;
import com.torrevan.plugin.antiaddiction.bean.RealNameResult;
import com.torrevan.plugin.antiaddiction.util.Constant;
import com.torrevan.plugin.antiaddiction.view.ChildLimit;
import com.torrevan.plugin.antiaddiction.view.NoticeView;
import com.torrevan.plugin.antiaddiction.view.RealNameActivity;
import com.torrevan.plugin.antiaddiction.view.TouristLimit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;

import standin.StandIn;
import standin.StandInServer;

/** Real-name verification, the real-name calls of SdkApiManager, the play-time limits and the notice. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AntiAddictionTest {
    private static final String ADULT_ID = "11010519491231002X";
    private static final String MINOR_ID = "110101201501010011";
    /**
     * Static, so it keeps counting across tests. Together with nanoTime it keeps account names
     * unique on a server that outlives each test.
     */
    private static int users = 0;

    private Activity activity;
    /**
     * Stays null until GameLoginCallBackImpl passes the login on. Tests read null as "the login is
     * still held back".
     */
    private LoginResult loginAnswer;

    @Before
    public void setUp() throws Exception {
        // After the first test this does nothing, so the server and every account created on it
        // persist for the whole run.
        StandIn.start();
        // the manager is a process-wide singleton
        Field instance = AntiAddictionManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        // Nulling the static field discards the previous test's manager. The getInstance calls
        // below then supply the manager for this test.
        instance.set(null, null);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // what SDK init does with the server's init answer
        JsonObject common = new JsonObject();
        common.addProperty("packageName", "com.solsarix.wmhd");
        JsonObject init = new JsonObject();
        init.add("common", common);
        // The package name sent in common selects the server's init answer. Its data carries
        // realNameConfig and uiConfig.tipsTextVersion, which init needs.
        JsonObject data = post("/login/user/init", null, init).getAsJsonObject("data");
        // A one-element array so the lambda can write to it. It holds -1 until init's callback
        // reports a code.
        final int[] initState = {-1};
        assertTrue(AntiAddictionManager.getInstance().init(activity, data.get("realNameConfig").toString(),
                data.getAsJsonObject("uiConfig").get("tipsTextVersion").getAsString(), (code, msg) -> initState[0] = code));
        // waitFor idles the main looper until the callback has reported 0, so no test starts
        // before init has finished.
        StandIn.waitFor(() -> initState[0] == 0);
    }

    @After
    public void tearDown() {
        // Runs even after a failed test, so the activity's fragments and the manager's state from
        // one test do not reach the next.
        AntiAddictionManager.getInstance().clear(activity);
    }

    @Test
    public void verificationOnTheRealNameScreenChangesTheStateInTheSdk() throws Exception {
        sdkLogin(newUser());
        // unverified: the login waits behind the real-name notice, whose "now" opens the screen
        click(notice().getView(), "addction_now");
        // Clicking "now" only records an Intent, because Robolectric does not launch it, so the
        // screen is built by hand from that Intent.
        RealNameActivity screen = Robolectric.buildActivity(RealNameActivity.class, nextStarted()).setup().get();

        type(screen, "addiction_realname_name", "张三");
        type(screen, "addiction_realname_idcard", "110101200001011234");
        click(screen.getWindow().getDecorView(), "addiction_realname_submit");
        StandIn.waitFor(() -> "姓名或身份证号码有误，请核对后重新输入".equals(ShadowToast.getTextOfLatestToast()));
        // An ID the server rejects: the screen stays open, the status stays empty and the held
        // login is not released.
        assertFalse(screen.isFinishing());
        assertEquals("", AntiAddictionManager.getInstance().getRealNameInfo().getRealNameStatus());
        assertTrue(loginAnswer == null);

        type(screen, "addiction_realname_idcard", ADULT_ID);
        click(screen.getWindow().getDecorView(), "addiction_realname_submit");
        // Success shows up as the screen finishing. After that the status is THIRD_SUC and the
        // held login has been passed on.
        StandIn.waitFor(screen::isFinishing);
        assertEquals("THIRD_SUC", AntiAddictionManager.getInstance().getRealNameInfo().getRealNameStatus());
        // the waiting login goes through
        assertNotNull(loginAnswer);
    }

    @Test
    public void theRealNameCallsAnswerFromTheServersData() throws Exception {
        JsonObject user = newUser();
        sdkLogin(user);
        final RealNameResult[] changed = new RealNameResult[1];
        // The change listener is expected to fire only on the second query below, once the status
        // has moved from 0 to 1. That is why changed is checked only after that query.
        SdkApiManager.getInstance().realNameInfoChange(activity, callBack(r -> changed[0] = r));
        final RealNameResult[] queried = new RealNameResult[1];
        SdkApiManager.getInstance().queryRealNameInfo(activity, callBack(r -> queried[0] = r));
        StandIn.waitFor(() -> queried[0] != null);
        assertEquals(0, queried[0].getRealNameStatus());

        // verified elsewhere: the next query answers it, and it is a change
        JsonObject verify = new JsonObject();
        verify.addProperty("realName", "李四");
        verify.addProperty("idCard", ADULT_ID);
        // Verifies on the server directly with the user's token, without the SDK, so the SDK only
        // learns of it through its next query.
        post("/antiAddiction/realName/submit", token(user), verify);
        queried[0] = null;
        SdkApiManager.getInstance().queryRealNameInfo(activity, callBack(r -> queried[0] = r));
        StandIn.waitFor(() -> queried[0] != null && changed[0] != null);
        assertEquals(1, queried[0].getRealNameStatus());
        assertTrue(queried[0].getAge() >= 76);
        assertEquals(1, changed[0].getRealNameStatus());

        // after the next login gotoRealName answers at once from the login's real-name info
        Global.sRealNameInfo = new Gson().fromJson(post("/login/token/login", token(user), new JsonObject())
                .getAsJsonObject("data").get("realNameInfo"), RealNameInfo.class);
        final RealNameResult[] gone = new RealNameResult[1];
        SdkApiManager.getInstance().gotoRealName(activity, callBack(r -> gone[0] = r));
        assertEquals(1, gone[0].getRealNameStatus());
        assertEquals(queried[0].getRealNameId(), gone[0].getRealNameId());

        final Boolean[] limitOn = new Boolean[1];
        // Also answered synchronously. onFailure is empty, so a failure leaves limitOn[0] null and
        // the assertTrue below fails with a NullPointerException on unboxing.
        SdkApiManager.getInstance().queryRealNameSwitch(activity, new IGameCallBack<Boolean>() {
            @Override
            public void onSuccess(Boolean on) {
                limitOn[0] = on;
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
        assertTrue(limitOn[0]);
    }

    @Test
    public void thePlayTimerReportsAndALimitOpensTheTouristOrChildDialog() throws Exception {
        // an unverified user who played 59 minutes: one more report reaches the server's limit
        JsonObject tourist = newUser();
        sdkLogin(tourist);
        report(tourist, 3540);
        // Counted after the direct report, so the check below counts only the report the SDK's
        // timer sends.
        int reports = StandInServer.calls("/antiAddiction/duration/report").size();
        playOneInterval();
        StandIn.waitFor(() -> dialog(TouristLimit.class) != null);
        assertEquals(reports + 1, StandInServer.calls("/antiAddiction/duration/report").size());
        // DialogType 2 is the limit-reached form, as against 1 for the earlier tip checked in
        // theNextUserGetsThePreTipsAgain.
        assertEquals(2, dialog(TouristLimit.class).getArguments().getInt("DialogType"));
        // Cleared mid-test so the tourist's dialog is gone before the minor logs in.
        AntiAddictionManager.getInstance().clear(activity);

        // a minor at the daily limit gets the child dialog of type 2 (minors' hours all day)
        Constant.NONAGEGAMETIME = "00:00-24:00";
        JsonObject minor = verifiedMinor();
        // sdkLogin reads the realNameInfo that verifiedMinor put into the data, so the SDK sees a
        // verified minor.
        sdkLogin(minor);
        report(minor, 3540);
        playOneInterval();
        StandIn.waitFor(() -> childLimit(2));
    }

    @Test
    public void aTouristLimitTheServerDoesNotConfirmKeepsTheReportsGoing() throws Exception {
        JsonObject tourist = newUser();
        sdkLogin(tourist);
        report(tourist, 1800);
        // Lowers the client's limit below the server's. The SDK's next report then triggers a
        // limit query, and because the server does not confirm the limit, reporting must go on
        // with no TouristLimit shown.
        Constant.UNAUTHLIMITTIME = 1800; // the server still counts 3600
        int reports = StandInServer.calls("/antiAddiction/duration/report").size();
        int queries = StandInServer.calls("/antiAddiction/limit/query").size();
        playOneInterval();
        StandIn.waitFor(() -> StandInServer.calls("/antiAddiction/limit/query").size() == queries + 1);
        // The query's answer arrives over real HTTP in real time, which idling the looper cannot
        // speed up.
        Thread.sleep(1000); // time for the answer
        shadowOf(Looper.getMainLooper()).idle();
        playOneInterval();
        // reports + 2 means the report that triggered the query plus the next interval's report,
        // which shows the timer kept running.
        StandIn.waitFor(() -> StandInServer.calls("/antiAddiction/duration/report").size() == reports + 2);
        assertTrue(dialog(TouristLimit.class) == null);
    }

    @Test
    public void aMinorRefusedAtLoginGetsOneChildDialogAndNoReports() throws Exception {
        // no minors' hours at all
        Constant.NONAGEGAMETIME = "00:00-00:00";
        sdkLogin(verifiedMinor());
        // Checked right after login without waiting, so the refusal is shown during the login
        // handling itself.
        assertTrue(childLimit(1));
        int reports = StandInServer.calls("/antiAddiction/duration/report").size();
        playOneInterval();
        // time for a report's post and its answer
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(reports, StandInServer.calls("/antiAddiction/duration/report").size());
        // Exactly one fragment, the ChildLimit dialog: no notice and no second dialog was added.
        assertEquals(1, activity.getFragmentManager().getFragments().size());
        assertTrue(loginAnswer == null);
    }

    @Test
    public void backOnTheRealNameScreenShowsTheWaitingLoginsNoticeAgain() throws Exception {
        sdkLogin(newUser());
        click(notice().getView(), "addction_now");
        // The notice goes away once "now" is clicked. Pressing back on the screen then brings back
        // a notice of TipsType 1 while the login is still held.
        assertTrue(notice() == null);
        RealNameActivity screen = Robolectric.buildActivity(RealNameActivity.class, nextStarted()).setup().get();
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
        assertEquals(1, notice().getArguments().getInt("TipsType"));
        assertTrue(AntiAddictionManager.getInstance().isLoginWaitRealName());
    }

    @Test
    public void gotoRealNameOpensTheNoticeWhoseNowOpensTheRealNameScreen() throws Exception {
        sdkLogin(newUser());
        SdkApiManager.getInstance().gotoRealName(activity, callBack(r -> {
        }));
        NoticeView notice = notice();
        // TipsType 2 marks the notice opened by gotoRealName, as against 1 for the login's notice.
        // This one also shows its close button.
        assertEquals(2, notice.getArguments().getInt("TipsType"));
        assertEquals(View.VISIBLE, notice.getView().findViewById(GetResUtils.getId(activity, "addction_content_close")).getVisibility());
        click(notice.getView(), "addction_now");
        assertEquals(RealNameActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void theLoginNoticeClosesWhenTheLoginEndsAnotherWay() throws Exception {
        // verified through the tourist tip while the login's notice waits
        JsonObject tourist = newUser();
        sdkLogin(tourist);
        NoticeView waiting = notice();
        // 3250 seconds is below the limit, so one interval brings the earlier TouristLimit tip,
        // whose button leads to the real-name screen.
        report(tourist, 3250);
        playOneInterval();
        StandIn.waitFor(() -> dialog(TouristLimit.class) != null);
        click(dialog(TouristLimit.class).getView(), "addction_goRealName");
        RealNameActivity screen = Robolectric.buildActivity(RealNameActivity.class, nextStarted()).setup().get();
        type(screen, "addiction_realname_name", "张三");
        type(screen, "addiction_realname_idcard", ADULT_ID);
        click(screen.getWindow().getDecorView(), "addiction_realname_submit");
        StandIn.waitFor(() -> loginAnswer != null);
        // Verifying through the tip releases the held login and also removes the login's notice
        // fragment.
        assertFalse(waiting.isAdded());

        // logged out while the notice waits
        sdkLogin(newUser());
        waiting = notice();
        AntiAddictionManager.getInstance().clear(activity);
        shadowOf(Looper.getMainLooper()).idle();
        // clear alone removes the new notice once the looper has run.
        assertFalse(waiting.isAdded());
    }

    @Test
    public void theNextUserGetsThePreTipsAgain() throws Exception {
        // Two rounds: the second user must get DialogType 1 again, so a tip shown to the first
        // user must not be remembered across users.
        for (int i = 0; i < 2; i++) {
            JsonObject tourist = newUser();
            sdkLogin(tourist);
            report(tourist, 3250);
            playOneInterval();
            StandIn.waitFor(() -> dialog(TouristLimit.class) != null);
            assertEquals(1, dialog(TouristLimit.class).getArguments().getInt("DialogType"));
            // Switching account and then clearing stands in for a logout before the next user.
            click(dialog(TouristLimit.class).getView(), "addction_switchAccount");
            AntiAddictionManager.getInstance().clear(activity);
        }
    }

    /** A new account on the server, logged in: its login data. */
    private static JsonObject newUser() throws IOException {
        JsonObject account = new JsonObject();
        account.addProperty("account", "anti" + (++users) + "x" + System.nanoTime());
        account.addProperty("password", "pw123456");
        JsonObject body = new JsonObject();
        body.add("customerAccountParams", account);
        // The registration's answer is ignored. The login answer's data supplies the userId and
        // userToken that sdkLogin and token() read.
        post("/login/user/register/customer", null, body);
        return post("/login/user/login/customer", null, body).getAsJsonObject("data");
    }

    /** A new user verified as a minor: its login data with the real-name info of the next login. */
    private static JsonObject verifiedMinor() throws IOException {
        JsonObject minor = newUser();
        JsonObject verify = new JsonObject();
        verify.addProperty("realName", "王小明");
        verify.addProperty("idCard", MINOR_ID);
        post("/antiAddiction/realName/submit", token(minor), verify);
        // The realNameInfo from the first login predates the verification, so a fresh token login
        // supplies the updated one, which replaces it in the returned data.
        minor.add("realNameInfo", post("/login/token/login", token(minor), new JsonObject()).getAsJsonObject("data").get("realNameInfo"));
        return minor;
    }

    /** What the SDK's login does with the login data, then the login result handling. */
    private void sdkLogin(JsonObject user) {
        Global.USER_TOKEN = token(user);
        // Gson gives null for a missing realNameInfo, which leaves the user unverified in Global.
        Global.sRealNameInfo = new Gson().fromJson(user.get("realNameInfo"), RealNameInfo.class);
        LoginResult result = new LoginResult();
        result.setUserId(user.get("userId").getAsLong());
        // Reset so that a held login reads as null even after an earlier sdkLogin in the same test
        // succeeded.
        loginAnswer = null;
        new GameLoginCallBackImpl(activity, new IGameCallBack<LoginResult>() {
            @Override
            public void onSuccess(LoginResult r) {
                loginAnswer = r;
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        }).onSuccess(result);
        // Idled so notices and dialogs posted during the login handling are attached before the
        // test looks for them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String token(JsonObject user) {
        return user.get("userToken").getAsString();
    }

    private static void report(JsonObject user, int seconds) throws IOException {
        JsonObject body = new JsonObject();
        body.addProperty("duration", seconds);
        post("/antiAddiction/duration/report", token(user), body);
    }

    private static void playOneInterval() {
        // Advances the looper clock one second past REPORTINTERVAL, taken as seconds, so work
        // scheduled one interval ahead runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(Constant.REPORTINTERVAL + 1));
    }

    private NoticeView notice() {
        // Idles first so pending fragment transactions are applied. Returns null when no notice is
        // shown.
        shadowOf(Looper.getMainLooper()).idle();
        return (NoticeView) activity.getFragmentManager().findFragmentByTag("notice");
    }

    /**
     * Gives the first fragment of the given type in the activity's fragment manager, or null.
     */
    private DialogFragment dialog(Class<? extends DialogFragment> type) {
        for (Fragment f : activity.getFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return (DialogFragment) f;
            }
        }
        return null;
    }

    private boolean childLimit(int type) {
        for (Fragment f : activity.getFragmentManager().getFragments()) {
            if (f instanceof ChildLimit && f.getArguments().getInt("DialogType") == type) {
                return true;
            }
        }
        return false;
    }

    private Intent nextStarted() {
        return shadowOf(activity).getNextStartedActivity();
    }

    private void click(View root, String id) {
        // Ids are resolved by name through the test activity's resources. The looper is idled so
        // the click's effects can be seen.
        root.findViewById(GetResUtils.getId(activity, id)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void type(Activity screen, String id, String text) {
        ((EditText) screen.findViewById(GetResUtils.getId(activity, id))).setText(text);
    }

    private interface Answer {
        void got(RealNameResult result);
    }

    /**
     * onFailure throws, so any failed real-name call fails the test on the thread where the
     * callback runs.
     */
    private static IGameCallBack<RealNameResult> callBack(Answer answer) {
        return new IGameCallBack<RealNameResult>() {
            @Override
            public void onSuccess(RealNameResult result) {
                answer.got(result);
            }

            @Override
            public void onFailure(int code, String msg) {
                throw new AssertionError(code + " " + msg);
            }
        };
    }

    /** A call to the SDK server, encrypted as the SDK does (test setup: what the login or another device did). */
    private static JsonObject post(String path, String token, JsonObject body) throws IOException {
        // The token is sent as-is in Authorization, and bodies are SE-encrypted in both
        // directions.
        HttpURLConnection c = (HttpURLConnection) new URL("https://sdkapi.gameservice.example" + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        if (token != null) {
            c.setRequestProperty("Authorization", token);
        }
        try (OutputStream out = c.getOutputStream()) {
            out.write(SE.DO_ENCRYPT(body.toString()));
        }
        // A status of 400 or above makes getInputStream throw an IOException, which propagates and
        // fails the calling test.
        return JsonParser.parseString(SE.DO_DECRYPT(c.getInputStream().readAllBytes())).getAsJsonObject();
    }
}
