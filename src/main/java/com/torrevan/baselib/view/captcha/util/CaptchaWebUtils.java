/*
 * Turns a solved web captcha into a RequestLimit and hands it to one registered CaptchaCallBack. A
 * caller passes a failed request code to resultListener. Codes 6001 and 6002 open the captcha
 * page, and every call then registers a JSAndrCallBack on CaptchaLimitingManager. When the page
 * reports state 1, setRequestLimit copies ticket, randstr and ret into the bean and passes it on
 * if a callback is set; this listener ignores state 0, the page size.
 */
package com.torrevan.baselib.view.captcha.util;

import android.content.Context;

import com.torrevan.baselib.data.RequestLimit;
import com.torrevan.baselib.view.captcha.CaptchaLimitingManager;

import java.util.Map;

/**
 * Verification code tool class
 */
public class CaptchaWebUtils {
    private CaptchaCallBack mCaptchaCallBack;

    public static CaptchaWebUtils getInstance() {
        return CaptchaWebUtilsInstance.INSTANCE;
    }

    private CaptchaWebUtils() {
    }

    private static class CaptchaWebUtilsInstance {
        private static CaptchaWebUtils INSTANCE = new CaptchaWebUtils();
    }

    /**
     * JS callback
     */
    private void setJsListener() {
        // Each call installs a new anonymous listener and replaces whatever JSAndrCallBack the
        // manager held before.
        CaptchaLimitingManager.getInstance().setJSAndrCallBack(new CaptchaLimitingManager.JSAndrCallBack() {
            @Override
            public void result(int state, Map<String, String> result) {
                if (state == ConstantUtils.STATE_CODE_1) {
                    setRequestLimit(result);
                }
            }
        });
    }

    /**
     * callBack
     */
    public interface CaptchaCallBack{
        void resultTicket(RequestLimit result);
    }

    public void setCaptchaCallBack(CaptchaCallBack mCaptchaCallBack) {
        this.mCaptchaCallBack = mCaptchaCallBack;
    }

    public CaptchaCallBack getCaptchaCallBack() {
        return mCaptchaCallBack;
    }

    public void setCaptchaCallBackNull() {
        mCaptchaCallBack = null;
    }

    /**
     * request failure
     */
    public void resultListener(Context context, int code) {
        switch (code) {
            case 6001:
            case 6002:
                CaptchaLimitingManager.getInstance().showCaptchaWeb(context);
                break;
        }

        // Runs for every code, not only 6001 and 6002, so the manager's listener is replaced even
        // when no page opens.
        setJsListener();
    }

    /**
     * 数据转为bean
     */
    public void setRequestLimit(Map<String, String> result) {
        // A missing key leaves that field null, and a null map throws NullPointerException.
        String ticket = result.get("ticket");
        String randstr = result.get("randstr");
        String ret = result.get("ret");
        RequestLimit requestLimit = new RequestLimit();
        requestLimit.setRandstr(randstr);
        requestLimit.setTicket(ticket);
        requestLimit.setRet(ret);

        // With no callback registered, for example after setCaptchaCallBackNull, the bean is built
        // and then dropped.
        if(null != CaptchaWebUtils.getInstance().getCaptchaCallBack()){
            CaptchaWebUtils.getInstance().mCaptchaCallBack.resultTicket(requestLimit);
        }
    }
}
