/*
 * Hosts the SDK login pages. LoginViewManager places page views in container, while this Activity
 * owns the shared parts around them: title bar with back and close, login-type row, privacy row
 * and version label. It is also the WeChat event handler: WeChatLogin routes intents from onCreate
 * and onNewIntent here, and a successful auth code goes to LoginHelper.getWeChatToken. QQ results
 * arrive through onActivityResult and are forwarded to QQLogin. Global flags and the page manager
 * set what is visible, and resources and the base context go through DevUtil.
 */
package com.torrevan.logic.login.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrevan.baselib.log.LogUtils;
import com.torrevan.baselib.utils.DevUtil;
import com.torrevan.baselib.utils.ErrorTipsUtils;
import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.baselib.utils.SdkTools;
import com.torrevan.baselib.utils.ToastUtils;
import com.torrevan.baselib.view.captcha.util.ConstantUtils;
import com.torrevan.logic.configs.Global;
import com.torrevan.logic.configs.LoginType;
import com.torrevan.logic.login.thirdparty.QQLogin;
import com.torrevan.logic.login.thirdparty.WeChatLogin;
import com.torrevan.logic.login.ui.view.LoginItemView;
import com.torrevan.logic.login.ui.view.LoginViewManager;
import com.torrevan.logic.manager.impl.LoginManager;
import com.torrevan.logic.manager.impl.SDKInitManager;
import com.torrevan.logic.util.LoginHelper;
import com.torrevan.logic.util.LoginUtils;
import com.torrevan.logic.view.DebugPanelActivity;
import com.torrevan.plugin.point.utils.GUtils;
import com.torrevan.plugin.utils.Logger;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class LoginContainerActivity extends Activity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, IWXAPIEventHandler {
    LinearLayout ll_base;
    RelativeLayout ll_title;
    ImageView iv_back;
    ImageView iv_close;
    ImageView iv_logo;
    LinearLayout ll_type;
    LinearLayout ll_privacy;
    LinearLayout container;
    CheckBox cb_privacy;
    TextView tv_privacy_user;
    TextView tv_privacy_privacy;
    TextView tv_sdk_version;
    /**
     * Passed together with the WeChat auth code to LoginHelper.getWeChatToken in setErrorOk.
     */
    private static final String ACCESSTOKENURL = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=";
    private long interval=500; //时间间隔设置为0.5秒
    private int count=0; //连续点击次数
    private long firstTime=0;   //记录上一次点击的时间
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        SdkTools.hideBottomUIMenu(this);
        super.onCreate(savedInstanceState);
        // Giving the launch intent to WeChatLogin lets a WeChat response that started this
        // Activity reach onResp.
        WeChatLogin.getInstance().initWeChatLogin(this, getIntent(), this);
        setContentView(GetResUtils.getLayoutId(this, "edf_login_container"));
        container = (LinearLayout) findViewById(GetResUtils.getId(this, "edf_login_container"));
        initView();
        // The manager needs this container before addView below; finish sets it back to null.
        LoginViewManager.getInstance().setContainer(this);
        Logger.e("EDF","ActivityName=="+this.getClass().getName());
        // The name check uses contains, so it matches any class whose name includes
        // WXEntryActivity; only a recreated instance of such a class takes the special path.
        boolean isUnNormalLogin = this.getClass().getName().contains("WXEntryActivity") && savedInstanceState != null;
        if (isUnNormalLogin) {
            LoginViewManager.getInstance().handleUnNormalLogin();
        } else {
            int loginType = getIntent().getIntExtra("loginType", LoginType.MOBILE_CODE_LOGIN_TYPE);
            String jsonBindPhone = getIntent().getStringExtra("bindPhone");
            // A non-empty bindPhone extra hides the login-type row, so only the bind page's own
            // controls stay.
            if (!TextUtils.isEmpty(jsonBindPhone)) {
                goneTail(View.GONE);
            }
            if (savedInstanceState != null) {
                // On recreation the manager's top page wins over the intent extra, so the page
                // shown before is restored.
                loginType = LoginViewManager.getInstance().getTopLoginType();
            }
            if (LoginType.ONE_KEY_MOBILE_LOGIN_TYPE == loginType) {
                // INVISIBLE, unlike GONE, keeps the base area's space in the layout.
                goneBaseContainer(View.INVISIBLE);
            }
            LoginViewManager.getInstance().addView(loginType, jsonBindPhone);
        }
        GUtils.setWebViewUA(this);
    }

    private void initView() {
        ll_base = (LinearLayout) findViewById(GetResUtils.getId(this, "edf_login_base_ll"));
        ll_title = (RelativeLayout) findViewById(GetResUtils.getId(this, "edf_login_title"));
        iv_back = (ImageView) findViewById(GetResUtils.getId(this, "edf_login_title_back"));
        iv_close = (ImageView) findViewById(GetResUtils.getId(this, "edf_login_title_close"));
        iv_logo = (ImageView) findViewById(GetResUtils.getId(this, "edf_login_title_logo"));
        ll_type = (LinearLayout) findViewById(GetResUtils.getId(this, "edf_login_tail_type"));
        ll_privacy = (LinearLayout) findViewById(GetResUtils.getId(this, "edf_login_tail_privacy"));
        cb_privacy = (CheckBox) findViewById(GetResUtils.getId(this, "edf_login_tail_privacy_check"));
        tv_privacy_user = (TextView) findViewById(GetResUtils.getId(this, "edf_login_tail_privacy_user"));
        tv_privacy_privacy = (TextView) findViewById(GetResUtils.getId(this, "edf_login_tail_privacy_privacy"));


        cb_privacy.setOnCheckedChangeListener(this);
        tv_privacy_user.setOnClickListener(this);
        tv_privacy_privacy.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        iv_close.setOnClickListener(this);

        // Without SDK init the method returns before the login items, configGlobalFile and the
        // version label are set up, so tv_sdk_version stays null and has no click listener.
        if (!SDKInitManager.isSdkInit) {
            ToastUtils.show(this, GetResUtils.getString(this, "sdk_init_fail_tips"));
            return;
        }
        LoginItemView.getInstance().setItemViews(ll_type, SDKInitManager.sLoginArrays);
        configGlobalFile();
        tv_sdk_version = (TextView) findViewById(GetResUtils.getId(this, "edf_login_sdk_version")); //显示sdk版本
        tv_sdk_version.setOnClickListener(this);
    }

    public void configGlobalFile() {
        if (Global.isShowAgreement) {
            goneAllTail(View.VISIBLE);
        } else {
            goneAllTail(View.GONE);
        }
        if (Global.isShowLogo) {
            iv_logo.setVisibility(View.VISIBLE);
        } else {
            iv_logo.setVisibility(View.GONE);
        }
        // The checked listener is registered above, so if this call changes the box's state it
        // reaches onCheckedChanged, which sets isPrivacyCheck and records a CHECKBOXPRIVACY point.
        cb_privacy.setChecked(Global.clickAgreement);
    }

    public LinearLayout getContainer() {
        return container;
    }

    public void invisibleTitle(int visibility) {
        ll_title.setVisibility(visibility);
    }

    public void goneTail(int visibility) {
        ll_type.setVisibility(visibility);
    }


    public void goneAllTail(int visibility) {
        // The argument is used only while Global.isShowAgreement is true; otherwise the privacy
        // row stays GONE whatever a caller asks.
        if (Global.isShowAgreement) {

            ll_privacy.setVisibility(visibility);
        } else {
            ll_privacy.setVisibility(View.GONE);
        }
    }

    public void goneBaseContainer(int visibility) {
        ll_base.setVisibility(visibility);
    }


    public void invisibleBack(int visibility) {
        iv_back.setVisibility(visibility);
    }

    @Override
    public void onClick(View v) {
        if (v == iv_back) {
            LoginUtils.doClickPointUpdate(this, LoginViewManager.getInstance().getTopLoginType(), "BACK");
            LoginViewManager.getInstance().back();
        } else if (v == iv_close) {
            // Closing ends any tourist login state before the callbacks below run.
            if (Global.isTouristLogin) {
                Global.isTouristLogin = false;
            }
            LoginUtils.doClickPointUpdate(this, LoginViewManager.getInstance().getTopLoginType(), "CLOSE");
            if (LoginManager.getInstance().getBindPhoneCallBack() != null) {
                LoginManager.getInstance().getBindPhoneCallBack().state();
            }
            if (LoginManager.getInstance().getBindPhoneCallBack2CP() != null) {
                // The game side gets -2 with the cancel text when a bind flow is closed.
                LoginManager.getInstance().getBindPhoneCallBack2CP().onFailure(-2, getString(GetResUtils.getStringId(this, "edf_exit_cancel")));
            }
            // A bind page closes without failing the login: after a login its callback above lets it go on.
            if (LoginManager.getInstance().getIGameCallBack() != null && TextUtils.isEmpty(getIntent().getStringExtra("bindPhone"))) {
                LoginManager.getInstance().getIGameCallBack().onFailure(-3, "closeSDKView");
            }
            // Clearing the manager's pages is the last step, after every callback has been
            // notified.
            LoginViewManager.getInstance().clear();
        } else if (v == tv_privacy_user) {
            LoginUtils.doClickPointUpdate(this, LoginViewManager.getInstance().getTopLoginType(), "USERPRIVACY");
            LoginViewManager.getInstance().turnToWeb(Global.userAgreementUrl);
        } else if (v == tv_privacy_privacy) {
            LoginUtils.doClickPointUpdate(this, LoginViewManager.getInstance().getTopLoginType(), "PRIVACYPOLICY");
            LoginViewManager.getInstance().turnToWeb(Global.userPrivacyAgreementUrl);
        }else if(v == tv_sdk_version) {
            clickSdkVersionOpenPanel();
        }
    }

    private void clickSdkVersionOpenPanel() {
        // Each tap within 500 ms of the one before adds one and a slower tap resets to 0. The
        // first tap gives 0 because firstTime starts at 0, so 6 quick taps reach 5 and show the
        // version text. 11 quick taps reach 10 and, with the debug flag set, open the debug panel
        // and reset the count; without the flag the count keeps rising.
        long secondTime=System.currentTimeMillis();
        if(secondTime-firstTime<=interval) {
            count++;
        } else {
            count=0;
        }
        firstTime=secondTime;
        if (count == 5) {
            tv_sdk_version.setText("v1.4.4");
        } else if (count >= 10 && ConstantUtils.isDebugPanel) {
            count=0;
            tv_sdk_version.setText("");
            Intent intent = new Intent(this, DebugPanelActivity.class);
            startActivity(intent);
        }
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        isPrivacyCheck = isChecked;
        LoginUtils.doClickPointUpdate(this, LoginViewManager.getInstance().getTopLoginType(), "CHECKBOXPRIVACY");
    }

    boolean isPrivacyCheck;

    public boolean getPrivacyCheck() {
        // With the agreement hidden, the check counts as given whatever the box shows.
        if (Global.isShowAgreement) {
            return isPrivacyCheck;
        } else {
            return true;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("EDF", "Container Activity onActivityResult code = " + requestCode);
        // Request code 1 is left out, and every other result goes to the QQ SDK listener.
        if (1 != requestCode) {
            QQLogin.getInstance().activityResult(requestCode, resultCode, data);
        }
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Updating the Activity's intent makes later getIntent reads, such as the bindPhone check
        // in onClick, see the newest intent.
        setIntent(intent);
        WeChatLogin.getInstance().handleIntent(intent, this);
    }

    @Override
    public void finish() {
        super.finish();
        LogUtils.d("LoginContainerActivity finish");
        // The manager drops its reference once this Activity is finishing.
        LoginViewManager.getInstance().setContainer(null);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        LogUtils.d("LoginContainerActivity  onReq =" + baseReq);
    }

    @Override
    public void onResp(BaseResp baseResp) {
        LogUtils.d("baseResp==" + baseResp.errCode + "msg:" + baseResp.errStr);
        int type = baseResp.getType();
        // type 1: SendAuth response
        if (1 == type) {
            // This includes the ERR_AUTH_DENIED that WeChatLogin sets when the state does not
            // match.
            if (baseResp.errCode != BaseResp.ErrCode.ERR_OK) {
                ErrorTipsUtils.showErrorTips(this, GetResUtils.getString(this, "third_party_custom_error"), 9004, GetResUtils.getString(this, "login_third_party_failure"));
            } else {
                setErrorOk(baseResp);
            }
        }
    }

    private void setErrorOk(BaseResp baseResp) {
        String code = null;
        if (baseResp instanceof SendAuth.Resp) {
            SendAuth.Resp newResp = (SendAuth.Resp) baseResp;
            code = newResp.code;
            // An empty code returns before finish, so the login page stays open.
            if (TextUtils.isEmpty(code)) {
                return;
            }
            LoginHelper.getWeChatToken(this, code, ACCESSTOKENURL);
        } else {
            ErrorTipsUtils.showErrorTips(this, GetResUtils.getString(this, "third_party_sdk_error"), 9005, GetResUtils.getString(this, "login_wechat_fail"));
        }
        // Both branches that reach here close the page, after either starting the token request or
        // showing the failure tip.
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the title bar's back button moves between pages, since the system back key is
        // consumed here.
        if (android.view.KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
            return true; //屏蔽掉系统返回键
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public Resources getResources() {
        Resources resource = super.getResources();
        // Every resource lookup in this Activity, including the GetResUtils ids, goes through
        // DevUtil's wrapper.
        return DevUtil.getResources(this, resource);
    }

    @Override
    protected void attachBaseContext(Context newBase){
        super.attachBaseContext(DevUtil.attachBaseContext(newBase));
    }
}
