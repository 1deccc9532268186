package com.torrevan.logic.login.bean.response;

/**
 * 微信 /sns/userinfo 接口返回
 */
public class WeChatUserInfoBean {
    private String nickname;

    public String getNickname() {
        return nickname;
    }
}
