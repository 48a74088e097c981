/*
 * Reads per-action broadcast settings from a content provider table whose rows map a KEY, an
 * intent action, to a VALUE, a JSON array of package names. One process-wide instance, bound to
 * the context passed to the first get call, serves all callers. isInitialize tells whether the
 * table holds any row, and syncConf asks another app's service to refresh the table and reports
 * the result through a Handler. Every query and write goes through the ContentResolver, and
 * failures are printed and become empty strings, false or null instead of exceptions.
 */
package com.syvorio.externallib.receiver;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.ResultReceiver;
import android.provider.BaseColumns;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;

public class BroadcastConfDao {
    private static final String TAG = BroadcastConfDao.class.getSimpleName();

    /**
     * The trailing slash lets a table or path name be appended directly when building content
     * URIs.
     */
    private static final String AUTHORITY = "com.syvorio.contentsagent.provider/";
    private static final String CONTENT =  "content://";

    private static BroadcastConfDao sInstance = null;
    /**
     * The class object is the same monitor a static synchronized method would use.
     */
    private static final Object LOCK = BroadcastConfDao.class;

    private Context mContext;
    /**
     * Only ever changes from false to true, so once rows are seen the provider is not asked again.
     */
    private boolean mIsInitialize = false;

    public static final int SYNC_COMPLETE = 0;
    public static final int SYNC_FAILURE = 1;

    private BroadcastConfDao(Context context) {
        this.mContext = context;
    }

    /**
     * The instance is created under LOCK so two threads cannot each build one; later calls ignore
     * their context argument and return the instance holding the first context.
     */
    public static BroadcastConfDao get (Context context) {
        synchronized (LOCK) {
            if (sInstance == null) {
                sInstance = new BroadcastConfDao(context);
            }
        }

        return sInstance;
    }

    public String select(String action) {
        return getBroadcastConf(mContext, action);
    }

    /**
     * An empty string, from a missing row or a failed query, gives a new empty list; otherwise
     * VALUE is parsed as a JSON string array, so ["a.b","c.d"] gives a two-element list.
     */
    public ArrayList<String> selectPackages(String action) {
        Gson gson = new Gson();
        String packagesJson = getBroadcastConf(mContext, action);
        ArrayList<String> packages;
        if (!TextUtils.isEmpty(packagesJson)) {
            // The anonymous TypeToken subclass keeps the generic type, so Gson builds a list of
            // String rather than of raw objects.
            Type type = new TypeToken<ArrayList<String>>(){}.getType();
            packages = gson.fromJson(packagesJson, type);
        } else {
            packages = new ArrayList<>();
        }
        return packages;
    }

    public void update () {

    }

    public void insert() {

    }

    public void delete() {

    }

    /**
     * Any row in the table counts, since no selection is passed; while the table is empty every
     * call queries the provider again.
     */
    public boolean isInitialize() {
        if(mIsInitialize) return true;
        mIsInitialize = isExistedInDB(mContext, TBBroadcastConf.CONTENTS_URI, null, null, null, null);
        return mIsInitialize;
    }

    /**
     * Starts the sync service by action and explicit package, which Android 5.0 and later requires
     * for service intents. When the service sends a result, its code is forwarded as the message
     * what to requestHandler; with a null handler the reply lands on the main looper and is
     * dropped.
     */
    public void syncConf(Handler requestHandler, String action) {
        Handler handler = requestHandler == null ? new Handler(Looper.getMainLooper()) : requestHandler;
        Intent intent = new Intent("com.syvorio.mlauncher2.ACTION_SYNC_BOOK_CLUB_CONFIG");
        intent.setPackage("com.syvorio.mlauncher2");
        intent.putExtra("RESULT_RECEIVER", generateParcelableReceiver(new ResultReceiver(handler) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                if(requestHandler != null) {
                    requestHandler.sendEmptyMessage(resultCode);
                }
            }
        }));
        intent.putExtra("TAG", action);
        mContext.startService(intent);
    }

    private int getDbVersion(Context context) {
        int version = 0;
        Cursor c = null;
        try
        {
            c = doRawQuery(context, "PRAGMA user_version");
            if(c.moveToFirst()) version = c.getInt (0);
            return version;
        }
        catch(Exception ex) { ex.printStackTrace();}
        finally {
            try
            {
                if( c != null )
                    c.close();
            }
            catch(Exception ex) { ex.printStackTrace(); }
        }

        return version;
    }

    /**
     * BaseColumns adds the _ID and _COUNT column names alongside KEY and VALUE.
     */
    private static class TBBroadcastConf implements BaseColumns {
        public static final String TB_BROADCAST_CONF = "TB_BROADCAST_CONF";
        public static final String KEY = "KEY";
        public static final String VALUE = "VALUE";

        public static final Uri CONTENTS_URI = Uri.parse(CONTENT + AUTHORITY + TB_BROADCAST_CONF);
    }

    /**
     * Returns VALUE from the first row whose KEY matches; no match, a null cursor or any
     * exception, including a missing VALUE column, leaves the result as "".
     */
    private String getBroadcastConf(Context context, String key) {
        String value = "";

        Cursor cursor = null;
        String where = TBBroadcastConf.KEY + " = ? ";
        try
        {
            cursor = context.getContentResolver().query(TBBroadcastConf.CONTENTS_URI , null, where, new String[]{key}, null);
            if(cursor != null && cursor.getCount() > 0)
            {
                cursor.moveToPosition(0);
                value = cursor.getString(cursor.getColumnIndex(TBBroadcastConf.VALUE));
            }
        }
        catch(Exception ex) { ex.printStackTrace(); }
        finally
        {
            try
            {
                if(cursor != null) cursor.close();
            }
            catch(Exception ex) { ex.printStackTrace(); }
        }

        return value;
    }

    /**
     * Upserts by KEY: putRow updates the matching row if one exists, otherwise inserts a new one.
     */
    private void setBroadcastConf(Context context, String key, String value) {
        String where = TBBroadcastConf.KEY + " = ? ";
        String[] args = {key};

        ContentValues values = new ContentValues();

        values.put(TBBroadcastConf.KEY, key);
        values.put(TBBroadcastConf.VALUE, value);

        putRow(context, TBBroadcastConf.CONTENTS_URI, new StringBuilder(where), args, values, null);
    }

    /**
     * The SQL travels as the URI-encoded QUERY parameter of a RAWQUERY path under the same
     * authority, for the provider to run.
     */
    private static final Cursor doRawQuery(Context context, String queryStr) {
        Uri.Builder builder = Uri.parse("content://" + AUTHORITY + "RAWQUERY").buildUpon();
        builder.appendQueryParameter("QUERY", queryStr);

        Uri uri = builder.build();
        return context.getContentResolver().query(uri, null, null, null, null);
    }

    /**
     * Returns the new row's URI only after an insert; an update or a failed write returns null.
     * The existence check and the write are two separate provider calls.
     */
    private static Uri putRow(Context context, Uri uri, StringBuilder selection, String[] args, ContentValues values,String sortOrder) {
        boolean isExist = isExistedInDB(context, uri, null, selection.toString(), args, sortOrder);
        try {
            Uri insertedUri = null;

            if(isExist) {
                context.getContentResolver().update(uri, values, selection.toString(), args);
            }
            else {
                insertedUri = context.getContentResolver().insert(uri, values);
            }
            return insertedUri;
        }
        catch(Exception e) {
            e.printStackTrace();
            Log.e("db", "params : " + selection.toString() + ", args : " + Arrays.toString(args));
            Log.e("db", "error : " + e);
        }
        return null;
    }
    private static boolean isExistedInDB(Context context, Uri uri, String[] projection, String selection, String[] args,String sortOrder) {
        Cursor cursor = null;
        try {
            // The sort order gets " DESC LIMIT 1" appended, so the provider returns at most one
            // row.
            cursor = context.getContentResolver().query(uri, projection, selection,args, sortOrder + " DESC LIMIT 1");

            if(cursor != null && cursor.getCount() != 0) {
                return true;
            }
        } catch (Exception e) {
            return false;
        } finally {
            if(cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    return false;
                }
            }
        }

        return false;
    }

    /**
     * Writing the receiver to a Parcel and reading it back yields a plain ResultReceiver that
     * wraps only the binder, so the intent carries no anonymous subclass that the other app would
     * have to unmarshal; send calls on the copy still reach the original onReceiveResult.
     */
    private static ResultReceiver generateParcelableReceiver(ResultReceiver receiver) {
        Parcel parcel = Parcel.obtain();
        receiver.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        ResultReceiver newReceiver = ResultReceiver.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return newReceiver;
    }
}
