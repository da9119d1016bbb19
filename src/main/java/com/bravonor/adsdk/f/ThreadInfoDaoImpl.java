/*
 * Stores per-thread download records in the thread_info table through the shared
 * DownloadDatabaseHelper. Every method takes the helper's lock, opens the database, runs one
 * statement and closes it again, so no connection is held between calls.
 */
package com.bravonor.adsdk.f;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bravonor.game.adsdk.bean.ThreadInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * download 数据操作
 */
public class ThreadInfoDaoImpl implements ThreadInfoDao {
	/**
	 * Every DAO shares the single helper and so the same database. Each call holds the helper's
	 * lock, as each call closes that database.
	 */
	private DownloadDatabaseHelper helper = null;
	public ThreadInfoDaoImpl(Context context) {
		helper = DownloadDatabaseHelper.getInstance(context);
	}
	@Override
	public void insert(ThreadInfo threadInfo) {
		synchronized (helper) {
			SQLiteDatabase db = helper.getWritableDatabase();	//建立写数据库
			// The bean's id goes to the thread_id column while _id is assigned by autoincrement,
			// so inserting the same thread twice yields two rows.
			db.execSQL("insert into thread_info(thread_id,url,start,end,finished, downing) values(?,?,?,?,?,?)", 
					new Object[]{threadInfo.getId(), threadInfo.getUrl(), threadInfo.getStart(), 
							threadInfo.getEnd(), threadInfo.getFinished(), threadInfo.getDowning()});
			db.close();
		}
	}

	@Override
	public void deleteByUrl(String url) {
		synchronized (helper) {
			SQLiteDatabase db = helper.getWritableDatabase();
			db.execSQL("delete from thread_info where url = ?", new Object[]{url});
			db.close();
		}
	}

	@Override
	public void updateProgress(String url, int threadId, long finished, int downing){
		synchronized (helper) {
			SQLiteDatabase db = helper.getWritableDatabase();
			// Every row matching both url and thread id is updated; if none matches, nothing
			// changes and no row is created.
			db.execSQL("update thread_info set finished = ? , downing = ? where url = ? and thread_id = ?", 
					new Object[]{finished, downing, url, threadId});
			db.close();
		}
	}

	@Override
	public List<ThreadInfo> findByUrl(String url) {
		synchronized (helper) {
			List<ThreadInfo> list = new ArrayList<ThreadInfo>();
			SQLiteDatabase db = helper.getReadableDatabase();
			// With no row for url the loop does not run and an empty list is returned, never null.
			Cursor cursorOld = db.rawQuery("select * from thread_info where url = ?", new String[]{url});
			while(cursorOld.moveToNext()){
				ThreadInfo thread = new ThreadInfo();
				// Columns are looked up by name, so the bean's id comes from thread_id, not the
				// table's own _id.
				thread.setId(cursorOld.getInt(cursorOld.getColumnIndex("thread_id")));
				thread.setUrl(cursorOld.getString(cursorOld.getColumnIndex("url")));
				thread.setStart(cursorOld.getInt(cursorOld.getColumnIndex("start")));
				thread.setEnd(cursorOld.getInt(cursorOld.getColumnIndex("end")));
				thread.setFinished(cursorOld.getLong(cursorOld.getColumnIndex("finished")));
				thread.setDowning(cursorOld.getInt(cursorOld.getColumnIndex("downing")));
				list.add(thread);
			}
			cursorOld.close();
			db.close();
			return list;
		}
	}
}
