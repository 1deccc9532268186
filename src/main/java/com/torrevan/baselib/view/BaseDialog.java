/*
 * Provides an abstract dialog base that removes the window background and title and cannot be
 * closed with back or cancel. When created, it registers itself with DialogManager under its
 * dialogName so its display time is tracked. setLayoutByName picks a portrait or landscape layout
 * by name from the owning activity's orientation, then runs the subclass's initView and initData.
 * The remaining helpers mirror BaseActivity but resolve resources against the activity passed to
 * the constructor.
 */
package com.torrevan.baselib.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Window;

import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.baselib.utils.ToastUtils;

public abstract class BaseDialog extends Dialog {

    private Activity mActivity;
    private long lastClick = 0;
    /**
     * This is the key DialogManager uses to match start and end timing events, and it must not be
     * null there because DialogManager calls equals on it.
     */
    private String dialogName;

    public BaseDialog(@NonNull Activity activity,String dialogName) {
        super(activity);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));//去掉dialog默认的padding
        requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题栏
        setCancelable(false);//不能通过取消键或返回键关闭弹窗
        mActivity = activity;
        this.dialogName = dialogName;
    }

    //初始化布局
    public abstract void initView();

    //初始化数据
    public abstract void initData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registering in onCreate rather than in the constructor means timing starts when the
        // dialog is first shown, not when it is built.
        DialogManager.getInstance().addDialog(mActivity,this,dialogName);
    }

    public void setLayoutByName(String layountname, String layountlandname) {
        if (!isLandscape()) {
            setContentView(GetResUtils.getLayoutId(mActivity, layountname));
        } else {
            setContentView(GetResUtils.getLayoutId(mActivity, layountlandname));
        }
        // initView runs after setContentView so the views it looks up already exist, and initData
        // follows so it can fill them.
        initView();
        initData();
    }

    /**
     * Any orientation other than landscape, including an undefined one, counts as not landscape.
     */
    public boolean isLandscape() {
        Configuration mConfiguration = mActivity.getResources().getConfiguration(); //获取设置的配置信息
        int ori = mConfiguration.orientation; //获取屏幕方向
        if (ori == Configuration.ORIENTATION_LANDSCAPE) {
            //横屏
            return true;
        } else if (ori == Configuration.ORIENTATION_PORTRAIT) {
            //竖屏
            return false;
        }
        return false;
    }

    public void toast(String text) {
        ToastUtils.show(mActivity, text);
    }

    //不能快速点击
    protected boolean isFastClick() {
        // Applies the same 1000 ms throttle as the activity version, but each dialog instance
        // keeps its own lastClick.
        if (System.currentTimeMillis() - lastClick <= 1000) {
            return false;

        }
        lastClick = System.currentTimeMillis();

        return true;
    }

    /**
     * 参数格式形如：id_btn_first
     *
     * @param id 形如：id_btn_first
     * @param <T>
     * @return
     */
    protected <T> T findViewId(String id) {
        return (T) findViewById(GetResUtils.getId(mActivity, id));
    }


    /**
     * 参数格式形如：mipmap_tab_first
     *
     * @param stringId 形如：mipmap_tab_first
     * @return
     */
    protected int findStringId(String stringId) {
        return GetResUtils.getStringId(mActivity, stringId);
    }

    /**
     * @param colorId 形如：color_tab_first
     * @return
     */
    protected int findColorId(String colorId) {
        return GetResUtils.getColorId(mActivity, colorId);
    }

    /**
     * @param drawableId 形如：drawable_tab_first
     * @return
     */

    protected int findDrawableId(String drawableId) {
        return GetResUtils.getDrawableId(mActivity, drawableId);
    }
}
