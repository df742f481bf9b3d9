/*
 * Keeps the user's own channel list in a separate SQLite database, with one row per channel
 * holding its broadcast type, group and names. Callers build it with a Context, call open(), use
 * the data methods, then call close(). The transaction calls let a caller wrap deleteAll and a
 * batch of create calls into one commit.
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

public class MyChannelDbAdapter {
	public static final String KEY_ROWID = "_id";
	public static final String KEY_BROADCAST_TYPE = "broadcastType";
	public static final String KEY_CHANNEL_GROUP = "channelGroup";
	public static final String KEY_BROADCAST_NAME = "broadcastName";
	public static final String KEY_CHANNEL_ID = "channelId";
	public static final String KEY_CHANNEL_NAME = "channelName";

	private static String LOG_TAG = "MyChannelDbAdapter";
	private DatabaseHelper mDbHelper;
	private SQLiteDatabase mDb;

	private static final String DATABASE_NAME = "mychannel";
	private static final String DATABASE_TABLE = "channel";

	/**
	 * Public so other code can read it. A higher value makes onUpgrade drop the saved channel list
	 * on the next open.
	 */
	public static final int DATABASE_VERSION = 2;

	private final Context mCtx;

	/**
	 * Only broadcastType is not null; the other columns accept null.
	 */
	private static final String DATABASE_CREATE = "create table " + DATABASE_TABLE + " (_id integer primary key autoincrement, " + "broadcastType integer not null, "
			+ "channelGroup integer, " + "broadcastName text, " + "channelId integer, " + "channelName text);";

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
			if (Global.debug) {
				Log.w(LOG_TAG, "Upgrading database from version " + oldVersion + " to " + newVersion + ", which will destroy all old data");
			}
			// An upgrade never migrates: the channel list is deleted and the table is rebuilt
			// empty.
			db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE);
			onCreate(db);
		}
	}

	public MyChannelDbAdapter(Context ctx) {
		this.mCtx = ctx;
	}

	public MyChannelDbAdapter open() throws SQLException {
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

	// Create a new channel and return its rowId
	public long create(int broadcastType, int channelGroup, String broadcastName, int channelId, String channelName) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_BROADCAST_TYPE, broadcastType);
		initialValues.put(KEY_CHANNEL_GROUP, channelGroup);
		initialValues.put(KEY_BROADCAST_NAME, broadcastName);
		initialValues.put(KEY_CHANNEL_ID, channelId);
		initialValues.put(KEY_CHANNEL_NAME, channelName);

		// Returns the new _id, or -1 if insert fails. Nothing stops the same channel id from being
		// stored twice.
		return mDb.insert(DATABASE_TABLE, null, initialValues);
	}

	// 채널을 삭제한다.
	public boolean delete(int channelId) {
		if (Global.debug)
			Log.i(LOG_TAG, "value__" + channelId);
		// Deletes every row with that channel id, whatever its broadcast type or group. Returns
		// false when no row matched.
		return mDb.delete(DATABASE_TABLE, KEY_CHANNEL_ID + "=" + channelId, null) > 0;
	}

	// 모든 채널을 삭제한다.
	public boolean deleteAll() {
		// Returns false when the table is already empty, so false does not mean an error.
		return mDb.delete(DATABASE_TABLE, null, null) > 0;
	}

	// Return a Cursor over the list of all channels in the database
	public Cursor fetchAll() {
		// Ordered by _id ascending, which is insertion order because autoincrement ids only grow.
		// The cursor sits on the first row, or before it when the table is empty.
		Cursor mCursor = mDb.query(DATABASE_TABLE, new String[] { KEY_ROWID, KEY_BROADCAST_TYPE, KEY_CHANNEL_GROUP, KEY_BROADCAST_NAME, KEY_CHANNEL_ID, KEY_CHANNEL_NAME }, null, null,
				null, null, KEY_ROWID + " ASC");

		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}

	public Cursor fetchMychannel(int channelId) {
		// Can return several rows if the channel id was stored more than once; the first row is
		// the oldest.
		Cursor mCursor = mDb.query(DATABASE_TABLE, new String[] { KEY_ROWID, KEY_BROADCAST_TYPE, KEY_CHANNEL_GROUP, KEY_BROADCAST_NAME, KEY_CHANNEL_ID, KEY_CHANNEL_NAME }, KEY_CHANNEL_ID
				+ "=" + channelId, null, null, null, KEY_ROWID + " ASC");

		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}
}
