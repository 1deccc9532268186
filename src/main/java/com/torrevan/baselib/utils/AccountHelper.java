/*
 * Connects AccountBean to the account table in DBHelper. updateAccount inserts or updates a row by
 * user id and decides the agreement flag that is stored; initAccount returns the most recent
 * account that has both a user id and a token; the other two methods wrap listing and deleting
 * rows. Every method works through the shared DBHelper instance.
 */
package com.torrevan.baselib.utils;

import android.Manifest;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.torrevan.baselib.data.AccountBean;
import com.torrevan.baselib.log.LogUtils;
import com.torrevan.baselib.utils.DBHelper.SdkAccount;

import java.util.ArrayList;

public class AccountHelper {

    public static void updateAccount(Context context, AccountBean accountBean) {
        // Dereferences accountBean without a null check and always stores an empty string as the
        // token.
        updateAccount(context, accountBean.mUserName, accountBean.mUserId,
                "", accountBean.mLoginType,
                accountBean.mAgreementPrivacy, accountBean.mLastLoginTime);
    }

    /**
     * @param context
     * @param username
     * @param userid
     * @param token
     * @param loginType       登录类型
     * @param agreementprivacy 是否需要同意协议
     * @param lastLoginTime   最后登录时间
     */
    public static void updateAccount(Context context, String username, long userid, String token,
                                     int loginType, boolean agreementprivacy, long lastLoginTime) {
        DBHelper dbHelper = DBHelper.getDatabaseInstance(context);
        SdkAccount acct = new SdkAccount();
        acct.userName = username;
        acct.userId = userid;
        acct.loginType = loginType;
        acct.userToken = token;
        acct.lastLoginTime = lastLoginTime;
        acct.isAgreementPrivacy = agreementprivacy;
        // An existing row is matched by user id; its agreement flag is forced to true whatever the
        // caller passed, and then every written column is overwritten. A user id of 0 is never
        // reported present, so it reaches insertNewAccount, which rejects it and returns -1.
        if (dbHelper.isAccountPresent(acct)) {
            acct.isAgreementPrivacy = true;
            dbHelper.updateAccount(acct);
        } else {
            // 数据库中没有记录，则需要更新协议同意标志
            if (dbHelper.getAllAccounts().size() == 0) {
                acct.isAgreementPrivacy = true;
            }
            dbHelper.insertNewAccount(acct);
        }
    }


    public static AccountBean initAccount(Context context) {
        LogUtils.d("Get Login Account from DB ======start");
        DBHelper dbHelper = DBHelper.getDatabaseInstance(context);
        ArrayList<SdkAccount> dbValidAccts = new ArrayList<SdkAccount>();
        // Rows arrive newest login first, so index 0 is the latest valid login. The method returns
        // null when there is no valid row, so callers must check for null.
        // buildSdkAccountFromCursor never reads the password or login count, so mUserPsd becomes
        // "" and mLoginCount becomes 1.
        dbValidAccts = dbHelper.getAllValidAccounts();
        AccountBean mAccountBean = null;
        if (dbValidAccts.size() > 0) {
            LogUtils.d("Get Login Account from DB");
            SdkAccount acc = dbValidAccts.get(0);
            mAccountBean = new AccountBean();
            mAccountBean.mUserName = acc.userName;
            mAccountBean.mUserPsd = acc.userPassword;
            mAccountBean.mUserToken = acc.userToken;
            mAccountBean.mUserId = acc.userId;
            mAccountBean.mLoginType = acc.loginType;
            mAccountBean.mLoginCount = acc.loginCount;
            mAccountBean.mAgreementPrivacy = acc.isAgreementPrivacy;
            mAccountBean.mLastLoginTime = acc.lastLoginTime;
        }
        return mAccountBean;
    }


    /**
     * @return
     * @Method: getDbAccountsList
     * @Description: 获取本地的账号列表
     * @T: ArrayList<SdkAccount>
     **/
    public static ArrayList<SdkAccount> getDbAccountsList(Context context) {
        ArrayList<SdkAccount> accountlist = new ArrayList<DBHelper.SdkAccount>();
        if (DevUtil.checkPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) &&
                !Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return accountlist;
        }
        // The returned list holds only rows with a non-empty token, newest login first.
        DBHelper dbHelper = DBHelper.getDatabaseInstance(context);
        accountlist = dbHelper.getAllAccounts();
        LogUtils.d("DB==>size=" + accountlist.size());
        return accountlist;
    }


    public static void deleteAccountMsg(Context mContext, String mUserId) {
        // The database instance is fetched, and created on first use, before the empty check. The
        // outcome of the delete is only logged and not returned.
        DBHelper dbHelper = DBHelper.getDatabaseInstance(mContext);
        if (TextUtils.isEmpty(mUserId)) {
            return;
        }
        boolean isDeleteAccount = dbHelper.deleteAccountByUserId(mUserId);
        if (isDeleteAccount) {
            LogUtils.d("删除账号信息成功");
        } else {
            LogUtils.d("删除账号信息失败");
        }
    }

}
