/*
 * Adds the nickname from the WeChat userinfo response to the ResultBean base.
 */
package com.torrevan.logic.login.bean.response;

import com.torrevan.baselib.https.bean.ResultBean;

/**
 * 微信 /sns/userinfo 接口返回
 */
public class WeChatUserInfoBean extends ResultBean {
    private String nickname;

    public String getNickname() {
        return nickname;
    }
}
