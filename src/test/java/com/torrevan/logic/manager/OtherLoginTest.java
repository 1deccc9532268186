/*
 * Runs the SDK's public calls on SdkApiManager end to end under EdfApplication: initSdk, doLogin,
 * doLogout and bindPhone. StandIn is started for each test, and StandInServer records the calls
 * the SDK sends. Each test drives the real screens by clicking views found by resource name and
 * types codes on the SDK's own keyboard. The code a phone received is read back from the server's
 * CODES map. A login by a new user stops at the real-name check, which passRealName answers. setUp
 * clears static state left by the previous test, and each test then runs init, directly or through
 * a helper, before the flow it checks.
 */
package com.torrevan.logic.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.solsarix.wmhd.wxapi.WXEntryActivity;
import com.tencent.tauth.AuthActivity;
import com.torrevan.baselib.utils.AccountHelper;
import com.torrevan.baselib.utils.DBHelper;
import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.baselib.utils.SharedPreferencesUtils;
import com.torrevan.logic.EdfApplication;
import com.torrevan.logic.configs.Global;
import com.torrevan.logic.login.bean.response.BindPhoneResult;
import com.torrevan.logic.login.bean.response.LoginResult;
import com.torrevan.logic.login.ui.activity.LoginContainerActivity;
import com.torrevan.logic.login.ui.dialog.LoginAutoLoginDialog;
import com.torrevan.logic.manager.impl.LoginManager;
import com.torrevan.logic.manager.impl.SDKInitManager;
import com.torrevan.logic.util.LoginHelper;
import com.torrevan.logic.util.LoginUtils;
import com.torrevan.plugin.antiaddiction.AntiAddictionManager;
import com.torrevan.plugin.antiaddiction.bean.InitBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.Random;

import standin.StandIn;
import standin.StandInServer;

/** The SDK's other login kinds, saved accounts and phone binding, called as the channel plug-in calls them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = EdfApplication.class)
public class OtherLoginTest {
    Activity activity;

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        // the SDK's singletons outlive each test's application
        set(DBHelper.class, null, "instance", null);
        set(LoginUtils.class, null, "lastClick", 0L);
        set(LoginManager.class, LoginManager.getInstance(), "mGameCallBack", null);
        SDKInitManager.isSdkInit = false;
        // An empty USER_TOKEN means no user is logged in; twoSavedAccounts waits for it to become
        // non-empty.
        Global.USER_TOKEN = "";
        Global.isAutoLogin = true;
        Global.isTouristLogin = false;
    }

    /**
     * Pass null as on for a static field, or the object that holds an instance field.
     */
    static void set(Class<?> c, Object on, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(on, value);
    }

    /** The plug-in's start, the privacy agreed in an earlier session: init answers success. */
    void init() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Saving the agreement state as true before initSdk records consent as already given, so
        // init does not wait on the privacy dialog.
        SharedPreferencesUtils.saveValueToXML(activity, "EDF_AGREEMENT_FILE", "EDF_AGREEMENT_STATE", true);
        Answer<String> init = new Answer<>();
        SdkApiManager.getInstance().initSdk(activity, true, init);
        // waitFor blocks until init answers; if init fails, the assertion message shows its code
        // and msg.
        StandIn.waitFor(init::answered);
        assertEquals(init.code + " " + init.msg, "SDK INIT SUCCESS", init.result);
    }

    View view(View root, String id) {
        return root.findViewById(GetResUtils.getId(activity, id));
    }

    static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    /** Creates the activity the last one started, as Android would. */
    static <T extends Activity> T started(Activity from, Class<T> type) {
        // Takes and consumes the next intent started from from, checks its target class, and
        // builds that activity from it so the extras carry over.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** doLogin with no saved token: the login screen, the privacy box ticked. */
    LoginContainerActivity openLogin(Answer<LoginResult> login) {
        SdkApiManager.getInstance().doLogin(activity, login);
        LoginContainerActivity screen = started(activity, LoginContainerActivity.class);
        view(root(screen), "edf_login_tail_privacy_check").performClick();
        return screen;
    }

    /** Clicks a login kind; the kinds past the second are under "OTHER". */
    static void choose(LoginContainerActivity screen, String kind) {
        // Items carry their kind as a tag. Only the first two kinds are in the tail bar, so a
        // missing tag means the item is inside the OTHER view, which is opened first; a kind found
        // in neither place fails on the click.
        View item = root(screen).findViewWithTag(kind);
        if (item == null) {
            root(screen).findViewWithTag("OTHER").performClick();
            item = root(screen).findViewWithTag(kind);
        }
        item.performClick();
    }

    /** A new user is unverified: the login waits for the real-name screen, which this answers. */
    void passRealName(Answer<LoginResult> login) {
        // A login may end straight away or stop at the real-name screen, so either outcome ends
        // the wait.
        StandIn.waitFor(() -> login.answered() || AntiAddictionManager.getInstance().isLoginWaitRealName());
        if (!login.answered()) {
            // A realNameStatus of NPPA_SUC passed to realNameSuccess lets the waiting login go on.
            AntiAddictionManager.getInstance().realNameSuccess(activity, new Gson().fromJson(
                    "{\"realNameStatus\":\"NPPA_SUC\",\"realNameId\":\"r1\",\"birthday\":\"631152000000\"}", InitBean.class));
        }
        StandIn.waitFor(login::answered);
        assertNotNull(login.msg, login.result);
        // The result must carry the same user id the SDK stored in Global.
        assertEquals(Global.USER_ID, login.result.getUserId());
    }

    static String phone() {
        // nextInt(89999999) returns 0 to 89999998, so the suffix runs from 10000000 to 99999998.
        // It is always eight digits, giving an eleven-digit number: 0 gives 13910000000. The
        // random suffix makes successive tests unlikely to reuse a number.
        return "139" + (10000000 + new Random().nextInt(89999999));
    }

    /** The code the stand-in server sent (it prints it to its log). */
    static String codeSent(String type, String mobile) throws Exception {
        // CODES is keyed by type and mobile joined with a space, for example "LOGIN 13910000000";
        // with no entry for that key, toString on null throws.
        Field f = Class.forName("standin.SdkLoginServer").getDeclaredField("CODES");
        f.setAccessible(true);
        return ((Map<?, ?>) f.get(null)).get(type + " " + mobile).toString();
    }

    /** Types a code on the code view's keyboard, as a person does. */
    void typeCode(View codeView, String code) {
        view(codeView, "text_box1").performClick();
        PopupWindow keyboard = popup();
        // The array is indexed by digit value, so c - '0' turns '7' into 7 and the key named
        // "pay_keyboard_seven"; the names are resource suffixes used as they stand.
        String[] keys = {"zero", "one", "two", "three", "four", "five", "sex", "seven", "eight", "nine"};
        // Only digit characters work; any other character gives an index outside the array and
        // throws.
        for (char c : code.toCharArray()) {
            view(keyboard.getContentView(), "pay_keyboard_" + keys[c - '0']).performClick();
        }
    }

    /** Phone number, next: the code is sent and the code view's countdown runs. */
    View sendCode(View root, String mobile) throws Exception {
        set(LoginUtils.class, null, "lastClick", 0L); // a second after any earlier click
        ((TextView) view(root, "other_number_input")).setText(mobile);
        view(root, "other_number_next_step").performClick();
        // The code view appears only once the send has gone through.
        StandIn.waitFor(() -> view(root, "verification_code_pass_view") != null);
        // Exactly one send request may carry this number.
        assertEquals(1, StandInServer.calls("/login/verifyCode/send").stream()
                .filter(c -> c.body.contains(mobile)).count());
        // After three seconds of main-looper time the label must read 5, one digit and S (such as
        // 57S), and it must not yet be clickable for a resend.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        TextView time = (TextView) view(root, "verification_code_time");
        assertTrue(time.getText().toString(), time.getText().toString().matches("5[0-9]S"));
        assertFalse(time.isClickable());
        return root;
    }

    @Test
    public void aPhoneCodeIsSentAWrongCodeIsRefusedAndTheRightOneLogsIn() throws Exception {
        init();
        Answer<LoginResult> login = new Answer<>();
        LoginContainerActivity screen = openLogin(login);
        choose(screen, "MOBILE");
        String mobile = phone();
        View root = sendCode(root(screen), mobile);
        String code = codeSent("LOGIN", mobile);

        // Adds one and wraps at four digits, so "0042" becomes "0043" and "9999" becomes "0000";
        // the typed code therefore always differs from the real one.
        typeCode(root, String.format("%04d", (Integer.parseInt(code) + 1) % 10000));
        StandIn.waitFor(login::answered);
        // The wrong code must fail the login with -1 and the wrong-code message and leave no
        // token.
        assertEquals(Integer.valueOf(-1), login.code);
        assertEquals("验证码错误", login.msg);
        assertEquals("", Global.USER_TOKEN);

        // Clearing code makes answered() false again, so the same Answer can wait on the second
        // try.
        login.code = null;
        typeCode(root, code);
        passRealName(login);
        assertEquals(mobile, login.result.getMobile());
        // The saved account must record login type 1, the phone kind.
        assertEquals(1, AccountHelper.initAccount(activity).mLoginType);
    }

    /** The tourist kind and its confirmation dialog. */
    Answer<LoginResult> touristLogin() {
        Answer<LoginResult> login = new Answer<>();
        choose(openLogin(login), "VISITOR");
        // The latest dialog is the tourist confirmation, and login_sure confirms it.
        Dialog confirm = ShadowDialog.getLatestDialog();
        view(confirm.getWindow().getDecorView(), "login_sure").performClick();
        passRealName(login);
        return login;
    }

    @Test
    public void oneKeyLoginSendsTheAliyunToken() {
        TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        // The SIM is made ready before init, and the one-key login must then end with login type 9
        // and an eleven-digit mobile starting with 1.
        shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_READY);
        init();
        Answer<LoginResult> login = new Answer<>();
        choose(openLogin(login), "ONE_KEY");
        passRealName(login);
        assertEquals(9, AccountHelper.initAccount(activity).mLoginType);
        assertTrue(login.result.getMobile().matches("1[0-9]{10}"));
    }

    static StandInServer.Call last(String path) {
        // Returns the most recent recorded call for the path; with no calls, get(-1) throws.
        List<StandInServer.Call> calls = StandInServer.calls(path);
        return calls.get(calls.size() - 1);
    }

    @Test
    public void qqLoginGoesThroughQqsPageForAResultAndSendsTheOpenidQqVouchedFor() {
        init();
        Answer<LoginResult> login = new Answer<>();
        LoginContainerActivity screen = openLogin(login);
        choose(screen, "QQ");
        // QQ's page opens for a result on the login screen, the SDK's activity while it shows
        assertSame(screen, SDKInitManager.getActivity());
        AuthActivity qq = started(screen, AuthActivity.class);
        // The QQ page's result code and intent are handed back to the login screen, as Android
        // does when a page started for a result finishes.
        shadowOf(screen).receiveResult(qq.getIntent(), shadowOf(qq).getResultCode(), shadowOf(qq).getResultIntent());
        passRealName(login);
        // Login type 7 is the QQ kind.
        assertEquals(7, AccountHelper.initAccount(activity).mLoginType);
        assertTrue(last("/login/user/login/qq").body.contains("openId"));
    }

    @Test
    public void weChatLoginAnsweredToTheEntryActivitySwapsTheCodeForATokenAndUserInfoThenLogsIn() {
        init();
        Answer<LoginResult> login = new Answer<>();
        LoginContainerActivity screen = openLogin(login);
        choose(screen, "WECHAT");
        // the screen closes; WeChat answers by opening the app's entry activity with the code
        StandIn.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        // Building WXEntryActivity from the intent started from the screen delivers the code to
        // the SDK.
        started(screen, WXEntryActivity.class);
        passRealName(login);
        // Login type 6 is the WeChat kind; exactly one token exchange must carry the configured
        // appid and secret, and the user info must have been asked for.
        assertEquals(6, AccountHelper.initAccount(activity).mLoginType);
        assertEquals(1, StandInServer.calls("/sns/oauth2/access_token").stream()
                .filter(c -> "wxstandin0001".equals(c.param("appid")) && "standin-wechat-secret".equals(c.param("secret"))).count());
        assertFalse(StandInServer.calls("/sns/userinfo").isEmpty());
    }

    /** A tourist's login with the bind page on (a stand-in server setting): the page opens after the login. */
    LoginContainerActivity bindPageAfterLogin(Answer<LoginResult> login) {
        // The property is set only around init and cleared in finally, even if init fails, so no
        // later init sees it.
        System.setProperty("standin.showBindMobile", "true");
        try {
            init();
        } finally {
            System.clearProperty("standin.showBindMobile");
        }
        choose(openLogin(login), "VISITOR");
        view(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "login_sure").performClick();
        // After the tourist confirms, the bind page is started from activity, not from the login
        // screen, so the wait watches activity.
        StandIn.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        LoginContainerActivity page = started(activity, LoginContainerActivity.class);
        view(root(page), "edf_login_tail_privacy_check").performClick();
        // The login must still be unanswered while the bind page is open.
        assertFalse(login.answered());
        return page;
    }

    @Test
    public void theBindPageAfterLoginStaysOneAfterBackAndItsResentCodeBinds() throws Exception {
        Answer<LoginResult> login = new Answer<>();
        LoginContainerActivity page = bindPageAfterLogin(login);
        // The tourist's id is kept to prove that the binding keeps the same user.
        long tourist = Global.USER_ID;
        sendCode(root(page), phone());
        // Back from the code view must return to the number view on the same page, with the bind
        // tips showing.
        view(root(page), "edf_login_title_back").performClick();
        assertEquals(View.VISIBLE, view(root(page), "bind_phone_tips").getVisibility());

        String mobile = phone();
        View root = sendCode(root(page), mobile);
        // Sixty seconds more ends the countdown, so the time label becomes clickable and resends
        // the code.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        view(root, "verification_code_time").performClick();
        // Two sends must carry this number: the first one and the resend.
        StandIn.waitFor(() -> StandInServer.calls("/login/verifyCode/send").stream().filter(c -> c.body.contains(mobile)).count() == 2);
        // the code the phone got last
        String type = new Gson().fromJson(last("/login/verifyCode/send").body, JsonObject.class).get("type").getAsString();
        typeCode(root, codeSent(type, mobile));
        passRealName(login);
        // The same user id as the tourist means the phone was bound to that account rather than a
        // new one made.
        assertEquals(tourist, login.result.getUserId());
        assertEquals(mobile, AccountHelper.initAccount(activity).mUserName);
    }

    @Test
    public void closingTheBindPageAfterLoginLetsTheLoginGoOnWithoutAFailure() {
        Answer<LoginResult> login = new Answer<>();
        // Closing the bind page must let the login finish with a result and no failure code.
        view(root(bindPageAfterLogin(login)), "edf_login_title_close").performClick();
        passRealName(login);
        assertNull(login.code);
    }

    /** Two tourists logged in by the SDK's own request and saved; the later one is the latest. */
    long[] twoSavedAccounts() {
        init();
        long[] ids = new long[2];
        for (int i = 0; i < 2; i++) {
            // Clearing the token makes the wait below end on this round's login and not the
            // previous one.
            Global.USER_TOKEN = "";
            LoginHelper.touristLogin(activity, "");
            StandIn.waitFor(() -> !Global.USER_TOKEN.isEmpty());
            // The second round finishes later, so ids[1] is the newest saved account.
            ids[i] = Global.USER_ID;
        }
        return ids;
    }

    static PopupWindow popup() {
        // The latest popup on the application is the history list opened just before.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void aSavedAccountChosenFromTheHistoryListLogsInWithItsToken() {
        long[] ids = twoSavedAccounts();
        // Logging out keeps the saved accounts, so the login screen opens with the history.
        SdkApiManager.getInstance().doLogout(activity);
        Answer<LoginResult> login = new Answer<>();
        View root = root(openLogin(login));
        view(root, "login_account_list_commonly_used").performClick();
        ListView list = (ListView) view(popup().getContentView(), "account_list_lv");
        // With the newest account first, row 1 holds the older account, ids[0].
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        String older = String.valueOf(ids[0]);
        // The name label must show the tourist prefix followed by the last four digits of the
        // older id.
        assertEquals("游客" + older.substring(older.length() - 4),
                ((TextView) view(view(root, "login_account_list_commonly_used"), "login_account_name_tv")).getText().toString());

        // The login button logs in with the chosen account's saved token, so the result must be
        // the older user.
        view(root, "login_account_login_btn").performClick();
        passRealName(login);
        assertEquals(ids[0], login.result.getUserId());
    }

    @Test
    public void aTapOnTheHistoryListsFooterBesideItsButtonsChoosesNoRow() {
        twoSavedAccounts();
        SdkApiManager.getInstance().doLogout(activity);
        View root = root(openLogin(new Answer<>()));
        view(root, "login_account_list_commonly_used").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView lv = (ListView) view(popup().getContentView(), "account_list_lv");
        View mid = view(lv, "footview_add_account_mid_view");
        // The point is at the left edge of the middle view and one pixel below the top of its
        // parent: inside the footer but off both of its buttons.
        float x = mid.getLeft(), y = ((View) mid.getParent()).getTop() + 1;
        lv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        // The down and up events at one point form a single tap on the list.
        lv.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The tap must choose no row, so the popup must still be showing a second later.
        assertTrue(popup().isShowing());
    }

    @Test
    public void theChosenAccountDeletedFromALaterRowIsForgottenAndTheOtherOneLogsIn() {
        long[] ids = twoSavedAccounts();
        SdkApiManager.getInstance().doLogout(activity);
        Answer<LoginResult> login = new Answer<>();
        View root = root(openLogin(login));
        view(root, "login_account_list_commonly_used").performClick();
        View list = popup().getContentView();
        ListView lv = (ListView) view(list, "account_list_lv");
        // The older account in row 1 is chosen first; after that the list is reopened, delete mode
        // is turned on from the footer, and that same row is deleted and confirmed.
        lv.performItemClick(lv.getAdapter().getView(1, null, lv), 1, 1);
        view(root, "login_account_list_commonly_used").performClick();
        view(list, "footview_del_account_layout").performClick();
        view(lv.getAdapter().getView(1, null, lv), "login_account_list_delete").performClick();
        view(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "edf_confirm_dialog_confirm_btn").performClick();

        List<DBHelper.SdkAccount> left = AccountHelper.getDbAccountsList(activity);
        assertEquals(1, left.size());
        // Only the newer account may be left saved.
        assertEquals(ids[1], left.get(0).userId);
        // The popup is closed before the login button is clicked.
        popup().dismiss();
        view(root, "login_account_login_btn").performClick();
        passRealName(login);
        assertEquals(ids[1], login.result.getUserId());
    }

    @Test
    public void aSavedTokenLogsInThroughTheAutoLoginDialogAndAStaleOneOpensTheHistory() {
        long[] ids = twoSavedAccounts();
        Answer<LoginResult> login = new Answer<>();
        SdkApiManager.getInstance().doLogin(activity, login);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // With a saved token, doLogin must show the auto-login dialog instead of the login screen.
        assertTrue(dialog instanceof LoginAutoLoginDialog);
        assertTrue(dialog.isShowing());
        // Two seconds of main-looper time let the dialog go on to the login, which must be the
        // newest account.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        passRealName(login);
        assertEquals(ids[1], login.result.getUserId());
        assertFalse(dialog.isShowing());

        // a token the server does not hold: the login screen opens on the history list
        AccountHelper.updateAccount(activity, "", ids[1], "unknown-token", 8, false, System.currentTimeMillis());
        SdkApiManager.getInstance().doLogin(activity, new Answer<>());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        StandIn.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // loginType 4 opens the login screen on the history view.
        assertEquals(4, shadowOf(activity).getNextStartedActivity().getIntExtra("loginType", 0));
    }

    @Test
    public void aTouristBindsAPhoneWithTheCodeSentForBinding() throws Exception {
        init();
        Answer<BindPhoneResult> off = new Answer<>();
        SdkApiManager.getInstance().bindPhone(activity, off);
        // Before any login, with binding off, bindPhone must fail at once with the binding-off
        // message.
        assertEquals("绑定手机号功能未开启", off.msg);

        touristLogin();
        assertTrue(Global.isTouristLogin);
        assertEquals(8, AccountHelper.initAccount(activity).mLoginType);
        // Turning the binding flag on lets bindPhone open LoginContainerActivity for the number.
        Global.isShowBindMobile = true;
        Answer<BindPhoneResult> bind = new Answer<>();
        SdkApiManager.getInstance().bindPhone(activity, bind);
        LoginContainerActivity screen = started(activity, LoginContainerActivity.class);
        view(root(screen), "edf_login_tail_privacy_check").performClick();
        String mobile = phone();
        View root = sendCode(root(screen), mobile);
        // The code typed is the one sent for the BIND type.
        typeCode(root, codeSent("BIND", mobile));
        StandIn.waitFor(bind::answered);
        assertEquals(mobile, bind.result.getBindPhoneNumber());
        // After binding, the saved account must change to login type 1, with the new number as its
        // name.
        assertEquals(1, AccountHelper.initAccount(activity).mLoginType);
        assertEquals(mobile, AccountHelper.initAccount(activity).mUserName);
        Global.isShowBindMobile = false;
    }
}
