/*
 * Robolectric tests that drive SdkApiManager's user center, customer service, exit and channel-id
 * calls. They borrow an OtherLoginTest instance as the harness: before each test its setUp and
 * init run, and its activity becomes the one the calls receive. pageOpened reads back which URL a
 * launched WebManagerCenterActivity loaded. Most checks depend on login state, so the tests log in
 * through the harness's touristLogin first.
 */
package com.torrevan.logic.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.webkit.WebView;

import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.logic.EdfApplication;
import com.torrevan.logic.configs.Global;
import com.torrevan.logic.login.ui.activity.WebManagerCenterActivity;
import com.torrevan.plugin.antiaddiction.AntiAddictionManager;
import com.torrevan.plugin.antiaddiction.util.Constant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The SDK's web pages, exit and channel id, called as the channel plug-in calls them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = EdfApplication.class)
public class SdkPagesTest {
    /**
     * An instance of another test class used as a harness. Its setUp, init, touristLogin and
     * activity are shared with these tests.
     */
    private final OtherLoginTest sdk = new OtherLoginTest();
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // The order matters: setUp runs before init, and activity is read only after both, so
        // these tests work on the activity the harness prepared.
        sdk.setUp();
        sdk.init();
        activity = sdk.activity;
    }

    private String pageOpened() {
        // started is OtherLoginTest's helper that gives the WebManagerCenterActivity launched from
        // activity. The WebView is looked up by resource name, so renaming that layout id breaks
        // this helper.
        WebManagerCenterActivity page = OtherLoginTest.started(activity, WebManagerCenterActivity.class);
        WebView web = page.findViewById(GetResUtils.getId(page, "edf_web_manager_webview"));
        // The shadow records the last URL passed to the WebView, so this tells which page was
        // requested, not whether it rendered.
        return shadowOf(web).getLastLoadedUrl();
    }

    @Test
    public void theUserCenterAndCustomerServiceOpenTheirPagesOnceLoggedIn() {
        SdkApiManager.getInstance().showGameUserCenter(activity);
        // Before login no page is started. The logout tip toast appears only once the main looper
        // is idled, so the toast check has to come after idle().
        assertNull(shadowOf(activity).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(GetResUtils.getString(activity, "login_logout_tips"), ShadowToast.getTextOfLatestToast());

        sdk.touristLogin();
        SdkApiManager.getInstance().showGameUserCenter(activity);
        assertEquals("https://sdkapi.gameservice.example/h5/userCenter.html", pageOpened());
        SdkApiManager.getInstance().showCustomerService(activity);
        assertEquals("https://sdkapi.gameservice.example/h5/service.html", pageOpened());
    }

    @Test
    public void exitingTheGameClearsTheLogin() {
        sdk.touristLogin();
        // Passing false leaves the token in place. Only true clears the token, the real-name info,
        // the anti-addiction user id and the wait flag.
        SdkApiManager.getInstance().doExitGame(activity, false);
        assertFalse(Global.USER_TOKEN.isEmpty());

        SdkApiManager.getInstance().doExitGame(activity, true);
        assertEquals("", Global.USER_TOKEN);
        assertNull(Global.sRealNameInfo);
        assertEquals("", Constant.USERID);
        assertFalse(AntiAddictionManager.getInstance().isLoginWaitRealName());
    }

    @Test
    public void theChannelIdComesFromTheAssets() {
        assertEquals("10001", SdkApiManager.getInstance().getChannelSortId(activity));
        // A null activity gives an empty string rather than an exception.
        assertEquals("", SdkApiManager.getInstance().getChannelSortId(null));
    }
}
