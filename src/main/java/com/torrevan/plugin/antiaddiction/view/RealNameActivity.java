/*
 * Collects a name and an ID card number and submits them through AntiAddictionApi.submitRealName.
 * On the server's acceptance, the returned InitBean goes to AntiAddictionManager.realNameSuccess
 * together with the game activity from Constant.CONTEXT. The submit button is disabled while a
 * request is pending and is re-enabled only on failure, so only one submission is in flight at a
 * time.
 */
package com.torrevan.plugin.antiaddiction.view;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.torrevan.baselib.https.bean.ResultBean;
import com.torrevan.baselib.https.callback.GsonCallback;
import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.baselib.utils.ToastUtils;
import com.torrevan.plugin.antiaddiction.AntiAddictionManager;
import com.torrevan.plugin.antiaddiction.api.AntiAddictionApi;
import com.torrevan.plugin.antiaddiction.bean.InitBean;
import com.torrevan.plugin.antiaddiction.util.Constant;

/**
 * 实名认证界面: the user's name and ID card number go to the server; once it accepts them the
 * plug-in takes the new real-name info and the screen closes. A refusal is toasted and the screen
 * stays; back closes it and a waiting login shows its notice again.
 */
public class RealNameActivity extends Activity implements View.OnClickListener {

    private EditText nameEdit;

    private EditText idCardEdit;

    private Button submitButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout and ids are looked up by name, so the layout must define these three ids.
        setContentView(GetResUtils.getLayoutId(this, "antiaddiction_realname"));
        nameEdit = (EditText) findViewById(GetResUtils.getId(this, "addiction_realname_name"));
        idCardEdit = (EditText) findViewById(GetResUtils.getId(this, "addiction_realname_idcard"));
        submitButton = (Button) findViewById(GetResUtils.getId(this, "addiction_realname_submit"));
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // super finishes this activity; the manager is then given the game activity rather than
        // this closing one.
        super.onBackPressed();
        AntiAddictionManager.getInstance().realNameCancelled(Constant.CONTEXT);
    }

    @Override
    public void onClick(View view) {
        String realName = nameEdit.getText().toString().trim();
        String idCard = idCardEdit.getText().toString().trim();
        // Both inputs are trimmed first, so whitespace-only input counts as empty and no request
        // is sent.
        if (TextUtils.isEmpty(realName) || TextUtils.isEmpty(idCard)) {
            ToastUtils.show(this, GetResUtils.getString(this, "antiaddiction_realname_empty"));
            return;
        }
        submitButton.setEnabled(false);
        AntiAddictionApi.submitRealName(this, realName, idCard, new GsonCallback<ResultBean<InitBean>>() {
            @Override
            public void onFinish(ResultBean<InitBean> result) {
                ToastUtils.show(RealNameActivity.this, GetResUtils.getString(RealNameActivity.this, "antiaddiction_realname_success"));
                // The screen closes before the manager is told of the new real-name info.
                finish();
                AntiAddictionManager.getInstance().realNameSuccess(Constant.CONTEXT, result.getData());
            }

            @Override
            public void onFailure(ResultBean<InitBean> result) {
                // The button is re-enabled so the user can correct the input and retry.
                submitButton.setEnabled(true);
                // A null result shows the local failure text; otherwise the server's message is
                // shown.
                ToastUtils.show(RealNameActivity.this, result == null
                        ? GetResUtils.getString(RealNameActivity.this, "antiaddiction_realname_fail") : result.getMsg());
            }
        });
    }
}
