/*
 * Stand-in for the WeChat SDK (com.tencent.mm.opensdk.openapi.WXAPIFactory), not the real app:
 * WeChat counts as installed, and a sign-in request is approved at once by the device's user.
 * As WeChat does, the answer opens the app's <package>.wxapi.WXEntryActivity (by name, as a new
 * task) with the answer in its intent, which that activity hands to handleIntent: a fresh code
 * (kept in standin.SignIns for WeChatServer) and the request's state.
 */
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import standin.SignIns;

public final class WXAPIFactory {
    private static final String COMMAND = "_wxapi_command_type";
    private static final String ERR_CODE = "_wxapi_baseresp_errcode";
    private static final String CODE = "_wxapi_sendauth_resp_token";
    private static final String STATE = "_wxapi_sendauth_resp_state";

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return true;
            }

            @Override
            public boolean isWXAppInstalled() {
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                if (!(req instanceof SendAuth.Req)) {
                    return false;
                }
                String user = SignIns.user(context);
                String openid = "o" + SignIns.id("wechat", appId, user).substring(5);
                String unionid = "o" + SignIns.id("wechat", user).substring(5);
                String entry = context.getPackageName() + ".wxapi.WXEntryActivity";
                Intent answer = new Intent()
                        .setClassName(context.getPackageName(), entry)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra(COMMAND, req.getType())
                        .putExtra(ERR_CODE, BaseResp.ErrCode.ERR_OK)
                        .putExtra(CODE, SignIns.issue(SignIns.WECHAT_CODE, openid, unionid))
                        .putExtra(STATE, ((SendAuth.Req) req).state);
                Context app = context.getApplicationContext();
                new Handler(Looper.getMainLooper()).post(() -> app.startActivity(answer));
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || intent.getIntExtra(COMMAND, 0) != 1) {
                    return false;
                }
                SendAuth.Resp resp = new SendAuth.Resp();
                resp.errCode = intent.getIntExtra(ERR_CODE, BaseResp.ErrCode.ERR_OK);
                resp.code = intent.getStringExtra(CODE);
                resp.state = intent.getStringExtra(STATE);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
