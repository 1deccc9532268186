/*
 * A non-cancelable alert dialog with one message and two buttons, inflated from a layout looked up
 * by name. Text and click listeners are collected in Builder. build() creates the dialog and shows
 * it at once. Because the dialog can't be cancelled, it closes only through dismiss(), typically
 * called from one of the caller's button listeners.
 */
package com.torrevan.logic.login.ui.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.torrevan.baselib.utils.GetResUtils;

/**
 * 自定义公共弹窗
 */
public class CommonDialog {
    AlertDialog dialog;

    /**
     * Showing happens inside the constructor, so every built instance is already on screen.
     */
    private CommonDialog(Context context, Builder builder) {
        View view = initView(context, builder);
        showCommonDialog(context, view);
    }

    private View initView(Context context, Builder builder) {
        View view = LayoutInflater.from(context).inflate(GetResUtils.getLayoutId(context, "edf_login_tourist_dialog"), null, false);
        TextView tv_text = view.findViewById(GetResUtils.getId(context, "login_tips"));
        Button btn_cancel = view.findViewById(GetResUtils.getId(context, "login_cancel"));
        Button btn_sure = view.findViewById(GetResUtils.getId(context, "login_sure"));
        // Builder fields left unset are null here. The buttons and message then have no text, and
        // a button with a null listener does nothing.
        btn_cancel.setText(builder.leftBtnText);
        btn_sure.setText(builder.rightBtnText);
        tv_text.setText(builder.dialogText);
        btn_cancel.setOnClickListener(builder.leftBtnListener);
        btn_sure.setOnClickListener(builder.rightBtnListener);
        return view;
    }

    private void showCommonDialog(Context context,View view) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context, GetResUtils.getStyleId(context,"DialogTransparentStyle"));
        // With this set, the back key and outside touches do not close the dialog.
        alertDialog.setCancelable(false);
        alertDialog.setView(view);
        dialog = alertDialog.create();
        dialog.show();
    }

    /**
     * Dismiss.
     */
    public void dismiss() {
        // dialog is assigned in the constructor, so it is set for any instance returned by
        // build().
        dialog.dismiss();
    }

    /**
     * The type Builder.
     */
    public static class Builder {
        String dialogText;
        String leftBtnText;
        String rightBtnText;
        View.OnClickListener leftBtnListener;
        View.OnClickListener rightBtnListener;

        Context mContext;
        Builder(Context context) {
            this.mContext = context;
        }
        Builder setDialogText(String text) {
            this.dialogText = text;
            return this;
        }
        Builder setLfBtnText(String text) {
            this.leftBtnText = text;
            return this;
        }
        Builder setLfBtnListener(View.OnClickListener listener) {
            this.leftBtnListener = listener;
            return this;
        }
        Builder setRtBtnText(String text) {
            this.rightBtnText = text;
            return this;
        }
        Builder setRtBtnListener(View.OnClickListener listener) {
            this.rightBtnListener = listener;
            return this;
        }
        CommonDialog build() {
            // Uses the context given to the Builder for both inflating the layout and creating the
            // dialog.
            return new CommonDialog(mContext,this);
        }
    }
}
