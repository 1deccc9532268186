/*
 * Shows one of two notice panels, chosen by the launching intent. One is a rate-limit panel whose
 * reconnect button stays disabled during a five-second countdown. The other is an error panel with
 * refresh and help actions. Choices go back through the callback held by CaptchaLimitingManager as
 * result codes: 1 for reconnect, and 2 or 3 for refresh, 3 when an SDK init retry was flagged. The
 * activity then finishes. The countdown is an inner CountDownTimer that rewrites the reconnect
 * text each second and makes the button clickable again only when it ends.
 */
package com.torrevan.baselib.view.captcha.view;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrevan.baselib.log.LogUtils;
import com.torrevan.baselib.view.BaseActivity;
import com.torrevan.baselib.view.captcha.CaptchaLimitingManager;
import com.torrevan.baselib.view.captcha.util.ConstantUtils;
import com.tormerel.jtlyanalytics.Point;
import com.tormerel.jtlyanalytics.plugin.point.entity.ClickData;

import java.lang.ref.WeakReference;

public class LimitingTipsActivity extends BaseActivity implements View.OnClickListener {
    private TextView mWarningTipsTv;
    private ImageView mCloseImg;
    private TextView mReconnectTv; // 重连
    private ImageView mRefreshImg;// 刷新登录界面
    private TextView mNeedHelpTv; // 需要帮助
    private LinearLayout mLimitTipsLl;
    private LinearLayout mErrorMsgLl;
    /**
     * Countdown length in milliseconds: 5 * 1000 = 5000, ticked every 1000 ms by setViewTipsTimer.
     */
    private long futureTime = 5 *1000;
    private TipsCountDownTimer mTipsCountDownTimer;
    /**
     * 1 selects the limit panel and 2 the error panel; any other value wires up neither, so only
     * the close button responds.
     */
    private int mViewType = 0;
    private String mWarningTipsStr;
    /**
     * Picks the refresh result code: true sends 3, false sends 2.
     */
    private boolean isSdkInitRetry = false; // 是否有sdk初始化重试

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        setContentView(findLayoutId("edf_limiting_tips_layout"));
        // All extras are read before initView, which branches on mViewType and shows
        // mWarningTipsStr.
        mWarningTipsStr = getIntent().getStringExtra("limitTips");
        mViewType = getIntent().getIntExtra("viewType",0);
        isSdkInitRetry = getIntent().getBooleanExtra("isSdkInitRetry",false);
        LogUtils.d("WarningTips=="+mWarningTipsStr +" viewType== "+mViewType);
        initView();
    }

    @Override
    public void onClick(View view) {
        // Close records a click event tagged with the user id and stops the countdown so it no
        // longer touches the button. It then finishes without notifying the callback.
        if (view == mCloseImg) {
            if(mActivity != null){
                Point.doCLICK(mActivity,new ClickData("EV-CK-OTCL-02", String.valueOf(ConstantUtils.USER_ID)));
            }
            cancelTipsTimer();
            finish();
        } else if (view == mReconnectTv) {  // 重连
            // With no registered callback the tap does nothing and the activity stays open.
            if(CaptchaLimitingManager.getInstance().getCallHttpRequest() != null){
                if(mActivity != null){
                    Point.doCLICK(mActivity,new ClickData("EV-CK-OTCL-01",String.valueOf(ConstantUtils.USER_ID)));
                }
                CaptchaLimitingManager.getInstance().getCallHttpRequest().result(1);
                finish();
            }
        } else if (view == mRefreshImg) {
            if(CaptchaLimitingManager.getInstance().getCallHttpRequest() != null){
                int code;
                if(isSdkInitRetry){
                    code = 3;
                }else {
                    code = 2;
                }
                if (CaptchaLimitingManager.getInstance().getCallHttpRequest() != null) {
                    CaptchaLimitingManager.getInstance().getCallHttpRequest().result(code);
                }
                finish();
            }
        } else if (view == mNeedHelpTv) { // 打开H5界面
            if(mActivity != null){
                // Help hands off to the manager's web page without finishing this activity.
                CaptchaLimitingManager.getInstance().toWebServer(mActivity);
            }
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void cancelLoading() {

    }

    @Override
    public void initView() {
        mCloseImg = (ImageView) findViewId("limiting_tips_close");
        mCloseImg.setOnClickListener(this);
        mLimitTipsLl = (LinearLayout) findViewId("limiting_tips_ll");
        mErrorMsgLl = (LinearLayout) findViewId("error_message_ll");
        // Each branch looks up only its own panel's views, so the other panel's fields stay null
        // and never match a clicked view in onClick.
        if (1 == mViewType) {
            mLimitTipsLl.setVisibility(View.VISIBLE);
            mErrorMsgLl.setVisibility(View.GONE);
            mWarningTipsTv = (TextView) findViewId("limiting_tips_warning_tips");
            // An empty extra keeps the layout's default warning text.
            if(!TextUtils.isEmpty(mWarningTipsStr)){
                mWarningTipsTv.setText(mWarningTipsStr);
            }
            mReconnectTv = (TextView) findViewId("limiting_tips_reconnect");
            mReconnectTv.setOnClickListener(this);
            // The timer is created only after mReconnectTv is assigned, because TipsCountDownTimer
            // captures that field when it is constructed.
            setViewTipsTimer();
        } else if (2 == mViewType) {
            mLimitTipsLl.setVisibility(View.GONE);
            mErrorMsgLl.setVisibility(View.VISIBLE);
            mRefreshImg = (ImageView) findViewId("error_message_refresh_img");
            mRefreshImg.setOnClickListener(this);
            mNeedHelpTv = (TextView) findViewId("error_message_help_tv");
            mNeedHelpTv.setOnClickListener(this);
        }
    }

    @Override
    public void initData() {

    }

    private void setViewTipsTimer(){ // 初始化定时器
        mTipsCountDownTimer = new TipsCountDownTimer(mReconnectTv, futureTime, 1000);
        mTipsCountDownTimer.start();
    }

    private void cancelTipsTimer(){
        if (mTipsCountDownTimer != null){
            // Nulling the field after cancelling makes a repeat call a no-op.
            mTipsCountDownTimer.cancle();
            mTipsCountDownTimer = null;
        }
    }

    //自定义CountDownTimer类
    class TipsCountDownTimer extends CountDownTimer {
        /**
         * Weak reference to the reconnect button, taken from the outer field at construction so
         * pending ticks do not keep the view alive. If the view is gone, the timer cancels itself.
         */
        WeakReference<TextView> mTipsTime = new WeakReference<>(mReconnectTv);

        /*构造方法中有两个参数
          第一个millisInFuture表示的总的时间，
            第二个countDownInterval表示间隔时间*/
        public TipsCountDownTimer(TextView tips_time, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);

        }

        /*计时中，每次回调
          此方法主要用于将计时结果显示在view上*/
        @Override
        public void onTick(long millisUntilFinished) {
            if(mTipsTime.get() == null) {
                cancel();
                return;
            }
            // Re-disabled on every tick because setOnClickListener in initView made the button
            // clickable.
            mTipsTime.get().setClickable(false);      //设置按钮为不可点击
            // Integer division gives whole seconds left; for example, 3999 ms displays 3 followed
            // by the countdown suffix string.
            mTipsTime.get().setText(millisUntilFinished/1000
                    + mActivity.getString(findStringId("server_countdown_reconnect")));   //格式化显示
        }

        /*计时完毕时会回调这个函数*/
        @Override
        public void onFinish() {
            if(mTipsTime.get() == null) {
                cancel();
                return;
            }
            // setText with a resource id shows the reconnect-ready string, and only from here does
            // the button accept clicks again.
            mTipsTime.get().setText(findStringId("server_is_reconnect"));  //将提示按钮显示为可以连接
            mTipsTime.get().setClickable(true);
            mTipsTime.get().setBackgroundColor(Color.parseColor("#F29948"));
        }
        public void cancle(){
            this.cancel();
        }
    }

}
