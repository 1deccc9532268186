/*
 * Keeps one shared registry of open dialogs and reports how long each named dialog stays open to
 * the Point analytics API. addDialog pushes a dialog, remembers its activity and records its start
 * time by name; finishDialog and finishAllDialog dismiss dialogs and send matching end events.
 * startTimeUpdate and endTimeUpdate turn the same dialog names into the same event codes, so a
 * start and its end pair up by code, and names outside that list are kept in the map but send
 * nothing. The stack, the start-time map, the last activity and the duration counter are all state
 * of the single instance.
 */
package com.torrevan.baselib.view;

import android.app.Activity;
import android.app.Dialog;

import com.torrevan.baselib.log.LogUtils;
import com.torrevan.baselib.view.captcha.util.ConstantUtils;
import com.tormerel.jtlyanalytics.Point;
import com.tormerel.jtlyanalytics.plugin.point.entity.TimeStatisticData;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Stack;

public class DialogManager {

    //单例模式
    private static volatile DialogManager sInstance;

    /**
     * 存放页面的Stack
     */
    private Stack<Dialog> mDialogStack;

    /**
     * Holds the activity passed to the most recent addDialog; every Point call uses it, even for
     * dialogs opened from an earlier activity.
     */
    private Activity mActivity;

    /**
     * Maps dialog names to start times in milliseconds; a second dialog with the same name
     * overwrites the first one's start time.
     */
    private LinkedHashMap<String,Long> startTimeMap = new LinkedHashMap<>();
    /**
     * Holds the duration in milliseconds of the dialog most recently closed by finishDialog;
     * finishAllDialog reads it and then resets it to 0.
     */
    private long uiShowTimeCount = 0;//界面显示时长，用于计算结束时间

    public static DialogManager getInstance() {
        // The volatile field and the two null checks form double-checked locking: the outer check
        // skips the lock once the instance exists, and the inner one stops two threads that both
        // saw null from each building an instance.
        if (sInstance == null) {
            synchronized (DialogManager.class) {
                if (sInstance == null) {
                    sInstance = new DialogManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * 获取堆栈大小
     */
    public int getDialogStackSize() {
        if (mDialogStack != null) {
            return mDialogStack.size();
        }
        // Returns 0 because no dialog has been added yet.
        return 0;
    }

    /**
     * 添加弹窗
     */
    public void addDialog(Activity activity,Dialog dialog,String dialogName){
        // The stack is created lazily by the first addDialog, which is why every reader checks it
        // for null.
        if (mDialogStack == null) {
            mDialogStack = new Stack<>();
        }
        // This must be set before startTimeUpdate below, which passes it to Point.
        mActivity = activity;
        mDialogStack.add(dialog);
        long startTime = System.currentTimeMillis();
        startTimeMap.put(dialogName,startTime);
        startTimeUpdate(dialogName,startTime);
    }

    /**
     * 获取当前弹窗
     */
    public Dialog currentDialog() {
        if (mDialogStack == null || mDialogStack.isEmpty()) {
            return null;
        }
        // Returns the most recently added dialog that is still registered, or null when none is.
        return mDialogStack.lastElement();
    }

    /**
     * 结束指定的弹窗
     *
     * @param dialog
     */
    public void finishDialog(Dialog dialog,String dialogName) {
        if (dialog != null) {
            if (mDialogStack != null && mDialogStack.contains(dialog)) {
                // Removal uses equals; a dialog that is not found is still dismissed and timed
                // below.
                mDialogStack.remove(dialog);
            }
            dialog.dismiss();
            try {
                // Unboxing the Long throws a NullPointerException when no start time exists for
                // this name, for example on a second close of the same dialog; the catch logs it
                // and skips the end event.
                long startTime = startTimeMap.get(dialogName);
                // For example, a start at 10000 and a close at 13500 leave uiShowTimeCount at
                // 3500.
                uiShowTimeCount = System.currentTimeMillis()-startTime;
                endTimeUpdate(dialogName,System.currentTimeMillis());
                startTimeMap.remove(dialogName);
            }catch (Exception e){
                LogUtils.d("finishDialog=="+e);
                e.printStackTrace();
            }
        }
    }

    /**
     * 结束所有弹窗
     */
    public void finishAllDialog() {
        if (mDialogStack != null) {
            int size = mDialogStack.size();
            // Dismisses dialogs in the order they were added, skipping null entries, before
            // clearing the whole stack at once.
            for (int i = 0; i < size; i++) {
                if (mDialogStack.get(i) != null) {
                    mDialogStack.get(i).dismiss();
                }
            }
            mDialogStack.clear();

            for(Map.Entry<String,Long> str: startTimeMap.entrySet()){
                long countTime = System.currentTimeMillis();
                LogUtils.d("uiShowTimeCount="+uiShowTimeCount);
                // When uiShowTimeCount is 0, as when no finishDialog has run since the last reset,
                // endTime is simply the current time for each remaining name.
                long endTime = countTime-uiShowTimeCount;
                if(uiShowTimeCount!=0){
                    uiShowTimeCount = endTime;
                }
                LogUtils.d("endTime="+endTime);
                endTimeUpdate(str.getKey(),endTime);
            }
        }
        // The counter is reset even when the stack was never created.
        uiShowTimeCount = 0;
    }


    /**
     * 退出应用程序
     */
    public void exitApp() {
        try {
            // Closing dialogs first lets their end events go out before the process ends.
            finishAllDialog();
            System.exit(0);
            android.os.Process.killProcess(android.os.Process.myPid());
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }

    /**
     * 埋点开始时长计数
     * @param dialogName
     */
    private void startTimeUpdate(String dialogName,long startTime){
        // dialogName must not be null, since each branch calls equals on it. The user id is read
        // from ConstantUtils at the moment the dialog is added.
        long userId  = ConstantUtils.USER_ID;
        if(dialogName.equals("LoginAccountEmailDialog")){//用邮箱验证码登陆
            Point.doTimeStatisc(mActivity,new TimeStatisticData("UI-LGPW", String.valueOf(userId), startTime));
        }
        if(dialogName.equals("LoginAccountListDialog")){//选择之前登陆过的账号
            Point.doTimeStatisc(mActivity,new TimeStatisticData("UI-LGLH", String.valueOf(userId), startTime));
        }
        if(dialogName.equals("LoginAutoLoginDialog")){//自动快速登陆
            Point.doTimeStatisc(mActivity,new TimeStatisticData("UI-LGSC", String.valueOf(userId), startTime));
        }
        if(dialogName.equals("LoginOtherLoginDialog")){//其他登陆方式
            Point.doTimeStatisc(mActivity,new TimeStatisticData("UI-LGOT", String.valueOf(userId), startTime));
        }
        if(dialogName.equals("LoginOtherNumberDialog")){//手机号登陆页
            Point.doTimeStatisc(mActivity,new TimeStatisticData("UI-LGPN", String.valueOf(userId), startTime));
        }
        if(dialogName.equals("LoginSignUpNowDialog")){//邮箱注册页
            Point.doTimeStatisc(mActivity,new TimeStatisticData("UI-RGPW", String.valueOf(userId), startTime));
        }
        if(dialogName.equals("LoginVerificationCodeDialog")){//输入验证码
            Point.doTimeStatisc(mActivity,new TimeStatisticData("UI-LGCD", String.valueOf(userId), startTime));
        }
        if(dialogName.equals("PrivacyDialog")){//用户协议
            Point.doTimeStatisc(mActivity,new TimeStatisticData("UI-LGAP", String.valueOf(userId), startTime));
        }
        if(dialogName.equals("ExitDialog")){//退出框
            Point.doTimeStatisc(mActivity,new TimeStatisticData("UI-LGAE", String.valueOf(userId), startTime));
        }
        if(dialogName.equals("LoginTouristDialog")){//游客登陆
            Point.doTimeStatisc(mActivity,new TimeStatisticData("UI-LGGL", String.valueOf(userId), startTime));
        }
        if(dialogName.equals("ConfirmDialog")){//游客登陆省略某些步骤
            Point.doTimeStatisc(mActivity,new TimeStatisticData("UI-LGDH", String.valueOf(userId), startTime));
        }
        if(dialogName.equals("TimeLimitDetailsDialog")){
            Point.doTimeStatisc(mActivity,new TimeStatisticData("UI-FSLD", String.valueOf(userId), startTime));
        }
        if(dialogName.equals("LoginSignUpSuccessDialog")){//游客注册成功
            Point.doTimeStatisc(mActivity,new TimeStatisticData("UI-RGRS", String.valueOf(userId), startTime));
        }
    }

    /**
     * 埋点结束时长计数
     * @param dialogName
     */
    private void endTimeUpdate(String dialogName,long endTime){
        // Uses the same name-to-code table as startTimeUpdate so each end event matches its start;
        // an unknown name sends nothing.
        if(dialogName.equals("LoginAccountEmailDialog")){//用邮箱验证码登陆
            Point.doTimeStatiscEnd(mActivity,"UI-LGPW", endTime);
        }
        if(dialogName.equals("LoginAccountListDialog")){//选择之前登陆过的账号
            Point.doTimeStatiscEnd(mActivity,"UI-LGLH", endTime);
        }
        if(dialogName.equals("LoginAutoLoginDialog")){//自动快速登陆
            Point.doTimeStatiscEnd(mActivity,"UI-LGSC", endTime);
        }
        if(dialogName.equals("LoginOtherLoginDialog")){//其他登陆方式
            Point.doTimeStatiscEnd(mActivity,"UI-LGOT", endTime);
        }
        if(dialogName.equals("LoginOtherNumberDialog")){//手机号登陆页
            Point.doTimeStatiscEnd(mActivity,"UI-LGPN", endTime);
        }
        if(dialogName.equals("LoginSignUpNowDialog")){//邮箱注册页
            Point.doTimeStatiscEnd(mActivity,"UI-RGPW", endTime);
        }
        if(dialogName.equals("LoginVerificationCodeDialog")){//输入验证码
            Point.doTimeStatiscEnd(mActivity,"UI-LGCD", endTime);
        }
        if(dialogName.equals("PrivacyDialog")){//用户协议
            Point.doTimeStatiscEnd(mActivity,"UI-LGAP", endTime);
        }
        if(dialogName.equals("ExitDialog")){//退出框
            Point.doTimeStatiscEnd(mActivity,"UI-LGAE", endTime);
        }
        if(dialogName.equals("LoginTouristDialog")){//游客登陆
            Point.doTimeStatiscEnd(mActivity,"UI-LGGL", endTime);
        }
        if(dialogName.equals("ConfirmDialog")){//游客登陆省略某些步骤
            Point.doTimeStatiscEnd(mActivity,"UI-LGDH", endTime);
        }
        if(dialogName.equals("TimeLimitDetailsDialog")){
            Point.doTimeStatiscEnd(mActivity,"UI-FSLD", endTime);
        }
        if(dialogName.equals("LoginSignUpSuccessDialog")){//游客注册成功
            Point.doTimeStatiscEnd(mActivity,"UI-RGRS", endTime);
        }

    }
}
