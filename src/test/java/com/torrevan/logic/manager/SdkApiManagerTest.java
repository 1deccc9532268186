/*
 * Drives the SDK through the same calls the channel plug-in makes: each test runs under
 * Robolectric against StandIn and StandInServer, taps the SDK's own views by resource name, and
 * waits on asynchronous answers with StandIn.waitFor. Shared helpers chain into larger flows:
 * agreeAndInit shows the privacy dialog and inits on agreement, openLogin starts the login screen,
 * register and verifyRealName fill its forms, and loginNewUser strings these together. Because the
 * SDK keeps its state in static singletons and globals, setUp resets them before each test so no
 * login or init carries over.
 */
package com.torrevan.logic.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.torrevan.baselib.utils.DBHelper;
import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.baselib.utils.SharedPreferencesUtils;
import com.torrevan.logic.EdfApplication;
import com.torrevan.logic.configs.Global;
import com.torrevan.logic.login.bean.response.LoginResult;
import com.torrevan.logic.login.ui.activity.LoginContainerActivity;
import com.torrevan.logic.login.ui.activity.WebManagerCenterActivity;
import com.torrevan.logic.login.ui.dialog.ExitDialog;
import com.torrevan.logic.login.ui.dialog.PrivacyDialog;
import com.torrevan.logic.manager.impl.GameLoginCallBackImpl;
import com.torrevan.logic.manager.impl.PayManager;
import com.torrevan.logic.manager.impl.SDKInitManager;
import com.torrevan.logic.pay.PayParams;
import com.torrevan.logic.util.LoginUtils;
import com.torrevan.logic.view.DebugPanelActivity;
import com.torrevan.plugin.antiaddiction.AntiAddictionManager;
import com.torrevan.plugin.antiaddiction.view.RealNameActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Random;

import standin.StandIn;
import standin.StandInServer;

/**
 * The SDK as the channel plug-in calls it: init, the privacy dialog, account login and registration,
 * logout, and pay.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = EdfApplication.class)
public class SdkApiManagerTest {
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // StandIn.start runs first, before any static state is reset or an activity is built.
        StandIn.start();
        // the SDK's singletons outlive each test's application
        set(DBHelper.class, "instance", null);
        set(LoginUtils.class, "lastClick", 0L);
        // Cleared so an init or login from an earlier test in the same JVM does not make this test
        // skip the dialog, the init or the login.
        SDKInitManager.isSdkInit = false;
        Global.USER_TOKEN = "";
        Global.isAutoLogin = true;
        // Built only after the resets, so it starts against cleared globals; every SDK call in the
        // tests uses it as the host activity.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Writes a static field through reflection, including private ones; f.set(null, value) works
     * only on static fields, so this helper cannot reach instance state.
     */
    private static void set(Class<?> c, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    private View view(View root, String id) {
        // Looks views up by resource name through GetResUtils, so the tests name the SDK's layout
        // ids as strings; it returns null while a view is absent, which register relies on when
        // waiting.
        return root.findViewById(GetResUtils.getId(activity, id));
    }

    private Dialog shownPrivacyDialog() {
        // Both conditions are checked because the dialog can be the latest one before it is
        // showing; the wait ends only once it is actually displayed.
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog() instanceof PrivacyDialog && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** The plug-in's start: the privacy dialog, agreed, then init. */
    private Answer<String> agreeAndInit() {
        Answer<String> init = new Answer<>();
        SdkApiManager.getInstance().showPrivacyDialog(activity, new Answer<String>() {
            @Override
            public void onSuccess(String result) {
                // initSdk runs only inside the agree callback, so init never starts while the
                // dialog is still undecided.
                SdkApiManager.getInstance().initSdk(activity, true, init);
            }
        });
        view(shownPrivacyDialog().getWindow().getDecorView(), "edf_privacy_agree_btn").performClick();
        // The agree tap starts init asynchronously, so the helper blocks until init has answered
        // before returning it to the caller.
        StandIn.waitFor(init::answered);
        return init;
    }

    @Test
    public void agreeingIsRememberedAndTheSdkInitsWithTheServersData() {
        Answer<String> init = agreeAndInit();
        assertEquals("SDK INIT SUCCESS", init.result);
        assertTrue(SDKInitManager.isSdkInit);
        assertTrue(SharedPreferencesUtils.getBooleanValueFormXML(activity, "EDF_AGREEMENT_FILE", "EDF_AGREEMENT_STATE"));
        assertEquals("https://sdkapi.gameservice.example/h5/userCenter.html", Global.userCenterUrl);
        assertEquals(2, SDKInitManager.sLoginType);

        // agreed before: no dialog and no text fetched again
        int fetched = StandInServer.calls("/login/user/getTipsAgreement").size();
        Answer<String> again = new Answer<>();
        SdkApiManager.getInstance().showPrivacyDialog(activity, again);
        assertEquals("已同意隐私协议", again.result);
        assertEquals(fetched, StandInServer.calls("/login/user/getTipsAgreement").size());

        // the server stands for a test environment: a tap on the SDK version and ten quick ones more open the debug panel
        LoginContainerActivity screen = openLogin(new Answer<>());
        View version = view(screen.getWindow().getDecorView(), "edf_login_sdk_version");
        // The bound is inclusive, so i runs from 0 to 10 and the version view gets 11 clicks in
        // total.
        for (int i = 0; i <= 10; i++) {
            version.performClick();
        }
        // getNextStartedActivity is read from the login screen, not the host activity, because the
        // debug panel is started from that screen.
        assertEquals(DebugPanelActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void decliningThePrivacyDialogOpensTheExitDialog() {
        Answer<String> answer = new Answer<>();
        SdkApiManager.getInstance().showPrivacyDialog(activity, answer);
        Dialog privacy = shownPrivacyDialog();
        view(privacy.getWindow().getDecorView(), "edf_privacy_refuse_btn").performClick();

        // Refusing does not answer the callback and does not store the agreement; the exit dialog
        // becomes the latest dialog instead.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ExitDialog);
        assertFalse(answer.answered());
        assertFalse(SharedPreferencesUtils.getBooleanValueFormXML(activity, "EDF_AGREEMENT_FILE", "EDF_AGREEMENT_STATE"));
    }

    /** doLogin: the login screen opens on the server's main login kind (account and password). */
    private LoginContainerActivity openLogin(Answer<LoginResult> login) {
        SdkApiManager.getInstance().doLogin(activity, login);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginContainerActivity.class.getName(), intent.getComponent().getClassName());
        // The screen is built from the very intent doLogin started, so it receives whatever extras
        // doLogin put into it.
        LoginContainerActivity screen = Robolectric.buildActivity(LoginContainerActivity.class, intent).setup().get();
        // Tapped once, toggling the privacy check at the screen's foot before any login or
        // registration tap is made on the screen.
        view(screen.getWindow().getDecorView(), "edf_login_tail_privacy_check").performClick();
        return screen;
    }

    private void type(View root, String id, String text) {
        ((TextView) view(root, id)).setText(text);
    }

    /** Registers the account on the login screen; leaves it on the registration's success view. */
    private View register(LoginContainerActivity screen, String account, String password) {
        View root = screen.getWindow().getDecorView();
        view(root, "account_go_register").performClick();
        type(root, "sign_up_account_input", account);
        type(root, "sign_up_password_input", password);
        type(root, "sign_up_confirm_psd_input", password);
        view(root, "sign_up_confirm").performClick();
        // The registration's answer arrives asynchronously; the success view's go-login button
        // exists only once it has succeeded, so the helper waits for it to appear.
        StandIn.waitFor(() -> view(root, "edf_state_regist_success_goLogin") != null);
        return root;
    }

    /** A new user's login waits for the real name: the real-name screen verifies the ID card. */
    private void verifyRealName(String idCard) {
        // The real-name screen is opened only after the SDK has put the login on hold for the real
        // name.
        StandIn.waitFor(() -> AntiAddictionManager.getInstance().isLoginWaitRealName());
        View root = Robolectric.buildActivity(RealNameActivity.class).setup().get().getWindow().getDecorView();
        type(root, "addiction_realname_name", "张三");
        type(root, "addiction_realname_idcard", idCard);
        view(root, "addiction_realname_submit").performClick();
        // Waiting for the hold to clear ensures the verification has been accepted before the
        // caller waits for the login's answer.
        StandIn.waitFor(() -> !AntiAddictionManager.getInstance().isLoginWaitRealName());
    }

    /** The ID card number (check digit included) of someone born the given years ago today. */
    private static String idCardOfAge(int years) {
        // The 17 leading digits are a fixed prefix, the birth date as yyyyMMdd, and a fixed
        // three-digit sequence; the date is today minus the given years, so the age matches
        // exactly on the test day.
        String id = "110105" + LocalDate.now().minusYears(years).format(DateTimeFormatter.BASIC_ISO_DATE) + "001";
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * weights[i];
        }
        // Each of the 17 digits is multiplied by its weight and summed; the sum modulo 11 indexes
        // the check-character table, so a remainder of 0 gives 1 and a remainder of 2 gives X.
        return id + "10X98765432".charAt(sum % 11);
    }

    private static String newAccount() {
        // nextInt(899999999) yields 0 to 899999998, so the account is t followed by a nine-digit
        // number from 100000000 to 999999998; random values keep each run's registration from
        // clashing with earlier runs on the server.
        return "t" + (100000000 + new Random().nextInt(899999999));
    }

    @Test
    public void aNewAccountRegistersAWrongPasswordIsRefusedAndTheRightOneLogsIn() throws Exception {
        assertEquals("SDK INIT SUCCESS", agreeAndInit().result);
        String account = newAccount();
        Answer<LoginResult> login = new Answer<>();
        View root = register(openLogin(login), account, "secret123");

        // back to the account view: a wrong password gives the server's error and no login
        view(root, "edf_login_title_back").performClick();
        view(root, "edf_login_title_back").performClick();
        type(root, "account_psd_input", account);
        type(root, "account_input_psd", "wrong123");
        set(LoginUtils.class, "lastClick", 0L); // taps less than a second apart count once
        view(root, "account_psd_login").performClick();
        StandIn.waitFor(login::answered);
        // The server's refusal reaches the game's login callback as code -1 with its message, and
        // no token is stored.
        assertEquals(Integer.valueOf(-1), login.code);
        assertEquals("账号或密码错误", login.msg);
        assertEquals("", Global.USER_TOKEN);

        login.code = null;
        type(root, "account_input_psd", "secret123");
        set(LoginUtils.class, "lastClick", 0L);
        view(root, "account_psd_login").performClick();
        // A newly registered user has no real-name record, so the correct password leads into the
        // real-name hold; an age of 30 is used here.
        verifyRealName(idCardOfAge(30));
        StandIn.waitFor(login::answered);
        assertFalse(Global.USER_TOKEN.isEmpty());
        // The login answer carries the same user id the SDK stored globally, and its sign must be
        // exactly 32 lowercase hex characters.
        assertEquals(Global.USER_ID, login.result.getUserId());
        assertTrue(login.result.getSign().matches("[0-9a-f]{32}"));
    }

    /** Init, then a new user of this age, verified, logged in through the registration's login button. */
    private Answer<LoginResult> loginNewUser(int age) {
        assertEquals("SDK INIT SUCCESS", agreeAndInit().result);
        Answer<LoginResult> login = new Answer<>();
        // Tapping go-login on the success view logs the new account in directly, without typing
        // the credentials again.
        view(register(openLogin(login), newAccount(), "secret123"), "edf_state_regist_success_goLogin").performClick();
        verifyRealName(idCardOfAge(age));
        return login;
    }

    @Test
    public void aLoginWithoutRealNameInfoAsksForTheRealName() {
        assertEquals("SDK INIT SUCCESS", agreeAndInit().result);
        Global.isFirstOpenAgreement = false; // the agreement saved in an earlier session
        Global.USER_TOKEN = "a-token";
        Global.sRealNameInfo = null;
        // With a token set, the agreement marked as seen and sRealNameInfo null, a successful
        // login result alone makes the SDK hold the login for the real name.
        new GameLoginCallBackImpl(activity, new Answer<>()).onSuccess(new LoginResult());
        assertTrue(AntiAddictionManager.getInstance().isLoginWaitRealName());
    }

    private static PayParams.PreOrderParamBean order(int money) {
        PayParams.PreOrderParamBean order = new PayParams.PreOrderParamBean();
        order.setCpOrderId("cp" + System.nanoTime());
        order.setMoney(money);
        order.setGoodName("钻石");
        return order;
    }

    @Test
    public void payOpensThePayPageAndClosingItReportsTheUnpaidOrder() throws Exception {
        // loginNewUser runs once, and the wait then polls the returned answer until the login
        // completes.
        StandIn.waitFor(loginNewUser(30)::answered);

        PayParams.PreOrderParamBean order = order(6);
        String orderId = order.getCpOrderId();
        // One-element arrays because the lambda can only capture effectively final locals; it
        // writes into them and the test reads them later.
        int[] code = {0};
        String[] msg = {null};
        SdkApiManager.getInstance().doPay(activity, order, (stateCode, text) -> {
            code[0] = stateCode;
            msg[0] = text;
        });
        StandIn.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebManagerCenterActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra("isPay", false));
        WebManagerCenterActivity page = Robolectric.buildActivity(WebManagerCenterActivity.class, intent).setup().get();
        WebView web = (WebView) view(page.getWindow().getDecorView(), "edf_web_manager_webview");
        // The pay page URL carries the CP order id as orderId, and the load is sent with a Referer
        // header.
        assertEquals("https://sdkapi.gameservice.example/h5/pay.html?orderId=" + orderId, shadowOf(web).getLastLoadedUrl());
        assertEquals("https://sdkapi.gameservice.example", shadowOf(web).getLastAdditionalHttpHeaders().get("Referer"));

        // the page asks the bound JSbridge for the SDK's data
        Object bridge = shadowOf(web).getJavascriptInterface("_dsbridge");
        // The call method is found on the registered interface object's runtime class and made
        // accessible, so it can be invoked reflectively even if that class is not public.
        Method call = bridge.getClass().getMethod("call", String.class, String.class);
        call.setAccessible(true);
        // The argument's data field is itself a JSON string naming getSDKInfo; the reply nests the
        // same way, so the token is found by parsing data, then content, then reading token.
        String info = (String) call.invoke(bridge, "webCallNativeSyn",
                "{\"data\":\"{\\\"method\\\":\\\"getSDKInfo\\\",\\\"platform\\\":\\\"3\\\"}\"}");
        assertEquals(Global.USER_TOKEN, new JSONObject(new JSONObject(new JSONObject(info).getString("data"))
                .getString("content")).getString("token"));

        // the player closes the page: the order is queried, and the billing stand-in has it unpaid
        page.onBackPressed();
        StandIn.waitFor(() -> code[0] != 0);
        assertEquals(1003, code[0]);
        assertEquals(GetResUtils.getString(activity, "pay_result_unPay"), msg[0]);
        assertTrue(page.isFinishing());
    }

    @Test
    public void aMinorsChargeOverTheLimitsOfTheMinorsAgeIsRefusedWithTheMonthsMoney() {
        loginNewUser(10); // the stand-in's limits from 8 to 15: 50 a charge, 200 a month
        PayManager.PayCallBackListener none = (stateCode, text) -> {
        };
        // A 60 charge exceeds the 50 single-charge limit, so it is refused at once; the tip shows
        // 0 because nothing has been spent this month yet.
        SdkApiManager.getInstance().doPay(activity, order(60), none);
        StandIn.waitFor(() -> payLimitTip(0).equals(ShadowToast.getTextOfLatestToast()));

        // Four 50 charges each open the pay page and add up to 200, the month limit; the test
        // expects them to count toward the month even though none is paid.
        for (int i = 0; i < 4; i++) {
            SdkApiManager.getInstance().doPay(activity, order(50), none);
            StandIn.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
            assertEquals(WebManagerCenterActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
        // A fifth 50 would take the month past 200, so it is refused and the tip reports the 200
        // already spent.
        SdkApiManager.getInstance().doPay(activity, order(50), none);
        StandIn.waitFor(() -> payLimitTip(200).equals(ShadowToast.getTextOfLatestToast()));
    }

    private String payLimitTip(int monthMoney) {
        // The SDK's limit text is looked up by resource name and formatted with the month's money,
        // giving the exact text the toasts are compared against.
        return activity.getString(GetResUtils.getStringId(activity, "antiaddiction_pay_limit"), monthMoney);
    }

    @Test
    public void logoutClearsTheLoginAndIsReportedToTheListener() throws Exception {
        Answer<String> logout = new Answer<>();
        // The listener is registered before the logout, so doLogout's report reaches it; the
        // report is a JSON string whose state 2 and message are checked below.
        SdkApiManager.getInstance().setUserLogoutStateListener(activity, logout);
        Global.USER_TOKEN = "a-token";

        // doLogout clears the token and turns off auto login, so the next doLogin cannot silently
        // reuse this session.
        SdkApiManager.getInstance().doLogout(activity);

        JSONObject answer = new JSONObject(logout.result);
        assertEquals(2, answer.getInt("state"));
        assertEquals("注销成功", answer.getString("msg"));
        assertEquals("", Global.USER_TOKEN);
        assertFalse(Global.isAutoLogin);
    }
}
