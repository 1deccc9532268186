/*
 * Exit confirmation dialog that also tracks how long its screen stays active. initData opens a
 * "UI-LGAE" active-time record, and both buttons close it through FinishTimeReport. Cancel records
 * a click and dismisses the dialog. Confirm clears anti-addiction state, resets global account
 * data, stops statistics and ends the time record. It then records the click and calls
 * System.exit(0) only from the data-save callback, so the process ends after that callback reports
 * back.
 */
package com.torrevan.logic.login.ui.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;

import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.baselib.view.BaseDialog;
import com.torrevan.logic.configs.Global;
import com.torrevan.logic.login.ui.activity.WebManagerCenterActivity;
import com.torrevan.plugin.antiaddiction.AntiAddictionManager;
import com.torrevan.plugin.antiaddiction.util.CommonUtils;
import com.torrevan.plugin.antiaddiction.util.Constant;
import com.torrevan.plugin.eventlog.StatisticsTools;
import com.tormerel.jtlyanalytics.Point;

public class ExitDialog extends BaseDialog implements View.OnClickListener {
    private final Activity mContext;
    Button cancel, confirm;

    public ExitDialog(@NonNull Activity context) {
        super(context, "ExitDialog");
        mContext = context;
        setLayoutByName("edf_exit_dialog", "edf_exit_dialog");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onClick(View view) {
        // Buttons are identified by looking up resource ids by name on every click, not by
        // comparing against the cancel and confirm fields.
        if (view.getId() == GetResUtils.getId(mContext, "edf_exit_cancel_btn")) {
            CommonUtils.doPointClickData(mContext, "EV-CK-LGAE-02", null, Constant.USERID);
            //埋点 update 反应界面活跃时间
            FinishTimeReport();
            dismiss();
        } else if (view.getId() == GetResUtils.getId(mContext, "edf_exit_confirm_btn")) {

            // These teardown steps run before the click is recorded, and the process exit waits
            // for that record's save callback.
            AntiAddictionManager.getInstance().clear(mContext);
            //重置账号信息 全局变量中的信息
            Global.resetMsg();
            StatisticsTools.exit();
            //埋点 update 反应界面活跃时间
            FinishTimeReport();
            // System.exit runs only when the callback's state() is invoked. Until then the confirm
            // branch never dismisses the dialog, so it stays shown.
            CommonUtils.doPointClickData(mContext, "EV-CK-LGAE-01", null, new Point.DataSaveCallBack() {
                @Override
                public void state() {
                    System.exit(0);
                }
            });
        }
    }

    //关闭界面后 停止记录活跃时间
    private void FinishTimeReport() {
        // Closes the record that initData opened under the same "UI-LGAE" key.
        CommonUtils.updateUiTimeEnd(mContext, "UI-LGAE", System.currentTimeMillis());
    }

    private void toWebActiity(String url) {
        Intent intent = new Intent(mContext, WebManagerCenterActivity.class);
        intent.putExtra("loadUrl", url);
        mContext.startActivity(intent);
    }

    @Override
    public void initView() {
        cancel = (Button) findViewId("edf_exit_cancel_btn");
        confirm = (Button) findViewId("edf_exit_confirm_btn");
        cancel.setOnClickListener(this);
        confirm.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Opens the active-time record with 0 as its third argument, whereas the auto-login dialog
        // passes Global.USER_ID there.
        CommonUtils.updateUiTimeStart(mContext, "UI-LGAE", 0, System.currentTimeMillis());

    }
}
