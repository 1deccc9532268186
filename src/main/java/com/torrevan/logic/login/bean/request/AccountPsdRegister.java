/*
 * Request body for account-and-password register or login. The two values are nested in an inner
 * object held in the customerAccountParams field.
 */
package com.torrevan.logic.login.bean.request;

import com.torrevan.baselib.data.MRequestBase;

/**
 * 账号密码注册、登录请求体
 */
public class AccountPsdRegister extends MRequestBase {

    private AccountPsdRegisterBean customerAccountParams;

    public AccountPsdRegister(AccountPsdRegisterBean customerAccountParams) {
        this.customerAccountParams = customerAccountParams;
    }

    /**
     * Both values are fixed at construction, and there are no setters or getters.
     */
    public static class AccountPsdRegisterBean {
        private String account;
        private String password;

        public AccountPsdRegisterBean(String account, String password) {
            this.account = account;
            this.password = password;
        }
    }
}
