/*
 * Singleton SQLiteOpenHelper over one table of saved login accounts, matched by the user_id
 * column. SdkAccount passes the user name and token through SE.DO_ENCRYPT_BASE64 in
 * toContentValues and SE.DO_DECRYPT_BASE64 in buildSdkAccountFromCursor, so every read and write
 * of those columns goes through SdkAccount. The constructor opens the writable database once, and
 * every query method reuses that handle. Both list methods return rows newest login first and drop
 * rows whose token is empty.
 */
package com.torrevan.baselib.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.torrevan.baselib.encrypt.SE;
import com.torrevan.baselib.log.LogUtils;

import java.util.ArrayList;

public class DBHelper extends SQLiteOpenHelper {
    /**
     * onUpgrade only re-runs the create-if-not-exists statement, so raising this number leaves the
     * columns of an existing table unchanged.
     */
    private static final int DB_VERSION = 1;
    //用户信息保存文件
    private static final String CMGE_DB = "edf_sdk_db";
    //用户信息对应表的表名
    public static final String TABLE_NAME = "edf_sdk_account";

    //对应角色表的的列名
    public static final String USERNAME = "user_name";
    public static final String PASSWORD = "user_password";
    public static final String USERID = "user_id";
    public static final String TOKEN = "user_token";
    public static final String LOGIN_TYPE = "login_type";
    public static final String LOGIN_COUNT = "login_count";
    public static final String AGREEMENT_PRIVACY = "agreement_privacy";
    public static final String LASTLOGINTIME = "last_login_time";
    /**
     * volatile lets double-checked locking in getDatabaseInstance publish a fully constructed
     * helper to other threads.
     */
    private static volatile DBHelper instance;

    private SQLiteDatabase db;

    /**
     * Opening the writable database here creates the file and runs onCreate on first launch, on
     * whichever thread makes the first call.
     */
    private DBHelper(Context context) {
        super(context, CMGE_DB, null, DB_VERSION);
        db = getWritableDatabase();
    }

    /**
     * Only the Context from the very first call is used; contexts passed later are ignored.
     */
    public static DBHelper getDatabaseInstance(Context c) {
        if (null == instance) {
            synchronized (DBHelper.class) {
                if (null == instance)
                    instance = new DBHelper(c);
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // user_id is declared varchar, and the queries compare it with String.valueOf of the long
        // id. toContentValues never writes user_password or login_count, and
        // buildSdkAccountFromCursor never reads them.
        String sql_create_db = "create table if not exists " + TABLE_NAME + " ( _id " +
                "integer primary key " + "autoincrement , " +
                USERID + " varchar(100)," +
                USERNAME + " varchar(100)," + PASSWORD + " varchar(100)," +
                TOKEN + " varchar(100)," +
                LOGIN_TYPE + " integer, " + LOGIN_COUNT + " integer, " + AGREEMENT_PRIVACY + " integer, " +
                LASTLOGINTIME + " integer);";
        db.execSQL(sql_create_db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
    }

    public ArrayList<SdkAccount> getAllAccounts() {
        ArrayList<SdkAccount> accts = new ArrayList<DBHelper.SdkAccount>();
        // Sorting by last_login_time descending puts the most recent login first. Rows whose
        // decrypted token is empty are skipped.
        Cursor cs = db.query(TABLE_NAME, null, null, null, null, null, LASTLOGINTIME + " desc");
        if (cs.moveToFirst()) {
            while (!cs.isAfterLast()) {
                SdkAccount temp = SdkAccount.buildSdkAccountFromCursor(cs);
                if (null != temp) {
                    if (!TextUtils.isEmpty(temp.userToken)) {
                        LogUtils.d(temp.toString());
                        accts.add(temp);
                    }
                }
                cs.moveToNext();
            }
        }
        cs.close();
        return accts;
    }

    /**
     * 取得所有有效的账号（检查userid和token）
     *
     * @return
     */
    public ArrayList<SdkAccount> getAllValidAccounts() {
        ArrayList<SdkAccount> accts = new ArrayList<SdkAccount>();
        Cursor cs = db.query(TABLE_NAME, null, null, null, null, null,
                LASTLOGINTIME + " desc");
        if (cs.moveToFirst()) {
            while (!cs.isAfterLast()) {
                SdkAccount temp = SdkAccount.buildSdkAccountFromCursor(cs);
                if (null != temp) {
                    // A row counts as valid only with a non-zero user id as well as a non-empty
                    // token.
                    if (0 != temp.userId) {
                        if (!TextUtils.isEmpty(temp.userToken)) {
                            LogUtils.d(temp.toString());
                            accts.add(temp);
                        }
                    }
                }
                cs.moveToNext();
            }
        }
        cs.close();
        return accts;
    }

    public boolean isAccountPresent(SdkAccount acct) {
        // isEmpty rejects only a user id of 0, so the default Long.MIN_VALUE is still queried, as
        // its decimal string. A count of 1 or more, duplicates included, means the account is
        // present.
        if (null != acct && !acct.isEmpty()) {

            String user_id = String.valueOf(acct.userId);

            Cursor cs = db.query(TABLE_NAME, null, USERID + "=?",
                    new String[]{user_id}, null, null,
                    null);
            // check the count
            int count = cs.getCount();
            cs.close();
            return count >= 1;
        }
        return false;
    }

    public long insertNewAccount(SdkAccount acct) {
        if (null == acct || acct.isEmpty())
            return -1;
        try {
            // SQLiteDatabase.insert returns the new row id, or -1 on failure. A null or empty
            // account, or any exception, also yields -1, so callers cannot tell these cases apart.
            long id = db.insert(TABLE_NAME, null, acct.toContentValues());
            if (id > 0) {
                LogUtils.d("DBHelper.insertNewAccount() - " + acct.toString());
            }
            return id;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    public int updateAccount(SdkAccount acct) {
        if (null == acct || acct.isEmpty())
            return -1;

        try {
            LogUtils.d(acct.toString());

            String user_id = String.valueOf(acct.userId);

            // Writes every column from toContentValues to all rows with this user_id and returns
            // the number of rows changed. This is 0 when no row matches, and -1 for an empty
            // account or an exception.
            int rows = db.update(TABLE_NAME, acct.toContentValues(),
                    USERID + "=?", new String[]{user_id});
            if (rows > 0) {
                LogUtils.d("update a record");
            }
            return rows;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * 删除账号信息
     *
     * @param user_id
     * @return
     */
    public boolean deleteAccountByUserId(String user_id) {
        // There is no try/catch here, so database errors reach the caller, unlike insert and
        // update. Returns true only when at least one row was removed.
        if (TextUtils.isEmpty(user_id)) {
            return false;
        }
        int ret = db.delete(TABLE_NAME, USERID + "=?",
                new String[]{user_id});
        if (ret > 0) {
            return true;
        }
        return false;
    }

    public boolean deleteAllAccounts() {
        // Also returns false when the table was already empty.
        int ret = db.delete(TABLE_NAME, null, null);
        if (ret > 0) {
            return true;
        }
        return false;
    }

    /**
     * Plain mutable record for one row. compareTo orders accounts newest login first.
     */
    public static class SdkAccount implements Comparable<SdkAccount> {
        //userId
        public long userId = Long.MIN_VALUE;
        public String userName = "";
        //用户登录密码
        public String userPassword = "";
        //用户token
        public String userToken = "";
        public int loginType;
        //最后登录时间
        public long lastLoginTime = 0L;
        //登录次数
        public int loginCount = 1;
        //本次登录是否需要同意协议
        public boolean isAgreementPrivacy;

        /**
         * Reads only user id, name, token, login type, time and agreement flag; the password and
         * login count keep their defaults of "" and 1.
         */
        public static SdkAccount buildSdkAccountFromCursor(Cursor cursor) {
            if (cursor == null || cursor.isAfterLast())
                return null;

            SdkAccount acct = new SdkAccount();
            acct.userId = cursor.getLong(cursor.getColumnIndex(USERID));
            acct.userName = SE.DO_DECRYPT_BASE64(cursor.getString(cursor.getColumnIndex(USERNAME)));
            acct.userToken = SE.DO_DECRYPT_BASE64(cursor.getString(cursor.getColumnIndex(TOKEN)));
            acct.loginType = cursor.getInt(cursor.getColumnIndex(LOGIN_TYPE));
            acct.lastLoginTime = cursor.getLong(cursor.getColumnIndex(LASTLOGINTIME));
            acct.isAgreementPrivacy = cursor.getInt(cursor.getColumnIndex(AGREEMENT_PRIVACY)) > 0;
            return acct;
        }

        public ContentValues toContentValues() {
            ContentValues v = new ContentValues();
            // The id is written only when it is positive; for example, -5 or Long.MIN_VALUE is
            // left out, so an insert stores no user_id and an update keeps the existing one.
            if (userId > 0)
                v.put(USERID, userId);
            v.put(USERNAME, SE.DO_ENCRYPT_BASE64(userName));
            v.put(TOKEN, SE.DO_ENCRYPT_BASE64(userToken));
            v.put(LOGIN_TYPE, loginType);
            // The boolean is stored as 1 or 0, and buildSdkAccountFromCursor reads any value above
            // 0 back as true.
            if (isAgreementPrivacy) {
                v.put(AGREEMENT_PRIVACY, 1);
            } else {
                v.put(AGREEMENT_PRIVACY, 0);
            }
            // A time of 0 means now: such an account is stored with System.currentTimeMillis() and
            // so sorts first in both list queries.
            if (lastLoginTime == 0) {
                v.put(LASTLOGINTIME, System.currentTimeMillis());
            } else {
                v.put(LASTLOGINTIME, lastLoginTime);
            }
            return v;
        }

        @Override
        public String toString() {
            // 密码和token不输出明文，避免写入日志
            StringBuilder s = new StringBuilder();
            s.append(USERID).append('=').append(userId).append(' ');
            s.append(USERNAME).append('=').append(userName).append(' ');
            // Password and token are always printed as *** so that log lines never hold them.
            s.append(PASSWORD).append('=').append("***").append(' ');
            s.append(TOKEN).append('=').append("***").append(' ');
            s.append(LOGIN_TYPE).append('=').append(loginType).append(' ');
            s.append(LOGIN_COUNT).append('=').append(loginCount).append(
                    AGREEMENT_PRIVACY).append('=').append(isAgreementPrivacy).append("  ");
            s.append(LASTLOGINTIME).append('=').append(lastLoginTime).append('\n');
            return s.toString();
        }

        public boolean isEmpty() {
            // Only a user id of 0 counts as empty; the default Long.MIN_VALUE does not.
            if (0 == userId) {
                return true;
            }
            return false;
        }

        @Override
        public int compareTo(SdkAccount another) {
            // The arguments are reversed to get descending order: with times 200 (this) and 100
            // (another), Long.compare(100, 200) is -1, so the account with 200 sorts first.
            return Long.compare(another.lastLoginTime, lastLoginTime);
        }

    }

}
