/*
 * Carries whether a phone number is bound and which number it is, as two plain fields; the flag
 * starts false and the number null until set.
 */
package com.torrevan.logic.login.bean.response;

public class BindPhoneResult {
    /**
     * isBindPhone  表示是否已经绑定手机号
     */
    private boolean isBindPhone;

    private String bindPhoneNumber;

    public boolean isBindPhone() {
        return isBindPhone;
    }

    public void setBindPhone(boolean bindPhone) {
        isBindPhone = bindPhone;
    }

    public String getBindPhoneNumber() {
        return bindPhoneNumber;
    }

    public void setBindPhoneNumber(String bindPhoneNumber) {
        this.bindPhoneNumber = bindPhoneNumber;
    }
}
