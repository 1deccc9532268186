/*
 * Request body for QQ login, carrying only the QQ openId nested under qqAccountParams.
 */
package com.torrevan.logic.login.bean.request;

import com.torrevan.baselib.data.MRequestBase;

/**
 * QQ登录请求体
 */
public class QqLoginBean extends MRequestBase {

    private QqAccountParamsBean qqAccountParams;

    public QqLoginBean(QqAccountParamsBean qqAccountParams) {
        this.qqAccountParams = qqAccountParams;
    }

    public static class QqAccountParamsBean {
        private String openId;

        /**
         * The openId is fixed at construction and cannot be read back from this class.
         */
        public QqAccountParamsBean(String openId) {
            this.openId = openId;
        }
    }
}
