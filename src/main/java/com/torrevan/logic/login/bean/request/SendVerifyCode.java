/*
 * Request body asking the server to send a verification code to a phone number, for the purpose
 * given by type.
 */
package com.torrevan.logic.login.bean.request;

import com.torrevan.baselib.data.MRequestBase;

/**
 * 发送验证码请求体
 */
public class SendVerifyCode extends MRequestBase {
    /**
     * LOGIN：登录，BIND：绑定手机号
     */
    private String type;
    private String mobile;

    /**
     * Both values are fixed here; type must be one of the strings named on the field.
     */
    public SendVerifyCode(String type, String mobile) {
        this.type = type;
        this.mobile = mobile;
    }
}
