/*
 * Shows a sign-up form with account, password and password confirmation, where each password field
 * has its own show/hide toggle, and submits a new account once the input passes
 * LoginUtils.accountPsdCheck. The constructor inflates the layout, binds the widgets and listeners
 * in init, then adds the inflated tree at full size.
 */
package com.torrevan.logic.login.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.baselib.utils.ToastUtils;
import com.torrevan.logic.configs.Global;
import com.torrevan.logic.util.LoginHelper;
import com.torrevan.logic.util.LoginUtils;
import com.torrevan.plugin.antiaddiction.util.CommonUtils;

public class RegisterView extends LinearLayout implements View.OnClickListener {
    private EditText etAccount;
    private EditText etPsd;
    private EditText etConfirmPsd;
    private Button btnSubmit;
    private ImageView mPsdSetVisibleIv;
    private ImageView mConfirmPsdSetVisibleIv;
    //password visible or invisible
    private boolean isVisiblePsd = true;
    //confirm password visible or invisible
    private boolean isConfirmPsdVisible = true;

    public RegisterView(Context context, String value) {
        super(context);
        View mView = LayoutInflater.from(context).inflate(GetResUtils.getLayoutId(context, "edf_login_sign_up_now"), null, false);
        init(mView, context);
        ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(mView, layoutParams);
    }

    private void init(View mView, Context context) {
        if (context == null)
            return;
        etAccount = (EditText) mView.findViewById(GetResUtils.getId(context, "sign_up_account_input"));
        etPsd = (EditText) mView.findViewById(GetResUtils.getId(context, "sign_up_password_input"));
        etConfirmPsd = (EditText) mView.findViewById(GetResUtils.getId(context, "sign_up_confirm_psd_input"));

        LoginUtils.setEtHintSize(etAccount, etAccount.getHint().toString());
        LoginUtils.setEtHintSize(etPsd, etPsd.getHint().toString());
        LoginUtils.setEtHintSize(etConfirmPsd, etConfirmPsd.getHint().toString());

        btnSubmit = (Button) mView.findViewById(GetResUtils.getId(context, "sign_up_confirm"));
        btnSubmit.setOnClickListener(this);

        mPsdSetVisibleIv = (ImageView) mView.findViewById(GetResUtils.getId(context, "sign_up_psd_invisible"));
        mConfirmPsdSetVisibleIv = (ImageView) mView.findViewById(GetResUtils.getId(context, "sign_up_confirm_psd_invisible"));
        mPsdSetVisibleIv.setOnClickListener(this);
        mConfirmPsdSetVisibleIv.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view == mPsdSetVisibleIv) {
            // The flag passed is the state before this tap and is flipped afterwards, so
            // successive taps alternate. Both flags start true, and each field keeps its own flag.
            LoginUtils.setPsdVisibility(getContext(), isVisiblePsd, etPsd, mPsdSetVisibleIv, 1);
            isVisiblePsd = !isVisiblePsd;
        } else if (view == mConfirmPsdSetVisibleIv) {
            LoginUtils.setPsdVisibility(getContext(), isConfirmPsdVisible, etConfirmPsd, mConfirmPsdSetVisibleIv, 1);
            isConfirmPsdVisible = !isConfirmPsdVisible;
        } else if (view == btnSubmit) {
            commitRegist();
        }
    }

    /**
     * Submission needs isFastClick to allow the tap; a refused tap shows a too-frequent toast
     * instead. All three inputs are trimmed, so spaces at either end of a password are neither
     * checked nor sent. If the check fails, nothing is sent and no click is recorded. The
     * confirmation text goes only to the check, while the request carries just the account and
     * password.
     */
    private void commitRegist() {
        if (LoginUtils.isFastClick()) {
            final String accountStr = etAccount.getText().toString().trim();
            String psdStr = etPsd.getText().toString().trim();
            String confirmPsdStr = etConfirmPsd.getText().toString().trim();

            if (!LoginUtils.accountPsdCheck(getContext(), accountStr, psdStr, true, confirmPsdStr)) {
                return;
            }
            CommonUtils.doPointClickData(getContext(), "EV-CK-RGPW-03", null, String.valueOf(Global.USER_ID));
            LoginHelper.requestRegisterAccountPsd(getContext(), accountStr, psdStr);
        } else {
            ToastUtils.show(getContext(), "亲，您操作太频繁了 ，休息一下再试可好");
        }
    }

}
