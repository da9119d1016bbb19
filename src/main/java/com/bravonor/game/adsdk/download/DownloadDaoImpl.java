/*
 * Stores ThreadInfo rows in the thread_info table of the single shared DownloadDbHelper database.
 * Each method takes the helper's monitor, opens the database, runs one parameterized statement and
 * closes the database before releasing the lock. As a result, calls from any number of DAO
 * instances run one at a time. A URL groups all rows of one download, and updateProgress narrows
 * this to a single row by URL plus thread id.
 */
package com.bravonor.game.adsdk.download;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bravonor.game.adsdk.bean.ThreadInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载存储接口实现类
 */
public class DownloadDaoImpl implements DownloadDao {

    /**
     * Taken from the singleton, so every DAO instance locks and closes the same helper object.
     */
    private DownloadDbHelper dbHelper = null;

    public DownloadDaoImpl(Context context) {
        dbHelper = DownloadDbHelper.getInstance(context);
    }

    /**
     * Each call holds the shared helper's lock, as every instance shares the helper and each call
     * closes its database.
     */
    @Override
    public void insert(ThreadInfo threadInfo) {
        synchronized (dbHelper) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            String sql = "insert into thread_info(thread_id,url,start,end,finished, downing) "
                    + "values(?,?,?,?,?,?)";
            Object[] params = {threadInfo.getId(), threadInfo.getUrl(), threadInfo.getStart(),
                    threadInfo.getEnd(), threadInfo.getFinished(), threadInfo.getDowning()};
            db.execSQL(sql, params);
            // Closing happens inside the lock because the helper hands every caller the same
            // connection; closing it while another thread is mid-statement would break that
            // thread's work.
            db.close();
        }
    }

    @Override
    public void deleteByUrl(String url) {
        // Removes every row for the URL whatever its thread id; an unknown URL simply matches
        // nothing.
        synchronized (dbHelper) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            String sql = "delete from thread_info where url = ?";
            Object[] params = {url};
            db.execSQL(sql, params);
            db.close();
        }
    }

    @Override
    public void updateProgress(String url, int threadId,
                                            long finished, int downing) {
        synchronized (dbHelper) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            String sql = "update thread_info set finished = ? , "
                    + "downing = ? where url = ? and thread_id = ?";
            // Array order must follow the placeholders: finished, downing, url, thread_id. If no
            // row matches, nothing changes and no error is raised, so insert must have run earlier
            // for this URL and thread.
            Object[] params = {finished, downing, url, threadId};
            db.execSQL(sql, params);
            db.close();
        }
    }

    @Override
    public List<ThreadInfo> queryByUrl(String url) {
        synchronized (dbHelper) {
            List<ThreadInfo> list = new ArrayList<>();
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            String sql = "select * from thread_info where url = ?";
            String[] params = {url};
            Cursor cursor = db.rawQuery(sql, params);
            // Each matching row becomes a new ThreadInfo; with no matches the method returns an
            // empty list, not null.
            while (cursor.moveToNext()) {
                ThreadInfo info = new ThreadInfo();
                info.setId(cursor.getInt(cursor.getColumnIndex("thread_id")));
                info.setUrl(cursor.getString(cursor.getColumnIndex("url")));
                info.setStart(cursor.getInt(cursor.getColumnIndex("start")));
                info.setEnd(cursor.getInt(cursor.getColumnIndex("end")));
                info.setFinished(cursor.getLong(cursor.getColumnIndex("finished")));
                info.setDowning(cursor.getInt(cursor.getColumnIndex("downing")));
                list.add(info);
            }
            cursor.close();
            db.close();
            return list;
        }
    }
}
