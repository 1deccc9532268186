/*
 * Stores unsent analytics points in one SQLite table, one JSON text per row keyed by an
 * autoincrement id. A single instance built from the application context is shared through
 * getDatabaseInstance. createPointByCount reads the oldest rows into one JSON array and
 * deletePoints removes them by id, so rows stay queued until explicitly deleted.
 */
package com.tormerel.jtlyanalytics.plugin.point.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 未发送成功的埋点队列：每行一个点（PointReq 生成的 JSON），按写入顺序取出。
 */
public class PointDBHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "edf_point.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE_NAME = "edf_point";
    private static final String ID = "_id";
    private static final String DATA = "data";

    /**
     * volatile lets the double-checked locking below publish a fully built instance to other
     * threads.
     */
    private static volatile PointDBHelper instance;

    private PointDBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    public static PointDBHelper getDatabaseInstance(Context c) {
        if (null == instance) {
            synchronized (PointDBHelper.class) {
                if (null == instance)
                    instance = new PointDBHelper(c.getApplicationContext());
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table if not exists " + TABLE_NAME + " ( " + ID
                + " integer primary key autoincrement , " + DATA + " text);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Reruns the create-if-not-exists statement, so existing rows are kept and the table is
        // left as it is.
        onCreate(db);
    }

    public void insertPoint(String data) {
        ContentValues values = new ContentValues();
        values.put(DATA, data);
        getWritableDatabase().insert(TABLE_NAME, null, values);
    }

    /**
     * 取最早的 count 个点：key 为它们的 id，value 为它们组成的 JSON 数组；队列为空时返回 null。
     */
    public synchronized Map.Entry<ArrayList<String>, String> createPointByCount(int count) {
        ArrayList<String> ids = new ArrayList<>();
        StringBuilder points = new StringBuilder("[");
        // Ordering by id with a limit of count yields the oldest rows, e.g. count 3 with ids 4, 7,
        // 9, 12 queued reads 4, 7, 9; count 0 reads nothing and so returns null.
        Cursor cs = getReadableDatabase().query(TABLE_NAME, new String[]{ID, DATA}, null, null,
                null, null, ID, String.valueOf(count));
        try {
            while (cs.moveToNext()) {
                // A comma goes before every element but the first; rows are appended verbatim, so
                // each must already be a JSON value, giving e.g. [{...},{...}].
                if (!ids.isEmpty()) {
                    points.append(',');
                }
                ids.add(cs.getString(0));
                points.append(cs.getString(1));
            }
        } finally {
            cs.close();
        }
        if (ids.isEmpty()) {
            return null;
        }
        return new AbstractMap.SimpleEntry<>(ids, points.append(']').toString());
    }

    public synchronized void deletePoints(List<String> ids) {
        SQLiteDatabase db = getWritableDatabase();
        for (String id : ids) {
            // One delete per id; an id already gone deletes nothing.
            db.delete(TABLE_NAME, ID + "=?", new String[]{id});
        }
    }
}
