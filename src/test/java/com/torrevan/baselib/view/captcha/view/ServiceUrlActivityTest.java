/*
 * Drives ServiceUrlActivity, a WebView page, from three entry points: the help link on
 * LimitingTipsActivity, a direct launch, and CaptchaLimitingManager.toWebServer with the
 * application context. What the WebView loaded is read back through its Robolectric shadow. The
 * page's JavaScript bridge is called by reflection to report an expired login. Load errors are fed
 * to its WebViewClient to reach the local asset pages. The Base64 tail of the default help URL is
 * decoded to check the game and user info it carries.
 */
package com.torrevan.baselib.view.captcha.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.baselib.view.captcha.CaptchaLimitingManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Method;

/** The customer-service page, opened from the timeout page's "need help". */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ServiceUrlActivityTest {

    @Test
    public void needHelpOpensServicePage_andThePageCanReportAnExpiredLogin() throws Exception {
        // viewType 2 is expected to give the tips layout that holds the help text view clicked
        // below.
        Intent intent = new Intent().putExtra("viewType", 2);
        LimitingTipsActivity tips = Robolectric.buildActivity(LimitingTipsActivity.class, intent).setup().get();
        tips.findViewById(GetResUtils.getId(tips, "error_message_help_tv")).performClick();
        // getNextStartedActivity returns the recorded intent and consumes it; the same intent then
        // builds the page, so it gets whatever extras the tips page put in.
        Intent started = shadowOf(tips).getNextStartedActivity();
        assertEquals(ServiceUrlActivity.class.getName(), started.getComponent().getClassName());

        ServiceUrlActivity page = Robolectric.buildActivity(ServiceUrlActivity.class, started).setup().get();
        WebView web = page.findViewById(GetResUtils.getId(page, "service_center_webview"));
        // no customer-service address or token yet: the default help page
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("https://help.example/game/help.html"));
        View expired = page.findViewById(GetResUtils.getId(page, "service_tokenExpired"));
        assertEquals(View.GONE, expired.getVisibility());

        // the page calls the SDK through the bridge: {"method","platform":"3","content"}
        Object bridge = shadowOf(web).getJavascriptInterface("_dsbridge");
        // The bridge's class is only known at run time, so call is looked up and invoked by
        // reflection, with setAccessible in case that class is not public.
        Method call = bridge.getClass().getMethod("call", String.class, String.class);
        call.setAccessible(true);
        // content is a JSON string nested inside message, and message is in turn a string inside
        // data, so the request is encoded twice; with statusCode 1101 the page is expected to show
        // the expired banner.
        JSONObject message = new JSONObject().put("method", "tokenInvalid").put("platform", "3")
                .put("content", new JSONObject().put("statusCode", "1101").toString());
        String answer = (String) call.invoke(bridge, "webCallNativeSyn", new JSONObject().put("data", message.toString()).toString());
        assertEquals(View.VISIBLE, expired.getVisibility());
        // The reply is encoded the same way: its data field is a JSON string whose method must be
        // tokenExpired.
        assertEquals("tokenExpired", new JSONObject(new JSONObject(answer).getString("data")).getString("method"));

        // the page fails to load: the app's local page takes its place, the one with its own bar
        // when the page's display_mode hides the tool bar
        WebViewClient client = shadowOf(web).getWebViewClient();
        // The failing URL has no display_mode, and that case falls back to index.html.
        client.onReceivedError(web, WebViewClient.ERROR_CONNECT, "offline", "http://help.example/game/help.html");
        assertEquals("file:///android_asset/local_edf/index.html", shadowOf(web).getLastLoadedUrl());
        // A URL passed through shouldOverrideUrlLoading with display_mode=100 changes the mode, so
        // the next load error must fall back to index2.html instead.
        client.shouldOverrideUrlLoading(web, "http://help.example/game/help.html?display_mode=100");
        client.onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "offline", "http://help.example/game/help.html?display_mode=100");
        assertEquals("file:///android_asset/local_edf/index2.html", shadowOf(web).getLastLoadedUrl());
        // Opening each fallback asset throws if it is absent, so these two lines prove both pages
        // ship with the app.
        page.getAssets().open("local_edf/index.html").close();
        page.getAssets().open("local_edf/index2.html").close();

        // The back-to-game button must finish the page.
        page.findViewById(GetResUtils.getId(page, "login_user_web_back_game")).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void theDefaultHelpPageIsAskedForOverHttpsWithTheUserAndGameInfo() throws Exception {
        ServiceUrlActivity page = Robolectric.buildActivity(ServiceUrlActivity.class).setup().get();
        WebView web = page.findViewById(GetResUtils.getId(page, "service_center_webview"));
        String url = shadowOf(web).getLastLoadedUrl();
        String base = "https://help.example/game/help.html";
        assertTrue(url, url.startsWith(base));
        // Everything after the base is Base64 of a UTF-8 JSON object; once decoded it must carry
        // gameInfo with id 182 and userInfo with a username key.
        JSONObject website = new JSONObject(new String(Base64.decode(url.substring(base.length()), Base64.DEFAULT), "UTF-8"));
        assertEquals(182, website.getJSONObject("gameInfo").getInt("id"));
        assertTrue(website.getJSONObject("userInfo").has("username"));
    }

    @Test
    public void theServicePageOpensFromTheApplicationContext() {
        Application app = RuntimeEnvironment.getApplication();
        CaptchaLimitingManager.getInstance().toWebServer(app);
        // The start is recorded on the application's shadow because no activity is involved; only
        // the target component is checked.
        assertEquals(ServiceUrlActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
