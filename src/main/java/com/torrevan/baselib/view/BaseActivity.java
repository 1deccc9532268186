/*
 * Provides an abstract Activity base. Subclasses supply view setup, data loading and the
 * loading-indicator hooks, and inherit helpers that show toasts, throttle repeated clicks and look
 * up resource ids by name through GetResUtils. Resources and the base context are both routed
 * through DevUtil, and setFontScale asks DevUtil to recreate the screen so a changed setting takes
 * effect.
 */
package com.torrevan.baselib.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.support.annotation.RequiresApi;

import com.torrevan.baselib.utils.DevUtil;
import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.baselib.utils.ToastUtils;

public abstract class BaseActivity extends Activity {

    /**
     * Nothing in this class assigns this field, yet every toast and resource helper below passes
     * it on, so a subclass must set it before calling them.
     */
    public Activity mActivity;
    /**
     * Holds the time in milliseconds of the last click that isFastClick accepted; starting at 0
     * lets the first call pass.
     */
    private long lastClick = 0;

    //初始化布局
    public abstract void initView();

    //初始化数据
    public abstract void initData();

    //显示加载动画
    public abstract void showLoading();

    //取消加载
    public abstract void cancelLoading();

    public void toast(String text) {
        ToastUtils.show(mActivity, text);
    }

    //不能快速点击
    protected boolean isFastClick() {
        // Returns true only when more than 1000 ms have passed since the last accepted click, and
        // then records the new time. For example, with lastClick at 5000 a call at 5800 returns
        // false and leaves lastClick alone, while a call at 6200 returns true and stores 6200.
        if (System.currentTimeMillis() - lastClick <= 1000) {
            return false;

        }
        lastClick = System.currentTimeMillis();

        return true;
    }


    /**
     * 参数格式形如：layout_activity_first
     *
     * @param layoutId 形如：layout_activity_first
     * @return
     */
    protected int findLayoutId(String layoutId) {
        return GetResUtils.getLayoutId(mActivity, layoutId);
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

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see the newest intent rather than
        // the one that first started this instance.
        this.setIntent(intent);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public Resources getResources() {
        Resources res = super.getResources();
        return DevUtil.getResources(this,res);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(DevUtil.attachBaseContext(newBase));
    }

    /**
     * 字体修改后修改重建
     */
    public void setFontScale() {
        DevUtil.recreate(this);
    }
}
