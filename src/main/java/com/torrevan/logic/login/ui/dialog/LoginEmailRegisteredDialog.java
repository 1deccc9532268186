/*
 * Collects an email address, checks it, and hands it on to LoginEmailInputCodeDialog. initView
 * looks up the views by resource name and registers this dialog as their click listener. onClick
 * then works out the action by comparing the clicked view with the stored fields. Back closes only
 * this dialog through DialogManager, while close ends every dialog. The two terms links open
 * WebManagerCenterActivity with a URL taken from Global.
 */
package com.torrevan.logic.login.ui.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrevan.baselib.log.LogUtils;
import com.torrevan.baselib.utils.AndroidSystemUtils;
import com.torrevan.baselib.view.BaseDialog;
import com.torrevan.baselib.view.DialogManager;
import com.torrevan.logic.configs.Global;
import com.torrevan.logic.login.ui.activity.WebManagerCenterActivity;

/**
 * 邮箱注册弹框
 */
public class LoginEmailRegisteredDialog extends BaseDialog implements View.OnClickListener {

    private Button mNextStepBtn; // 下一步
    private ImageView mBackImg; // 返回上级页面
    private ImageView mCloseImg; // 关闭弹框
    private EditText mInputEmailEt; // 输入邮箱号
    private CheckBox mUserTermsCbx; // 用户协议
    private TextView mUserTermsTv; // 用户协议
    private TextView mPrivateAgreementTv; // 隐私协议

    /**
     * Starts true and changes only through the checkbox listener set in initView. onClick reads
     * this flag rather than asking the checkbox.
     */
    private boolean isUserCheck = true; // 是否同意协议
    private Activity mActivity;

    /**
     * 邮箱注册弹框
     *
     * @param activity activity
     */
    public LoginEmailRegisteredDialog(@NonNull Activity activity) {
        super(activity, "LoginEmailRegisteredDialog");
        mActivity = activity;
        setLayoutByName("edf_login_email_registered", "edf_login_email_registered");
    }

    @Override
    public void onClick(View v) {
        if (v == mNextStepBtn) {
            // The tap goes on only when isFastClick() returns true; otherwise it is dropped before
            // any input is read.
            if (!isFastClick()) {
                return;
            }
            // Trimmed, so surrounding spaces neither fail the format check nor reach the next
            // dialog; input of only spaces becomes empty and gets the not-null toast.
            String emailStr = mInputEmailEt.getText().toString().trim();
            // The checks run in order: terms, then empty, then format. Only the first one that
            // fails shows a toast, so a blank address with terms unticked reports only the terms.
            if (isUserCheck) {
                if (!TextUtils.isEmpty(emailStr)) {
                    if (AndroidSystemUtils.isEmail(emailStr)) {
                        // 显示邮箱验证码弹框
                        LoginEmailInputCodeDialog inputCodeDialog = new LoginEmailInputCodeDialog(mActivity, emailStr);
                        // The new dialog gets the checked, trimmed address; this dialog is not
                        // dismissed here.
                        inputCodeDialog.show();
                    } else {
                        toast(mActivity.getString(findStringId("login_input_email_error")));
                    }
                } else {
                    toast(mActivity.getString(findStringId("login_input_email_notnull")));
                }
            } else {
                toast(mActivity.getString(findStringId("login_user_terms_tips")));
            }
        }
        // These are separate if blocks, but a clicked view equals at most one field, so only one
        // branch acts.
        if (v == mBackImg) {
            // Uses the same tag passed to super in the constructor, so only this dialog is
            // finished.
            DialogManager.getInstance().finishDialog(this, "LoginEmailRegisteredDialog");
        }
        if (v == mCloseImg) {
            DialogManager.getInstance().finishAllDialog();
        }
        if (v == mUserTermsTv) {
            // Both links pass their URL under the extra key "loadUrl".
            mActivity.startActivity(new Intent(mActivity, WebManagerCenterActivity.class).putExtra("loadUrl", Global.userAgreementUrl));
        }
        if (v == mPrivateAgreementTv) {
            mActivity.startActivity(new Intent(mActivity, WebManagerCenterActivity.class).putExtra("loadUrl", Global.userPrivacyAgreementUrl));
        }
    }

    @Override
    public void initView() {
        // All lookups share one try; a failed lookup or cast is logged and stops binding, so the
        // views after it keep null fields and no listeners.
        try {
            mNextStepBtn = (Button) findViewId("email_registered_next_step");
            mNextStepBtn.setOnClickListener(this);

            mBackImg = (ImageView) findViewId("login_back_image");
            mBackImg.setOnClickListener(this);

            mCloseImg = (ImageView) findViewId("login_close_image");
            mCloseImg.setOnClickListener(this);

            mInputEmailEt = (EditText) findViewId("email_registered_input");

            // 勾选协议
            mUserTermsCbx = (CheckBox) findViewId("other_number_user_terms_cbx");
            // Keeps isUserCheck in step with the box on every change.
            mUserTermsCbx.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    isUserCheck = isChecked;
                }
            });

            // 用户协议
            mUserTermsTv = (TextView) findViewId("other_number_user_terms_tv");
            // setFlags replaces all of the paint's flags with the underline flag alone, rather
            // than adding to them.
            mUserTermsTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            mUserTermsTv.setOnClickListener(this);

            // 隐私协议
            mPrivateAgreementTv = (TextView) findViewId("other_number_private_agreement");
            mPrivateAgreementTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            mPrivateAgreementTv.setOnClickListener(this);
        } catch (Exception e) {
            LogUtils.d(e);
            e.printStackTrace();
        }
    }

    /**
     * Nothing to load; all state comes from the constructor and the views.
     */
    @Override
    public void initData() {

    }

}
