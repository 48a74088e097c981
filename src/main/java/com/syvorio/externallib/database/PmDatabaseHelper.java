/*
 * Manages a SQLite file kept under the external storage directory. It offers delete, insert and
 * query, each scoped to one XML kind. open() must run before the other calls and close() after
 * them; PmInfoList does open, work, close with close in a finally block. Any version change drops
 * the table and recreates it empty.
 */
package com.syvorio.externallib.database;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;

import com.syvorio.externallib.network.PmCheckerExt;
import com.syvorio.externallib.util.LoggerExt;

import java.io.File;

public class PmDatabaseHelper {

	// Databases Info
	private static final String DATABASE_NAME = "pm_database";
	/**
	 * Changing this in either direction triggers onUpgrade or onDowngrade, both of which drop all
	 * stored rows.
	 */
	private static final int DB_VERSION = 2;
	/**
	 * Relative to the external storage root. getDbPath creates this path as a directory and open
	 * appends DATABASE_NAME again, so the file ends up at .../db/pm_database/pm_database.
	 */
	private static final String DATABASE_FILE = "/.wjcommon2/db/" + DATABASE_NAME;

	private Context mContext = null;
	private DBOpenHelper mDbHelper = null;
	private SQLiteDatabase mDb = null;

	/**
	 * Static, so it is shared by all instances; each open rewrites it under the class lock.
	 */
	private static String sDatabasePath = null;

	public PmDatabaseHelper(Context context) {
		mContext = context;
	}

	private String getDbPath() {
		String dbPath =	Environment.getExternalStorageDirectory().toString() + DATABASE_FILE;
		LoggerExt.e("[getDbPath] dbPath : " + dbPath);
		// mkdirs also creates the last segment as a directory. It returns false when the directory
		// already exists, so a logged false does not by itself mean failure.
		boolean madeDirs = (new File(dbPath)).mkdirs();		
		LoggerExt.e("[getDbPath] mkdir : " + madeDirs);
		return dbPath;
	}
	
	/**
	 * Public interfaces
	 * 1. open
	 * 2. close
	 * 3. insert
	 * 4. delete
	 * 5. queryDatabase
	 */
	public PmDatabaseHelper open() throws SQLException {
		
		// The lock is the class object, so open and close are serialized across all instances;
		// delete, insert and query do not take it.
		synchronized( PmDatabaseHelper.class ) {
			sDatabasePath = getDbPath() + "/" + DATABASE_NAME;
			LoggerExt.e("[open] sDatabasePath : " + sDatabasePath);
			// The full path is passed as the database name. getWritableDatabase creates or
			// migrates the file, running onCreate or onUpgrade as needed.
			mDbHelper = new DBOpenHelper(mContext, sDatabasePath, null, DB_VERSION);
			mDb = mDbHelper.getWritableDatabase();	
		}
		return this;
	}

	public void close() {
		
		synchronized( PmDatabaseHelper.class ) {
			// The null checks let close run without a prior open, or run twice.
			if(null != mDb) {
				mDb.close();
			}
			mDb = null;
			
			if (null != mDbHelper) {
				mDbHelper.close();
			}
			mDbHelper = null;
		}
	}
	
	public int delete(PmCheckerExt.XmlKind xmlKind) {
		
		String[] whereArgs = {xmlKind.name()};
		// Stays -1 when mDb is null (not opened) or the delete throws; otherwise it holds the
		// number of rows removed.
		int ret = -1;
		
		try {
			ret = mDb.delete(PmDatabase.TABLE_NAME, PmDatabase.FIELD_XML_KIND + " = ? ", whereArgs);
		}
		catch (NullPointerException e) {
			LoggerExt.handleException(e);
		}
		catch (SQLException e) {
			LoggerExt.handleException(e);
		}
		return ret;
	}

	public long insert(PmInfo info) {
		
		long result = -1;
		
		try {
			// ContentValues carries no ID, so autoincrement assigns it. SQLiteDatabase.insert
			// returns the new row id, or -1 on error.
			result = mDb.insert(PmDatabase.TABLE_NAME, null, info.getContentValues());
			LoggerExt.e("[insert] result : " + result);
		}
		catch (NullPointerException e) {
			LoggerExt.handleException(e);
		}
		catch (SQLException e) {
			LoggerExt.handleException(e);
		}
		return result;
	}
	
	public PmInfoList queryDatabase(PmCheckerExt.XmlKind xmlKind) {

		// Stays null only when an NPE is caught, such as before open. An empty result gives an
		// empty list, and an SQLException is not caught here.
		PmInfoList dataList = null;
		String[] whereArgs = {xmlKind.name()};
		
		try {
			// Null columns selects every column, which PmInfo's Cursor constructor reads by name.
			Cursor cursor = mDb.query(PmDatabase.TABLE_NAME, null, PmDatabase.FIELD_XML_KIND + " = ? ", whereArgs, null, null, null);
			dataList = PmInfoList.createFromCursor(cursor);
			if (cursor != null) {
				// Closing is safe at this point because createFromCursor has already copied each
				// row into PmInfo strings.
				cursor.close();
			}
		}
		catch (NullPointerException e) {
			dataList = null;
			LoggerExt.handleException(e);
		}
		return dataList;
	}

	/**
	 * DBOpenHelper
	 */
	private class DBOpenHelper extends SQLiteOpenHelper {

		public DBOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
			super(context, name, factory, version);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(PmDatabase.createTableQuery());
		}

		private void dropAll(SQLiteDatabase db) {
			db.execSQL(PmDatabase.dropTableQuery());
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// No migration is done: the old table and its rows are discarded and an empty one is
			// created.
			dropAll(db);
			onCreate(db);
		}

		@Override
		public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			dropAll(db);
			onCreate(db);
		}
	}

	enum STATE { ready, complete, error };
}
