/*
 * Full-screen, top-anchored screen shown while a saved account logs in automatically. initView
 * reads the name, token, password and login type from the AccountBean, sets an icon for the login
 * type and a tip naming the account, then starts a two-second CountDownTimer. When the timer
 * finishes, a missing token or a lost network reports failure through AutoLoginCallback and
 * dismisses the dialog. Otherwise LoginHelper.tokenLogin runs, and the dialog dismisses once its
 * CallFinishDialog result fires. initData opens a "UI-LGSC" active-time record, which only the
 * token-login path closes.
 */
package com.torrevan.logic.login.ui.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrevan.baselib.data.AccountBean;
import com.torrevan.baselib.utils.AndroidSystemUtils;
import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.baselib.utils.ToastUtils;
import com.torrevan.baselib.view.BaseDialog;
import com.torrevan.logic.configs.Global;
import com.torrevan.logic.configs.LoginType;
import com.torrevan.logic.util.LoginHelper;
import com.torrevan.plugin.antiaddiction.util.CommonUtils;

/**
 * 自动登录界面
 *
 */
public class LoginAutoLoginDialog extends BaseDialog {

    private ImageView mAutoImg;
    private TextView mAutoLoginTv;

    private Activity mActivity;
    private String mTokenStr, mPsdStr, mUserAccountNameStr;
    private AccountBean mAccountBean;
    private int mLoginType;
    private CountDownTimer mCountDownTimer;
    /**
     * May be null; both failure paths check it before calling autoLoginFail.
     */
    private AutoLoginCallback mAutoLoginCallback;

    public LoginAutoLoginDialog(@NonNull Activity context, AccountBean AccountBean, AutoLoginCallback autoLoginCallback) {
        super(context, "LoginAutoLoginDialog");
        mActivity = context;
        mAccountBean = AccountBean;
        mAutoLoginCallback = autoLoginCallback;
        setLayoutByName("edf_login_auto_login", "edf_login_auto_login");
        // Applied in the constructor: decor padding is removed and width and height are
        // MATCH_PARENT at the top gravity, so the layout fills the screen from its top edge.
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.TOP;
        lp.x = 0;
        lp.y = 0;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    }

    @Override
    public void initView() {
        mAutoLoginTv = (TextView) findViewById(GetResUtils.getId(mActivity, "login_auto_login_content"));
        mAutoImg = (ImageView) findViewById(GetResUtils.getId(mActivity, "login_auto_img"));
        // With a null bean, no icon or tip is set and mTokenStr stays null, so the timer later
        // takes the token-failure branch.
        if (mAccountBean != null) {
            mUserAccountNameStr = mAccountBean.mUserName;
            mTokenStr = mAccountBean.mUserToken;
            mPsdStr = mAccountBean.mUserPsd;
            mLoginType = mAccountBean.mLoginType;
            setAutoImageView(mLoginType);

            if (!TextUtils.isEmpty(mUserAccountNameStr)) {
                if (mLoginType == LoginType.MOBILE_CODE_LOGIN_TYPE || mLoginType == LoginType.ONE_KEY_MOBILE_LOGIN_TYPE) {//手机号
                    // Masks the middle four digits of an 11-digit number: 13812345678 becomes
                    // 138****5678. A name with no run of eleven digits is shown unchanged.
                    String telPhone = mUserAccountNameStr.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
                    mAutoLoginTv.setText(String.format(mActivity.getString(GetResUtils.getStringId(mActivity, "login_auto_login_tips")), telPhone));
                } else {
                    mAutoLoginTv.setText(String.format(mActivity.getString(GetResUtils.getStringId(mActivity, "login_auto_login_tips")), mUserAccountNameStr));
                }
            } else {
                // A nameless tourist account shows the tourist label plus the last four characters
                // of mUserId. For example, id 100023456 shows the label followed by 3456. The id
                // text needs at least four characters for this substring.
                if (mLoginType == LoginType.TOURIST_LOGIN_TYPE) {//游客登录
                    String userId = String.valueOf(mAccountBean.mUserId);
                    String tourist = mActivity.getString(GetResUtils.getStringId(mActivity, "tourist")) + userId.substring(userId.length() - 4);
                    mAutoLoginTv.setText(String.format(mActivity.getString(GetResUtils.getStringId(mActivity, "login_auto_login_tips")), tourist));
                } else {
                    // Any other nameless login type falls back to the bare tourist label.
                    mAutoLoginTv.setText(String.format(mActivity.getString(GetResUtils.getStringId(mActivity, "login_auto_login_tips")), mActivity.getString(GetResUtils.getStringId(mActivity, "tourist"))));
                }
            }
        }
        // 2000 ms in total with 1000 ms ticks. onTick does nothing, so the only effect is
        // onFinish, about two seconds after start.
        mCountDownTimer = new CountDownTimer(2000, 1000) {
            @Override
            public void onTick(long l) {
            }

            @Override
            public void onFinish() {
                // With no token there is nothing to log in with. Failure is reported with code -1,
                // and the dialog closes without reaching updateUiTimeEnd.
                if (TextUtils.isEmpty(mTokenStr)) {
                    if (mAutoLoginCallback != null) {
                        mAutoLoginCallback.autoLoginFail(-1, "token异常");
                    }
                    dismiss();
                    return;
                } else {
                    // Offline: a toast is shown, the callback is told and the dialog closes.
                    if (!AndroidSystemUtils.isNetworkConnected(mActivity)) {
                        String networkTips = mActivity.getString(GetResUtils.getStringId(mActivity, "network_disconnect_tips"));
                        ToastUtils.show(mActivity,networkTips);
                        if (mAutoLoginCallback != null) {
                            mAutoLoginCallback.autoLoginFail(-1, networkTips);
                        }
                        dismiss();
                        return;
                    }
                    // The dialog stays up until tokenLogin calls result(). The cancel there only
                    // matters if the timer is still running, since this call is made from
                    // onFinish.
                    LoginHelper.tokenLogin(mActivity, mTokenStr, mAccountBean.mUserName, mAccountBean.mLoginType, new CallFinishDialog() {
                        @Override
                        public void result() {
                            if (mCountDownTimer != null) {
                                mCountDownTimer.cancel();
                            }
                            dismiss();
                        }
                    });
                }
                // Reached only on the token-login path, right after tokenLogin returns. The two
                // early returns above skip it.
                CommonUtils.updateUiTimeEnd(mActivity, "UI-LGSC", System.currentTimeMillis());
            }
        };
        mCountDownTimer.start();
    }

    @Override
    public void initData() {
        // Opens the "UI-LGSC" record with Global.USER_ID; the timer's onFinish closes it only when
        // a token login is attempted.
        CommonUtils.updateUiTimeStart(mActivity, "UI-LGSC", Global.USER_ID, System.currentTimeMillis());
    }

    /**
     * Maps the login type to an icon by drawable name; an unmatched type leaves the layout's
     * default image.
     */
    private void setAutoImageView(int type) {
        switch (type) {
            case LoginType.MOBILE_CODE_LOGIN_TYPE:
                //手机号密码登录
                mAutoImg.setImageResource(GetResUtils.getDrawableId(mActivity, "login_phone_number"));
                break;
            case LoginType.ACCOUNT_PSD_LOGIN_TYPE:
                //手机号验证码登录
                mAutoImg.setImageResource(GetResUtils.getDrawableId(mActivity, "login_password"));
                break;
            case LoginType.EMAIL_PSD_LOGIN_TYPE:
                //邮箱登录
                mAutoImg.setImageResource(GetResUtils.getDrawableId(mActivity, "login_email"));
                break;
            case LoginType.WECHAT_LOGIN_TYPE:
                //微信登录
                mAutoImg.setImageResource(GetResUtils.getDrawableId(mActivity, "login_wechat"));
                break;
            case LoginType.QQ_LOGIN_TYPE:
                //QQ登录
                mAutoImg.setImageResource(GetResUtils.getDrawableId(mActivity, "login_qq"));
                break;
            case LoginType.TOURIST_LOGIN_TYPE:
                //游客登录
                mAutoImg.setImageResource(GetResUtils.getDrawableId(mActivity, "login_tourist"));
                break;
            case LoginType.ONE_KEY_MOBILE_LOGIN_TYPE:
                //一键登录
                mAutoImg.setImageResource(GetResUtils.getDrawableId(mActivity, "login_onekey_phone"));
                break;
            default:
                break;
        }
    }

    /**
     * Implemented inline when calling tokenLogin; its result() cancels the timer and dismisses
     * this dialog.
     */
    public interface CallFinishDialog {
        void result();
    }

    public interface AutoLoginCallback {
        /**
         * 自动登录跳到其他界面
         *
         * @param code 错误码
         * @param msg  描述
         */
        void autoLoginFail(int code, String msg);
    }
}
