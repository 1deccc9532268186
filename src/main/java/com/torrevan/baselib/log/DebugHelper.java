/*
 * Holds two process-wide logging switches in a lazily created singleton: a debug flag the caller
 * sets, and a log flag that turns on only when a text file at the root of external storage has the
 * marker string as its first line. setDebugValues stores the debug flag and then reads that file,
 * handing the result to Logger.setIsDebug. LogUtils reads both flags on every call and prints when
 * either is true.
 */
package com.torrevan.baselib.log;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import com.torrevan.plugin.utils.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class DebugHelper {

    /**
     * The file is looked up directly under the external storage directory. The field is public and
     * not final, so a caller can change the name before setDebugValues runs.
     */
    public static String DEBUG_FILE_NAME = "edf123qweasdzxc.txt";

    public static String MATCHER = "DEBUGISON";// 将该字符串写到上述txt文件中，即可开启日志

    private static DebugHelper helper = null;

    private boolean isDebugOn = false;

    /**
     * Only ever set to true by setLogValues, never back to false, so once a read succeeds the flag
     * stays on for the life of the process.
     */
    private boolean isLogOn = false;

    private DebugHelper() {
        isDebugOn = false;
        isLogOn = false;
    }

    /**
     * single model
     */
    public static synchronized DebugHelper getInstance() {
        if (helper == null) {
            helper = new DebugHelper();
        }
        return helper;
    }

    public boolean isDebugOn() {
        return isDebugOn;
    }

    /**
     * The file is read on every call, on the calling thread.
     */
    public void setDebugValues(boolean isDebugOn) {
        this.isDebugOn = isDebugOn;
        setLogValues();
    }

    public boolean getLogValues() {
        return isLogOn;
    }

    /**
     * 在外部android sdcard根目录创建名为DEBUG_FILE_NAME的文件 将MATCHER字符串写到该文件的第一行，即可开启日志
     */
    private void setLogValues() {
        // When storage is not mounted or the file is missing, Logger.setIsDebug is not called at
        // all and isLogOn keeps its earlier value.
        if ("mounted".equals(Environment.getExternalStorageState())) {
            File f = new File(Environment.getExternalStorageDirectory(), DEBUG_FILE_NAME);
            if (f.exists()) {
                try {
                    BufferedReader reader = null;
                    try {
                        reader = new BufferedReader(new InputStreamReader(new FileInputStream(f)));
                        String str = reader.readLine();
                        // Only the first line counts, and it must match exactly and
                        // case-sensitively; for example " DEBUGISON" with a leading space, or an
                        // empty file, leaves logging off.
                        if (str != null && !"".equals(str)) {
                            if (MATCHER.equals(str)) {
                                isLogOn = true;
                            }
                        }
                        reader.close();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                        if (reader != null) {
                            try {
                                reader.close();
                            } catch (IOException e2) {
                                e2.printStackTrace();
                            }
                        }
                    }
                } finally {
                    // The finally block passes the flag to Logger whether the read succeeded or
                    // threw, so Logger matches isLogOn whenever the file exists.
                    Logger.setIsDebug(isLogOn);
                }
            }
        }
    }

    // 获取app端log开关设置
    private void parseConfigFromApp(Context context) {
        // Keeps only the first column of the last row the cursor returns; the debug flag is set
        // only when that value equals "debug", and a null cursor returns early.
        if (context == null) {
            return;
        }
        try {
            String STRING = "String";
            Uri uri = Uri.parse("content://com.qwer.config");
            Cursor userCursor = context.getContentResolver().query(uri,
                    new String[]{STRING}, null, null, null);
            String str = null;
            Log.i("edf_sdk", "userCursor===>  " + userCursor);
            if (null == userCursor) {
                return;
            }
            while (userCursor.moveToNext()) {
                Log.i("edf_sdk", "===>  " + userCursor.getString(0));
                str = userCursor.getString(0);
            }
            if ("debug".equals(str)) {
                isDebugOn = true;
            }
            userCursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
