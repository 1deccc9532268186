/*
 * Checks that the SDK's analytics points arrive under POINT_PATH on the StandIn server, or among
 * HiAnalytics' logged events. Each test triggers a point in one of several ways: a click on
 * LimitingTipsActivity, Point.doCLICK, SdkApiManager.submitExtraData or Point.doPoint. It then
 * polls with StandIn.waitFor, because posting happens off the test thread. received scans every
 * recorded body, each a JSON array of points, and matches on a point's data object. The queue test
 * also advances the main looper by CmgeAnalytics.TIME_DELAY so that the flush scheduled at
 * application start runs.
 */
package com.tormerel.jtlyanalytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.huawei.hms.analytics.HiAnalytics;
import com.tormerel.jtlyanalytics.plugin.Config;
import com.tormerel.jtlyanalytics.plugin.point.CmgeAnalytics;
import com.tormerel.jtlyanalytics.plugin.point.entity.ActionData;
import com.tormerel.jtlyanalytics.plugin.point.entity.ClickData;
import com.tormerel.jtlyanalytics.plugin.point.entity.UserExtraData;
import com.tormerel.jtlyanalytics.plugin.point.utils.PointDBHelper;
import com.tormerel.jtlyanalytics.plugin.point.utils.PointReq;
import com.torrevan.baselib.view.captcha.CaptchaLimitingManager;
import com.torrevan.baselib.view.captcha.view.LimitingTipsActivity;
import com.torrevan.logic.EdfApplication;
import com.torrevan.logic.manager.SdkApiManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.Predicate;

import standin.StandIn;
import standin.StandInServer;

/** Points from the SDK's screens and events reach the analytics stand-in, through the queue when a post fails. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = EdfApplication.class)
public class PointTest {
    /**
     * received reads only the calls the StandIn server recorded under this path.
     */
    private static final String POINT_PATH = "/track/sdk/client/behavior";
    private Application app;

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        app = RuntimeEnvironment.getApplication();
        // the queue and its poster are process-wide singletons: give each test this application's database
        for (Class<?> c : new Class<?>[]{PointDBHelper.class, PointReq.class}) {
            Field instance = c.getDeclaredField("instance");
            instance.setAccessible(true);
            // The field is static, so the receiver is null; clearing it makes the next lookup
            // build a new singleton for the current application.
            instance.set(null, null);
        }
        // The 4242 given here is what the click test later reads back as data.userId.
        CaptchaLimitingManager.getInstance().initParams("token-4242", 4242L);
    }

    /** The point the stand-in received whose data matches, or null. */
    private static JsonObject received(Predicate<JsonObject> data) {
        // Returns the first match in the order calls() gives, so a point posted twice yields its
        // earlier copy; a body that is not a JSON array throws.
        for (StandInServer.Call call : StandInServer.calls(POINT_PATH)) {
            for (JsonElement point : JsonParser.parseString(call.body).getAsJsonArray()) {
                // Only the nested data object reaches the predicate, while the whole point is
                // returned so callers can read dataType and behaviorPublic.
                if (data.test(point.getAsJsonObject().getAsJsonObject("data"))) {
                    return point.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /**
     * Points with no action field, such as the third-party ext events, never match this overload.
     */
    private static JsonObject received(String action) {
        return received(data -> data.has("action") && data.get("action").getAsString().equals(action));
    }

    @Test
    public void aClickOnAScreenReachesTheServerWithTheUsersId() {
        Intent intent = new Intent(app, LimitingTipsActivity.class).putExtra("viewType", 1);
        // setup() takes the activity through create, start and resume, so its layout exists before
        // the close button is found by resource name.
        LimitingTipsActivity activity = Robolectric.buildActivity(LimitingTipsActivity.class, intent).setup().get();
        activity.findViewById(activity.getResources().getIdentifier("limiting_tips_close", "id", app.getPackageName())).performClick();

        // The point is polled for first and fetched again on the next line, since the lambda
        // cannot hand back its result.
        StandIn.waitFor(() -> received("EV-CK-OTCL-02") != null);
        JsonObject point = received("EV-CK-OTCL-02");
        assertEquals("4242", point.getAsJsonObject("data").get("userId").getAsString());
        // A click point carries dataType 1; the third-party event in a later test carries 5.
        assertEquals("1", point.get("dataType").getAsString());
        assertEquals(app.getPackageName(), point.getAsJsonObject("behaviorPublic").get("applicationId").getAsString());
    }

    @Test
    public void aPointWhosePostFailsIsQueuedAndSentByTheNextFlush() {
        String host = Config.HOST;
        Config.HOST = "https://log.example:1"; // nothing listens there: the post fails
        try {
            Point.doCLICK(app, new ClickData("EV-CK-QUEUED-01", "4242"));
            // The wait ends once createPointByCount(10) returns a batch, meaning the failed point
            // is in the queue; finally restores the host even if this times out.
            StandIn.waitFor(() -> PointDBHelper.getDatabaseInstance(app).createPointByCount(10) != null);
        } finally {
            Config.HOST = host;
        }
        // Shows the point did not reach the server before the flush.
        assertNull(received("EV-CK-QUEUED-01"));

        // the flush that EdfApplication's Point.init scheduled
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(CmgeAnalytics.TIME_DELAY));
        // Both conditions are needed: the point arrived and the queue is empty again, so the flush
        // removed what it sent.
        StandIn.waitFor(() -> received("EV-CK-QUEUED-01") != null
                && PointDBHelper.getDatabaseInstance(app).createPointByCount(10) == null);
        assertEquals("4242", received("EV-CK-QUEUED-01").getAsJsonObject("data").get("userId").getAsString());
    }

    @Test
    public void aGameEventThroughStatisticsToolsReachesTheServerAsAThirdPartyEvent() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // The activity is resumed through SdkApiManager before the role data is submitted, as a
        // game would do.
        SdkApiManager.getInstance().onResume(game);
        UserExtraData role = new UserExtraData();
        role.setAction(UserExtraData.TYPE_CREATE_ROLE);
        role.setRoleName("hero-4242");
        SdkApiManager.getInstance().submitExtraData(role);

        // Third-party events carry no action field, so the created role is recognised by its name
        // inside data.ext.
        Predicate<JsonObject> createRole = data -> data.has("ext") && data.get("ext").isJsonObject()
                && data.getAsJsonObject("ext").toString().contains("hero-4242");
        StandIn.waitFor(() -> received(createRole) != null);
        JsonObject point = received(createRole);
        assertEquals("5", point.get("dataType").getAsString());
        JsonObject ext = point.getAsJsonObject("data").getAsJsonObject("ext");
        assertEquals(6, ext.get("eventType").getAsInt()); // EVENT_TYPE_CREATE_ROLE
        assertEquals("4242", ext.get("userId").getAsString());
    }

    @Test
    public void aThirdPartyPluginReportsOnlyWhereItsManifestSwitchLetsIt() throws Exception {
        Point.doPoint(app, new ActionData(ActionData.action_Login, "4242"));
        // Without the manifest switch, the plugin logs the login with the user id in the entry.
        assertTrue(HiAnalytics.getInstance(app).loggedEvents().stream().anyMatch(e -> e.startsWith("hms_login") && e.contains("4242")));

        Bundle metaData = new Bundle();
        metaData.putString("HAWEI_ENABLE_CONFIG", "true");
        // This replaces the application metaData in the shadow package manager, so the plugin
        // reads the new HAWEI_ENABLE_CONFIG on its next call; the second id, 4343, separates this
        // call's entry from the first.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = metaData;
        Point.doPoint(app, new ActionData(ActionData.action_Login, "4343"));
        assertFalse(HiAnalytics.getInstance(app).loggedEvents().stream().anyMatch(e -> e.contains("4343")));
    }

    @Test
    public void aChargeReachesHmsWithItsCurrencyAndProduct() {
        // Of the positional arguments, only the currency USD and the product gem60 are checked
        // below.
        Point.doPoint(app, new ActionData(ActionData.action_Charge, "4242", "r1", "hero", "1", "一区", "Z1", 6, "USD", "gem60", 2));
        // get() throws NoSuchElementException, failing the test, if no hms_pay entry was logged.
        String pay = HiAnalytics.getInstance(app).loggedEvents().stream().filter(e -> e.startsWith("hms_pay")).findFirst().get();
        // The entry doubles as the failure message, so a mismatch shows what was logged; the
        // currency is found under the $Accuracy key.
        assertTrue(pay, pay.contains("$Accuracy=USD") && pay.contains("$ProductId=gem60"));
    }
}
