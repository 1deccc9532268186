/*
 * Builds the guest-login confirmation dialog and, on confirm, logs in with the tourist account
 * stored on the device, or as a new guest when none is found. Construction starts the UI-LGGL
 * timing. Cancel ends it after dismissing, and confirm ends it once a login has been started, but
 * not when the network check fails. mUserId, set by touristLogin, is reported by the later click
 * events.
 */
package com.torrevan.logic.login.ui.view;

import android.content.Context;
import android.view.View;

import com.torrevan.baselib.utils.AccountHelper;
import com.torrevan.baselib.utils.AndroidSystemUtils;
import com.torrevan.baselib.utils.DBHelper;
import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.baselib.utils.ToastUtils;
import com.torrevan.logic.configs.Global;
import com.torrevan.logic.configs.LoginType;
import com.torrevan.logic.util.LoginHelper;
import com.torrevan.logic.util.LoginUtils;
import com.torrevan.plugin.antiaddiction.util.CommonUtils;
import com.torrevan.plugin.eventlog.StatisticsTools;
import com.tormerel.jtlyanalytics.plugin.point.entity.ActionData;

import java.util.ArrayList;

public class TouristView {
    private CommonDialog commonDialog;

    private long mUserId;

    public TouristView(final Context context, String value) {
        // The listeners read commonDialog at click time, and by then the builder below has already
        // assigned it.
        View.OnClickListener leftBtnListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                commonDialog.dismiss();
                // mUserId is still 0 here unless an earlier confirm found a stored tourist
                // account.
                CommonUtils.doPointClickData(context, "EV-CK-LGGL-02", null, String.valueOf(mUserId));
                CommonUtils.updateUiTimeEnd(context, "UI-LGGL", System.currentTimeMillis());

            }
        };

        View.OnClickListener rightBtnListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!AndroidSystemUtils.isNetworkConnected(context)) {
                    ToastUtils.show(context, context.getString(GetResUtils.getStringId(context, "network_check_retry")));
                    return;
                }
                touristLogin(context);
                CommonUtils.updateUiTimeEnd(context, "UI-LGGL", System.currentTimeMillis());
            }
        };

        commonDialog = new CommonDialog.Builder(context).setDialogText(context.getString(GetResUtils.getStringId(context, "login_tourist_tips"))).setLfBtnText(context.getString(GetResUtils.getStringId(context, "edf_exit_cancel"))).setLfBtnListener(leftBtnListener).setRtBtnText(context.getString(GetResUtils.getStringId(context, "login_tourist"))).setRtBtnListener(rightBtnListener).build();

        CommonUtils.updateUiTimeStart(context, "UI-LGGL", Global.USER_ID, System.currentTimeMillis());

    }

    private void touristLogin(Context context) {
        if (LoginUtils.isFastClick()) {
            // The loop does not break, so with several tourist entries the last one wins: for
            // [tourist 5, password, tourist 9] it picks 9 and logs in with "9". A stored userId of
            // 0 is sent as an empty string, the same as having no account, though only a found
            // account records the register events.
            ArrayList<DBHelper.SdkAccount> mAccountList = AccountHelper.getDbAccountsList(context);
            DBHelper.SdkAccount accountBean = null;
            if (mAccountList.size() > 0) {
                for (int i = 0; i < mAccountList.size(); i++) {
                    if (mAccountList.get(i).loginType == LoginType.TOURIST_LOGIN_TYPE) {
                        accountBean = mAccountList.get(i);
                    }
                }
            }

            if (accountBean != null) {
                mUserId = accountBean.userId;
                if (0 == mUserId) {
                    LoginHelper.touristLogin(context, "");
                } else {
                    LoginHelper.touristLogin(context, String.valueOf(mUserId));
                }

                CommonUtils.doPointActionData(context, new ActionData("EV-Register", String.valueOf(mUserId)));
                StatisticsTools.register("Account");
            } else {
                LoginHelper.touristLogin(context, "");
            }
            // In the no-account branch, mUserId keeps whatever an earlier call set, starting from
            // 0.
            CommonUtils.doPointClickData(context, "EV-CK-LGGL-01", null, String.valueOf(mUserId));
        }
    }

}
