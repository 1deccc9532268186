/*
 * Opens every SDK login screen and dialog the way the SDK opens them, and checks that the views,
 * drawables and texts they look up by name resolve and behave. setUp sets the static state that a
 * successful init leaves in SDKInitManager, builds a plain activity to host dialogs, and empties
 * LoginViewManager. LoginViewManager.addView puts a view type into LoginContainerActivity's
 * container, and shown checks that the container then holds just that view. Ids and drawables are
 * looked up by name through GetResUtils against game, so the tests tie each screen to the resource
 * names its code uses.
 */
package com.torrevan.logic.login.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Switch;
import android.widget.TextView;

import com.torrevan.baselib.data.AccountBean;
import com.torrevan.baselib.utils.AccountHelper;
import com.torrevan.baselib.utils.DBHelper;
import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.logic.configs.Global;
import com.torrevan.logic.login.ui.activity.LoginContainerActivity;
import com.torrevan.logic.login.ui.dialog.ConfirmDialog;
import com.torrevan.logic.login.ui.dialog.ErrorExceptionTipsDialog;
import com.torrevan.logic.login.ui.dialog.ExitDialog;
import com.torrevan.logic.login.ui.dialog.LoginAutoLoginDialog;
import com.torrevan.logic.login.ui.dialog.LoginEmailRegisteredDialog;
import com.torrevan.logic.login.ui.dialog.PrivacyDialog;
import com.torrevan.logic.login.ui.view.AKeyLoginView;
import com.torrevan.logic.login.ui.view.AliLoginView;
import com.torrevan.logic.login.ui.view.CheckCodeView;
import com.torrevan.logic.login.ui.view.CommonStateView;
import com.torrevan.logic.login.ui.view.HistoryView;
import com.torrevan.logic.login.ui.view.LoginItemView;
import com.torrevan.logic.login.ui.view.LoginViewManager;
import com.torrevan.logic.login.ui.view.OtherView;
import com.torrevan.logic.login.ui.view.PassWordView;
import com.torrevan.logic.login.ui.view.PhoneNumberView;
import com.torrevan.logic.login.ui.view.RegisterView;
import com.torrevan.logic.manager.impl.SDKInitManager;
import com.torrevan.logic.view.DebugPanelActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import standin.StandIn;

/** Every SDK screen and dialog opens from the code that opens it and finds the resources it names. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LoginScreensTest {
    private Activity game;

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        // what a successful initSDK leaves behind (SDKInitManager keeps it in static fields)
        SDKInitManager.isSdkInit = true;
        SDKInitManager.sLoginType = 1;
        // The order matters below: the first two kinds become items in the tail bar, and the other
        // four go into the other-ways view whose rows are counted.
        SDKInitManager.sLoginArrays = new String[]{"MOBILE", "CUSTOMER", "VISITOR", "WECHAT", "QQ", "ONE_KEY"};
        Global.isShowAgreement = false; // no privacy box to tick (an earlier init may have turned it on)
        // These fields are written by reflection; both activity fields point at game, so anything
        // the SDK opens on its current activity opens over game.
        setStatic(SDKInitManager.class, "sContext", game.getApplicationContext());
        setStatic(SDKInitManager.class, "mActivity", game);
        setStatic(SDKInitManager.class, "mainActivity", game);
        // With no DBHelper instance, the next database use opens the database of this test's
        // application.
        setStatic(DBHelper.class, "instance", null);
        // Clearing the manager means the first view in the container is the one the intent's
        // loginType chooses.
        LoginViewManager.getInstance().clear();
    }

    /**
     * The field is set with a null target, so this helper works only on static fields;
     * setAccessible lets it write private ones.
     */
    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    private <T extends View> T find(View root, String id) {
        // The id is resolved by name against game's resources, and the same id is then searched
        // for under whatever root is given.
        return root.findViewById(GetResUtils.getId(game, id));
    }

    private int drawable(String name) {
        return GetResUtils.getDrawableId(game, name);
    }

    private static int drawableOf(ImageView view) {
        // getCreatedFromResId gives the resource id the shadow drawable was loaded from, so icons
        // are compared by resource and not by pixels.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /**
     * After addView the container must hold exactly one child, the new view, which is returned for
     * further checks.
     */
    private View shown(LoginContainerActivity activity, int type, String data) {
        LoginViewManager.getInstance().addView(type, data);
        LinearLayout container = activity.getContainer();
        assertEquals(1, container.getChildCount());
        return container.getChildAt(0);
    }

    @Test
    public void theLoginContainerShowsEachLoginView() {
        LoginContainerActivity activity = Robolectric.buildActivity(LoginContainerActivity.class,
                new Intent().putExtra("loginType", 1)).setup().get();
        // loginType 1 is expected to open on PhoneNumberView.
        View view = activity.getContainer().getChildAt(0);
        assertTrue(view instanceof PhoneNumberView);
        EditText phone = find(view, "other_number_input");
        phone.setText("13800000000");
        // Typing a number must make the clear button visible.
        assertEquals(View.VISIBLE, find(view, "other_number_clear_content").getVisibility());
        // two login ways and "other", each with its own icon
        LinearLayout ways = find(activity.getWindow().getDecorView(), "edf_login_tail_type");
        // Three children: the items for MOBILE and CUSTOMER, the first two entries of
        // sLoginArrays, plus one item for all the others.
        assertEquals(3, ways.getChildCount());
        assertEquals("手机号登录", ((TextView) ways.getChildAt(0)).getText().toString());
        assertEquals("账号登录", ((TextView) ways.getChildAt(1)).getText().toString());
        assertEquals("其他方式", ((TextView) ways.getChildAt(2)).getText().toString());

        // the show icon reveals the password and turns into the hide icon
        view = shown(activity, 2, "{\"accountName\":\"alice\"}");
        assertTrue(view instanceof PassWordView);
        assertEquals("alice", ((EditText) find(view, "account_psd_input")).getText().toString());
        ImageView eye = find(view, "account_psd_visible");
        assertEquals(drawable("login_password_visible"), drawableOf(eye));
        eye.performClick();
        assertEquals(drawable("login_password_invisible"), drawableOf(eye));

        // Type 12 takes no data; its confirm-password icon must switch to the invisible drawable
        // on a click.
        view = shown(activity, 12, null);
        assertTrue(view instanceof RegisterView);
        eye = find(view, "sign_up_confirm_psd_invisible");
        eye.performClick();
        assertEquals(drawable("login_password_invisible"), drawableOf(eye));

        // the code screen counts down and then offers to send again, in the yellow colour
        view = shown(activity, 11, "{\"type\":1,\"phoneNumber\":\"13800000000\"}");
        assertTrue(view instanceof CheckCodeView);
        assertEquals("验证码已发送至 13800000000",
                ((TextView) find(view, "verification_code_phone")).getText().toString());
        TextView time = find(view, "verification_code_time");
        // Sixty-one seconds of main-looper time run the countdown past its end; the label must
        // then read the resend text in colour 0xFFF29948.
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        assertEquals("重新发送", time.getText().toString());
        assertEquals(0xFFF29948, time.getCurrentTextColor());

        // the other login ways: the types after the first two, three to a row
        view = shown(activity, 10, null);
        assertTrue(view instanceof OtherView);
        // Child 1 of the rows container is the first row. The four kinds after the first two
        // (VISITOR, WECHAT, QQ, ONE_KEY) fill one row of three and one row of one, so VISITOR
        // leads row 1 and row 2 has a single child.
        LinearLayout rows = (LinearLayout) ((LinearLayout) view).getChildAt(0);
        LinearLayout firstRow = (LinearLayout) rows.getChildAt(1);
        assertEquals("游客登录", ((TextView) firstRow.getChildAt(0)).getText().toString());
        assertEquals(1, ((LinearLayout) rows.getChildAt(2)).getChildCount());

        // the history shows the last account, its number masked, with its login way's icon
        AccountHelper.updateAccount(game, "13812345678", 10023456L, "token", 1, false, System.currentTimeMillis());
        view = shown(activity, 4, null);
        assertTrue(view instanceof HistoryView);
        // From 13812345678 the first three and last four digits stay and the middle four become
        // asterisks.
        assertEquals("138****5678", ((TextView) find(view, "login_account_name_tv")).getText().toString());
        assertEquals("上次登录 刚刚", ((TextView) find(view, "login_account_lasttime_tv")).getText().toString());
        assertEquals(drawable("login_phone_number"), drawableOf(find(view, "login_type_logo_img")));

        // Type 13 with type register must show the success block and hide the error block.
        view = shown(activity, 13, "{\"type\":\"register\",\"account\":\"alice\",\"psd\":\"secret1\"}");
        assertTrue(view instanceof CommonStateView);
        assertEquals(View.VISIBLE, find(view, "edf_state_regist_success").getVisibility());
        assertEquals(View.GONE, find(view, "edf_state_error").getVisibility());

        // the tourist way asks first, in a dialog over the game
        firstRow.getChildAt(0).performClick();
        Dialog tourist = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(tourist.isShowing());
        assertEquals("游客登录", ((TextView) find(tourist.getWindow().getDecorView(), "login_sure")).getText().toString());

        // one-key login: its own auth page stands in for the whole container
        view = shown(activity, 9, null);
        assertTrue(view instanceof AliLoginView);
        assertEquals(View.INVISIBLE, find(activity.getWindow().getDecorView(), "edf_login_base_ll").getVisibility());
    }

    @Test
    public void backFromTheOneKeyPageLeavesOnlyTheViewBelow() {
        LoginContainerActivity activity = Robolectric.buildActivity(LoginContainerActivity.class,
                new Intent().putExtra("loginType", 1)).setup().get();
        // Type 9 sits on top of the PhoneNumberView that loginType 1 opened.
        LoginViewManager.getInstance().addView(9, null);
        AKeyLoginView.getInstance(activity).backToOthers();
        // backToOthers must remove the one-key view and leave just the view that was below it.
        assertEquals(1, activity.getContainer().getChildCount());
        assertTrue(activity.getContainer().getChildAt(0) instanceof PhoneNumberView);
    }

    @Test
    public void anEmailLoginKindGetsItsOwnItem() {
        LinearLayout ways = new LinearLayout(game);
        // setItemViews fills any LinearLayout it is given; EMAIL as the second kind must get its
        // own item at index 1.
        LoginItemView.getInstance().setItemViews(ways, new String[]{"MOBILE", "EMAIL"});
        assertEquals("邮箱登录", ((TextView) ways.getChildAt(1)).getText().toString());
    }

    @Test
    public void privacyExitAndConfirmDialogsOpenAndAnswer() {
        boolean[] agreed = {false};
        // The listener gets a boolean; the one-element array lets the lambda record it.
        PrivacyDialog privacy = new PrivacyDialog(game, 0, agree -> agreed[0] = agree);
        privacy.show();
        assertTrue(find(privacy.getWindow().getDecorView(), "edf_privacy_des_web") instanceof WebView);
        // The agree button must both report true and dismiss the dialog.
        find(privacy.getWindow().getDecorView(), "edf_privacy_agree_btn").performClick();
        assertTrue(agreed[0]);
        assertFalse(privacy.isShowing());

        ExitDialog exit = new ExitDialog(game);
        exit.show();
        assertEquals("退出游戏", ((TextView) find(exit.getWindow().getDecorView(), "edf_exit_confirm_btn")).getText().toString());
        // The cancel button must dismiss the exit dialog.
        find(exit.getWindow().getDecorView(), "edf_exit_cancel_btn").performClick();
        assertFalse(exit.isShowing());

        boolean[] confirmed = {false};
        // onCancelClick is left empty because only the confirm path is checked.
        ConfirmDialog confirm = new ConfirmDialog(game, new ConfirmDialog.ConfirmListener() {
            @Override
            public void onCancelClick() {
            }

            @Override
            public void onConfirmClick() {
                confirmed[0] = true;
            }
        });
        confirm.show();
        find(confirm.getWindow().getDecorView(), "edf_confirm_dialog_confirm_btn").performClick();
        assertTrue(confirmed[0]);
    }

    @Test
    public void autoLoginAndErrorTipsDialogsShowTheirAccountAndKind() {
        String[] failure = {null};
        // The account starts with an empty mUserToken; the token is set only for the offline case
        // at the end.
        AccountBean account = new AccountBean("13812345678", "", 1, "", 10023456L, 1, true, 0L);
        LoginAutoLoginDialog auto = new LoginAutoLoginDialog(game, account, (code, msg) -> failure[0] = msg);
        auto.show();
        View root = auto.getWindow().getDecorView();
        assertEquals("138****5678，正在为您自动登录…", ((TextView) find(root, "login_auto_login_content")).getText().toString());
        assertEquals(drawable("login_phone_number"), drawableOf(find(root, "login_auto_img")));
        // without a token the dialog gives up after two seconds
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals("token异常", failure[0]);
        assertFalse(auto.isShowing());

        // Kind 2 must show the network picture, the refresh button and the given content text.
        ErrorExceptionTipsDialog network = new ErrorExceptionTipsDialog(game, 2, "网络异常", "请检查网络后重试");
        network.show();
        root = network.getWindow().getDecorView();
        assertEquals(drawable("error_network_exception"), drawableOf(find(root, "error_message_pic_img")));
        assertEquals(View.VISIBLE, find(root, "error_message_refresh_img").getVisibility());
        assertEquals("网络异常", ((TextView) find(root, "error_message_content_tv")).getText().toString());

        // Kind 3 is built with null texts; it must show the pay picture and hide the refresh
        // button.
        ErrorExceptionTipsDialog pay = new ErrorExceptionTipsDialog(game, 3, null, null);
        pay.show();
        root = pay.getWindow().getDecorView();
        assertEquals(drawable("error_pay_exception"), drawableOf(find(root, "error_message_pic_img")));
        assertEquals(View.GONE, find(root, "error_message_refresh_img").getVisibility());

        // with a token but offline it gives up too, so the login screen can open
        shadowOf((ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        account.mUserToken = "token";
        new LoginAutoLoginDialog(game, account, (code, msg) -> failure[0] = msg).show();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals("网络连接已断开，请检查网络设置", failure[0]);
    }

    @Test
    public void theEmailDialogsLeadFromAddressToCodeToPassword() {
        LoginEmailRegisteredDialog registered = new LoginEmailRegisteredDialog(game);
        registered.show();
        ((EditText) find(registered.getWindow().getDecorView(), "email_registered_input")).setText("player@example.com");
        find(registered.getWindow().getDecorView(), "email_registered_next_step").performClick();

        // getLatestDialog returns the dialog shown most recently; assertNotSame proves that next
        // step opened a new dialog for the code.
        Dialog code = ShadowDialog.getLatestDialog();
        assertNotSame(registered, code);
        View root = code.getWindow().getDecorView();
        assertEquals("请输入邮箱验证码", ((TextView) find(root, "verification_code_tips")).getText().toString());
        assertEquals("验证码已发送至 player@example.com", ((TextView) find(root, "verification_code_phone")).getText().toString());
        // the code boxes open the digit keyboard; the fourth digit opens the password dialog
        find(root, "text_box1").performClick();
        // Clicking a code box shows the digit keyboard as a popup, found as the application's
        // latest popup window.
        PopupWindow keyboard = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Four presses of key one fill the four boxes; filling the fourth must open the password
        // dialog.
        for (int i = 0; i < 4; i++) {
            find(keyboard.getContentView(), "pay_keyboard_one").performClick();
        }
        assertEquals("1", ((TextView) find(root, "text_box4")).getText().toString());

        Dialog password = ShadowDialog.getLatestDialog();
        assertNotSame(code, password);
        root = password.getWindow().getDecorView();
        assertEquals("请为邮箱 player@example.com 设置登录密码",
                ((TextView) find(root, "email_setting_psd_tips")).getText().toString());
        ((EditText) find(root, "email_setting_psd")).setText("secret1");
        ((EditText) find(root, "email_setting_confirm_psd")).setText("secret2");
        find(root, "email_setting_success_confirm").performClick();
        // Idling runs the toast posted by the click so it can be read.
        ShadowLooper.idleMainLooper();
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        ((EditText) find(root, "email_setting_confirm_psd")).setText("secret1");
        find(root, "email_setting_success_confirm").performClick();
        // With matching passwords the dialog must switch to its success block, and the same
        // confirm button must be relabelled.
        assertEquals(View.VISIBLE, find(root, "email_setting_success_ll").getVisibility());
        assertEquals(View.GONE, find(root, "email_setting_psd_ll").getVisibility());
        assertEquals("进入游戏", ((TextView) find(root, "email_setting_success_confirm")).getText().toString());
    }

    @Test
    public void theEmailDialogsTermsAndPrivacyTextsOpenTheAgreements() {
        // The URLs are set before the dialog is built; each link must start an activity whose
        // loadUrl extra is the matching URL.
        Global.userAgreementUrl = "https://sdkapi.gameservice.example/h5/agreement.html";
        Global.userPrivacyAgreementUrl = "https://sdkapi.gameservice.example/h5/privacy.html";
        LoginEmailRegisteredDialog registered = new LoginEmailRegisteredDialog(game);
        registered.show();
        find(registered.getWindow().getDecorView(), "other_number_user_terms_tv").performClick();
        assertEquals(Global.userAgreementUrl, shadowOf(game).getNextStartedActivity().getStringExtra("loadUrl"));
        find(registered.getWindow().getDecorView(), "other_number_private_agreement").performClick();
        assertEquals(Global.userPrivacyAgreementUrl, shadowOf(game).getNextStartedActivity().getStringExtra("loadUrl"));
    }

    @Test
    public void theDebugPanelListsItsRowsAndLogsTheDeviceInfo() {
        DebugPanelActivity panel = Robolectric.buildActivity(DebugPanelActivity.class).setup().get();
        ListView list = find(panel.getWindow().getDecorView(), "edf_panel_listview");
        ListAdapter rows = list.getAdapter();
        // Nine rows; row 0 is the SDK version line and row 2 is the row with the switch.
        assertEquals(9, rows.getCount());
        assertEquals("SDK版本号：1.4.4", ((TextView) rows.getView(0, null, list)).getText().toString());
        View gray = rows.getView(2, null, list);
        assertTrue(find(gray, "edf_panel_switch") instanceof Switch);
        assertEquals("灰度开关", ((TextView) find(gray, "edf_panel_switch_name")).getText().toString());

        // Clicking row 4 must write device information into the output log, starting with the
        // system-version label and including the OAID line.
        list.performItemClick(rows.getView(4, null, list), 4, 4);
        String log = ((TextView) find(panel.getWindow().getDecorView(), "edf_panel_output_log")).getText().toString();
        assertTrue(log, log.startsWith("系统版本：") && log.contains("OAID：MSA_OAID"));
    }
}
