/*
 * Plain holder for one account's login data: user name, stored password, login type, token, id,
 * login count, privacy-agreement flag and last login time, all public and mutable.
 */
package com.torrevan.baselib.data;

public class AccountBean {
    public String mUserName;
    public String mUserPsd;
    public int mLoginType;
    public String mUserToken;
    public long mUserId;
    public int mLoginCount;
    public boolean mAgreementPrivacy;
    public long mLastLoginTime;

    public AccountBean(String userName, String userPsd, int loginType, String userToken, long userId,int loginCount, boolean agreementPrivacy, long lastLoginTime) {
        mUserName = userName;
        mUserPsd = userPsd;
        mLoginType = loginType;
        mUserToken = userToken;
        mUserId = userId;
        mLoginCount = loginCount;
        mAgreementPrivacy = agreementPrivacy;
        mLastLoginTime = lastLoginTime;
    }

    /**
     * Leaves the strings null, the numbers zero and the agreement flag false until the fields are
     * assigned.
     */
    public AccountBean() {
    }

}
