/*
 * Shows a toast of the form reason(code):description, using the string resource
 * "no_tips_desc_error" when the description is null or empty.
 */
package com.torrevan.baselib.utils;

import android.content.Context;
import android.text.TextUtils;

public class ErrorTipsUtils {

    /**
     * 错误信息提示
     *
     * @param context
     * @param resultReason
     * @param resultCode
     * @param error_desc
     */
    public static void showErrorTips(Context context, String resultReason, int resultCode, String error_desc) {
        // For example, "Timeout", 504 and "" give "Timeout(504):" followed by the text of that
        // resource.
        String tips = resultReason + "(" + resultCode + "):" + (TextUtils.isEmpty(error_desc) ?
                GetResUtils.getString(context, "no_tips_desc_error") : error_desc);
        ToastUtils.show(context, tips);
    }

}
