/*
 * Full-screen dialog for entering an email verification code. initView binds the back and close
 * images, hides the logo when Global.isShowLogo is false and shows the target email in the tip. It
 * also listens on a PassView and opens a LoginEmailSettingPsdDialog for the same email once input
 * is complete. A 60-second VerificationCodeCountDownTimer shows the remaining seconds, then
 * switches the time text to a clickable resend label. Back finishes only this dialog through
 * DialogManager, while close calls finishAllDialog. show() reapplies full-screen, transparent,
 * padding-free window attributes after super.show().
 */
package com.torrevan.logic.login.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrevan.baselib.view.BaseDialog;
import com.torrevan.baselib.view.DialogManager;
import com.torrevan.logic.configs.Global;
import com.torrevan.logic.view.OnPasswordInputFinish;
import com.torrevan.logic.view.PassView;

import java.util.Timer;
import java.util.TimerTask;

public class LoginEmailInputCodeDialog extends BaseDialog implements View.OnClickListener {
    private ImageView mBackImg, mCloseImg, mLogoImg;
    private TextView mCodeTipsTv, mCodePhoneTv, mCodeTimeTv, mNeedHelpTv;
    private PassView mPassView;
    private Activity mActivity;
    private String mEmailStr;
    private boolean autoNext = false;
    /**
     * Countdown length in milliseconds (60000 is 60 s), passed to the timer together with a 1000
     * ms interval.
     */
    private long futureTime = 60000L;
    /**
     * Starts true; the countdown's onFinish sets it false once resending is offered.
     */
    private boolean waitstatus = true;

    public LoginEmailInputCodeDialog(@NonNull Activity context,String emailStr) {
        super(context, "LoginEmailInputCodeDialog");
        mActivity = context;
        mEmailStr = emailStr;
        setLayoutByName("edf_login_verification_code_dialog", "edf_login_verification_code_dialog");
    }

    @Override
    public void onClick(View view) {
        if (view == mBackImg) {
            DialogManager.getInstance().finishDialog(this, "LoginEmailInputCodeDialog");
        }
        if (view == mCloseImg) {
            DialogManager.getInstance().finishAllDialog();
        }
    }

    @Override
    public void initView() {
        // If anything here throws, such as a view id that is absent from the layout, the dialog is
        // dismissed instead of being left half-built. The countdown then never starts.
        try {
            mBackImg = (ImageView) findViewId("verification_code_back");
            mBackImg.setOnClickListener(this);
            mCloseImg = (ImageView) findViewId("verification_code_close");
            mCloseImg.setOnClickListener(this);
            mLogoImg = (ImageView) findViewId("verification_code_logo");
            if (!Global.isShowLogo) {
                mLogoImg.setVisibility(View.GONE);
            }
            mCodeTipsTv = (TextView) findViewId("verification_code_tips");
            mCodeTipsTv.setText(findStringId("login_input_email_code"));
            mCodePhoneTv = (TextView) findViewId("verification_code_phone");
            if (!TextUtils.isEmpty(mEmailStr)) {
                // The format string receives the email as its single argument. With a null or
                // empty email, the view keeps the layout's text.
                mCodePhoneTv.setText(String.format(mActivity.getResources().getString(findStringId("login_send_code_phone")), mEmailStr));
            }
            mCodeTimeTv = (TextView) findViewId("verification_code_time");
            mNeedHelpTv = (TextView) findViewId("verification_code_need_help");
            mPassView = (PassView) findViewId("verification_code_pass_view");
            mPassView.setOnFinishInput(new OnPasswordInputFinish() {
                @Override
                public void onshow() {

                }

                @Override
                public void onHide() {

                }

                @Override
                public void inputFinish() {
                    // 填写完毕自动跳转邮箱设置密码
                    LoginEmailSettingPsdDialog psdDialog = new LoginEmailSettingPsdDialog(mActivity,mEmailStr);
                    psdDialog.show();
                }
            });
            //开启验证码倒计时
            new VerificationCodeCountDownTimer(futureTime, 1000).start();
        } catch (Exception e) {
            dismiss();
        }
    }

    @Override
    public void initData() {

    }
    private void clearEditText() {
        mPassView.clearall();
    }

    private void showSoftInputFromWindow(final Activity activity, final EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(editText, 0);
            }
        }, 300);//延时300毫秒
    }
    @Override
    public void show() {
        // Window attributes are set after super.show(), so the full-screen size and transparent
        // background are applied once the window exists.
        super.show();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        // ColorDrawable(0) is fully transparent, so only the layout's own drawing is visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));//设置对话框背景为透明
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(params);
    }

    class VerificationCodeCountDownTimer extends CountDownTimer {


        public VerificationCodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        // 计时完毕时触发
        @Override
        public void onFinish() {
            mCodeTimeTv.setText("重新发送");
            // The colour resource is read as a string and parsed with Color.parseColor, so it must
            // hold text that method accepts, such as #RRGGBB.
            mCodeTimeTv.setTextColor(Color.parseColor(mActivity.getResources().getString(findColorId("edf_color_yellow"))));
            // The time text becomes clickable only after the full 60 seconds have elapsed.
            mCodeTimeTv.setClickable(true);
            waitstatus = false;
        }

        // 计时过程显示
        @Override
        public void onTick(long millisUntilFinished) {
            Log.e("test", millisUntilFinished + "---------");
            // Integer division floors the seconds: 59500 ms left shows "59S", and 1400 ms shows
            // "1S".
            mCodeTimeTv.setText(millisUntilFinished / 1000 + "S");
        }
    }
}
