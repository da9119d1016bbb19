/*
 * Opens one shared SQLite database, download.db at schema version 3, holding the thread_info table
 * of per-thread download ranges and progress.
 */
package com.bravonor.adsdk.f;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DownloadDatabaseHelper extends SQLiteOpenHelper{
	private static DownloadDatabaseHelper instance;

	private DownloadDatabaseHelper(Context context) {
		super(context, "download.db", null, 3);
	}
	
	/**
	 * Double-checked locking creates the helper once; later calls return it and ignore their
	 * context argument.
	 */
	public static DownloadDatabaseHelper getInstance(Context context){
		if (instance==null){
			synchronized (DownloadDatabaseHelper.class) {
				if (instance==null){
					instance = new DownloadDatabaseHelper(context);
				}
			}
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table thread_info(_id integer primary key autoincrement, thread_id integer, url text, start integer, end integer, finished integer, downing integer)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change drops the table, so saved download progress is lost on upgrade.
		db.execSQL("drop table if exists thread_info");
		db.execSQL("create table thread_info(_id integer primary key autoincrement, thread_id integer, url text, start integer, end integer, finished integer, downing integer)");
	}
}
