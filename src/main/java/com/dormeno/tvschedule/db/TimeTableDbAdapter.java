/*
 * Caches downloaded TV schedules in SQLite, with one row per broadcast type, channel group and
 * play date that holds the program data as a blob. Callers open the adapter, look up a day with
 * fetchSchedule, store it with createTimeTable or refresh it with updateTimeTable. They can prune
 * stale rows with deleteTimeTableOldRecord, which compares updateDate with
 * System.currentTimeMillis(). Inserts do not check for an existing row, so one day can have
 * several rows, and reads return the newest first.
 */
package com.dormeno.tvschedule.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.dormeno.tvschedule.utils.Global;

public class TimeTableDbAdapter {
	public static final String KEY_ROWID = "_id";
	public static final String KEY_BROADCAST_TYPE = "broadcastType";
	public static final String KEY_CHANNEL_GROUP = "channelGroup";
	public static final String KEY_PLAY_DATE = "playDate";
	public static final String KEY_UPDATE_DATE = "updateDate";
	public static final String KEY_PROGRAM_DATA = "programData";

	private static String LOG_TAG = "TimeTableDbAdapter";
	private DatabaseHelper mDbHelper;
	private SQLiteDatabase mDb;

	private static final String DATABASE_NAME = "timetable";
	private static final String DATABASE_TABLE = "schedule";

	/**
	 * A higher value makes onUpgrade discard every cached schedule on the next open.
	 */
	public static final int DATABASE_VERSION = 4;

	private final Context mCtx;

	/**
	 * Only broadcastType is not null. A row stored with a null updateDate is never removed by the
	 * week-old prune, because NULL < x is not true in SQL.
	 */
	private static final String DATABASE_CREATE =
			"create table " + DATABASE_TABLE + " (_id integer primary key autoincrement, "
					+ "broadcastType integer not null, " + "channelGroup integer, " + "playDate text, " + "updateDate integer, " + "programData BLOB);";

	private static class DatabaseHelper extends SQLiteOpenHelper {
		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@SuppressWarnings("unused")
		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(DATABASE_CREATE);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			if(Global.debug) {
				Log.w(LOG_TAG, "Upgrading database from version " + oldVersion + " to " + newVersion + ", which will destroy all old data");
			}
			// Schedules are not migrated; the table is dropped and recreated empty.
			db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE);
			onCreate(db);
		}
	}

	public TimeTableDbAdapter(Context ctx) {
		this.mCtx = ctx;
	}

	public TimeTableDbAdapter open() throws SQLException {
		mDbHelper = new DatabaseHelper(mCtx);
		mDb = mDbHelper.getWritableDatabase();
		return this;
	}

	public void close() {
		mDbHelper.close();
	}

	public void beginTransaction() {
		mDb.beginTransaction();
	}

	public void setTransactionSuccessful() {
		mDb.setTransactionSuccessful();
	}

	public void endTransaction() {
		mDb.endTransaction();
	}

	// Create a new timetable and return its rowId
	public long createTimeTable(int broadcastType, int channelGroup, String playDate, long updateDate, byte[] tableData) {
		// Returns the new _id, or -1 on failure. Check with fetchSchedule first if a row for the
		// same day may already exist, or a second row is added.
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_BROADCAST_TYPE, broadcastType);
		initialValues.put(KEY_CHANNEL_GROUP, channelGroup);
		initialValues.put(KEY_PLAY_DATE, playDate);
		initialValues.put(KEY_UPDATE_DATE, updateDate);
		initialValues.put(KEY_PROGRAM_DATA, tableData);

		return mDb.insert(DATABASE_TABLE, null, initialValues);
	}

	public boolean deleteTimeTable(long rowId) {
		if(Global.debug) Log.i(LOG_TAG, "value__" + rowId);
		// Targets one row by its _id, the value fetchSchedule returns under KEY_ROWID.
		return mDb.delete(DATABASE_TABLE, KEY_ROWID + "=" + rowId, null) > 0;
	}

	public boolean deleteTimeTableAll() {
		// Empties the cache; false only means there were no rows to remove.
		return mDb.delete(DATABASE_TABLE, null, null) > 0;
	}

	public boolean deleteTimeTableOldRecord() {
		// 24 * 3600000 * 7 = 604,800,000 ms, which fits in an int. With a current time of
		// 1,000,000,000,000 the cutoff is 999,395,200,000, and rows with a smaller updateDate are
		// deleted.
		long curTime = System.currentTimeMillis() - (24 * 3600000 * 7); // 일주일 동안 갱신되지 않는
																		// 데이터는 삭제

		return mDb.delete(DATABASE_TABLE, KEY_UPDATE_DATE + "<" + curTime, null) > 0;
	}

	// Return a Cursor over the list of all schedules in the database
	public Cursor fetchAllSchedule() {
		// Sorted by _id descending, so the most recently inserted schedule comes first.
		Cursor mCursor = mDb.query(DATABASE_TABLE, new String[] {KEY_ROWID, KEY_BROADCAST_TYPE, KEY_CHANNEL_GROUP,
				KEY_PLAY_DATE, KEY_UPDATE_DATE, KEY_PROGRAM_DATA}, null, null, null, null, KEY_ROWID + " DESC");
		if(mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}

	// 해당 되는 날짜의 스케줄표를 가져온다.
	public Cursor fetchSchedule(int broadcastType, int channelGroup, String playDate) throws SQLException {
		// Descending _id order puts the newest row for that day first, so a caller that reads only
		// the first row gets the latest copy when there are duplicates. The play date is bound as
		// a ? argument, while the two ints are written into the clause.
		Cursor mCursor = mDb.query(DATABASE_TABLE, new String[] {KEY_ROWID, KEY_BROADCAST_TYPE, KEY_CHANNEL_GROUP,
				KEY_PLAY_DATE, KEY_UPDATE_DATE, KEY_PROGRAM_DATA},
				"(" + KEY_BROADCAST_TYPE + "=\"" + broadcastType + "\" AND " + KEY_CHANNEL_GROUP
						+ "=\"" + channelGroup + "\" AND " + KEY_PLAY_DATE + "=?)",
				new String[] {String.valueOf(playDate)}, null, null, KEY_ROWID + " DESC");
		if(mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}

	public boolean updateTimeTable(int broadcastType, int channelGroup, String playDate, byte[] tableData) {
		ContentValues args = new ContentValues();
		// Replaces only the blob and leaves updateDate as it was, so the row keeps aging toward
		// the week-old prune.
		args.put(KEY_PROGRAM_DATA, tableData);

		return mDb.update(DATABASE_TABLE, args, KEY_BROADCAST_TYPE + "=\"" + broadcastType + "\" AND "
				+ KEY_CHANNEL_GROUP + "=\"" + channelGroup + "\" AND " + KEY_PLAY_DATE + "=?",
				new String[] {String.valueOf(playDate)}) > 0;
	}

	public boolean updateTimeTable(int broadcastType, int channelGroup, String playDate, long updateDate, byte[] tableData) {
		ContentValues args = new ContentValues();
		// Also refreshes updateDate, which keeps the row through the next
		// deleteTimeTableOldRecord. Both updates change every row for that day and return false
		// when none exists, without inserting one.
		args.put(KEY_UPDATE_DATE, updateDate);
		args.put(KEY_PROGRAM_DATA, tableData);

		return mDb.update(DATABASE_TABLE, args, KEY_BROADCAST_TYPE + "=\"" + broadcastType
				+ "\" AND " + KEY_CHANNEL_GROUP + "=\"" + channelGroup
				+ "\" AND " + KEY_PLAY_DATE + "=?", new String[] {String.valueOf(playDate)}) > 0;
	}
}
