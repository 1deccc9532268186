/*
 * Shows the agreement text in a WebView with agree and refuse buttons and reports the choice
 * through PrivacyCallBack. The text comes from ParseTextUtils config, then a RealNameTextBean,
 * then built-in HTML. Link placeholder tokens in it are replaced with URLs from Global, and link
 * taps open WebManagerCenterActivity. Agreeing dismisses the dialog, stores a flag in shared
 * preferences, calls back, and marks the matching stored account as agreed. The constructor starts
 * a UI timer, and each button ends it and logs a point event.
 */
package com.torrevan.logic.login.ui.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;

import com.torrevan.baselib.log.LogUtils;
import com.torrevan.baselib.utils.AccountHelper;
import com.torrevan.baselib.utils.DBHelper;
import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.baselib.utils.SharedPreferencesUtils;
import com.torrevan.baselib.view.BaseDialog;
import com.torrevan.logic.configs.Global;
import com.torrevan.logic.login.ui.activity.WebManagerCenterActivity;
import com.torrevan.plugin.antiaddiction.bean.RealNameTextBean;
import com.torrevan.plugin.antiaddiction.util.CommonUtils;
import com.torrevan.plugin.antiaddiction.util.ParseTextUtils;

import java.util.ArrayList;

public class PrivacyDialog extends BaseDialog implements View.OnClickListener {
    /**
     * AGREEMENT_STATE_FILE is the preferences file and AGREEMENT_STATE the key under which the
     * agree button stores true; both are public, so they can be read from outside the class.
     */
    public static final String AGREEMENT_STATE = "EDF_AGREEMENT_STATE";
    public static final String AGREEMENT_STATE_FILE = "EDF_AGREEMENT_FILE";
    public static final String AGREEMENT_USERID = "EDF_AGREEMENT_USERID";

    Button refuse;
    Button agree;
    WebView privacyWeb;
    private ImageView mLogoIv;

    /**
     * updateAreementPrivacy treats 0 and -1 as "no account" and returns early for both.
     */
    private long mUserId = 0;

    private final Activity mActivity;

    private PrivacyCallBack privacyCallBack;

    /**
     * Fallback HTML. Its anchors use the literal hrefs userAgreementUrl, privacyAgreementUrl and
     * childRuleUrl, which initView replaces with real URLs.
     */
    private String privacyDefaultStr = "<header><meta http-equiv='Content-Type'content='text/html; charset=UTF-8'><meta name='viewport'content='width=device-width, initial-scale=1.0, maximum-scale=1.0, minimum-scale=1.0, user-scalable=no'></header>" +
            "<div style='color: #000;font-size: 16px;font-weight: bold;text-align: center;'>用户服务协议和隐私政策</div>" +
            "<div style='font-size: 14px;line-height: 26px;text-align: left;margin-top: 15px;'>感谢您使用本游戏。在您使用本游戏服务前，请您务必阅读并充分理解<a href='userAgreementUrl'style='color:#F29948;'>《游戏用户协议》</a>和<a href='privacyAgreementUrl'style='color:#F29948;text-decoration: underline;'>《隐私政策》</a>的条款内容。</div>" +
            "<div style='font-size: 14px;line-height: 26px;text-align: left;margin-top: 15px;'>如果您未满14周岁，您还需要通知您的监护人共同阅读<a href='childRuleUrl'style='color:#F29948;'>《儿童信息保护规则与监护人须知》</a>。</div>" +
            "<div style='font-size: 14px;line-height: 26px;text-align: left;margin-top: 15px;'>关于<a href='privacyAgreementUrl'style='color:#F29948;text-decoration: underline;'>《隐私政策》</a>我们特别向您说明：</div>" +
            "<div style='font-size: 14px;line-height: 26px;text-align: left;margin-top: 15px;'>根据合法，正当，必要的原则，在您使用我们服务过程中，为向您提供基本的游戏服务，并识别帐号异常状态、了解产品适配性、保障游戏服务的网络及运营安全，以维护前述基本功能的正常运行，我们可能会直接或者间接地收集、存储关于您使用的服务以及使用方式的信息并将这些信息进行关联。</div>" +
            "<div style='font-size: 14px;line-height: 26px;text-align: left;margin-top: 15px;'>我们收集这些信息是为了向您提供我们基本服务和基础功能，如您拒绝提供上述权限将可能导致您无法使用游戏服务。</div>" +
            "<div style='font-size: 14px;line-height: 26px;text-align: left;margin-top: 15px;'>如您已详细阅读并同意<a href='userAgreementUrl'style='color:#F29948;'>《游戏用户协议》</a>，<a href='privacyAgreementUrl'style='color:#F29948;text-decoration: underline;'>《隐私政策》</a>和<a href='childRuleUrl'style='color:#F29948;'>《儿童信息保护规则与监护人须知》</a>，请点击“同意”开始使用我们的服务。</div>";

    public PrivacyDialog(@NonNull Activity activity, long mUserId, PrivacyCallBack call) {
        super(activity, "PrivacyDialog");
        this.mActivity = activity;
        this.privacyCallBack = call;
        this.mUserId = mUserId;
        setLayoutByName("edf_privacy_dialog", "edf_privacy_dialog");
        // Starts the "UI-LGAP" timer; both buttons in onClick end it.
        CommonUtils.updateUiTimeStart(activity, "UI-LGAP", Global.USER_ID, System.currentTimeMillis());
    }


    /**
     * The body is empty and super.onCreate is not called, so the parent's onCreate does not run
     * for this dialog.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    }


    @Override
    public void onClick(View v) {
        // Ids are looked up by resource name on each click and compared with the clicked view's
        // id.
        if (v.getId() == GetResUtils.getId(mActivity, "edf_privacy_refuse_btn")) {
            CommonUtils.doPointClickData(mActivity, "EV-CK-LGAP-02", null, String.valueOf(Global.USER_ID));
            CommonUtils.updateUiTimeEnd(mActivity, "UI-LGAP", System.currentTimeMillis());
            // Refusing does not dismiss the dialog; the callback receives false and decides what
            // happens next.
            privacyCallBack.call(false);
        } else if (v.getId() == GetResUtils.getId(mActivity, "edf_privacy_agree_btn")) {
            CommonUtils.doPointClickData(mActivity, "EV-CK-LGAP-01", null, String.valueOf(Global.USER_ID));
            // The steps run in order: dismiss, end timer, save the preference flag, call back with
            // true, then update the stored account.
            PrivacyDialog.this.dismiss();
            CommonUtils.updateUiTimeEnd(mActivity, "UI-LGAP", System.currentTimeMillis());
            SharedPreferencesUtils.saveValueToXML(mActivity, AGREEMENT_STATE_FILE, AGREEMENT_STATE, true);
            privacyCallBack.call(true);
            updateAreementPrivacy(mUserId);
        } else if (v.getId() == GetResUtils.getId(mActivity, "edf_reg_txt_tv")) {   //游戏用户协议
            toWebActiity(Global.userAgreementUrl);
        } else if (v.getId() == GetResUtils.getId(mActivity, "edf_private_agreement_protocal_tv")) {   //隐私政策
            toWebActiity(Global.userPrivacyAgreementUrl);
        }
    }

    private void toWebActiity(String loadUrl) {
        // The field is final and set in the constructor; the check guards only against a null
        // activity having been passed in.
        if (mActivity == null) {
            return;
        }
        Intent intent = new Intent(mActivity, WebManagerCenterActivity.class);
        intent.putExtra("loadUrl", loadUrl);
        mActivity.startActivity(intent);
    }

    @Override
    public void initView() {
        mLogoIv = (ImageView) findViewId("edf_login_title_logo");
        if(Global.isShowLogo){
            mLogoIv.setVisibility(View.VISIBLE);
        }else {
            mLogoIv.setVisibility(View.GONE);
        }
        refuse = (Button) findViewId("edf_privacy_refuse_btn");
        agree = (Button) findViewId("edf_privacy_agree_btn");
        refuse.setOnClickListener(this);
        agree.setOnClickListener(this);
        privacyWeb = (WebView) findViewId("edf_privacy_des_web");
        // Lookup order: the "agreement" text from ParseTextUtils, then the cached bean's
        // agreement, then privacyDefaultStr. Each step runs only when the previous one gave null
        // or empty text.
        String mContentStr = ParseTextUtils.getRealnametext(mActivity, "agreement");
        if (TextUtils.isEmpty(mContentStr)) {
            RealNameTextBean bean = ParseTextUtils.getsRealNameTextBean();
            if (bean != null) {
                mContentStr = bean.getAgreement();
            }
        }

        if (TextUtils.isEmpty(mContentStr)) {
            mContentStr = privacyDefaultStr;
        }
        // String.replace swaps every occurrence, so the default text's three privacyAgreementUrl
        // hrefs all get the same URL. When a Global URL is empty, its token stays as the href.
        if(!TextUtils.isEmpty(Global.userPrivacyAgreementUrl)){
            mContentStr = mContentStr.replace("privacyAgreementUrl", Global.userPrivacyAgreementUrl);
        }
        if(!TextUtils.isEmpty(Global.userAgreementUrl)){
            mContentStr = mContentStr.replace("userAgreementUrl", Global.userAgreementUrl);
        }
        if(!TextUtils.isEmpty(Global.childRuleUrl)){
            mContentStr = mContentStr.replace("childRuleUrl", Global.childRuleUrl);
        }

        // Loaded with a null base URL, so relative links have no page to resolve against.
        privacyWeb.loadDataWithBaseURL(null, mContentStr, "text/html", "utf-8", null);
        // Fixing text zoom at 100 stops the system font-size setting from scaling the agreement
        // text.
        privacyWeb.getSettings().setTextZoom(100);
        privacyWeb.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtils.i("url == " + url);
                toWebActiity(url);
                return true;
            }
        });
    }

    @Override
    public void initData() {

    }

    private void updateAreementPrivacy(long userid) {
        if (mActivity == null || -1 == userid || 0 == userid) {
            return;
        }
        // Updates the first account whose userId matches, then stops; if none matches, nothing is
        // written.
        ArrayList<DBHelper.SdkAccount> accountList = AccountHelper.getDbAccountsList(mActivity);
        for (DBHelper.SdkAccount account : accountList) {
            LogUtils.i("updateAreementPrivacy  " + account.userId + " ?=   " + userid + " == " + (account.userId == userid));
            if (account.userId == userid) {
                account.isAgreementPrivacy = true;
                DBHelper.getDatabaseInstance(mActivity).updateAccount(account);
                LogUtils.i("updateAreementPrivacy  update success");
                break;
            }
        }
        // 重新读取账号列表并打印结果
        ArrayList<DBHelper.SdkAccount> accountList2 = AccountHelper.getDbAccountsList(mActivity);
        for (DBHelper.SdkAccount account : accountList2) {
            LogUtils.i("list updateAreementPrivacy  " + account.userId + " ?=   " + userid + " == " + (account.userId == userid));

        }
    }

    /**
     * Called with true from the agree button and false from the refuse button.
     */
    public interface PrivacyCallBack {
        void call(boolean agree);
    }
}
