/*
 * Request body for WeChat login, carrying the openId and unionId nested under wechatAccountParams.
 */
package com.torrevan.logic.login.bean.request;

import com.torrevan.baselib.data.MRequestBase;

/**
 * 微信登录请求体
 */
public class WeChatLoginBean extends MRequestBase {

    private WechatAccountParamsBean wechatAccountParams;

    public WeChatLoginBean(WechatAccountParamsBean wechatAccountParams) {
        this.wechatAccountParams = wechatAccountParams;
    }

    public static class WechatAccountParamsBean {
        private String openId;
        private String unionId;

        /**
         * Both ids are fixed at construction; there are no getters or setters.
         */
        public WechatAccountParamsBean(String openId, String unionId) {
            this.openId = openId;
            this.unionId = unionId;
        }
    }
}
