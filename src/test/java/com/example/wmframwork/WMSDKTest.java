/*
 * Robolectric tests that drive the process-wide WMSDK singleton and check what it posts and hands
 * on. setUp starts StandIn, empties the plug-in list, points WMApp.application at this test's
 * application and builds a resumed activity. Each test first calls onCreate with that activity,
 * then logs in, pays or asks for device info. Login and pay answer on another thread, so
 * StandIn.waitFor polls the listener's or the plug-in's fields. StandInServer.calls lists the
 * requests sent to a path, and the tests read the posted form of the newest one or compare counts
 * taken before and after.
 */
package com.example.wmframwork;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;

import com.example.wmframwork.base.WMConstants;
import com.example.wmframwork.base.WMOtherPlugin;
import com.example.wmframwork.bean.WMProductData;
import com.example.wmframwork.bean.WMUserData;
import com.example.wmframwork.lintener.WMCountyCode;
import com.example.wmframwork.lintener.WMLoginCallbackListener;
import com.example.wmframwork.lintener.WMPayCallbackListener;
import com.example.wmframwork.lintener.WMSDKCallBack;
import com.example.wmframwork.response.WMPayResponse;
import com.lzy.okgo.model.Response;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import standin.StandIn;
import standin.StandInServer;
import standin.WmServer;

/** The WM framework: the plug-in from config.txt, login and pay through the WM server, the device facts. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WMSDKTest {
    /**
     * The same instance in every test, so whatever one test adds to wmPluginsList stays unless
     * setUp clears it.
     */
    private final WMSDK wmsdk = WMSDK.getInstance();
    private Application app;
    private Activity activity;
    /**
     * Its fields stay null until a login callback fills them, which is what the waitFor conditions
     * test.
     */
    private final Listener listener = new Listener();

    @Before
    public void setUp() throws Exception {
        // Started before the activity exists and before any request that the tests cause.
        StandIn.start();
        app = RuntimeEnvironment.getApplication();
        // WMSDK is a process-wide singleton: start each test without plug-ins
        wmsdk.wmPluginsList.clear();
        // A static that the SDK reads; it is pointed at this test's application because
        // Robolectric gives each test a new one.
        WMApp.application = app;
        // setup() takes the activity through create, start and resume before it is handed to
        // WMSDK.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void atStartThePlugInNamedInConfigIsCreatedAndGetsTheLifecycle() throws Exception {
        // The assertions that follow expect this call to add exactly one plug-in, of the class
        // named in the check below.
        WMSDKApplication.attachBaseContext(app, app.getBaseContext());

        assertEquals(1, wmsdk.wmPluginsList.size());
        WMOtherPlugin plugin = wmsdk.wmPluginsList.get(0);
        assertEquals("com.wm.sdk.WMSDK_ShanXun_inside", plugin.getClass().getName());
        // onCreate passes the activity on to each plug-in; the check reads the plug-in's public
        // mActivity field by reflection.
        wmsdk.onCreate(null, activity);
        assertSame(activity, plugin.getClass().getField("mActivity").get(plugin));
    }

    @Test
    public void wmLoginPostsTheSdkLoginAndHandsTheWmUserOn() {
        wmsdk.onCreate(null, activity);
        // A login map whose signature matches user id 42, so the server should accept it.
        wmsdk.wmLogin(activity, listener, sdkLogin(42L, true));
        // The login finishes on another thread; this waits until loginSuccess has set the user.
        StandIn.waitFor(() -> listener.user != null);

        // Taking the newest entry picks this test's request even when earlier requests to the same
        // path are listed.
        StandInServer.Call login = StandInServer.calls("/Mg/login").get(StandInServer.calls("/Mg/login").size() - 1);
        assertTrue("the login goes over HTTPS", login.secure);
        Map<String, String> posted = login.form();
        assertEquals("42", posted.get("userId"));
        assertEquals(app.getPackageName(), posted.get("pack"));
        assertEquals("zhongshouyou", posted.get("sdktype"));
        // The server's uid is numeric, and the same uid and token must appear in the wm_user
        // preferences and in WMConstants.
        assertTrue(listener.user.uid.matches("\\d+"));
        assertEquals(listener.user.uid, WMApp.wm_user.getString("wm_user", ""));
        assertEquals(listener.user.token, WMApp.wm_user.getString("wm_token", ""));
        assertEquals(listener.user.uid, WMConstants.uid);
        // The binds string from the SDK login comes back unchanged as bindType.
        assertEquals("{\"a\":1}", listener.user.bindType);
    }

    @Test
    public void aLoginTheWmServerRefusesReachesLoginError() {
        wmsdk.onCreate(null, activity);
        // With false the signature is made for user id 43 while the map says 42, so the server
        // refuses it.
        wmsdk.wmLogin(activity, listener, sdkLogin(42L, false));
        StandIn.waitFor(() -> listener.error != null);

        assertTrue(listener.error.startsWith("登录取消"));
        assertNull(listener.user);
        // No uid is saved for a refused login.
        assertEquals("", WMApp.wm_user.getString("wm_user", ""));
    }

    @Test
    public void payGetsAnOrderIdAndHandsItToThePlugIn() {
        Plugin plugin = new Plugin();
        // setUp emptied the list, so this recording plug-in is the only one.
        wmsdk.wmPluginsList.add(plugin);
        wmsdk.onCreate(null, activity);
        // pay needs a WM user and token, so a login comes first.
        wmsdk.wmLogin(activity, listener, sdkLogin(7L, true));
        StandIn.waitFor(() -> listener.user != null);

        WMProductData product = product();
        // WMSDK asks the server for an order id and then calls this plug-in's pay with the product
        // and that response.
        wmsdk.pay(product, plugin);
        StandIn.waitFor(() -> plugin.order != null);

        Map<String, String> posted = StandInServer.calls("/Recharge/GetOrderId").get(StandInServer.calls("/Recharge/GetOrderId").size() - 1).form();
        assertEquals(listener.user.uid, posted.get("user"));
        assertEquals(listener.user.token, posted.get("token"));
        // money is the product's price string, 6 here, and productID its productId.
        assertEquals("6", posted.get("money"));
        assertEquals("gem60", posted.get("productID"));
        assertSame(product, plugin.product);
        // The response body is a WMPayResponse whose data is the order id.
        assertTrue(((WMPayResponse) plugin.order.body()).data.startsWith("WM"));
    }

    @Test
    public void payWithoutAWmUserStopsBeforeAnyRequest() {
        Plugin plugin = new Plugin();
        wmsdk.wmPluginsList.add(plugin);
        wmsdk.onCreate(null, activity);
        // Counted before pay, so an unchanged count shows that pay posted nothing.
        int calls = StandInServer.calls("/Recharge/GetOrderId").size();

        // No login happens in this test, so WMSDK is expected to stop at its re-login toast.
        wmsdk.pay(product(), plugin);

        assertEquals("请重新登录！", ShadowToast.getTextOfLatestToast());
        assertEquals(calls, StandInServer.calls("/Recharge/GetOrderId").size());
        assertNull(plugin.order);
    }

    @Test
    public void getDevInfoGivesTheDeviceFactsMainActivityReads() throws Exception {
        wmsdk.onCreate(null, activity);
        JSONObject info = wmsdk.GetDevInfo();

        // With the plug-in list empty, deviceid is WMApp.DEVICE_ID itself.
        assertEquals(WMApp.DEVICE_ID, info.getString("deviceid"));
        assertTrue(info.getString("deviceid").length() > 0);
        assertEquals("wmhd", info.getString("plat"));
        assertEquals(Build.MODEL, info.getString("devicetype"));
        assertEquals(Build.VERSION.RELEASE, info.getString("os"));
        // cpucores must equal the JVM's availableProcessors() count.
        assertEquals(String.valueOf(Runtime.getRuntime().availableProcessors()), info.getString("cpucores"));
        assertTrue(info.getString("cpuusage").matches("\\d+"));
        assertTrue(info.getString("memorySize").length() > 0);
        // op must be a single digit from 0 to 3.
        assertTrue(info.getString("op").matches("[0-3]"));
        assertEquals(app.getPackageName(), info.getString("pack"));

        // a plug-in's own device id comes first
        Plugin plugin = new Plugin();
        plugin.deviceId = "channel-device-1";
        wmsdk.wmPluginsList.add(plugin);
        // A plug-in whose getChannelDeviceID returns a value replaces the app's device id.
        assertEquals("channel-device-1", wmsdk.GetDevInfo().getString("deviceid"));
        // a later plug-in without one keeps it
        wmsdk.wmPluginsList.add(new Plugin());
        assertEquals("channel-device-1", wmsdk.GetDevInfo().getString("deviceid"));
    }

    /** The login result the SDK hands the plug-in, as WMSDK_ShanXun_inside passes it on. */
    private static Map<String, String> sdkLogin(long userId, boolean signedBySdk) {
        // The same time goes into both the signature and the timestamp field, so the server can
        // check them against each other.
        long time = System.currentTimeMillis();
        Map<String, String> m = new HashMap<>();
        m.put("userId", String.valueOf(userId));
        // For userId 42 and false this signs user 43 with the same time, a signature that cannot
        // match the userId field.
        m.put("sign", signedBySdk ? WmServer.sdkSign(userId, time) : WmServer.sdkSign(userId + 1, time));
        m.put("timestamp", String.valueOf(time));
        // Passed through unchanged; the login test expects it back as bindType.
        m.put("binds", "{\"a\":1}");
        return m;
    }

    /**
     * A product priced "6", the value the pay test expects posted as money, bound to this test's
     * activity.
     */
    private WMProductData product() {
        WMProductData p = new WMProductData();
        p.activity = activity;
        p.productId = "gem60";
        p.productName = "60钻石";
        p.productDesc = "60钻石";
        p.productPrice = "6";
        p.serverId = "1";
        p.serverName = "一区";
        p.roleId = "r1";
        p.roleName = "角色";
        p.extension = "ext";
        return p;
    }

    /**
     * Keeps only the successful user and the error message; the other callbacks do nothing.
     */
    static final class Listener implements WMLoginCallbackListener {
        WMUserData user;
        String error;

        @Override public void loginSuccess(WMUserData userdata) { user = userdata; }
        @Override public void loginError(String message) { error = message; }
        @Override public void loginCancess(String message) { }
        @Override public void logoutSuccess(String message) { }
        @Override public void exitGame(String message) { }
    }

    /** A plug-in that keeps what WMSDK hands it. */
    static final class Plugin extends WMOtherPlugin implements WMPayCallbackListener {
        /**
         * Both stay null until WMSDK calls pay, which is what the pay tests wait on and check.
         */
        WMProductData product;
        Response order;
        String deviceId = "";

        /**
         * Stores its arguments and never calls back, so no pay result is reported.
         */
        @Override public void pay(WMProductData productData, Response orderResponse, WMPayCallbackListener callback) {
            product = productData;
            order = orderResponse;
        }
        /**
         * Returned to GetDevInfo; the default empty string is replaced in the device-id test.
         */
        @Override public String getChannelDeviceID(Activity activity) { return deviceId; }
        @Override public void paySuccess() { }
        @Override public void payCancel(String message) { }
        @Override public void payError(int code, String message) { }
        @Override public void initParam(Activity activity, String channel, WMSDKCallBack callBack) { }
        @Override public void login(Activity activity, WMLoginCallbackListener loginCallback) { }
        @Override public void logout(Activity activity, WMLoginCallbackListener logoutCallback) { }
        @Override public void switchAccount(Activity activity, WMLoginCallbackListener switchCallback) { }
        @Override public void exit(Activity activity, WMLoginCallbackListener exitCallback) { }
        @Override public void showUserCenter(Activity activity) { }
        @Override public void submitData(String typeCode, String jsonData, WMSDKCallBack callBack) { }
        @Override public void getContyCode(String inFo, WMCountyCode wmcounty) { }
        @Override public void wmActivationGame(Activity activity, boolean isdialog) { }
        @Override public String getOnClickMessage() { return null; }
        @Override public void onCreate(Bundle savedInstanceState, Activity activity) { }
        @Override public void onStart(Activity activity) { }
        @Override public void onRestart(Activity activity) { }
        @Override public void onResume(Activity activity) { }
        @Override public void onPause(Activity activity) { }
        @Override public void onStop(Activity activity) { }
        @Override public void onDestroy(Activity activity) { }
        @Override public void onNewIntent(Intent intent) { }
        @Override public void onActivityResult(int requestCode, int resultCode, Intent data) { }
        @Override public void onConfigurationChanged(Configuration newConfig) { }
        @Override public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) { }
        @Override public void onBackPressed(Activity activity) { }
        @Override public void openUrl(Activity activity, String url) { }
    }
}
