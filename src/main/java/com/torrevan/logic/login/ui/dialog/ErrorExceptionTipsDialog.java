/*
 * Shows an error tip dialog whose picture, title and body come from constructor arguments. The
 * constructors store a type code and two texts. After binding the views, initView applies them
 * through setViewDisplay and wires the close image, refresh image and help text to onClick. Only
 * type 2 makes the refresh image visible. Tapping it, when a callback was supplied, reruns SDK
 * initialization if the network is up or shows a disconnect toast if it is not. The close image
 * finishes the dialog through DialogManager, and the help text only writes a debug log.
 */
package com.torrevan.logic.login.ui.dialog;

import android.app.Activity;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrevan.baselib.log.LogUtils;
import com.torrevan.baselib.utils.AndroidSystemUtils;
import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.baselib.view.BaseDialog;
import com.torrevan.baselib.view.DialogManager;
import com.torrevan.logic.manager.IGameCallBack;
import com.torrevan.logic.manager.impl.SDKInitManager;

/**
 * 异常对话框
 */
public class ErrorExceptionTipsDialog extends BaseDialog implements View.OnClickListener {

    private ImageView mCloseImg, mErrorMsgPic, mRefreshImg;
    private TextView mErrorMsgNameTv, mErrorMsgContentTv, mNeedHelpTv;
    /**
     * Type code from the constructor: 1 to 4 each pick a picture, and any other value gets the
     * same picture as 4. Only 2 also shows the refresh image and enables its click handling.
     */
    private int mPicSelect;
    private String mTipsNameStr, mTipsContentStr;
    private Activity mActivity;
    /**
     * Stays null with the four-argument constructor, which turns a refresh tap into a no-op even
     * for type 2.
     */
    private IGameCallBack<String> callBack = null;

    public ErrorExceptionTipsDialog(Activity context, int type, String tipsNameStr, String tipsContentStr) {
        super(context, "ErrorExceptionTipsDialog");
        mActivity = context;
        mPicSelect = type;
        mTipsNameStr = tipsNameStr;
        mTipsContentStr = tipsContentStr;
        setLayoutByName("edf_error_message_layout", "edf_error_message_layout");
    }

    public ErrorExceptionTipsDialog(Activity context, int type, String tipsNameStr, String tipsContentStr, IGameCallBack<String> mCallBack) {
        super(context, "ErrorExceptionTipsDialog");
        mActivity = context;
        mPicSelect = type;
        mTipsNameStr = tipsNameStr;
        mTipsContentStr = tipsContentStr;
        callBack = mCallBack;
        setLayoutByName("edf_error_message_layout", "edf_error_message_layout");
    }

    @Override
    public void initView() {
        mCloseImg = (ImageView) findViewId("error_message_close_img");
        mErrorMsgPic = (ImageView) findViewId("error_message_pic_img");
        mRefreshImg = (ImageView) findViewId("error_message_refresh_img");
        mErrorMsgNameTv = (TextView) findViewId("error_message_content_tv");
        mErrorMsgContentTv = (TextView) findViewId("error_message_tv");
        mNeedHelpTv = (TextView) findViewId("error_message_help_tv");
        // Must follow every findViewId call above, because it writes into the picture, title and
        // body views and may change the refresh image's visibility.
        setViewDisplay(mPicSelect, mTipsNameStr, mTipsContentStr);
        mCloseImg.setOnClickListener(this);
        mRefreshImg.setOnClickListener(this);
        mNeedHelpTv.setOnClickListener(this);
    }

    @Override
    public void initData() {
    }

    private void setDefaultPosition(Activity activity) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) //竖屏
        {
            lp.width = activity.getResources().getDisplayMetrics().widthPixels; //设置宽度
        } else {
            lp.width = activity.getResources().getDisplayMetrics().widthPixels * 1 / 2; //设置宽度
        }
        getWindow().setAttributes(lp);
    }

    /**
     * 提示错误信息
     *
     * @param type
     * @param tipsNameStr
     * @param tipsContentStr
     */
    private void setViewDisplay(int type, String tipsNameStr, String tipsContentStr) {
        if (1 == type) {
            //实名认证异常
            mErrorMsgPic.setImageResource(GetResUtils.getDrawableId(mActivity, "error_realname_exception"));
        } else if (2 == type) {
            //网络状态异常
            mErrorMsgPic.setImageResource(GetResUtils.getDrawableId(mActivity, "error_network_exception"));
            // The only place the refresh image is made visible; for other types its visibility is
            // whatever the layout declares.
            mRefreshImg.setVisibility(View.VISIBLE);
        } else if (3 == type) {
            //支付异常
            mErrorMsgPic.setImageResource(GetResUtils.getDrawableId(mActivity, "error_pay_exception"));
        } else if (4 == type) {
            //其他异常
            mErrorMsgPic.setImageResource(GetResUtils.getDrawableId(mActivity, "error_exception_tips"));
        } else {
            mErrorMsgPic.setImageResource(GetResUtils.getDrawableId(mActivity, "error_exception_tips"));
            //其他异常
        }
        // Both texts must be non-empty. If either is null or empty, neither view is set and both
        // keep the layout's default text. For example, a title of "Payment failed" with an empty
        // body leaves both views unchanged.
        if(!TextUtils.isEmpty(tipsNameStr) && !TextUtils.isEmpty(tipsContentStr)){
            mErrorMsgNameTv.setText(tipsNameStr);
            mErrorMsgContentTv.setText(tipsContentStr);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mCloseImg) {
            DialogManager.getInstance().finishDialog(this, "ErrorExceptionTipsDialog");
        }
        if (v == mRefreshImg) {
            // Repeats the type check, so a refresh tap only acts for the network error type and
            // only when a callback exists.
            if (2 == mPicSelect && null !=callBack){
                // When connected, initSDK is rerun with the stored callback. This handler does not
                // dismiss the dialog in either case.
                if (AndroidSystemUtils.isNetworkConnected(mActivity)){
                    //重新请求SDK
                    SDKInitManager.initSDK(mActivity,false,callBack);
                }else {
                    // The message is looked up by resource name through findStringId and shown
                    // with the base dialog's toast.
                    toast(mActivity.getString(findStringId("network_disconnect_tips")));
                }
            }
        }
        if (v == mNeedHelpTv) {
            LogUtils.d("功能还在开发中...");
        }
    }
}
