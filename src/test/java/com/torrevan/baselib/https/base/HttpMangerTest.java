/*
 * Sends requests through RequestHttp and HttpManger to the StandIn SdkServer and checks where each
 * answer goes. It covers the onFinish and onFailure callbacks, the loading dialog, and the pages
 * opened for login limiting, read timeouts and captcha. Answers records every ResultBean, so tests
 * poll on list sizes with StandIn.waitFor. waitForStarted polls the shadow application's queue of
 * started activities for a given class. When a test follows an opened page, it builds that
 * activity from the captured Intent and clicks its button to trigger the retry. setUp resets the
 * device data and isHostTimeOut before each test.
 */
package com.torrevan.baselib.https.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.torrevan.baselib.data.MRequestBase;
import com.torrevan.baselib.https.bean.ResultBean;
import com.torrevan.baselib.https.callback.GsonCallback;
import com.torrevan.baselib.https.core.Request;
import com.torrevan.baselib.utils.DeviceUtils;
import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.baselib.view.captcha.CaptchaLimitingManager;
import com.torrevan.baselib.view.captcha.util.JsToAndroidUtil;
import com.torrevan.baselib.view.captcha.view.CaptchaWebActivity;
import com.torrevan.baselib.view.captcha.view.LimitingTipsActivity;
import com.torrevan.baselib.view.dialog.LoadingDialog;
import com.torrevan.logic.http.RequestHttp;
import com.torrevan.logic.http.URLConstant;
import com.torrevan.logic.login.bean.request.AccountPsdRegister;
import com.torrevan.logic.login.bean.request.TouristLogin;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.SdkServer;
import standin.StandIn;
import standin.StandInServer;

/** Requests through HttpManger to the SDK server, and what its answer codes open. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HttpMangerTest {
    /**
     * These are server paths read back from recorded calls; the account password login lands on
     * LOGIN.
     */
    private static final String INIT = "/login/user/init";
    private static final String LOGIN = "/login/user/login/customer";
    private static final String TOURIST = "/login/user/login/visitor";
    private Application app;
    /**
     * JUnit makes a new test instance for each test, so every test starts with empty lists.
     */
    private final Answers answers = new Answers();

    /** Keeps what comes back through the callback. */
    static class Answers implements GsonCallback<ResultBean> {
        /**
         * Each callback appends, so index n is the n-th answer of that kind in arrival order.
         */
        final List<ResultBean> finished = new ArrayList<>();
        final List<ResultBean> failed = new ArrayList<>();

        @Override
        public void onFinish(ResultBean result) {
            finished.add(result);
        }

        @Override
        public void onFailure(ResultBean result) {
            failed.add(result);
        }
    }

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        app = RuntimeEnvironment.getApplication();
        DeviceUtils.init(app);
        DeviceUtils.getDeviceMsg(app, new HashMap<>()); // a new device: the server limits logins per device
        // the backup-host switch is process-wide
        Field timeOut = HttpManger.class.getDeclaredField("isHostTimeOut");
        timeOut.setAccessible(true);
        // The field is static, hence set(null, ...); false keeps requests on the main host.
        timeOut.set(null, false);
    }

    private void init(android.content.Context context) {
        // The context passed in matters: the dialog test passes an Activity and gets a loading
        // dialog.
        RequestHttp.getInstance().doHttpActionWithPost(context, URLConstant.SDK_INIT, new Gson().toJson(new MRequestBase()), answers);
    }

    private static JsonObject lastBody(String path) {
        List<StandInServer.Call> calls = StandInServer.calls(path);
        // Reads the latest call to the path, and throws IndexOutOfBoundsException if none was
        // recorded.
        return JsonParser.parseString(calls.get(calls.size() - 1).body).getAsJsonObject();
    }

    @Test
    public void answerComesBackAsResultBean_successToOnFinish_errorCodeToOnFailure() {
        // Counting before the call keeps the check valid when the shared server already saw INIT
        // in other tests.
        int before = StandInServer.calls(INIT).size();
        init(app);
        StandIn.waitFor(() -> answers.finished.size() == 1);
        assertEquals(200, answers.finished.get(0).getCode());
        // Exactly one new INIT call was made.
        assertEquals(before + 1, StandInServer.calls(INIT).size());
        // the server read the common part of the (encrypted) body
        assertEquals("com.solsarix.wmhd", lastBody(INIT).getAsJsonObject("common").get("packageName").getAsString());

        // a token the server never issued is refused with its code
        RequestHttp.getInstance().doHttpActionWithPostToken(app, "no-such-token", URLConstant.TOKEN_LOGIN,
                new Gson().toJson(new MRequestBase()), answers);
        StandIn.waitFor(() -> answers.failed.size() == 1);
        // finished stays at 1, so the error code went only to onFailure.
        assertEquals(1101, answers.failed.get(0).getCode());
        assertEquals(1, answers.finished.size());
    }

    @Test
    public void loadingDialogShowsOverAnActivityUntilTheAnswer() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        init(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof LoadingDialog);
        assertTrue(dialog.isShowing());
        // The spinner's animation is running while the request is outstanding.
        assertTrue(dialog.findViewById(GetResUtils.getId(activity, "iv_loading")).getAnimation() != null);
        StandIn.waitFor(() -> answers.finished.size() == 1);
        // The dialog is dismissed once the answer arrives.
        assertFalse(dialog.isShowing());

        // a request that asks for no loading shows none
        ShadowDialog.reset();
        // The extra true turns the dialog off; because of the reset above, a null latest dialog
        // means none was shown.
        RequestHttp.getInstance().doHttpActionWithPost(activity, URLConstant.SDK_INIT, new Gson().toJson(new MRequestBase()), true, answers);
        assertEquals(null, ShadowDialog.getLatestDialog());
        StandIn.waitFor(() -> answers.finished.size() == 2);
    }

    @Test
    public void moreLoginsFromOneDeviceThanTheServerTakes_openTheLimitingTips_andReconnectRetries() {
        int before = StandInServer.calls(TOURIST).size();
        // i runs from 0 to LOGIN_LIMIT, so LOGIN_LIMIT + 1 tourist logins are posted; with a limit
        // of 3, for example, four are posted and the fourth is refused.
        for (int i = 0; i <= SdkServer.LOGIN_LIMIT; i++) {
            post(URLConstant.TOURIST_LOGIN, new TouristLogin(new TouristLogin.VisitorAccountParamsBean("")));
        }
        Intent tips = waitForStarted(LimitingTipsActivity.class);
        // viewType 1 selects the limiting layout; the read-timeout test expects 2.
        assertEquals(1, tips.getIntExtra("viewType", 0));
        assertEquals("当前登录人数较多，请稍后重试", tips.getStringExtra("limitTips"));
        // The refused login reaches neither callback: finished holds only the accepted logins and
        // failed stays empty.
        StandIn.waitFor(() -> answers.finished.size() == SdkServer.LOGIN_LIMIT);
        assertTrue(answers.failed.isEmpty());

        LimitingTipsActivity page = Robolectric.buildActivity(LimitingTipsActivity.class, tips).setup().get();
        assertEquals(View.VISIBLE, page.findViewById(GetResUtils.getId(page, "limiting_tips_ll")).getVisibility());
        page.findViewById(GetResUtils.getId(page, "limiting_tips_reconnect")).performClick();
        // Reconnect closes the tips page.
        assertTrue(page.isFinishing());
        // the refused login is posted again
        StandIn.waitFor(() -> StandInServer.calls(TOURIST).size() == before + SdkServer.LOGIN_LIMIT + 2);
    }

    @Test
    public void aReadTimeoutOpensTheRefreshPage_andRefreshRetriesWithTheBackupHostOn() throws Exception {
        // a server that takes each connection and never answers: the client's read times out (10 s)
        try (ServerSocket silent = new ServerSocket(0, 10, InetAddress.getLoopbackAddress())) {
            // A CopyOnWriteArrayList is used because the accept thread adds to it while the test
            // thread reads its size.
            List<Socket> taken = new CopyOnWriteArrayList<>();
            // The accept loop ends when closing the ServerSocket at the end of the try block makes
            // accept throw.
            new Thread(() -> {
                try {
                    while (true) {
                        // Accepted sockets stay open and never reply, so the client waits until
                        // its read times out.
                        taken.add(silent.accept());
                    }
                } catch (IOException closed) {
                    // the test is over
                }
            }).start();
            // The request is built directly with Request.Builder so it targets the silent port
            // instead of the SDK server.
            Request request = new Request.Builder().setUrl("http://localhost:" + silent.getLocalPort() + URLConstant.SDK_INIT)
                    .setContext(app).setParams(new Gson().toJson(new MRequestBase())).setRequestType(Request.RequestType.POST).builder();
            HttpManger.request(app, request, answers);
            // Twenty seconds leaves room for the 10 s read timeout.
            Intent tips = waitForStarted(LimitingTipsActivity.class, 20);
            assertEquals(2, tips.getIntExtra("viewType", 0));

            LimitingTipsActivity page = Robolectric.buildActivity(LimitingTipsActivity.class, tips).setup().get();
            page.findViewById(GetResUtils.getId(page, "error_message_refresh_img")).performClick();
            // The refresh sends the request again, opening a second connection to the silent
            // socket.
            StandIn.waitFor(() -> taken.size() == 2);
            // from now on requests go through setTimeOutUrl (the backup host)
            Field timeOut = HttpManger.class.getDeclaredField("isHostTimeOut");
            timeOut.setAccessible(true);
            // The flag is left true; setUp clears it for the next test.
            assertTrue((Boolean) timeOut.get(null));
            for (Socket socket : taken) {
                // Closing the accepted sockets ends the client's pending reads.
                socket.close();
            }
        }
    }

    @Test
    public void afterTwoWrongPasswordsALoginNeedsTheCaptcha_andItsTicketGoesWithTheRetry() {
        CaptchaLimitingManager.getInstance().setCaptchaAppId("standin-captcha"); // as SDK init sets it
        // A nanoTime-based name makes a new account on each run, so wrong-password counts from
        // earlier runs do not carry over.
        String account = "c" + System.nanoTime() % 1000000000L;
        post(URLConstant.ACCOUNT_PSD, account(account, "secret123"));
        StandIn.waitFor(() -> answers.finished.size() == 1);
        for (int wrong = 1; wrong <= 2; wrong++) {
            post(URLConstant.ACCOUNT_PSD_LOGIN, account(account, "wrong" + wrong));
            // wrong changes on every pass, so it is copied into an effectively final local for the
            // lambda.
            int failed = wrong;
            StandIn.waitFor(() -> answers.failed.size() == failed);
        }
        // The second wrong password is answered with 1005, after which the next login asks for the
        // captcha.
        assertEquals(1005, answers.failed.get(1).getCode());

        // the right password now needs the captcha; a cancelled one gives the refusal to the caller
        post(URLConstant.ACCOUNT_PSD_LOGIN, account(account, "secret123"));
        // ret 2 closes the page, and the login comes back to onFailure as 6001.
        captchaAnswers("{\"ret\":2}");
        assertEquals(6001, answers.failed.get(2).getCode());

        // a ticket without randstr is refused (6002) and the page opens again; a full one logs in
        post(URLConstant.ACCOUNT_PSD_LOGIN, account(account, "secret123"));
        captchaAnswers("{\"ret\":0,\"ticket\":\"t-1\",\"randstr\":\"\"}");
        // After the 6002 refusal the page opens again, and this full answer sends the login once
        // more.
        captchaAnswers("{\"ret\":0,\"ticket\":\"t-2\",\"randstr\":\"r-2\"}");
        StandIn.waitFor(() -> answers.finished.size() == 2);
        // The ticket and randstr travel in the login body's common.requestLimit.
        JsonObject limit = lastBody(LOGIN).getAsJsonObject("common").getAsJsonObject("requestLimit");
        assertEquals("t-2", limit.get("ticket").getAsString());
        assertEquals("r-2", limit.get("randstr").getAsString());

        // the ticket cleared the wrong passwords: the next login needs no captcha
        post(URLConstant.ACCOUNT_PSD_LOGIN, account(account, "secret123"));
        StandIn.waitFor(() -> answers.finished.size() == 3);
        // failed still holds three answers: two wrong passwords and the 6001; the 6002 refusal
        // reopened the page without reaching onFailure.
        assertEquals(3, answers.failed.size());
    }

    private void post(String path, Object body) {
        RequestHttp.getInstance().doHttpActionWithPost(app, path, new Gson().toJson(body), answers);
    }

    private static AccountPsdRegister account(String name, String password) {
        return new AccountPsdRegister(new AccountPsdRegister.AccountPsdRegisterBean(name, password));
    }

    /** The captcha page opens; the player's answer goes through the bridge it registered, as cindex.html answers. */
    private void captchaAnswers(String result) {
        Intent intent = waitForStarted(CaptchaWebActivity.class);
        CaptchaWebActivity page = Robolectric.buildActivity(CaptchaWebActivity.class, intent).setup().get();
        WebView web = page.findViewById(GetResUtils.getId(page, "captcha_tencent_webview"));
        ((JsToAndroidUtil) shadowOf(web).getJavascriptInterface("JsToAndroidUtil")).jsSuccessCallBack(result);
        // Each answer closes the captcha page.
        assertTrue(page.isFinishing());
    }

    private Intent waitForStarted(Class<?> activity) {
        // The default wait is ten seconds.
        return waitForStarted(activity, 10);
    }

    private Intent waitForStarted(Class<?> activity, int seconds) {
        // The one-element array lets the lambda hand back the matching Intent.
        Intent[] started = new Intent[1];
        StandIn.waitFor(seconds, () -> {
            // getNextStartedActivity takes each Intent off the queue, so starts of other classes
            // seen while waiting are dropped.
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent().getClassName().equals(activity.getName())) {
                started[0] = next;
            }
            return started[0] != null;
        });
        return started[0];
    }
}
