/*
 * Validates login and sign-up form input. Each check method returns IS_OK when the input passes,
 * or otherwise an error message fetched through GetResUtils by a string-resource key, so callers
 * compare the result with IS_OK before going on. isMobileNO is the only boolean check and the only
 * one that needs no Context.
 */
package com.torrevan.baselib.utils;

import android.content.Context;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InputCheckerUtils {
    /**
     * Sentinel result shared by the check methods; any other returned string is an error message
     * to show.
     */
    public static String IS_OK = "OK";

    public static String checkUsername(String usr, Context cxt) {
        String usernameError;

        if (TextUtils.isEmpty(usr)) {
            usernameError = GetResUtils.getStringFromRes(cxt,GetResUtils.getStringId(cxt,"base_username_empty_error"));
            return usernameError;
        }
        // Requires a letter first and then 7 to 19 letters or digits, 8 to 20 characters in all:
        // "a1234567" passes, while "1abcdefg" and "a123" fail.
        if (!usr.matches("^[A-Za-z][0-9A-Za-z]{7,19}$")){
            usernameError = GetResUtils.getStringFromRes(cxt,GetResUtils.getStringId(cxt,"login_account_wrong_tips"));
            return usernameError;
        }
        return IS_OK;
    }

    public static String checkPassword(String psd, Context cxt) {
        String  passwordError;

        if (TextUtils.isEmpty(psd)) {
            passwordError = GetResUtils.getStringFromRes(cxt,GetResUtils.getStringId(cxt,"base_password_empty_error"));
            return passwordError;
        }
        // Accepts any 6 to 20 characters other than line terminators; a failure reuses the same
        // error key as a bad username.
        if (!psd.matches("^.{6,20}$")) {
            passwordError = GetResUtils.getStringFromRes(cxt,GetResUtils.getStringId(cxt,"login_account_wrong_tips"));
            return passwordError;
        }
        return IS_OK;
    }

    public static String checkPhoneNumber(String phonenumber, Context cxt) {

        if (TextUtils.isEmpty(phonenumber)) {
            return GetResUtils.getStringFromRes(cxt,GetResUtils.getStringId(cxt,"base_input_phone_null"));
        } else if (!phonenumber.matches("[0-9]*")) {
            return GetResUtils.getStringFromRes(cxt,GetResUtils.getStringId(cxt,"base_input_phone_error"));
        }
        return IS_OK;

    }

    /**
     * 判断是否是手机号
     */
    public static boolean isMobileNO(String phoneNum) {
        Pattern p = Pattern.compile("[0-9]*");
        // 去掉phoneNum的所有空格
        String tempPhoneNum = phoneNum.replace(" ", "");
        // 去掉号码前面的 +86
        if (tempPhoneNum.startsWith("+86")) {
            tempPhoneNum = tempPhoneNum.replace("+86", "");
        }
        Matcher m = p.matcher(tempPhoneNum);
        return m.matches();
    }

    public static String checkVerifyCode(String vcode, Context cxt) {
        if (TextUtils.isEmpty(vcode)) {
            return GetResUtils.getStringFromRes(cxt,GetResUtils.getStringId(cxt,"base_input_vcode_null"));
        }
        return IS_OK;
    }
}
