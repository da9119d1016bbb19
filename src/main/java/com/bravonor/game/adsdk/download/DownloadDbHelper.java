/*
 * Opens download.db at schema version 3 and defines the thread_info table that DownloadDaoImpl
 * reads and writes. One lazily created instance is shared by every caller, which lets the DAO use
 * it as a common lock.
 */
package com.bravonor.game.adsdk.download;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 文件下载数据库
 */
public class DownloadDbHelper extends SQLiteOpenHelper {

    private static volatile DownloadDbHelper instance;

    private DownloadDbHelper(Context context) {
        super(context, "download.db", null, 3);
    }

    /**
     * Double-checked locking on a volatile field. The context given on the first call is the one
     * kept; contexts passed on later calls are ignored.
     */
    public static DownloadDbHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (DownloadDbHelper.class) {
                if (instance == null) {
                    instance = new DownloadDbHelper(context);
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // _id is the only key, so thread_id and url are not unique and duplicate (url, thread_id)
        // rows can be inserted.
        String sql = "create table thread_info(_id integer primary key autoincrement, "
                + "thread_id integer, url text, start integer, end integer, finished integer, downing integer)";
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops the table and recreates it, so all saved progress is lost on
        // upgrade; the create statement must stay identical to onCreate.
        String drop_sql = "drop table if exists thread_info";
        db.execSQL(drop_sql);
        String create_sql = "create table thread_info(_id integer primary key autoincrement, "
                + "thread_id integer, url text, start integer, end integer, finished integer, downing integer)";
        db.execSQL(create_sql);
    }
}
