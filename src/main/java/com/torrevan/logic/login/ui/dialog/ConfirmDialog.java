/*
 * A two-button cancel/confirm dialog. initView binds both buttons to this class as the click
 * listener. onClick records an analytics click for the tapped button and finishes the dialog
 * through DialogManager under the "ConfirmDialog" tag. It then notifies the optional
 * ConfirmListener, which only the two-argument constructor can supply.
 */
package com.torrevan.logic.login.ui.dialog;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;

import com.torrevan.baselib.view.BaseDialog;
import com.torrevan.baselib.view.DialogManager;
import com.tormerel.jtlyanalytics.Point;
import com.tormerel.jtlyanalytics.plugin.point.entity.ClickData;

/**
 * 取消/确定 对话框
 */
public class ConfirmDialog extends BaseDialog implements View.OnClickListener {

    private Button cancelBtn;
    private Button confirmBtn;
    /**
     * Null when the one-argument constructor is used; clicks then still record the event and
     * finish the dialog but notify nobody.
     */
    private ConfirmListener mlistener;

    /**
     * Held for the analytics calls in onClick, which take the activity rather than the dialog.
     */
    private final Activity mActivity;

    public ConfirmDialog(@NonNull Activity context) {
        super(context, "ConfirmDialog");
        mActivity = context;
        setLayoutByName("edf_confirm_dialog", "edf_confirm_dialog");
    }

    public ConfirmDialog(@NonNull Activity context,ConfirmListener listener) {
        super(context, "ConfirmDialog");
        mActivity = context;
        setLayoutByName("edf_confirm_dialog", "edf_confirm_dialog");
        this.mlistener = listener;
    }

    @Override
    public void initView() {
        cancelBtn = (Button) findViewId("edf_confirm_dialog_cancel_btn");
        confirmBtn = (Button) findViewId("edf_confirm_dialog_confirm_btn");
        cancelBtn.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View v) {
        // EV-CK-LGDH-02 点击取消
        // EV-CK-LGDH-01 点击确定
        if (v == cancelBtn) {
            Point.doCLICK(
                    mActivity,
                    new ClickData("EV-CK-LGDH-02", null));
            // finishDialog is called before the listener runs, so any work the listener starts,
            // such as opening another dialog, follows the finish request.
            DialogManager.getInstance().finishDialog(this, "ConfirmDialog");
            if (mlistener != null) {
                mlistener.onCancelClick();
            }
        } else if (v == confirmBtn) {
            Point.doCLICK(
                    mActivity,
                    new ClickData("EV-CK-LGDH-01", null));
            DialogManager.getInstance().finishDialog(this, "ConfirmDialog");
            if (mlistener != null) {
                mlistener.onConfirmClick();
            }
        }
    }

    public interface ConfirmListener {
        void onCancelClick();

        void onConfirmClick();
    }
}
