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
import com.torrevan.logic.manager.impl.SDKInitManager;
import com.torrevan.logic.pay.PayParams;
import com.torrevan.logic.util.LoginUtils;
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

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Random;

import standin.SdkServer;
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
        StandIn.start();
        // the SDK's singletons outlive each test's application
        set(DBHelper.class, "instance", null);
        set(LoginUtils.class, "lastClick", 0L);
        SDKInitManager.isSdkInit = false;
        Global.USER_TOKEN = "";
        Global.isAutoLogin = true;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static void set(Class<?> c, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    private View view(View root, String id) {
        return root.findViewById(GetResUtils.getId(activity, id));
    }

    private Dialog shownPrivacyDialog() {
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog() instanceof PrivacyDialog && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** The plug-in's start: the privacy dialog, agreed, then init. */
    private Answer<String> agreeAndInit() {
        Answer<String> init = new Answer<>();
        SdkApiManager.getInstance().showPrivacyDialog(activity, new Answer<String>() {
            @Override
            public void onSuccess(String result) {
                SdkApiManager.getInstance().initSdk(activity, true, init);
            }
        });
        view(shownPrivacyDialog().getWindow().getDecorView(), "edf_privacy_agree_btn").performClick();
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
    }

    @Test
    public void decliningThePrivacyDialogOpensTheExitDialog() {
        Answer<String> answer = new Answer<>();
        SdkApiManager.getInstance().showPrivacyDialog(activity, answer);
        Dialog privacy = shownPrivacyDialog();
        view(privacy.getWindow().getDecorView(), "edf_privacy_refuse_btn").performClick();

        assertTrue(ShadowDialog.getLatestDialog() instanceof ExitDialog);
        assertFalse(answer.answered());
        assertFalse(SharedPreferencesUtils.getBooleanValueFormXML(activity, "EDF_AGREEMENT_FILE", "EDF_AGREEMENT_STATE"));
    }

    @Test
    public void anInitTheServerRefusesAnswersTheFailure() {
        SharedPreferencesUtils.saveValueToXML(activity, "EDF_AGREEMENT_FILE", "EDF_AGREEMENT_STATE", true);
        SdkServer.answerNext("/login/user/init", 1002, "游戏未接入");
        Answer<String> init = new Answer<>();
        SdkApiManager.getInstance().initSdk(activity, true, init);
        StandIn.waitFor(init::answered);

        assertEquals(Integer.valueOf(-1), init.code);
        assertEquals("SDK INIT FAILURE", init.msg);
        assertFalse(SDKInitManager.isSdkInit);
    }

    /** doLogin: the login screen opens on the server's main login kind (account and password). */
    private LoginContainerActivity openLogin(Answer<LoginResult> login) {
        SdkApiManager.getInstance().doLogin(activity, login);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginContainerActivity.class.getName(), intent.getComponent().getClassName());
        LoginContainerActivity screen = Robolectric.buildActivity(LoginContainerActivity.class, intent).setup().get();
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
        StandIn.waitFor(() -> view(root, "edf_state_regist_success_goLogin") != null);
        return root;
    }

    /** A new user's login waits for the real name: the real-name screen verifies an adult. */
    private void verifyRealName() {
        StandIn.waitFor(() -> AntiAddictionManager.getInstance().isLoginWaitRealName());
        View root = Robolectric.buildActivity(RealNameActivity.class).setup().get().getWindow().getDecorView();
        type(root, "addiction_realname_name", "张三");
        type(root, "addiction_realname_idcard", "110105199001010010");
        view(root, "addiction_realname_submit").performClick();
    }

    private static String newAccount() {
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
        assertEquals(Integer.valueOf(-1), login.code);
        assertEquals("账号或密码错误", login.msg);
        assertEquals("", Global.USER_TOKEN);

        login.code = null;
        type(root, "account_input_psd", "secret123");
        set(LoginUtils.class, "lastClick", 0L);
        view(root, "account_psd_login").performClick();
        verifyRealName();
        StandIn.waitFor(login::answered);
        assertFalse(Global.USER_TOKEN.isEmpty());
        assertEquals(Global.USER_ID, login.result.getUserId());
        assertTrue(login.result.getSign().matches("[0-9a-f]{32}"));
    }

    /** Init, then a new verified user logged in through the registration's login button. */
    private void loginNewUser() {
        assertEquals("SDK INIT SUCCESS", agreeAndInit().result);
        Answer<LoginResult> login = new Answer<>();
        view(register(openLogin(login), newAccount(), "secret123"), "edf_state_regist_success_goLogin").performClick();
        verifyRealName();
        StandIn.waitFor(login::answered);
    }

    @Test
    public void payOpensThePayPageAndClosingItReportsTheUnpaidOrder() throws Exception {
        loginNewUser();

        PayParams.PreOrderParamBean order = new PayParams.PreOrderParamBean();
        String orderId = "cp" + System.nanoTime();
        order.setCpOrderId(orderId);
        order.setMoney(6);
        order.setGoodName("60钻石");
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
        assertEquals("https://sdkapi.gameservice.example/h5/pay.html?orderId=" + orderId, shadowOf(web).getLastLoadedUrl());
        assertEquals("https://sdkapi.gameservice.example", shadowOf(web).getLastAdditionalHttpHeaders().get("Referer"));

        // the page asks the bound JSbridge for the SDK's data
        Object bridge = shadowOf(web).getJavascriptInterface("_dsbridge");
        Method call = bridge.getClass().getMethod("call", String.class, String.class);
        call.setAccessible(true);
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
    public void logoutClearsTheLoginAndIsReportedToTheListener() throws Exception {
        Answer<String> logout = new Answer<>();
        SdkApiManager.getInstance().setUserLogoutStateListener(activity, logout);
        Global.USER_TOKEN = "a-token";

        SdkApiManager.getInstance().doLogout(activity);

        JSONObject answer = new JSONObject(logout.result);
        assertEquals(2, answer.getInt("state"));
        assertEquals("注销成功", answer.getString("msg"));
        assertEquals("", Global.USER_TOKEN);
        assertFalse(Global.isAutoLogin);
    }
}
