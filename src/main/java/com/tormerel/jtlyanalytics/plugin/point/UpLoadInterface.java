/*
 * Declares an upload backend: init with a Context, plus login, registration, payment and role
 * callbacks; payments carry ActionData, role events carry UserExtraData.
 */
package com.tormerel.jtlyanalytics.plugin.point;

import android.content.Context;

import com.tormerel.jtlyanalytics.plugin.point.entity.ActionData;
import com.tormerel.jtlyanalytics.plugin.point.entity.UserExtraData;

/**
 * 上传数据类型
 */
public interface UpLoadInterface {
    void init(Context ctx);

    void loginPoint(Context ctx, String gamePlayId);
    void registPoint(Context ctx, String gamePlayId);
    void payPoint(Context ctx, ActionData actionData);
    void doPointRole(Context ctx, UserExtraData userExtraData);

}
