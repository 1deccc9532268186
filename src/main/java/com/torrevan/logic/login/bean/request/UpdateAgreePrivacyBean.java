/*
 * Request body reporting the privacy-agreement choice; agreeAgreement stays 0 until
 * setAgreeAgreement is called.
 */
package com.torrevan.logic.login.bean.request;

import com.torrevan.baselib.data.MRequestBase;

/**
 * 上报同意隐私协议请求体
 */
public class UpdateAgreePrivacyBean extends MRequestBase {
    /**
     * 1：同意
     */
    private int agreeAgreement;

    public void setAgreeAgreement(int agreeAgreement) {
        this.agreeAgreement = agreeAgreement;
    }
}
