/*
 * Builds a loading dialog with no title bar, a 300 by 300 pixel window at 0.7 alpha and an
 * animated image, finding its layout, view ids and animation by name through GetResUtils. The
 * layout and window attributes are applied in onCreate, which the platform runs when the dialog is
 * first created or shown. Back key presses return false without reaching the default Dialog
 * handling.
 */
package com.torrevan.baselib.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrevan.baselib.utils.GetResUtils;

public class LoadingDialog extends Dialog {
    private Context mContext;

    public LoadingDialog(@NonNull Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because the platform rejects window feature requests
        // once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        initview();
    }

    private void initview() {
        setContentView(GetResUtils.getLayoutId(mContext, "loading_dialog"));
        Display d = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        int pw = d.getWidth();
        lp.alpha = 0.7f;
        // Width and height are raw pixels, not dp, so the window's physical size changes with
        // screen density.
        lp.width = 300;
        lp.height = 300;
        getWindow().setAttributes(lp);
        TextView tv_loading = findViewById(GetResUtils.getId(mContext, "tv_loading"));
        ImageView iv_loading = findViewById(GetResUtils.getId(mContext, "iv_loading"));
        iv_loading.setAnimation(AnimationUtils.loadAnimation(mContext, GetResUtils.getAnimId(mContext, "edf_waiting_anim")));

    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Super is skipped for back, so Dialog's own back handling does not start for this
            // key.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
