/*
 * Shows the account-and-password form. It inflates a layout by resource name, prefills the account
 * name from the JSON data, and sends taps on its four clickable views to a single onClick.
 * Submitting validates the trimmed input through LoginUtils, logs a click event and sends the
 * request through LoginHelper. The register link pushes REGISTER_TYPE onto LoginViewManager's
 * stack, and the forget link opens the password-recovery URL in a web page. configParams must run
 * before initView, because initView reads the parsed name.
 */
package com.torrevan.logic.login.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.logic.configs.Global;
import com.torrevan.logic.configs.LoginType;
import com.torrevan.logic.util.LoginHelper;
import com.torrevan.logic.util.LoginUtils;
import com.torrevan.plugin.antiaddiction.util.CommonUtils;

import org.json.JSONObject;

public class PassWordView extends LinearLayout implements View.OnClickListener {
    private ImageView iv_psd_visibility;
    private EditText et_name;
    private EditText et_psd;
    private String mAccountName;
    /**
     * Passed to LoginUtils.setPsdVisibility and then flipped, so the first tap passes true.
     */
    private boolean isVisiblePsd = true;
    private TextView tv_go_register;
    private TextView tv_go_forget;
    private Button btn_submit;
    public PassWordView(Context context,String data) {
        super(context);
        int layoutId = GetResUtils.getLayoutId(context, "edf_login_password_view");
        // Inflated with no parent and then added with full-size params, so the layout root's own
        // params are not applied.
        View subView = LayoutInflater.from(context).inflate(layoutId, null, false);
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        configParams(data);
        initView(subView,context);
        addView(subView,layoutParams);
    }

    private void configParams(String data) {
        try {
            // Null or malformed data is caught and leaves mAccountName null, and optString gives
            // an empty string for a missing key. In either case the name field is not prefilled.
            JSONObject json = new JSONObject(data);
            mAccountName = json.optString("accountName");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView(View subView, Context context) {
        // All lookups share one try block, so one failure stops the rest. For example, a missing
        // submit button leaves the register, forget and visibility views without listeners.
        try {
            et_name = (EditText) subView.findViewById(
                    GetResUtils.getId(context,"account_psd_input")
            );
            if(! TextUtils.isEmpty(mAccountName)){
                et_name.setText(mAccountName);
            }
            et_psd = (EditText) subView.findViewById(
                    GetResUtils.getId(context,"account_input_psd")
            );
            LoginUtils.setEtHintSize(et_name,et_name.getHint().toString());
            LoginUtils.setEtHintSize(et_psd,et_psd.getHint().toString());
            iv_psd_visibility = (ImageView) subView.findViewById(
                    GetResUtils.getId(context,"account_psd_visible")
            );
            btn_submit = (Button) subView.findViewById(
                    GetResUtils.getId(context,"account_psd_login")
            );
            tv_go_register = (TextView) subView.findViewById(
                    GetResUtils.getId(context,"account_go_register")
            );
            tv_go_forget = (TextView) subView.findViewById(
                    GetResUtils.getId(context,"account_go_forget_psd")
            );
            btn_submit.setOnClickListener(PassWordView.this);
            tv_go_register.setOnClickListener(PassWordView.this);
            tv_go_forget.setOnClickListener(PassWordView.this);
            iv_psd_visibility.setOnClickListener(PassWordView.this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        if(view == iv_psd_visibility) {
            LoginUtils.setPsdVisibility(
                    getContext(),
                    isVisiblePsd,
                    et_psd,
                    iv_psd_visibility, 0
            );
            isVisiblePsd = !isVisiblePsd;
            return;
        }
        if(view == btn_submit) {
            submitLogin();
        }
        // Forget and register each log their own click event before acting; Global.USER_ID is sent
        // as a string.
        if(view == tv_go_forget) {
            CommonUtils.doPointClickData(getContext(),
                    "EV-CK-LGPW-05",
                    null,
                    String.valueOf(Global.USER_ID));
            LoginViewManager.getInstance()
                    .turnToWeb(Global.retrievePasswordUrl);
            return;
        }
        if(view == tv_go_register) {
            CommonUtils.doPointClickData(getContext(),
                    "EV-CK-LGPW-04",
                    null,
                    String.valueOf(Global.USER_ID));
            // Pushing onto the stack keeps this screen's saved data in LoginViewManager, so back
            // rebuilds the password screen from it.
            LoginViewManager
                .getInstance().addView(LoginType.REGISTER_TYPE, null);
        }
    }

    private void submitLogin() {
        // Continues only when LoginUtils.isFastClick returns true; otherwise the tap is dropped
        // before the fields are read.
        if(! LoginUtils.isFastClick()) {
            return;
        }
        String etName = et_name.getText().toString().trim();
        String etPsd = et_psd.getText().toString().trim();
        // Both values are trimmed first, so surrounding spaces never reach the check or the
        // request. A failed check stops before the click event is logged.
        if(! LoginUtils.accountPsdCheck(
                getContext(),
                etName,
                etPsd,
                false,
                null)
        ) return;
        CommonUtils.doPointClickData(getContext(),
                "EV-CK-LGPW-03",
                null,
                String.valueOf(Global.USER_ID));
        LoginHelper.requestLoginAccountPsd(
                getContext(),
                etName,
                etPsd
        );
    }

}
