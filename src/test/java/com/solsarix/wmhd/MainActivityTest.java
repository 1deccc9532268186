/*
 * Robolectric tests that run MainActivity as it starts and send it the game's calls through the
 * engine. setUp clears static singletons and flags that outlive one test, trims WMSDK's plug-in
 * list to the newest entry, counts earlier page-vars requests and builds a resumed MainActivity.
 * Most tests go through started(), which agrees to the privacy dialog and waits for the game URL,
 * and often loggedIn(), which registers an account through the SDK screens. Each test then calls
 * engine.callFromGame and checks what the app sent back with getSent(), the intents it started and
 * the requests StandInServer recorded. Private fields are reached by reflection.
 */
package com.solsarix.wmhd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.wmframwork.WMApp;
import com.example.wmframwork.WMSDK;
import com.example.wmframwork.base.WMConstants;
import com.example.wmframwork.lintener.WMCountyCode;
import com.example.wmframwork.lintener.WMNoticeListener;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.huawei.hms.analytics.HiAnalytics;
import com.torrevan.baselib.utils.DBHelper;
import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.baselib.view.DialogManager;
import com.torrevan.logic.configs.Global;
import com.torrevan.logic.login.ui.activity.LoginContainerActivity;
import com.torrevan.logic.login.ui.activity.WebManagerCenterActivity;
import com.torrevan.logic.login.ui.dialog.PrivacyDialog;
import com.torrevan.logic.manager.impl.SDKInitManager;
import com.torrevan.logic.util.LoginUtils;
import com.torrevan.plugin.antiaddiction.AntiAddictionManager;
import com.torrevan.plugin.antiaddiction.view.RealNameActivity;
import com.wm.sdk.WMSDK_ShanXun_inside;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

import standin.StandIn;
import standin.StandInServer;

/** The app as it starts, and the game's calls through the engine, MainActivity, WMSDK, the plug-in and the SDK. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * A new MainActivity per test, built at the end of setUp.
     */
    private MainActivity activity;
    /** The page-vars requests before this test's MainActivity was created. */
    private int pageVarsAsked;

    @Before
    public void setUp() throws Exception {
        // Started before MainActivity is built, so requests made during its start are answered.
        StandIn.start();
        // process-wide singletons outlive each test's application
        set(DBHelper.class, "instance", null);
        set(DialogManager.class, "sInstance", null);
        set(LoginUtils.class, "lastClick", 0L);
        // Reset, with the two Global fields below, so values an earlier test left do not carry
        // into this one.
        SDKInitManager.isSdkInit = false;
        Global.USER_TOKEN = "";
        Global.isAutoLogin = true;
        // wmPluginsList is private, so it is read by reflection.
        Field list = WMSDK.class.getDeclaredField("wmPluginsList");
        list.setAccessible(true);
        List<?> plugins = (List<?>) list.get(WMSDK.getInstance());
        // Removing from index 0 until one entry is left keeps the last one added; on an empty list
        // the loop does nothing.
        while (plugins.size() > 1) {
            plugins.remove(0); // the plug-in that this test's GameApplication loaded stays
        }
        // Counted before the activity exists, so calls(...).get(pageVarsAsked) later is the first
        // request this test's activity made.
        pageVarsAsked = StandInServer.calls("/mg/getPageVars").size();
        // setup() takes the activity through create, start and resume, the point where it shows
        // the privacy dialog.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Works only on static fields: the receiver passed to set is null.
     */
    private static void set(Class<?> c, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    /**
     * Reads the private engine field, which is null until MainActivity has created the engine.
     */
    private EgretNativeAndroid engine() throws Exception {
        Field f = MainActivity.class.getDeclaredField("nativeAndroid");
        f.setAccessible(true);
        return (EgretNativeAndroid) f.get(activity);
    }

    /**
     * Resolves the id by name through GetResUtils; findViewById gives null when the view is not
     * there yet, which the registration wait relies on.
     */
    private View view(View root, String id) {
        return root.findViewById(GetResUtils.getId(activity, id));
    }

    /** The player agrees to the privacy dialog; the game's page loads in the engine. */
    private EgretNativeAndroid started() throws Exception {
        // The dialog shows after setup() returns, so this polls for it first.
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog() instanceof PrivacyDialog);
        view(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "edf_privacy_agree_btn").performClick();
        // A reflection failure becomes an AssertionError, so waitFor fails instead of polling on.
        StandIn.waitFor(() -> {
            try {
                return engine() != null && engine().getUrl() != null;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        return engine();
    }

    /** The last value the app sent to the game under this name, or null. */
    private static String lastSent(EgretNativeAndroid engine, String name) {
        // Walks the whole list so the last matching value wins; null when the name was never sent.
        String value = null;
        for (String[] sent : engine.getSent()) {
            if (sent[0].equals(name)) {
                value = sent[1];
            }
        }
        return value;
    }

    /** The game's H5Login: a new account registers on the SDK's login screen, passes real-name and logs in. */
    private JSONObject loggedIn(EgretNativeAndroid engine) throws Exception {
        // H5Login starts LoginContainerActivity; the test builds it from that intent itself,
        // because Robolectric does not launch started activities.
        engine.callFromGame("H5Login", "{}");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginContainerActivity.class.getName(), intent.getComponent().getClassName());
        View root = Robolectric.buildActivity(LoginContainerActivity.class, intent).setup().get().getWindow().getDecorView();
        // The privacy box is ticked before the register step.
        view(root, "edf_login_tail_privacy_check").performClick();
        view(root, "account_go_register").performClick();
        // nanoTime modulo a billion gives a new name per run, for example nanoTime 12345678901234
        // gives g678901234.
        String account = "g" + System.nanoTime() % 1000000000L;
        type(root, "sign_up_account_input", account);
        type(root, "sign_up_password_input", "secret123");
        type(root, "sign_up_confirm_psd_input", "secret123");
        view(root, "sign_up_confirm").performClick();
        // The success view appears only once the server has answered the registration.
        StandIn.waitFor(() -> view(root, "edf_state_regist_success_goLogin") != null);
        view(root, "edf_state_regist_success_goLogin").performClick();

        // After login the anti-addiction manager waits for real-name details; RealNameActivity is
        // built directly to fill them in.
        StandIn.waitFor(() -> AntiAddictionManager.getInstance().isLoginWaitRealName());
        View form = Robolectric.buildActivity(RealNameActivity.class).setup().get().getWindow().getDecorView();
        type(form, "addiction_realname_name", "张三");
        type(form, "addiction_realname_idcard", "110105199001010010");
        view(form, "addiction_realname_submit").performClick();
        // Completing real-name lets the login result reach the game as a SendH5Login JSON message.
        StandIn.waitFor(() -> lastSent(engine, "SendH5Login") != null);
        return new JSONObject(lastSent(engine, "SendH5Login"));
    }

    /** The player chooses 退出游戏; the System.exit that follows is stopped so that the test run goes on. */
    @SuppressWarnings("removal")
    private static void exitChosen(Dialog exit) {
        // Allows every permission but exit, so a System.exit call becomes a SecurityException that
        // the catch below takes.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("System.exit(" + status + ")");
            }
        });
        try {
            ((AlertDialog) exit).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // Runs what the click posted to the main looper, where the exit happens.
            shadowOf(Looper.getMainLooper()).idle();
            // Reached only when no exit was asked for.
            throw new AssertionError("the app did not end");
        } catch (SecurityException ended) {
            // the app asked to end
        } finally {
            // Removed in all cases so that code after this test can exit normally.
            System.setSecurityManager(null);
        }
    }

    private void type(View root, String id, String text) {
        ((TextView) view(root, id)).setText(text);
    }

    @Test
    public void theGameLoadsOnceThePrivacyIsAgreed() throws Exception {
        // Set before the page-vars request, so the device type in the game URL is this model with
        // its spaces encoded as '+'.
        ShadowBuild.setModel("Pixel 7 Pro");
        // before the player agrees: the loading layout and no request for the page vars
        View content = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // Before agreement the content's first child shows the img_bg2 background.
        assertEquals(R.drawable.img_bg2, shadowOf(content.getBackground()).getCreatedFromResId());
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog() instanceof PrivacyDialog);
        // No new page-vars request while the dialog waits for the player.
        assertEquals(pageVarsAsked, StandInServer.calls("/mg/getPageVars").size());

        EgretNativeAndroid engine = started();

        // The first request after setUp's count is the one this activity made after agreement.
        StandInServer.Call pageVars = StandInServer.calls("/mg/getPageVars").get(pageVarsAsked);
        JSONObject device = WMSDK.getInstance().GetDevInfo();
        assertEquals(device.getString("deviceid"), pageVars.param("deviceid"));
        assertEquals(activity.getPackageName(), pageVars.param("pack"));
        String url = engine.getUrl();
        assertTrue(url, url.startsWith("http://h5.gamehost.example/" + activity.getPackageName() + "/index_local.html?"));
        // The server list 1,2 appears with its comma URL-encoded.
        assertTrue(url, url.contains("serverList=1%2C2&"));
        // screenwidth comes from the default display's width.
        assertTrue(url, url.contains("&screenwidth=" + activity.getWindowManager().getDefaultDisplay().getWidth()));
        assertTrue(url, url.contains("&devicetype=Pixel+7+Pro&"));

        // the loading picture covers the game until the game closes it
        ViewGroup root = engine.getRootFrameLayout();
        // The loading picture is the root's last child.
        assertTrue(root.getChildAt(root.getChildCount() - 1) instanceof ImageView);
        int children = root.getChildCount();
        engine.callFromGame("H5CloseBackground", "");
        // Closing it removes exactly one child.
        StandIn.waitFor(() -> root.getChildCount() == children - 1);
    }

    @Test
    public void aRefusedPageVarsRequestIsShownAndTheGameDoesNotLoad() throws Exception {
        WMApp.PLAT = ""; // the page-vars server refuses a request without plat
        try {
            StandIn.waitFor(() -> ShadowDialog.getLatestDialog() instanceof PrivacyDialog);
            view(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "edf_privacy_agree_btn").performClick();
            // The refusal shows as a toast carrying the server's code, and the engine is given no
            // URL.
            StandIn.waitFor(() -> "连接服务器错误：code 1".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(null, engine().getUrl());
        } finally {
            // Restored in all cases, since the other tests need the platform value.
            WMApp.PLAT = "wmhd";
        }
    }

    @Test
    public void theEnginesOwnCallsAreAnswered() throws Exception {
        EgretNativeAndroid engine = started();

        // The reply is checked right after the call with no wait, so these calls are answered on
        // the calling thread.
        engine.callFromGame("H5Init", "{}");
        assertEquals("{\"code\":0,\"result\":\"success\"}", lastSent(engine, "SendH5Init"));
        engine.callFromGame("sendToNative", "hello");
        assertEquals("Get message: hello", lastSent(engine, "sendToJS"));

        // The link is opened as an ACTION_VIEW intent with the URL as its data.
        engine.callFromGame("H5WindowOpenLink", "https://help.example/faq");
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://help.example/faq", view.getDataString());

        // H5Exit shows an AlertDialog; its positive button ends the app.
        engine.callFromGame("H5Exit", "{}");
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit instanceof AlertDialog && exit.isShowing());
        exitChosen(exit); // before any login: the plug-in reports through the listener it is given

        // The engine is asked to exit only once the back key reaches it.
        assertFalse(engine.isExitRequested());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(engine.isExitRequested());
    }

    @Test
    public void aLoginReachesTheGameWithTheWmUserAndSwitchOrLogoutEndIt() throws Exception {
        EgretNativeAndroid engine = started();
        JSONObject login = loggedIn(engine);
        // The login message carries the WM uid and token held in WMConstants, and the token must
        // not be empty.
        assertEquals("loginSuccess", login.getString("type"));
        assertEquals(WMConstants.uid, login.getString("uid"));
        assertEquals(WMConstants.token, login.getString("token"));
        assertFalse(WMConstants.token.isEmpty());

        // 继续游戏 keeps the player logged in
        engine.callFromGame("H5Exit", "{}");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // The user center opens WebManagerCenterActivity with Global.userCenterUrl as its loadUrl
        // extra.
        engine.callFromGame("H5ShowUserCenter", "{}");
        Intent center = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebManagerCenterActivity.class.getName(), center.getComponent().getClassName());
        assertEquals(Global.userCenterUrl, center.getStringExtra("loadUrl"));

        // Counted here, so exactly two sends follow: a logoutSuccess for the switch and another
        // for the logout.
        int sent = engine.getSent().size();
        engine.callFromGame("H5SwitchAccount", "{}");
        assertEquals("logoutSuccess", new JSONObject(lastSent(engine, "SendH5Login")).getString("type"));
        engine.callFromGame("H5Logout", "{}");
        assertEquals(sent + 2, engine.getSent().size());
        assertEquals("logoutSuccess", new JSONObject(lastSent(engine, "SendH5Login")).getString("type"));
    }

    @Test
    public void aPayReachesTheSdksPayPageWithTheWmOrderAndABadOneSendsNothing() throws Exception {
        EgretNativeAndroid engine = started();
        loggedIn(engine);
        int orders = StandInServer.calls("/Recharge/GetOrderId").size();
        int inits = StandInServer.calls("/charge/pay/payInit").size();

        // The first pay lacks most fields and must send no order request; the second is complete.
        engine.callFromGame("H5Pay", "{\"productId\":\"p1\"}");
        engine.callFromGame("H5Pay", "{\"usdPrice\":0.99,\"contryCode\":\"CN\",\"productId\":\"p60\",\"productName\":\"60钻石\","
                + "\"productDesc\":\"60钻石\",\"productPrice\":6,\"balance\":0,\"serverId\":1,\"serverName\":\"一服\","
                + "\"roleId\":\"r1\",\"roleName\":\"勇者\",\"roleLevel\":10,\"extension\":\"x\"}");
        // The pay page starts only after the order and payInit replies, so this polls without
        // taking the intent.
        StandIn.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebManagerCenterActivity.class.getName(), pay.getComponent().getClassName());
        assertTrue(pay.getBooleanExtra("isPay", false));
        // the bad pay before it sent no order
        assertEquals(orders + 1, StandInServer.calls("/Recharge/GetOrderId").size());
        StandInServer.Call order = StandInServer.calls("/Recharge/GetOrderId").get(orders);
        // The numeric productPrice 6 is posted as the string "6".
        assertEquals("6", order.param("money"));
        StandInServer.Call init = StandInServer.calls("/charge/pay/payInit").get(inits);
        // payInit's JSON body carries the SDK user id under preOrderParam.
        assertEquals(Global.USER_ID, init.json().getAsJsonObject("preOrderParam").get("userId").getAsLong());
        assertEquals(activity.getPackageName(), init.param("p"));
        assertEquals("1.4.4", init.param("v"));
        // r must be exactly eight digits.
        assertTrue(init.param("r"), init.param("r").matches("\\d{8}"));
        // The pay page is built from the intent to read the URL its WebView loaded.
        WebManagerCenterActivity page = Robolectric.buildActivity(WebManagerCenterActivity.class, pay).setup().get();
        WebView web = (WebView) view(page.getWindow().getDecorView(), "edf_web_manager_webview");
        // the order id that the WM server gave is the SDK's game order id
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().matches(".*orderId=WM\\d+"));
    }

    @Test
    public void roleDataFromTheGameReachesTheAnalyticsServerAndHms() throws Exception {
        EgretNativeAndroid engine = started();
        loggedIn(engine);
        // ext is a JSON object written as an escaped string inside the JSON.
        engine.callFromGame("H5SubmitLogData", "{\"event\":\"EV-RoleLevelUp\",\"param\":{\"roleId\":\"r7\",\"roleName\":\"勇者\","
                + "\"roleLevel\":12,\"serverId\":\"1\",\"serverName\":\"一服\",\"ext\":\"{\\\"vipLevel\\\":3}\"}}");

        // The behaviour upload is asynchronous, so this polls until the role's point is listed.
        StandIn.waitFor(() -> rolePoint("r7") != null);
        JsonObject role = rolePoint("r7");
        assertEquals("EV-RoleLevelUp", role.get("action").getAsString());
        assertEquals("12", role.get("roleLevel").getAsString());
        // The ext string has been parsed into an object, so vipLevel is read as a number.
        assertEquals(3, role.getAsJsonObject("ext").get("vipLevel").getAsInt());
        // Both userId and channelUserId carry Global.USER_ID as a string.
        assertEquals(String.valueOf(Global.USER_ID), role.get("userId").getAsString());
        assertEquals(String.valueOf(Global.USER_ID), role.get("channelUserId").getAsString());
        // The same level-up is also logged as an HMS role event that contains the role id and
        // level 12.
        assertTrue(HiAnalytics.getInstance(activity).loggedEvents().stream()
                .anyMatch(e -> e.startsWith("hms_roleevent ") && e.contains("r7") && e.contains("$Level=12")));

        // A VIP level-up is expected to log an HMS VIP event carrying the new level 4.
        engine.callFromGame("H5SubmitLogData", "{\"event\":\"EV-VipLevelUp\",\"param\":{\"roleId\":\"r7\",\"vip\":\"4\","
                + "\"ext\":\"{\\\"vipLevel\\\":4}\"}}");
        StandIn.waitFor(() -> HiAnalytics.getInstance(activity).loggedEvents().stream()
                .anyMatch(e -> e.startsWith("hms_viplevel_achieved ") && e.contains("hms_vip_level=4")));
    }

    /** The role point's data that the analytics stand-in received for this role id, or null. */
    private static JsonObject rolePoint(String roleId) {
        // Each recorded call's body is a JSON array of points; every call is scanned in order and
        // the first match is returned.
        for (StandInServer.Call call : StandInServer.calls("/track/sdk/client/behavior")) {
            for (JsonElement point : JsonParser.parseString(call.body).getAsJsonArray()) {
                JsonObject data = point.getAsJsonObject().getAsJsonObject("data");
                // Points whose data has no roleId are skipped.
                if (data.has("roleId") && data.get("roleId").getAsString().equals(roleId)) {
                    return data;
                }
            }
        }
        return null;
    }

    @Test
    public void pushAndCountryCodeCallsReachThePlugIn() throws Exception {
        EgretNativeAndroid engine = started();
        // setwmpLuin swaps the recorder in as the plug-in that WMSDK calls.
        Recorder recorder = new Recorder();
        WMSDK.getInstance().setwmpLuin(recorder);

        engine.callFromGame("H5SetPushTopic", "{\"topic\":\"news\",\"flag\":true}");
        engine.callFromGame("H5GetContyCode", "CN");
        // Both calls arrive in order, with flag and topic taken from the JSON and the region
        // passed as it was sent.
        assertEquals("[WMPush true news, getContyCode CN]", recorder.got.toString());
    }

    /** The real plug-in, recording what WMSDK hands it. */
    static class Recorder extends WMSDK_ShanXun_inside {
        final List<String> got = new ArrayList<>();

        @Override
        public void WMPush(boolean flag, String topic, WMNoticeListener listener) {
            got.add("WMPush " + flag + " " + topic);
        }

        @Override
        public void getContyCode(String regionId, WMCountyCode countyCode) {
            got.add("getContyCode " + regionId);
        }
    }
}
