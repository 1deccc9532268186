/*
 * Request body for phone-number login with a verification code. The number and code are nested in
 * an inner object held in the mobileAccountParams field.
 */
package com.torrevan.logic.login.bean.request;

import com.torrevan.baselib.data.MRequestBase;

/**
 * 手机号验证码登录请求体
 */
public class PhoneCodeLogin extends MRequestBase {

    private MobileAccountParamsBean mobileAccountParams;

    public PhoneCodeLogin(MobileAccountParamsBean mobileAccountParams) {
        this.mobileAccountParams = mobileAccountParams;
    }

    /**
     * Has the same fields as BindPhoneCodeBean.MobileAccountParamsBean, but is a separate type
     * owned by this request.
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
