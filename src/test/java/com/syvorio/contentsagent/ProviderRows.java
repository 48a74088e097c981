package com.syvorio.contentsagent;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

/** Fills the contents agent's provider the way its app would: one row of column/value pairs. */
public final class ProviderRows {
    private ProviderRows() {
    }

    public static void insert(Context context, String table, String... pairs) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < pairs.length; i += 2) {
            values.put(pairs[i], pairs[i + 1]);
        }
        context.getContentResolver().insert(Uri.parse("content://" + ContentsAgentProvider.AUTHORITY + "/" + table), values);
    }
}
