/*
 * Stores TV program alarms in their own SQLite database and returns them as cursors. A caller
 * builds the adapter with a Context, calls open() to get a writable database, then inserts,
 * queries, updates or deletes rows, and finally calls close(). Every data method uses the mDb that
 * open() sets, so calling one before open() throws a NullPointerException. Rows are matched by
 * program master id, channel id, broadcast type and channel group, and can be narrowed by schedule
 * id and alarm type. String keys are bound as ? arguments, while int keys are written straight
 * into the SQL text.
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

public class AlarmDbAdapter {
	/**
	 * Callers use these column names to read cursors. The create statement below spells the same
	 * names literally, so renaming a key means changing that statement too.
	 */
	public static final String KEY_ROWID = "_id";
	public static final String KEY_PROGRAM_MASTER_ID = "programMasterId";
	public static final String KEY_SCHEDULE_ID = "scheduleId";
	public static final String KEY_CHANNEL_ID = "channelId";
	public static final String KEY_BROADCAST_TYPE = "broadcastType";
	public static final String KEY_CHANNEL_GROUP = "channelGroup";
	public static final String KEY_ALARM_TIME = "alarmTime"; // alarm time
	public static final String KEY_ALARM_TYPE = "alarmType";
	public static final String KEY_DATA = "data";

	private static String LOG_TAG = "AlarmDbAdapter";
	private DatabaseHelper mDbHelper;
	private SQLiteDatabase mDb;

	private static final String DATABASE_NAME = "tv_alarm";
	private static final String DATABASE_ALARM_TABLE = "alarm";

	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade on the next open, which drops
	 * every stored alarm.
	 */
	private static final int DATABASE_VERSION = 5;

	private final Context mCtx;

	/**
	 * Only the two id columns and the three channel columns are not null; alarmTime, alarmType and
	 * data may be left null.
	 */
	private static final String DATABASE_ALARM_TABLE_CREATE =
			"create table " + DATABASE_ALARM_TABLE + " (_id integer primary key autoincrement, "
					+ "programMasterId text not null, " + "scheduleId text not null, " + "channelId integer not null, " + "broadcastType integer not null, "
					+ "channelGroup integer not null, " + "alarmTime integer, " + "alarmType integer, " + "data BLOB);";

	/**
	 * SQLiteOpenHelper calls onCreate when the database file is new, and onUpgrade when the stored
	 * version is lower than DATABASE_VERSION.
	 */
	private static class DatabaseHelper extends SQLiteOpenHelper {
		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@SuppressWarnings("unused")
		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(DATABASE_ALARM_TABLE_CREATE);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			if (Global.debug) {
				Log.w(LOG_TAG, "Upgrading database from version " + oldVersion + " to " + newVersion + ", which will destroy all old data");
			}
			// An upgrade discards the old table instead of migrating it, then recreates it empty
			// through onCreate.
			db.execSQL("DROP TABLE IF EXISTS " + DATABASE_ALARM_TABLE);
			onCreate(db);
		}
	}

	public AlarmDbAdapter(Context ctx) {
		this.mCtx = ctx;
	}

	/**
	 * Builds a new helper on each call. getWritableDatabase creates or upgrades the file if needed
	 * and throws if the file cannot be opened.
	 */
	public AlarmDbAdapter open() throws SQLException {
		mDbHelper = new DatabaseHelper(mCtx);
		mDb = mDbHelper.getWritableDatabase();
		return this;
	}

	public void close() {
		// Closes the database opened by open(). The adapter can be opened again, because open()
		// makes a new helper.
		mDbHelper.close();
	}

	public void beginTransaction() {
		// The transaction calls pass straight to the database. Call begin, do the writes, mark
		// success, then end; ending without marking success rolls the writes back.
		mDb.beginTransaction();
	}

	public void setTransactionSuccessful() {
		mDb.setTransactionSuccessful();
	}

	public void endTransaction() {
		mDb.endTransaction();
	}

	// Create a new alarm and return its rowId
	public long createAlarm(String programMasterId, String scheduleId, int channelId, int broadcastType, int channelGroup, long alarmTime, int alarmType, byte[] data) {
		// Returns the new _id, or -1 if insert rejects the row, for example when a null
		// programMasterId or scheduleId breaks a not-null column.
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_PROGRAM_MASTER_ID, programMasterId);
		initialValues.put(KEY_SCHEDULE_ID, scheduleId);
		initialValues.put(KEY_CHANNEL_ID, channelId);
		initialValues.put(KEY_BROADCAST_TYPE, broadcastType);
		initialValues.put(KEY_CHANNEL_GROUP, channelGroup);
		initialValues.put(KEY_ALARM_TIME, alarmTime);
		initialValues.put(KEY_ALARM_TYPE, alarmType);
		initialValues.put(KEY_DATA, data);

		return mDb.insert(DATABASE_ALARM_TABLE, null, initialValues);
	}

	// Deletes alarms matching programMasterId, channel, broadcast type and channel group
	public boolean deleteAlarm(String programMasterId, int channelId, int broadcastType, int channelGroup) {
		// Removes every row that matches all four keys, not just one. For ("P1", 7, 1, 2) the
		// clause is programMasterId=? AND channelId=7 AND broadcastType=1 AND channelGroup=2, with
		// P1 bound. Returns true when at least one row was removed.
		return mDb.delete(DATABASE_ALARM_TABLE, KEY_PROGRAM_MASTER_ID + "=? AND " +
				KEY_CHANNEL_ID + "=" + channelId + " AND " + KEY_BROADCAST_TYPE + "=" + broadcastType + " AND " + KEY_CHANNEL_GROUP + "=" + channelGroup,
				new String[] {String.valueOf(programMasterId)}) > 0;

	}

	/**
	 * Uses the same match as the four-key delete but limits it to one alarm type, so alarms of
	 * other types for the same program stay.
	 */
	public boolean deleteAlarm(String programMasterId, int channelId, int broadcastType, int channelGroup, int alarmType) {
		return mDb.delete(DATABASE_ALARM_TABLE, KEY_PROGRAM_MASTER_ID + "=? AND " +
				KEY_CHANNEL_ID + "=" + channelId + " AND " + KEY_BROADCAST_TYPE + "=" + broadcastType + " AND " + KEY_CHANNEL_GROUP + "=" + channelGroup + " AND "
				+ KEY_ALARM_TYPE + "=" + alarmType, new String[] {String.valueOf(programMasterId)}) > 0;
	}

	/**
	 * Narrows the match further by schedule id, which is bound as the second ? argument to follow
	 * the order of the placeholders.
	 */
	public boolean deleteAlarm(String programMasterId, String scheduleId, int channelId, int broadcastType, int channelGroup, int alarmType) {
		return mDb.delete(DATABASE_ALARM_TABLE, KEY_PROGRAM_MASTER_ID + "=? AND " +
				KEY_SCHEDULE_ID + "=? AND " +
				KEY_CHANNEL_ID + "=" + channelId + " AND " + KEY_BROADCAST_TYPE + "=" + broadcastType + " AND " + KEY_CHANNEL_GROUP + "=" + channelGroup +
				" AND " + KEY_ALARM_TYPE + "=" + alarmType,
				new String[] {String.valueOf(programMasterId), String.valueOf(scheduleId)}) > 0;
	}

	// Return a Cursor over the list of all alarms in the database
	public Cursor fetchAllAlarm() {
		// With no where clause, the cursor holds every alarm in table order.
		Cursor mCursor = mDb.query(DATABASE_ALARM_TABLE, new String[] {KEY_ROWID, KEY_PROGRAM_MASTER_ID, KEY_SCHEDULE_ID,
				KEY_CHANNEL_ID, KEY_BROADCAST_TYPE, KEY_CHANNEL_GROUP, KEY_ALARM_TIME, KEY_ALARM_TYPE, KEY_DATA}, null, null, null, null, null);
		if(mCursor != null) {
			// Moves the cursor to its first row. On an empty result moveToFirst returns false and
			// the cursor stays before the first row, so callers should check getCount() before
			// reading. The caller owns the cursor and must close it.
			mCursor.moveToFirst();
		}
		return mCursor;

	}

	public Cursor fetchAlarm(String programMasterId, int channelId, int broadcastType, int channelGroup) {
		// Matches on the same four keys as the four-key deleteAlarm, so it can return several rows
		// with different schedule ids or alarm types.
		Cursor mCursor = mDb.query(DATABASE_ALARM_TABLE, new String[] {KEY_ROWID, KEY_PROGRAM_MASTER_ID, KEY_SCHEDULE_ID,
				KEY_CHANNEL_ID, KEY_BROADCAST_TYPE, KEY_CHANNEL_GROUP, KEY_ALARM_TIME, KEY_ALARM_TYPE, KEY_DATA},
				KEY_PROGRAM_MASTER_ID + "=? AND " +
						KEY_CHANNEL_ID + "=" + channelId + " AND " +
						KEY_BROADCAST_TYPE + "=" + broadcastType + " AND " +
						KEY_CHANNEL_GROUP + "=" + channelGroup, new String[] {String.valueOf(programMasterId)}, null, null, null);

		if(mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;

	}

	public Cursor fetchAlarm(String programMasterId, int channelId, int broadcastType, int channelGroup, int alarmType) {
		// Adds the alarm type to the four-key match, so only alarms of that one type are returned.
		Cursor mCursor = mDb.query(DATABASE_ALARM_TABLE, new String[] {KEY_ROWID, KEY_PROGRAM_MASTER_ID, KEY_SCHEDULE_ID,
				KEY_CHANNEL_ID, KEY_BROADCAST_TYPE, KEY_CHANNEL_GROUP, KEY_ALARM_TIME, KEY_ALARM_TYPE, KEY_DATA},
				KEY_PROGRAM_MASTER_ID + "=? AND " +
						KEY_CHANNEL_ID + "=" + channelId + " AND " +
						KEY_BROADCAST_TYPE + "=" + broadcastType + " AND " +
						KEY_CHANNEL_GROUP + "=" + channelGroup + " AND " +
						KEY_ALARM_TYPE + "=" + alarmType, new String[] {String.valueOf(programMasterId)}, null, null, null);

		if(mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}

	public Cursor fetchAlarm(String programMasterId, String scheduleId, int channelId, int broadcastType, int channelGroup, int alarmType) {
		// Matches all six keys. The two strings are bound in placeholder order: programMasterId
		// first, then scheduleId.
		Cursor mCursor = mDb.query(DATABASE_ALARM_TABLE, new String[] {KEY_ROWID, KEY_PROGRAM_MASTER_ID, KEY_SCHEDULE_ID,
						KEY_CHANNEL_ID, KEY_BROADCAST_TYPE, KEY_CHANNEL_GROUP, KEY_ALARM_TIME, KEY_ALARM_TYPE, KEY_DATA},
				KEY_PROGRAM_MASTER_ID + "=? AND " +
						KEY_SCHEDULE_ID + "=? AND " +
						KEY_CHANNEL_ID + "=" + channelId + " AND " +
						KEY_BROADCAST_TYPE + "=" + broadcastType + " AND " +
						KEY_CHANNEL_GROUP + "=" + channelGroup + " AND " +
						KEY_ALARM_TYPE + "=" + alarmType,
				new String[] {String.valueOf(programMasterId), String.valueOf(scheduleId)}, null, null, null);

		if(mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}

	public Cursor fetchAlarm(String programMasterId, String scheduleId, int channelId, int broadcastType, int channelGroup) {
		// Matches on the schedule id as well as the four keys, but accepts any alarm type.
		Cursor mCursor = mDb.query(DATABASE_ALARM_TABLE, new String[] {KEY_ROWID, KEY_PROGRAM_MASTER_ID, KEY_SCHEDULE_ID,
						KEY_CHANNEL_ID, KEY_BROADCAST_TYPE, KEY_CHANNEL_GROUP, KEY_ALARM_TIME, KEY_ALARM_TYPE, KEY_DATA},
				KEY_PROGRAM_MASTER_ID + "=? AND " +
						KEY_SCHEDULE_ID + "=? AND " +
						KEY_CHANNEL_ID + "=" + channelId + " AND " +
						KEY_BROADCAST_TYPE + "=" + broadcastType + " AND " +
						KEY_CHANNEL_GROUP + "=" + channelGroup,
				new String[] {String.valueOf(programMasterId), String.valueOf(scheduleId)}, null, null, null);

		if(mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}

	// Update the alarm time and type of the matching alarms
	public boolean updateAlarm(String programMasterId, int channelId, int broadcastType, int channelGroup, long newAlarmTime, int alarmType) {
		// Only the time and type change; the ids, channel fields and data keep their stored
		// values.
		ContentValues args = new ContentValues();
		args.put(KEY_ALARM_TIME, newAlarmTime);
		args.put(KEY_ALARM_TYPE, alarmType);

		// Updates every row that matches the four keys and returns true if at least one changed.
		// If no row matches, nothing is inserted, so callers must call createAlarm themselves.
		return mDb.update(DATABASE_ALARM_TABLE, args, KEY_PROGRAM_MASTER_ID + "=? AND " +
				KEY_CHANNEL_ID + "=" + channelId + " AND " +
				KEY_BROADCAST_TYPE + "=" + broadcastType + " AND " +
				KEY_CHANNEL_GROUP + "=" + channelGroup, new String[] {String.valueOf(programMasterId)}) > 0;
	}

	public boolean updateAlarm(String programMasterId, String scheduleId, int channelId, int broadcastType, int channelGroup, long newAlarmTime, int alarmType) {
		ContentValues args = new ContentValues();
		args.put(KEY_ALARM_TIME, newAlarmTime);
		args.put(KEY_ALARM_TYPE, alarmType);

		// Works like the four-key update but is limited to one schedule id, bound after
		// programMasterId.
		return mDb.update(DATABASE_ALARM_TABLE, args, KEY_PROGRAM_MASTER_ID + "=? AND " +
				KEY_SCHEDULE_ID + "=? AND " +
				KEY_CHANNEL_ID + "=" + channelId + " AND " +
				KEY_BROADCAST_TYPE + "=" + broadcastType + " AND " +
				KEY_CHANNEL_GROUP + "=" + channelGroup,
				new String[] {String.valueOf(programMasterId), String.valueOf(scheduleId)}) > 0;
	}
}
