/*
 * A LinearLayout that hosts the shared AKeyLoginView dialog and turns its navigation requests into
 * LoginViewManager stack operations. Building a view re-arms the dialog's retry flag. Attaching it
 * to a window starts the token request, and detaching it quits the SDK page.
 */
package com.torrevan.logic.login.ui.view;

import android.content.Context;
import android.util.Log;
import android.widget.LinearLayout;

import com.torrevan.logic.configs.LoginType;

/**
 * 阿里云一键登录
 */
public class AliLoginView extends LinearLayout {
    
    private Context mContext;
    private AKeyLoginView aKeyLoginView;

    /**
     * Instantiates a new Ali login view.
     *
     * @param context the context
     * @param string 数据
     */
    public AliLoginView(Context context, String string) {
        super(context);
        mContext = context;
        // Reset on each construction, so a new view retries one-key login even after an earlier
        // failure.
        aKeyLoginView = AKeyLoginView.getInstance(context);
        aKeyLoginView.resetInitSuccess();
    }

    /**
     * 回到上一页
     */
    public void back() {
        // This view is popped first, and the type then reported as current is the view to return
        // to. That view is popped and added again with null data, which rebuilds it. A type of -1
        // means there is nothing to return to, so nothing is re-added.
        LoginViewManager.getInstance().popStack();
        int type = LoginViewManager.getInstance().getCurrentLoginType();
        if (-1 == type) {
            return;
        }
        LoginViewManager.getInstance().popStack();
        LoginViewManager.getInstance().addView(type, null);
    }

    /**
     * 退出所有登录页面
     */
    public void quit() {
        LoginViewManager.getInstance().clear();
    }

    /**
     * 提供给SDK初始化失败调用
     */
    public void initFailed() {
        launchOtherView(LoginType.MOBILE_CODE_LOGIN_TYPE, null);
    }
    
    /**
     * 跳转到登录视图
     * @param loginStyle 登录方式
     * @param string 数据
     */
    public void launchOtherView(int loginStyle, String string) {
        LoginViewManager.getInstance().addView(loginStyle, string);
    }

    /**
     * 是否显示返回按钮
     * @return boolean
     */
    public boolean isShowBack() {
        return LoginViewManager.getInstance().isShowBack();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Log.e("EDF", "onAttachedToWindow");
        if (null == mContext) {
            return;
        }
        // Passing this view here makes it the target of the dialog's back, close and fallback
        // actions.
        aKeyLoginView.showAKeyLogin(mContext, this);
    }
    
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Log.e("EDF", "onDetachedFromWindow");
        aKeyLoginView.quiteAkeyLoginPage();
    }
    
}
