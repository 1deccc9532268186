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
import com.torrevan.baselib.utils.DeviceUtils;
import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.baselib.view.captcha.util.JsToAndroidUtil;
import com.torrevan.baselib.view.captcha.view.CaptchaWebActivity;
import com.torrevan.baselib.view.captcha.view.LimitingTipsActivity;
import com.torrevan.baselib.view.dialog.LoadingDialog;
import com.torrevan.logic.http.RequestHttp;
import com.torrevan.logic.http.URLConstant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import standin.SdkServer;
import standin.StandIn;
import standin.StandInServer;

/** Requests through HttpManger to the SDK server, and what its answer codes open. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HttpMangerTest {
    private static final String INIT = "/login/user/init";
    private Application app;
    private final Answers answers = new Answers();

    /** Keeps what comes back through the callback. */
    static class Answers implements GsonCallback<ResultBean> {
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
        // the backup-host switch is process-wide
        Field timeOut = HttpManger.class.getDeclaredField("isHostTimeOut");
        timeOut.setAccessible(true);
        timeOut.set(null, false);
    }

    private void init(android.content.Context context) {
        RequestHttp.getInstance().doHttpActionWithPost(context, URLConstant.SDK_INIT, new Gson().toJson(new MRequestBase()), answers);
    }

    private static JsonObject lastBody(String path) {
        List<StandInServer.Call> calls = StandInServer.calls(path);
        return JsonParser.parseString(calls.get(calls.size() - 1).body).getAsJsonObject();
    }

    @Test
    public void answerComesBackAsResultBean_successToOnFinish_errorCodeToOnFailure() {
        int before = StandInServer.calls(INIT).size();
        init(app);
        StandIn.waitFor(() -> answers.finished.size() == 1);
        assertEquals(200, answers.finished.get(0).getCode());
        assertEquals(before + 1, StandInServer.calls(INIT).size());
        // the server read the common part of the (encrypted) body
        assertEquals("com.solsarix.wmhd", lastBody(INIT).getAsJsonObject("common").get("packageName").getAsString());

        // a token the server never issued is refused with its code
        RequestHttp.getInstance().doHttpActionWithPostToken(app, "no-such-token", URLConstant.TOKEN_LOGIN,
                new Gson().toJson(new MRequestBase()), answers);
        StandIn.waitFor(() -> answers.failed.size() == 1);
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
        assertTrue(dialog.findViewById(GetResUtils.getId(activity, "iv_loading")).getAnimation() != null);
        StandIn.waitFor(() -> answers.finished.size() == 1);
        assertFalse(dialog.isShowing());

        // a request that asks for no loading shows none
        ShadowDialog.reset();
        RequestHttp.getInstance().doHttpActionWithPost(activity, URLConstant.SDK_INIT, new Gson().toJson(new MRequestBase()), true, answers);
        assertEquals(null, ShadowDialog.getLatestDialog());
        StandIn.waitFor(() -> answers.finished.size() == 2);
    }

    @Test
    public void limited429_opensTipsPage_andReconnectRetries() {
        SdkServer.answerNext(INIT, 429, "当前排队人数较多");
        init(app);
        Intent tips = waitForStarted(LimitingTipsActivity.class);
        assertEquals(1, tips.getIntExtra("viewType", 0));
        assertEquals("当前排队人数较多", tips.getStringExtra("limitTips"));
        assertTrue(answers.finished.isEmpty() && answers.failed.isEmpty());

        LimitingTipsActivity page = Robolectric.buildActivity(LimitingTipsActivity.class, tips).setup().get();
        assertEquals(View.VISIBLE, page.findViewById(GetResUtils.getId(page, "limiting_tips_ll")).getVisibility());
        page.findViewById(GetResUtils.getId(page, "limiting_tips_reconnect")).performClick();
        assertTrue(page.isFinishing());
        StandIn.waitFor(() -> answers.finished.size() == 1);
    }

    @Test
    public void timeout9007_opensRefreshPage_andRefreshRetriesWithTheBackupHostOn() throws Exception {
        SdkServer.answerNext(INIT, 9007, "http status time out");
        init(app);
        Intent tips = waitForStarted(LimitingTipsActivity.class);
        assertEquals(2, tips.getIntExtra("viewType", 0));

        LimitingTipsActivity page = Robolectric.buildActivity(LimitingTipsActivity.class, tips).setup().get();
        page.findViewById(GetResUtils.getId(page, "error_message_refresh_img")).performClick();
        StandIn.waitFor(() -> answers.finished.size() == 1);
        // from now on requests go through setTimeOutUrl (the backup host)
        Field timeOut = HttpManger.class.getDeclaredField("isHostTimeOut");
        timeOut.setAccessible(true);
        assertTrue((Boolean) timeOut.get(null));
    }

    @Test
    public void captcha6001_opensCaptchaPage_andItsTicketGoesWithTheRetry() {
        SdkServer.answerNext(INIT, 6001, "请完成验证");
        init(app);
        Intent captcha = waitForStarted(CaptchaWebActivity.class);

        // the page reports the solved captcha through its JS interface
        Activity page = Robolectric.buildActivity(CaptchaWebActivity.class, captcha).get();
        new JsToAndroidUtil(page, new WebView(page)).jsSuccessCallBack("{\"ret\":0,\"ticket\":\"t-1\",\"randstr\":\"r-1\"}");
        StandIn.waitFor(() -> answers.finished.size() == 1);
        JsonObject limit = lastBody(INIT).getAsJsonObject("common").getAsJsonObject("requestLimit");
        assertEquals("t-1", limit.get("ticket").getAsString());
        assertEquals("r-1", limit.get("randstr").getAsString());

        // a cancelled captcha gives the refusal to the caller
        SdkServer.answerNext(INIT, 6002, "请完成验证");
        init(app);
        waitForStarted(CaptchaWebActivity.class);
        new JsToAndroidUtil(page, new WebView(page)).jsSuccessCallBack("{\"ret\":2}");
        assertEquals(6002, answers.failed.get(0).getCode());
    }

    private Intent waitForStarted(Class<?> activity) {
        Intent[] started = new Intent[1];
        StandIn.waitFor(() -> {
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent().getClassName().equals(activity.getName())) {
                started[0] = next;
            }
            return started[0] != null;
        });
        return started[0];
    }
}
