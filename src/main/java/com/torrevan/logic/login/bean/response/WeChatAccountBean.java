/*
 * Fields of the WeChat access_token response, added to the ResultBean base. The snake_case field
 * names match the JSON keys, and the getters keep those names.
 */
package com.torrevan.logic.login.bean.response;

import com.torrevan.baselib.https.bean.ResultBean;

/**
 * 微信 /sns/oauth2/access_token 接口返回
 */
public class WeChatAccountBean extends ResultBean {
    private String access_token;
    private String openid;
    private String unionid;

    public String getAccess_token() {
        return access_token;
    }

    public String getOpenid() {
        return openid;
    }

    public String getUnionid() {
        return unionid;
    }
}
