/*
 * Builds the screen shown after a registration or for an error state, picking which panel to show
 * from a JSON string passed to the constructor. The constructor parses type, account and psd into
 * fields, inflates the layout, shows the panel for that type, and wires the login button. Tapping
 * that button records a click event and starts an account login with the parsed account and psd.
 */
package com.torrevan.logic.login.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.logic.configs.Global;
import com.torrevan.logic.util.LoginHelper;
import com.torrevan.plugin.antiaddiction.util.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonStateView extends LinearLayout implements View.OnClickListener {
    public static final String REGISTER = "register";
    public static final String STATE = "state";
    LinearLayout ll_regist_success;
    LinearLayout ll_state_error;
    String type;
    String account;
    String psd;
    Button btn_login;

    /**
     * Parsing must run before inflation, because the panel choice reads the type field that
     * parsing fills.
     */
    public CommonStateView(Context context, String content) {
        super(context);
        // With empty content the constructor stops here, so no layout is added and btn_login stays
        // null.
        if (parseConfigData(content)) {
            return;
        }
        View interView = LayoutInflater.from(context).inflate(GetResUtils.getLayoutId(context, "edf_common_state"), null, false);
        configCommonStateUI(context, interView);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        this.addView(interView, params);
    }

    private void configCommonStateUI(Context context, View interView) {
        // Both panels are looked up first, because the type switch below sets their visibility.
        registSuccessInit(context, interView);
        errorStateInit(context, interView);
        // view 显示处理
        if (REGISTER.equals(type)) {
            // REGISTER shows the success panel and STATE shows the error panel; any other type,
            // such as "" from a missing key or null after a parse error, leaves both as the layout
            // declares them.
            ll_regist_success.setVisibility(VISIBLE);
            ll_state_error.setVisibility(GONE);
        } else if (STATE.equals(type)) {
            ll_regist_success.setVisibility(GONE);
            ll_state_error.setVisibility(VISIBLE);
        }

        // init button
        btn_login = interView.findViewById(GetResUtils.getId(context, "edf_state_regist_success_goLogin"));
        btn_login.setOnClickListener(this);
    }

    /**
     * Returns true only for null or empty content. A JSON parse error is printed and still returns
     * false, so the view is built with whatever fields were set.
     */
    private boolean parseConfigData(String content) {
        if (TextUtils.isEmpty(content)) {
            return true;
        }
        try {
            JSONObject jsonObject = new JSONObject(content);
            // optString gives "" for a missing key, so these fields are null only if parsing
            // failed.
            this.type = jsonObject.optString("type");
            this.account = jsonObject.optString("account");
            this.psd = jsonObject.optString("psd");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    private void errorStateInit(Context context, View interView) {
        ll_state_error = interView.findViewById(GetResUtils.getId(context, "edf_state_error"));
    }

    private void registSuccessInit(Context context, View interView) {
        ll_regist_success = interView.findViewById(GetResUtils.getId(context, "edf_state_regist_success"));
    }

    @Override
    public void onClick(View v) {
        if (btn_login == v) {
            CommonUtils.doPointClickData(getContext(),"EV-CK-RGRS-01",null, String.valueOf(Global.USER_ID));
            LoginHelper.requestLoginAccountPsd(getContext(), account, psd);
        }
    }
}
