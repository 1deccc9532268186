/*
 * Request body for tourist login, carrying only productUserId nested under visitorAccountParams.
 */
package com.torrevan.logic.login.bean.request;

import com.torrevan.baselib.data.MRequestBase;

/**
 * 游客登录请求体
 */
public class TouristLogin extends MRequestBase {

    private VisitorAccountParamsBean visitorAccountParams;

    public TouristLogin(VisitorAccountParamsBean visitorAccountParams) {
        this.visitorAccountParams = visitorAccountParams;
    }

    public static class VisitorAccountParamsBean {
        private String productUserId;

        /**
         * The id is fixed at construction and cannot be read back from this class.
         */
        public VisitorAccountParamsBean(String productUserId) {
            this.productUserId = productUserId;
        }
    }
}
