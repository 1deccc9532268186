/*
 * Verification-code entry view. It reads the flow type and phone number from a JSON string, then
 * starts a 60-second countdown on the resend label. When PassView reports complete input, it
 * checks the network and then either binds the phone or logs in with the code. Results come back
 * through mCodeFinishCallBack. Resending restarts the countdown only when the send callback
 * reports code 2, and mCodeCountDownTimer is always cancelled before it is replaced. In landscape,
 * the window's bottom padding is animated up while the keyboard shows and back to 0 when it hides.
 */
package com.torrevan.logic.login.ui.view;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrevan.baselib.utils.AndroidSystemUtils;
import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.baselib.utils.ToastUtils;
import com.torrevan.baselib.view.captcha.CaptchaLimitingManager;
import com.torrevan.logic.configs.Global;
import com.torrevan.logic.configs.LoginType;
import com.torrevan.logic.login.bean.request.SendVerifyCode;
import com.torrevan.logic.util.LoginHelper;
import com.torrevan.logic.util.LoginUtils;
import com.torrevan.logic.view.OnPasswordInputFinish;
import com.torrevan.logic.view.PassView;
import com.torrevan.plugin.antiaddiction.util.CommonUtils;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 验证码界面，倒计时60s
 */
public class CheckCodeView extends LinearLayout implements View.OnClickListener {
    private CheckCodeCountDownTimer mCodeCountDownTimer = null;
    /**
     * 60 * 1000 = 60000 ms, ticking every 1000 ms, for both the first countdown and each restart.
     */
    private long futureTime = 60 * 1000;
    private Context mContext;
    private TextView sendToPhoneNemTv; // 收到验证码
    private TextView codeTimeTv; // 验证码(倒计时)
    private PassView mPassView; // 验证码输入控件
    private TextView mNeedHelpTv;
    
    
    /**
     * Chooses both the resend purpose ("BIND" or "LOGIN") and which LoginHelper call goLogin
     * makes.
     */
    private boolean isBindPhone; //是否为绑定手机
    private String  mPhoneNumStr;


    /**
     * Instantiates a new Check code view.
     *
     * @param context the context
     * @param string  the string
     */
    public CheckCodeView(Context context, final String string) {
        super(context);
        View view = LayoutInflater.from(context).inflate(GetResUtils.getLayoutId(context, "edf_login_verification_code_dialog"), null, false);
        mContext = context;
        // Must run before initView, which reads mPhoneNumStr to fill the prompt text.
        configParams(string);
        initView(view, context);

        // The inflated layout is attached with MATCH_PARENT on both axes, so it fills this
        // container.
        this.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private void configParams(String string) {
        try {
            JSONObject value = new JSONObject(string);
            // optInt gives 0 when "type" is absent. A type matching neither constant leaves
            // isBindPhone at its default of false, as does malformed JSON caught below.
            int type = value.optInt("type");
            if (LoginType.BINDPHONE == type) {
                isBindPhone = true;
            } else if (LoginType.MOBILE_CODE_LOGIN_TYPE == type){
                isBindPhone = false;
            }
            // optString gives an empty string when the key is missing, and initView then skips the
            // phone prompt.
            mPhoneNumStr = value.optString("phoneNumber");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void initView(View view, Context context) {
        // Any lookup or setup failure is only printed. Fields assigned after the failing line stay
        // null, and the countdown may not start.
        try {
            sendToPhoneNemTv = view.findViewById(GetResUtils.getId(mContext, "verification_code_phone"));
            codeTimeTv = view.findViewById(GetResUtils.getId(mContext, "verification_code_time"));
            codeTimeTv.setOnClickListener(this);
            if (! TextUtils.isEmpty(mPhoneNumStr)) {
                sendToPhoneNemTv.setText(String.format(mContext.getResources().getString(GetResUtils.getStringId(mContext, "login_send_code_phone")), mPhoneNumStr));
            }
            //验证码输入控件
            mPassView = view.findViewById(GetResUtils.getId(mContext, "verification_code_pass_view"));
            setPassView();
            mNeedHelpTv = view.findViewById(GetResUtils.getId(mContext, "verification_code_need_help"));
            mNeedHelpTv.setOnClickListener(this);
            // 设置倒计时
            mCodeCountDownTimer = new CheckCodeView.CheckCodeCountDownTimer(codeTimeTv, futureTime, 1000);
            mCodeCountDownTimer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // The resend label becomes clickable only in the timer's onFinish, since onTick keeps
        // setting it unclickable.
        if (v == codeTimeTv) {
            goRetryCheckCode();
        } else if (v == mNeedHelpTv) {
            CommonUtils.doPointClickData(mContext, "EV-CK-LGCD-02", null, String.valueOf(Global.USER_ID));
            CaptchaLimitingManager.getInstance().toWebServer(mContext);
        }
    }

    private void goRetryCheckCode() {
        // The purpose string follows isBindPhone: "BIND" for binding, "LOGIN" otherwise.
        SendVerifyCode verifyCode = new SendVerifyCode(isBindPhone ? "BIND" : "LOGIN", mPhoneNumStr);
        CommonUtils.doPointClickData(mContext, "EV-CK-LGCD-01", null, String.valueOf(Global.USER_ID));
        LoginHelper.sendCode(mContext, verifyCode, 2, new CodeFinishCallBack() {
            @Override
            public void result(final int code) {
                // Only result code 2 restarts the countdown. Other codes leave the label in its
                // retry state.
                if (2 == code) {
                    setViewAndTimer();
                }
            }
        });

    }

    //验证码输入监听器
    private void setPassView() {
        mPassView.setOnFinishInput(new OnPasswordInputFinish() {
            @Override
            public void onshow() {
                if (LoginUtils.isLandscape(mContext) && mContext instanceof Activity) { //横屏设置 视图上移至键盘上方
                    Activity a = (Activity) mContext;

                    ViewWrapper wrapper = new ViewWrapper(a.getWindow().getDecorView());
                    // ObjectAnimator finds getPadding/setPadding on ViewWrapper through the
                    // "Padding" property name. It animates the decor view's bottom padding to 150
                    // dp, converted to px, over 200 ms.
                    ObjectAnimator.ofInt(wrapper, "Padding", new int[] {(int) (LoginUtils.Dip2Px(a, 150))}).setDuration(200).start();

                }
            }
            @Override
            public void onHide() {
                if (LoginUtils.isLandscape(mContext) && mContext instanceof Activity) { //横屏设置 视图还原至非键盘状态
                    Activity a = (Activity) mContext;

                    ViewWrapper wrapper = new ViewWrapper(a.getWindow().getDecorView());
                    // Animates back to 0 padding, undoing onshow.
                    ObjectAnimator.ofInt(wrapper, "Padding", new int[] {(int) (LoginUtils.Dip2Px(a, 0))}).setDuration(200).start();

                }
            }

            @Override
            public void inputFinish() {
                goLogin();
            }

        });
    }


    private void goLogin() {
        // The code is read before the network check, but it is only used when a connection is
        // present.
        String codeStr = mPassView.getStrPassword();
        if (! AndroidSystemUtils.isNetworkConnected(mContext)) {
            ToastUtils.show(mContext, mContext.getString(GetResUtils.getStringId(mContext, "network_disconnect_tips")));
            return;
        }
        if (isBindPhone) {
            LoginHelper.bindPhoneNum(mContext, mPhoneNumStr, codeStr, mCodeFinishCallBack);
        } else {
            LoginHelper.phoneCodeLogin(mContext, mPhoneNumStr, codeStr, mCodeFinishCallBack);
        }
    }

    CodeFinishCallBack mCodeFinishCallBack = new CodeFinishCallBack() {
        @Override
        public void result(final int code) {
            // Code 0 clears the entered digits so they can be typed again. Code 1 stops the
            // countdown. Any other code changes nothing.
            if (code == 0) {
                clearEditText();
            } else if (code == 1) {

                cancelTimer();
            }
        }
    };

    private void clearEditText() {
        mPassView.clearall();
    }

    //验证码倒计时
    class CheckCodeCountDownTimer extends CountDownTimer {
        /**
         * Held weakly, so the timer does not keep the label alive. If the label is collected, the
         * next callback cancels the timer.
         */
        WeakReference<TextView> mCodeTime;

        public CheckCodeCountDownTimer(final TextView textView, final long millisInFuture, final long countDownInterval) {
            super(millisInFuture, countDownInterval);
            mCodeTime = new WeakReference<>(textView);
        }

        @Override
        public void onFinish() {
            if (mCodeTime.get() == null) {
                cancle();
                return;
            }
            // After the countdown, the label shows the retry text, becomes clickable, and loses
            // its background. setViewAndTimer later restores the grey colour.
            mCodeTime.get().setText(GetResUtils.getStringId(mContext, "login_retry_send_code"));
            mCodeTime.get().setClickable(true);
            mCodeTime.get().setBackground(null);
            mCodeTime.get().setTextColor(Color.parseColor(mContext.getResources().getString(GetResUtils.getColorId(mContext, "edf_color_yellow"))));
        }

        @Override
        public void onTick(final long millisUntilFinished) {
            if (mCodeTime.get() == null) {
                cancle();
                return;
            }
            mCodeTime.get().setClickable(false);
            // Whole seconds remaining, truncated. For example, 45300 ms gives 45300/1000 = 45,
            // shown as "45S".
            mCodeTime.get().setText(millisUntilFinished / 1000 + "S");
        }
        public void cancle() {
            cancel();
        }
    }


    private void cancelTimer() {
        if (mCodeCountDownTimer != null) {
            mCodeCountDownTimer.cancle();
            // Set to null so a second cancelTimer call, or the one in setViewAndTimer, does
            // nothing.
            mCodeCountDownTimer = null;
        }
    }
    
    private void setViewAndTimer() {
        codeTimeTv.setTextColor(Color.parseColor(mContext.getResources().getString(GetResUtils.getColorId(mContext, "edf_color_black_grey"))));
        // The old timer is cancelled before the new one starts, so two timers never write to the
        // same label.
        cancelTimer();
        mCodeCountDownTimer = new CheckCodeCountDownTimer(codeTimeTv, futureTime, 1000);
        mCodeCountDownTimer.start();
    }

    /**
     * The interface Code finish call back.
     */
    public interface CodeFinishCallBack {
        /**
         * Result.
         *
         * @param code the code
         */
        void result(int code);
    }
    
    /**
     * Exposes the target's bottom padding as an int property named "Padding" for the
     * ObjectAnimator calls in setPadding's callers. The other three sides are always set to 0.
     */
    private static class ViewWrapper {
        private View mTarget;

        /**
         * Instantiates a new View wrapper.
         *
         * @param target the target
         */
        public ViewWrapper(final View target) {
            mTarget = target;
        }

        /**
         * Gets padding.
         *
         * @return the padding
         */
        public int getPadding() {
            Log.i("LYSDK", "getPaddingBottom === " + mTarget.getPaddingBottom());
            return mTarget.getPaddingBottom();
        }

        /**
         * Sets padding.
         *
         * @param padding the padding
         */
        public void setPadding(int padding) {
            mTarget.setPadding(0, 0,
                    0, padding);
            Log.i("LYSDK", "sePadding === ");
        }
    }
}
