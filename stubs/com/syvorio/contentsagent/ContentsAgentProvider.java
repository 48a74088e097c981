// Stand-in for the contents agent app's content provider (authority
// com.syvorio.contentsagent.provider), which is another app's and not here. SQLite tables as its
// callers use them: the first path segment names the table, and RAWQUERY runs the SQL in its
// QUERY parameter. It starts empty; runs and tests fill it.
package com.syvorio.contentsagent;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

public class ContentsAgentProvider extends ContentProvider {
    public static final String AUTHORITY = "com.syvorio.contentsagent.provider";

    private static final String[] SCHEMA = {
        "create table TB_MEMBERSHIP (MEMBER_CODE text, CURRENT_MEMBER_CODE text)",
        "create table TB_CHILD (MEMBER_CODE text, MEMBER_NAME text, SEX text, AGE_RANGE text)",
        "create table TB_PRODUCT_PAYMENT (MEMBER_CODE text, PROD_CODE text, PERIODIC_CODE text, BUY_CODE text,"
            + " PERIODIC_REFERENCE text, PERIOD text, PERIOD_NAME text, VALID_STARTDATE text, VALID_ENDDATE text,"
            + " PAYMENT_STATE_TP text, APP_PACKAGE text, PAYMENT_DATE text)",
        "create table TB_PRODUCT (MEMBER_CODE text, PROD_CODE text, LEASE_SDATE text, LEASE_EDATE text)",
        "create table TB_PREFERENCE (KEY text, VALUE text)",
        "create table TB_BROADCAST_CONF (_id integer primary key autoincrement, KEY text, VALUE text)",
    };

    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        helper = new SQLiteOpenHelper(getContext(), "contentsagent.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                for (String sql : SCHEMA) {
                    db.execSQL(sql);
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    private static String table(Uri uri) {
        return uri.getPathSegments().get(0);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteDatabase db = helper.getWritableDatabase();
        if ("RAWQUERY".equals(table(uri))) {
            return db.rawQuery(uri.getQueryParameter("QUERY"), null);
        }
        return db.query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = helper.getWritableDatabase().insert(table(uri), null, values);
        return id < 0 ? null : ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().update(table(uri), values, selection, selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().delete(table(uri), selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
