/*
 * Request body for binding a phone number with a verification code. The number and code are nested
 * in an inner object held in the mobileAccountParams field.
 */
package com.torrevan.logic.login.bean.request;

import com.torrevan.baselib.data.MRequestBase;

/**
 * 验证码绑定手机号请求体
 */
public class BindPhoneCodeBean extends MRequestBase {

    private MobileAccountParamsBean mobileAccountParams;

    public BindPhoneCodeBean(MobileAccountParamsBean mobileAccountParams) {
        this.mobileAccountParams = mobileAccountParams;
    }

    /**
     * Has the same shape as PhoneCodeLogin.MobileAccountParamsBean but is a separate class, so the
     * two cannot be swapped for each other.
     */
    public static class MobileAccountParamsBean {
        private String mobile;
        private String verifyCode;

        public MobileAccountParamsBean(String mobile, String verifyCode) {
            this.mobile = mobile;
            this.verifyCode = verifyCode;
        }
    }
}
