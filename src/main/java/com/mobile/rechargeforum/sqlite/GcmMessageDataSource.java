/*
 * Stores received messages in a one-table SQLite database. The helper creates the table on first
 * open. open must run before insert, clear, delete or get, because each of them uses the database
 * that open stores. Times are zero-padded "yyyy-MM-dd HH:mm:ss" text, so string order matches time
 * order for both sorting and the cutoff in delete.
 */
package com.mobile.rechargeforum.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.mobile.rechargeforum.FcmMessage;

import java.util.ArrayList;
import java.util.List;

/** The inbox's messages in SQLite. */
public class GcmMessageDataSource {

    private static final String TABLE = "messages";
    private final SQLiteOpenHelper helper;
    private SQLiteDatabase database;

    public GcmMessageDataSource(Context context) {
        // Version 1 with an empty onUpgrade, so raising the version would leave the existing table
        // unchanged.
        helper = new SQLiteOpenHelper(context, "gcmmessages.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + " title TEXT, message TEXT, sender TEXT, datetime TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public void open() {
        // The first call creates the file and the table; later calls return the helper's already
        // open database.
        database = helper.getWritableDatabase();
    }

    public void close() {
        // Closes the helper's database, so open must be called again before any further use.
        helper.close();
    }

    public void insert(FcmMessage message) {
        ContentValues values = new ContentValues();
        values.put("title", message.getTitle());
        values.put("message", message.getMessage());
        values.put("sender", message.getSender());
        values.put("datetime", message.getDateTime());
        // A null field is stored as NULL, and the returned row id is not used.
        database.insert(TABLE, null, values);
    }

    public void clear() {
        database.delete(TABLE, null, null);
    }

    /** Deletes the messages older than the given "yyyy-MM-dd HH:mm:ss" time. */
    public void delete(String dateTime) {
        // Rows whose text sorts before the argument are removed, so the argument must use the same
        // zero-padded format.
        database.delete(TABLE, "datetime < ?", new String[]{dateTime});
    }

    /** The newest messages first, at most limit of them; one "No message" entry when there are none. */
    public List<FcmMessage> get(String limit) {
        List<FcmMessage> list = new ArrayList<>();
        Cursor cursor = database.query(TABLE, new String[]{"id", "title", "message", "sender", "datetime"},
                null, null, null, null, "datetime DESC, id DESC", limit);
        while (cursor.moveToNext()) {
            FcmMessage m = new FcmMessage();
            m.setId(cursor.getLong(0));
            m.setTitle(cursor.getString(1));
            m.setMessage(cursor.getString(2));
            m.setSender(cursor.getString(3));
            m.setDateTime(cursor.getString(4));
            list.add(m);
        }
        cursor.close();
        // Returns a placeholder entry instead of an empty list, so callers always get at least one
        // item.
        if (list.isEmpty()) {
            FcmMessage none = new FcmMessage();
            none.setTitle("");
            none.setMessage("No message");
            none.setSender("");
            none.setDateTime("");
            list.add(none);
        }
        return list;
    }
}
