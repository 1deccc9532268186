/*
 * Runs the one-key phone-number login dialog on top of the PhoneNumberAuthHelper SDK, as a
 * process-wide singleton shared by every AliLoginView. The SDK helper is created once, with this
 * class's token listener and two custom layouts: a title bar, and an "other login" strip.
 * showAKeyLogin records the hosting AliLoginView and asks for a login token. Results come back
 * asynchronously through mTokenResultListener, which either starts the server login or falls back
 * to mobile-code login. The isInitSuccess flag is shared by the listener, showAKeyLogin and
 * resetInitSuccess, and it decides whether a request is attempted at all. Back, close and
 * other-login clicks first quit the SDK page and then hand navigation to the recorded
 * AliLoginView.
 */
package com.torrevan.logic.login.ui.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrevan.baselib.log.DebugHelper;
import com.torrevan.baselib.log.LogUtils;
import com.torrevan.baselib.utils.AndroidSystemUtils;
import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.baselib.utils.ToastUtils;
import com.torrevan.logic.configs.Global;
import com.torrevan.logic.configs.LoginType;
import com.torrevan.logic.login.thirdparty.QQLogin;
import com.torrevan.logic.manager.impl.SDKInitManager;
import com.torrevan.logic.util.LoginHelper;
import com.torrevan.logic.util.LoginUtils;
import com.torrevan.plugin.antiaddiction.util.CommonUtils;
import com.mobile.auth.gatewayauth.ActivityResultListener;
import com.mobile.auth.gatewayauth.AuthRegisterXmlConfig;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.TokenRet;
import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate;

/**
 * 阿里登录视图
 */
public class AKeyLoginView {
    /**
     * Token from the most recent successful result. goLogin stores it and passes it to
     * LoginHelper.oneKeyLogin.
     */
    private String mTokenStr;
    
    /**
     * The view currently hosting the dialog. It is replaced on each showAKeyLogin call and read
     * later by the click handlers and the title-bar delegate, so it must be set before the SDK
     * page is built.
     */
    private AliLoginView aliLoginView;

    private PhoneNumberAuthHelper mAlicomAuthHelper;
    
    /**
     * Becomes true once a result reports that the page came up. quiteAkeyLoginPage sets it false
     * again.
     */
    public boolean isAkeyLoginShow = false;
    
    /**
     * Starts true. The first token failure sets it false and triggers the fallback, and
     * showAKeyLogin refuses to request while it is false. Any token success callback or
     * resetInitSuccess sets it back to true.
     */
    private boolean isInitSuccess = true;
    /**
     * Registered with the helper in initAliLogin, so every SDK result for this singleton arrives
     * here, possibly more than once per request.
     */
    private TokenResultListener mTokenResultListener = new TokenResultListener() {
        @Override
        public void onTokenSuccess(String json) {
            TokenRet tokenRet = null;
            Log.e("AKeyLoginView", "onTokenSuccess=Json=" + json);
            LogUtils.d("onTokenSuccess：" + json);
            try {
                // A parse failure leaves tokenRet null, so both code checks below are skipped, but
                // the flag is still re-armed.
                tokenRet = TokenRet.fromJson(json);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (tokenRet != null && "600000".equals(tokenRet.getCode())) {
                // 获取 token 成功
                CommonUtils.doPointClickData(mContext, "EV-CK-LGFL-01", null, String.valueOf(Global.USER_ID));
                // The loading spinner is hidden after goLogin returns, so it also goes away when
                // goLogin stops early for lack of network.
                goLogin(tokenRet);
                // 获取token，加载圈圈消失
                mAlicomAuthHelper.hideLoginLoading();
            }
            if (tokenRet != null && "600001".equals(tokenRet.getCode())) {
                // 页面拉起成功
                isAkeyLoginShow = true;
            }
            // Any success callback, whatever its code, re-enables requests and the one-time
            // failure fallback.
            isInitSuccess = true;
        }

        @Override
        public void onTokenFailed(final String json) {
            // 获取token，加载圈圈消失
            mAlicomAuthHelper.hideLoginLoading();
            LogUtils.d("onTokenFailed：" + json);
            // Only the first failure after a reset falls back. Later failures just hide the
            // spinner, so repeated SDK errors do not stack fallback views.
            if (isInitSuccess) {
                initFailed();
                isInitSuccess = false;
            }
        }
    };

    /**
     * Static because the holder class reads it while building INSTANCE. getInstance stores the
     * application context here, and the click handlers read it later.
     */
    private static Context mContext;
    
    /**
     * Any exception during SDK setup leaves mAlicomAuthHelper possibly null and takes the fallback
     * path instead of propagating.
     */
    private AKeyLoginView(Context context) {
        try {
            initAliLogin(context);
        } catch (Exception e) {
            initFailed();
        }
    }
    private void goLogin(TokenRet tokenRet) {
        mTokenStr = tokenRet.getToken();
        // The token is stored before the network check, so it is kept even when the login is not
        // started.
        if (! AndroidSystemUtils.isNetworkConnected(mContext)) {
            ToastUtils.show(mContext, mContext.getString(GetResUtils.getStringId(mContext, "network_disconnect_tips")));
            return;
        }
        LoginHelper.oneKeyLogin(mContext, mTokenStr, mAlicomAuthHelper);
    }
    
    /**
     * Holder idiom: INSTANCE is built on the first getInstance call, and JVM class initialization
     * makes that construction happen once.
     */
    private static class AKeyLoginInstance {
        private static final AKeyLoginView INSTANCE = new AKeyLoginView(mContext);
    }

    public static AKeyLoginView getInstance(Context context) {
        // This assignment must come before AKeyLoginInstance is touched, because the constructor
        // reads mContext. Later calls only replace mContext; the helper stays bound to the context
        // from the first call.
        mContext = context.getApplicationContext();
        return AKeyLoginInstance.INSTANCE;
    }

    
    private void initAliLogin(Context context) {
        // The helper is obtained with this class's listener, so all token results go to
        // mTokenResultListener.
        mAlicomAuthHelper = PhoneNumberAuthHelper.getInstance(context, mTokenResultListener);
        mAlicomAuthHelper.getReporter().setLoggerEnable(DebugHelper.getInstance().isDebugOn());
        mAlicomAuthHelper.setAuthSDKInfo(Global.ONE_KEY_SECRET);
        // 检查当前环境是否支持一键登录
        mAlicomAuthHelper.checkEnvAvailable(2);
        
        // Layouts and dialog style are registered once here, since the constructor runs only once.
        configLoginTokenPortDialog(context);
    }

    public void showAKeyLogin(Context context, AliLoginView aliLoginView) {
        // Assigned before the request, because the layout delegates and click handlers dereference
        // aliLoginView.
        this.aliLoginView = aliLoginView;
        // After a token failure, or when the helper could not be set up, this only falls back.
        if (! isInitSuccess || mAlicomAuthHelper == null) {
            initFailed();
            return;
        }
        /*
         * 获取登录 token，超时 5000ms，通过 TokenResultListener 异步返回结果
         */
        mAlicomAuthHelper.getLoginToken(context, 5000);

        // Activity results delivered through the SDK page are passed on to QQLogin, the only
        // handler wired here. The listener is set again on each show.
        mAlicomAuthHelper.setActivityResultListener(new ActivityResultListener() {
            @Override
            public void onActivityResult(final int code, final int resultCode, final Intent intent) {
                Log.e("EDF-AKeyLoginView", " code : " + code + ", i1 : " + resultCode);
                QQLogin.getInstance().activityResult(code,resultCode, intent);
                
            }
        });
    }

    /**
     * 重置初始化成功状态
     */
    public void resetInitSuccess() {
        // Called from each new AliLoginView, so a fresh view gets another token attempt after an
        // earlier failure.
        if (! isInitSuccess) {
            isInitSuccess = true;
        }
    }

    private void configLoginTokenPortDialog(final Context context) {
        if (mAlicomAuthHelper == null || context == null) return;
        // Clears any registrations already on the helper, so the two layouts below are not added a
        // second time.
        mAlicomAuthHelper.removeAuthRegisterXmlConfig();
        mAlicomAuthHelper.removeAuthRegisterViewConfig();
        mAlicomAuthHelper.addAuthRegisterXmlConfig(new AuthRegisterXmlConfig.Builder()
                .setLayout(GetResUtils.getLayoutId(context, "edf_login_title"), new AbstractPnsViewDelegate() {
                    @Override
                    public void onViewCreated(View view) {
                        setTitleBarView(context, view);
                    }
                }).build());
        
        mAlicomAuthHelper.addAuthRegisterXmlConfig(new AuthRegisterXmlConfig.Builder()
                .setLayout(GetResUtils.getLayoutId(context, "edf_custom_port_select_other_login"), new AbstractPnsViewDelegate() {
                    @Override
                    public void onViewCreated(View view) {
                        setOtherLoginView(context,view);
                    }
                }).build());
        // Style is applied after both layouts are registered.
        setDialogStyle(context);
    }

    private void setTitleBarView(Context context, View view) {
        ImageView mBackImg = (ImageView) view.findViewById(GetResUtils.getId(context, "edf_login_title_back"));
        // Whether the back arrow shows depends on LoginViewManager's state, read through the host
        // view at inflate time.
        if (aliLoginView.isShowBack()) {
            mBackImg.setVisibility(View.VISIBLE);
        } else {
            mBackImg.setVisibility(View.GONE);
        }
        mBackImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginUtils.doClickPointUpdate(mContext, LoginType.ONE_KEY_MOBILE_LOGIN_TYPE, "BACK");
                backToOthers();
            }
        });
        ImageView mLogoImg = (ImageView) view.findViewById(GetResUtils.getId(context, "edf_login_title_logo"));
        // INVISIBLE rather than GONE, so the logo's space stays in the title bar.
        if (Global.isShowLogo) {
            mLogoImg.setVisibility(View.VISIBLE);
        } else {
            mLogoImg.setVisibility(View.INVISIBLE);
        }
        view.findViewById(GetResUtils.getId(context, "edf_login_title_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginUtils.doClickPointUpdate(mContext, LoginType.ONE_KEY_MOBILE_LOGIN_TYPE, "CLOSE");
                exitAKeyLogin();
            }
        });
    }

    private void setOtherLoginView(Context context, View view) {
        TextView mSelectLogin = (TextView) view.findViewById(GetResUtils.getId(context, "select_other_tv"));
        mSelectLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchOther();
                CommonUtils.doPointClickData(mContext, "EV-CK-LGFL-14", null, String.valueOf(Global.USER_ID));
            }
        });
        LinearLayout commonLl = view.findViewById(GetResUtils.getId(context, "select_other_tail_type"));
        // The strip is filled with the login types in SDKInitManager.sLoginArrays.
        LoginItemView.getInstance().setItemViews(commonLl, SDKInitManager.sLoginArrays);
    }

    
    /**
     * 设置一键登录弹框样式
     * @param context 上下文
     */
    private void setDialogStyle(Context context) {
        // Derived values: logBtnOffset is 270/2 = 135. The privacy bar offset is 270-90 = 180. The
        // button width is 330-30 = 300, which with 15 on each side spans the 330 width. The button
        // offset is 135-80 = 55 and the switch offset is 135-20 = 115.
        int dialogWidth = 330;
        int dialogHeight = 270;
        int logBtnOffset = dialogHeight / 2;
        mAlicomAuthHelper.setAuthUIConfig(new AuthUIConfig.Builder()
                .setAppPrivacyOne("《隐私政策》", Global.userPrivacyAgreementUrl)
                .setAppPrivacyColor(Color.GRAY,Color.parseColor("#F29948"))//隐私条款名称颜色//隐私条款协议颜色
                .setPrivacyState(false)//登录页面复选框是否默认选中
                .setPrivacyOffsetY(dialogHeight - 90)//授权页协议栏的 Y 偏移
                .setCheckboxHidden(false)//授权页是否隐藏勾选框
                .setUncheckedImgPath("login_unchecked")//授权页勾选框未勾选的图片的路径
                .setCheckedImgPath("login_check")//授权页勾选框选中图片路径
                .setCheckBoxWidth(15)//授权页勾选框的宽度
                .setCheckBoxHeight(15)//授权页勾选框的高度
                // 隐藏导航栏
                .setNavHidden(true)
                .setNavColor(Color.TRANSPARENT)
                // 协议页面导航栏颜色
                .setWebNavColor(Color.BLUE)
                .setAuthPageActIn("in_activity", "out_activity")//打开授权页动画
                .setAuthPageActOut("in_activity", "out_activity")//关闭授权页动画
                .setVendorPrivacyPrefix("《")   // 设置运营商隐私条款前缀
                .setVendorPrivacySuffix("》")  // 设置运营商隐私条款后缀
                .setLogBtnWidth(dialogWidth - 30)//设置登录按钮宽度
                .setLogBtnMarginLeftAndRight(15)//登录按钮左右边缘距离边框的偏移
                .setLogBtnBackgroundPath("edf_layout_background_yellow")    //设置授权页按钮背景
                .setNavReturnHidden(true) //隐藏返回按钮
                .setLogoOffsetY(10) //logo 到标题栏顶部的距离
                .setLogoWidth(AndroidSystemUtils.px2dp(context,360.0F))  //设置 logo 宽度
                .setLogoHeight(AndroidSystemUtils.px2dp(context,60.0F))  //设置 logo 高度
                .setLogBtnOffsetY(logBtnOffset - 80)//授权页登录按钮的 Y 偏移
                .setSloganHidden(true)//隐藏运营商 slogan
                .setSwitchAccHidden(true)//隐藏切换登录方式
                .setNumFieldOffsetY(25) //授权页号码栏的 Y 偏移
                .setSwitchOffsetY(logBtnOffset - 20)//切换登录方式的 Y 偏移
                .setSwitchAccTextSize(11)   //切换登录文字字体大小
                .setPageBackgroundPath("edf_account_background_white")    //设置授权页背景图片
                .setNumberSize(18)  //设置手机号码字体大小
                .setLogBtnHeight(40)    //设置登录按钮高度
                .setLogBtnTextSize(16)  //设置登录按钮文字尺寸
                .setDialogWidth(dialogWidth)    //自定义弹窗的宽度
                .setDialogHeight(dialogHeight)    //自定义弹窗的高度
                .setDialogBottom(false)   //弹窗不在屏幕底部
                .setScreenOrientation(3)
                .create());
    }
    
    /**
     * 退出一键登录页面
     */
    public void quiteAkeyLoginPage() {
        // The flag is cleared even when the helper is null, so the state is reset after a failed
        // setup too.
        isAkeyLoginShow = false;
        if (mAlicomAuthHelper != null) {
            mAlicomAuthHelper.quitLoginPage();
        }
    }

    /**
     * 关闭一键登录
     */
    public void exitAKeyLogin() {
        quiteAkeyLoginPage();
        // Close clears every login view, while backToOthers only steps back one view.
        aliLoginView.quit();
    }

    /**
     * 返回其他登录视图
     */
    public void backToOthers() {
        quiteAkeyLoginPage();
        aliLoginView.back();
    }

    /**
     * 初始化失败，跳转到其他登录视图
     */
    public void initFailed() {
        // Quitting first ensures the SDK page is gone before the fallback view is pushed.
        quiteAkeyLoginPage();
        // Null while the singleton is built: showAKeyLogin falls back later if the helper is missing.
        if (aliLoginView != null) {
            aliLoginView.initFailed();
        }
    }

    /**
     * 其他登录
     */
    public void launchOther() {
        quiteAkeyLoginPage();
        // The "other login" link always opens mobile-code login, with no extra data.
        aliLoginView.launchOtherView(LoginType.MOBILE_CODE_LOGIN_TYPE, null);
    }

}
