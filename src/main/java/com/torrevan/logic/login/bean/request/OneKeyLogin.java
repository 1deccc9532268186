/*
 * Request body for one-key login, carrying a single token nested under oneKeyParams.
 */
package com.torrevan.logic.login.bean.request;

import com.torrevan.baselib.data.MRequestBase;

/**
 * 一键登录请求体
 */
public class OneKeyLogin extends MRequestBase {

    private OneKeyParamsBean oneKeyParams;

    public OneKeyLogin(OneKeyParamsBean oneKeyParams) {
        this.oneKeyParams = oneKeyParams;
    }

    public static class OneKeyParamsBean {
        private String token;

        /**
         * The token is set once, here; there is no way to read it back or change it.
         */
        public OneKeyParamsBean(String token) {
            this.token = token;
        }
    }
}
