/*
 * Lets the user set a password for the email address given to the constructor, with show/hide
 * toggles on both fields. The screen has two stages: first, a tip formatted with the email and two
 * input rows; once the confirm button passes its checks, those are hidden and a success panel is
 * shown. The same confirm button is reused and relabelled. Two boolean flags hold the current
 * visibility of each field, and each toggle tap flips its flag before setPsdVisible applies it.
 */
package com.torrevan.logic.login.ui.dialog;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrevan.baselib.log.LogUtils;
import com.torrevan.baselib.view.BaseDialog;
import com.torrevan.baselib.view.DialogManager;
import com.torrevan.logic.configs.Global;

/**
 * 邮箱密码设置弹框
 */
public class LoginEmailSettingPsdDialog extends BaseDialog implements View.OnClickListener {

    private ImageView mCloseImg; // 关闭弹框
    private ImageView mLogoImg; // LOGO图片

    private TextView mSettingPsdTipsTv; // 密码设置提示
    private Button mConfirmBtn; // 确认

    private EditText mSettingPsdEt; // 密码设置输入框
    private EditText mSettingConfirmPsdEt; // 密码确认输入框
    private ImageView mPsdVisibleIv; // 密码显隐
    private ImageView mPsdConfirmVisibleIv; // 密码确认显隐
    /**
     * Both flags start true, so the first tap on a toggle flips it to false and masks the field.
     * The flag is not applied to the field before that first tap.
     */
    private boolean isVisiblePsd = true; // 是否显示密码
    private boolean isConfirmPsdVisible = true; // 是否显示确认密码
    private LinearLayout mSettingPsdLl; // 密码设置
    private LinearLayout mSettingConfirmPsdLl; // 确认密码设置
    private LinearLayout mSettingSuccessLl; // 设置成功

    private ImageView mSuccessIv; // 设置成功icon
    private TextView mSuccessTv; // 设置成功提示

    private Activity mActivity;
    /**
     * May be null or empty; in that case initView leaves the tip text as the layout sets it.
     */
    private String mEmailStr; // 邮箱

    /**
     * 邮箱密码设置弹框
     *
     * @param activity activity
     * @param emailStr 邮箱号
     */
    public LoginEmailSettingPsdDialog(@NonNull Activity activity,
                                      String emailStr) {
        super(activity, "LoginEmailSettingPsdDialog");
        mActivity = activity;
        mEmailStr = emailStr;
        setLayoutByName("edf_login_email_setting_psd", "edf_login_email_setting_psd");
    }

    @Override
    public void onClick(View v) {
        // 关闭弹框
        if (v == mCloseImg) {
            // Ends every dialog managed by DialogManager, not only this one.
            DialogManager.getInstance().finishAllDialog();
        }

        // 密码显隐
        if (v == mPsdVisibleIv) {
            // The flag is flipped first, so setPsdVisible receives the new state.
            isVisiblePsd = !isVisiblePsd;
            setPsdVisible(isVisiblePsd, mSettingPsdEt, mPsdVisibleIv);
        }
        // 确认密码显隐
        if (v == mPsdConfirmVisibleIv) {
            isConfirmPsdVisible = !isConfirmPsdVisible;
            setPsdVisible(isConfirmPsdVisible, mSettingConfirmPsdEt, mPsdConfirmVisibleIv);
        }

        // 确认
        if (v == mConfirmBtn) {
            // Both values are trimmed, so "abc " and "abc" count as equal and a field of only
            // spaces counts as empty.
            String psdStr = mSettingPsdEt.getText().toString().trim();
            String psdConfirmStr = mSettingConfirmPsdEt.getText().toString().trim();
            // Both fields must be non-empty, or the not-null toast shows; the equality check runs
            // only after that.
            if (!TextUtils.isEmpty(psdStr) && !TextUtils.isEmpty(psdConfirmStr)) {
                if (psdStr.equals(psdConfirmStr)) {
                    // A second press after success reads the hidden fields again, which still hold
                    // their text, so it repeats the same steps.
                    setViewInvisible();
                    mSettingSuccessLl.setVisibility(View.VISIBLE);
                    // The button is relabelled in place; the same click handling still runs on
                    // later presses.
                    mConfirmBtn.setText(mActivity.getString(findStringId("login_login_game")));
                } else {
                    toast(mActivity.getString(findStringId("login_password_not_equal_tips")));
                }
            } else {
                toast(mActivity.getString(findStringId("login_password_not_null_tips")));
            }
        }
    }

    /**
     * 设置密码显隐
     *
     * @param isVisible 是否可见
     * @param inputEt   输入框
     * @param visibleIv 显隐Iv
     */
    private void setPsdVisible(boolean isVisible, EditText inputEt, ImageView visibleIv) {
        // HideReturnsTransformationMethod shows plain text and PasswordTransformationMethod masks
        // it; the icon is swapped to match each state.
        if (isVisible) {
            inputEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            visibleIv.setImageResource(findDrawableId("login_password_visible"));
        } else {
            inputEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
            visibleIv.setImageResource(findDrawableId("login_password_invisible"));
        }
    }

    @Override
    public void initView() {
        // One try covers every lookup; a failure is logged and the views after it stay unbound
        // with null fields.
        try {
            // 关闭
            mCloseImg = (ImageView) findViewId("login_close_image");
            mCloseImg.setOnClickListener(this);
            // LOGO
            mLogoImg = (ImageView) findViewId("login_logo_img");
            // The logo is hidden only when Global.isShowLogo is false; otherwise its layout
            // visibility is kept.
            if (!Global.isShowLogo) {
                mLogoImg.setVisibility(View.GONE);
            }
            // 密码提示
            mSettingPsdTipsTv = (TextView) findViewId("email_setting_psd_tips");
            if (!TextUtils.isEmpty(mEmailStr)) {
                // The string resource is used as a String.format template with the email as its
                // single argument.
                mSettingPsdTipsTv.setText(String.format(mActivity.getResources().getString(findStringId("login_input_email_psd_tips")), mEmailStr));
            }
            // 密码设置
            mSettingPsdLl = (LinearLayout) findViewId("email_setting_psd_ll");
            mSettingConfirmPsdLl = (LinearLayout) findViewId("email_setting_confirm_psd_ll");

            // 密码输入框
            mSettingPsdEt = (EditText) findViewId("email_setting_psd");
            mSettingConfirmPsdEt = (EditText) findViewId("email_setting_confirm_psd");
            // 密码显隐
            mPsdVisibleIv = (ImageView) findViewId("email_setting_psd_visible");
            mPsdVisibleIv.setOnClickListener(this);
            // 确认密码显隐
            mPsdConfirmVisibleIv = (ImageView) findViewId("email_setting_psd_confirm_visible");
            mPsdConfirmVisibleIv.setOnClickListener(this);

            // 设置成功
            mSettingSuccessLl = (LinearLayout) findViewId("email_setting_success_ll");
            // icon
            mSuccessIv = (ImageView) findViewId("email_setting_success_iv");
            // 设置成功
            mSuccessTv = (TextView) findViewId("email_setting_success_tv");
            // 确认
            mConfirmBtn = (Button) findViewId("email_setting_success_confirm");
            mConfirmBtn.setOnClickListener(this);
        } catch (Exception e) {
            LogUtils.d(e);
            e.printStackTrace();
        }
    }

    @Override
    public void initData() {

    }

    /**
     * 设置View隐藏
     */
    private void setViewInvisible() {
        // Hides the tip and both input rows. The logo and close button stay, and the confirm
        // button is shown by onClick.
        mSettingPsdTipsTv.setVisibility(View.GONE);

        mSettingPsdLl.setVisibility(View.GONE);
        mSettingConfirmPsdLl.setVisibility(View.GONE);
    }
}
