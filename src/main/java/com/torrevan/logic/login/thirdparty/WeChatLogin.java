/*
 * Wraps WeChat OpenSDK authorization. initWeChatLogin registers the app and routes the launch
 * intent. startWeChatLogin sends an auth request carrying a random state. handleIntent wraps the
 * caller's handler and marks as ERR_AUTH_DENIED any SendAuth response whose state differs from the
 * last one sent, before passing it on. mState is kept in the singleton, so a response that arrives
 * in another Activity is still checked against its request. The other methods return silently
 * until initWeChatLogin has created mApi.
 */
package com.torrevan.logic.login.thirdparty;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.torrevan.baselib.utils.ErrorTipsUtils;
import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.logic.configs.Global;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.math.BigInteger;
import java.security.SecureRandom;

public class WeChatLogin {

    private static final SecureRandom STATE_RANDOM = new SecureRandom();

    private IWXAPI mApi;
    private Context mContext;
    private String mState;

    public static WeChatLogin getInstance() {
        return WeChatLoginInstance.INSTANCE;
    }

    private WeChatLogin() {
    }

    private static class WeChatLoginInstance {
        private static final WeChatLogin INSTANCE = new WeChatLogin();
    }

    public void initWeChatLogin(Context mContext, Intent intent, IWXAPIEventHandler handler) {
        // The parameter shadows the field, hence this.mContext below; on an early return mApi
        // keeps its previous value, which is null on a first call.
        if (mContext == null || TextUtils.isEmpty(Global.WECHAT_APPID)) {
            return;
        }
        this.mContext = mContext;
        mApi = WXAPIFactory.createWXAPI(mContext, Global.WECHAT_APPID,false);
        mApi.registerApp(Global.WECHAT_APPID);
        handleIntent(intent,handler);
    }

    public void startWeChatLogin(){
        if(mApi == null){
            return;
        }
        if (mApi.isWXAppInstalled()) {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            // 130 random bits written in base 32 give at most 26 characters, since each digit
            // holds 5 bits; leading zero bits make it shorter.
            mState = new BigInteger(130, STATE_RANDOM).toString(32);
            req.state = mState;
            mApi.sendReq(req);
        }else {
            // Without a context from initWeChatLogin no tip can be built, so the call ends
            // silently.
            if(mContext == null){
                return;
            }
            ErrorTipsUtils.showErrorTips(mContext, GetResUtils.getString(mContext, "third_party_sdk_error"), 9005, GetResUtils.getString(mContext, "login_not_install_wechat"));
        }
    }

    public void handleIntent(Intent intent,IWXAPIEventHandler handler){
        if(mApi ==null){
            return;
        }
        // The wrapper forwards every request and response to this handler, so it must not be null.
        final IWXAPIEventHandler target = handler;
        mApi.handleIntent(intent, new IWXAPIEventHandler() {
            @Override
            public void onReq(BaseReq baseReq) {
                target.onReq(baseReq);
            }

            @Override
            public void onResp(BaseResp baseResp) {
                if (baseResp instanceof SendAuth.Resp) {
                    // The state is read when the response arrives. It is null if this instance
                    // sent no request, and then any SendAuth response is denied; other response
                    // types pass through unchanged.
                    String expected = mState;
                    if (expected == null || !expected.equals(((SendAuth.Resp) baseResp).state)) {
                        baseResp.errCode = BaseResp.ErrCode.ERR_AUTH_DENIED;
                    }
                }
                target.onResp(baseResp);
            }
        });
    }
}
