/*
 * Collects a phone number, checks it and asks the server to send a verification code, then hands
 * the number on to the check-code view. The constructor inflates the layout, wires the widgets in
 * initView, and then lets configState read the incoming JSON to decide between a code login and a
 * phone binding. That choice sets both the request purpose and the type carried in passValue. A
 * tap on next step runs sendVerificationCode, which blocks repeat sends of the same number using
 * the shared Global.PHONE_NUMBER and a ten-second LimitPhoneDownTimer that clears it.
 */
package com.torrevan.logic.login.ui.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrevan.baselib.utils.AndroidSystemUtils;
import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.baselib.utils.InputCheckerUtils;
import com.torrevan.baselib.utils.ToastUtils;
import com.torrevan.logic.configs.Global;
import com.torrevan.logic.configs.LoginType;
import com.torrevan.logic.login.bean.request.SendVerifyCode;
import com.torrevan.logic.util.LoginHelper;
import com.torrevan.logic.util.LoginUtils;
import com.torrevan.plugin.antiaddiction.util.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneNumberView extends LinearLayout implements View.OnClickListener {
    private Button btnNexStep;

    private EditText etInputPhoneNum;

    private String phoneNumberStr;

    private ImageView mClearContentImg;

    private TextView mBindPhoneTips;

    /**
     * True only when the incoming value carried a non-empty "type", and it selects "BIND" instead
     * of "LOGIN" as the code request purpose.
     */
    private boolean isBindPhone;

    //value passed on to the verification code view
    JSONObject passValue;

    //phone number limit time
    private LimitPhoneDownTimer mLimitPhoneDownTimer = null;

    private Context mContext;

    public PhoneNumberView(Context context, String value) {
        super(context);
        // Any failure while inflating, binding or configuring is only logged, so the view can end
        // up empty or only partly set up. configState runs last because it writes into widgets
        // that initView finds.
        try {
            View mView = LayoutInflater.from(context).inflate(GetResUtils.getLayoutId(context, "edf_other_number_login_layout"), null, false);
            ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            mContext = context;
            initView(mView, context);

            addView(mView, layoutParams);
            configState(value);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * There are three cases. An empty value means a plain code login. JSON without "type" is also
     * a code login, but it prefills the field from "phoneNumber". JSON with any non-empty "type"
     * switches to binding and shows the bind tips. Malformed JSON, or a missing "phoneNumber",
     * throws before passValue gets a type, so the catch leaves passValue without one and leaves
     * the tips untouched.
     */
    private void configState(String value) {
        try {
            passValue = new JSONObject();
            if (TextUtils.isEmpty(value)) {
                passValue.put("type", LoginType.MOBILE_CODE_LOGIN_TYPE);
                mBindPhoneTips.setVisibility(View.GONE);
                isBindPhone = false;
            } else {
                JSONObject jobValue = new JSONObject(value);
                String secondSource = jobValue.optString("type");
                if (TextUtils.isEmpty(secondSource)) {
                    phoneNumberStr = jobValue.getString("phoneNumber");
                    if (!TextUtils.isEmpty(phoneNumberStr))
                        etInputPhoneNum.setText(phoneNumberStr);
                    passValue.put("type", LoginType.MOBILE_CODE_LOGIN_TYPE);
                    mBindPhoneTips.setVisibility(View.GONE);
                    isBindPhone = false;
                } else {
                    passValue.put("type", LoginType.BINDPHONE);
                    mBindPhoneTips.setVisibility(View.VISIBLE);
                    isBindPhone = true;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void initView(View mView, Context context) {
        mClearContentImg = (ImageView) mView.findViewById(GetResUtils.getId(context, "other_number_clear_content"));
        mClearContentImg.setOnClickListener(this);
        etInputPhoneNum = (EditText) mView.findViewById(GetResUtils.getId(context, "other_number_input"));
        mBindPhoneTips = (TextView) mView.findViewById(GetResUtils.getId(context, "bind_phone_tips"));
        LoginUtils.setEtHintSize(etInputPhoneNum, etInputPhoneNum.getHint().toString());
        etInputPhoneNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon shows only while the field holds at least one character.
                if (s.length() >= 1) {
                    mClearContentImg.setVisibility(View.VISIBLE);
                } else {
                    mClearContentImg.setVisibility(View.GONE);
                }
            }
        });

        btnNexStep = (Button) mView.findViewById(GetResUtils.getId(context, "other_number_next_step"));
        btnNexStep.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view == btnNexStep) {
            // Trimmed so that surrounding spaces neither fail the format check nor defeat the
            // repeat-send comparison with Global.PHONE_NUMBER.
            final String phoneNumStr = etInputPhoneNum.getText().toString().trim();
            sendVerificationCode(phoneNumStr);
        } else if (view == mClearContentImg) {
            etInputPhoneNum.setText("");
        }
    }

    /**
     * Runs only when LoginUtils.isFastClick() lets the tap through; otherwise nothing happens and
     * no message appears. The checks run in a fixed order and stop at the first failure with one
     * toast: empty input, privacy terms not accepted, bad mobile format, then no network.
     */
    private void sendVerificationCode(final String phoneNumStr) {
        if (LoginUtils.isFastClick()) {
            if (mContext == null)
                return;
            if (TextUtils.isEmpty(phoneNumStr)) {
                ToastUtils.show(mContext, mContext.getString(GetResUtils.getStringId(mContext, "login_phone_not_null_tips")));
            } else if (!LoginViewManager.getInstance().isPrivacyCheck()) {
                ToastUtils.show(mContext, mContext.getString(GetResUtils.getStringId(mContext, "login_user_terms_tips")));
            } else if (!InputCheckerUtils.isMobileNO(phoneNumStr)) {
                ToastUtils.show(mContext, mContext.getString(GetResUtils.getStringId(mContext, "login_phone_error_tips")));
            } else if (!AndroidSystemUtils.isNetworkConnected(mContext)) {
                ToastUtils.show(mContext, mContext.getString(GetResUtils.getStringId(mContext, "network_disconnect_tips")));
            } else {
                // Recorded before the repeat-send check, so a tap that the limit below turns away
                // still counts as a click.
                CommonUtils.doPointClickData(mContext, "EV-CK-LGPN-01", null, String.valueOf(Global.USER_ID));

                SendVerifyCode sendVerifyCode;
                if (isBindPhone) {
                    sendVerifyCode = new SendVerifyCode("BIND", phoneNumStr);
                } else {
                    sendVerifyCode = new SendVerifyCode("LOGIN", phoneNumStr);
                }

                // Sending again to the number last sent within the timer window is refused. A
                // different number passes and replaces the stored one.
                if (phoneNumStr.equals(Global.PHONE_NUMBER)) {
                    ToastUtils.show(mContext, mContext.getString(GetResUtils.getStringId(mContext, "login_send_verify_code_limit")));
                    return;
                }

                Global.PHONE_NUMBER = phoneNumStr;

                // 10 * 1000 ms gives a 10 second window. onTick does nothing, so the 1000 ms
                // interval has no effect here. A timer still running for an earlier number
                // stops first.
                if (mLimitPhoneDownTimer != null) {
                    // Without this cancel, the old timer's onFinish would still clear
                    // Global.PHONE_NUMBER and null out the new timer before its own ten seconds
                    // end.
                    mLimitPhoneDownTimer.cancel();
                }
                mLimitPhoneDownTimer = new LimitPhoneDownTimer(10 * 1000L, 1000L);
                mLimitPhoneDownTimer.start();

                // Passes 4 as the view type and acts only when the callback reports 4 back. The
                // number is then added to passValue, so the check-code view receives both type and
                // phoneNumber, and the UI-LGPN timing ends before that view is pushed.
                LoginHelper.sendCode(mContext, sendVerifyCode, 4, new CheckCodeView.CodeFinishCallBack() {
                    @Override
                    public void result(int viewType) {
                        if (4 == viewType) {
                            try {
                                passValue.put("phoneNumber", phoneNumStr);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            CommonUtils.updateUiTimeEnd(mContext, "UI-LGPN", System.currentTimeMillis());
                            LoginViewManager.getInstance().addView(LoginType.MOBILE_CHECK_CODE_LOGIN_TYPE, passValue.toString());
                        }
                    }
                });
            }
        }
    }

    //phone number limit time
    class LimitPhoneDownTimer extends CountDownTimer {

        /**
         * @param millisInFuture    The number of millis in the future from the call to {@link #start()}
         *                          until the countdown is done and {@link #onFinish()} is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public LimitPhoneDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            // Reopens sending for the same number and drops the field reference. As an inner
            // class, the timer reaches the outer view's field directly.
            Global.PHONE_NUMBER = "";
            if (mLimitPhoneDownTimer != null) {
                mLimitPhoneDownTimer.cancel();
                mLimitPhoneDownTimer = null;
            }
        }

    }

}
