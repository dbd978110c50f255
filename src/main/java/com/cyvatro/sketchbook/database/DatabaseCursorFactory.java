package com.cyvatro.sketchbook.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

/**
 * Makes the plain SQLite cursors of DatabaseHelper's database.
 */
public class DatabaseCursorFactory implements SQLiteDatabase.CursorFactory {
    private final DatabaseHelper helper;

    public DatabaseCursorFactory(DatabaseHelper helper) {
        this.helper = helper;
    }

    @Override
    public Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver masterQuery,
                            String editTable, SQLiteQuery query) {
        return new SQLiteCursor(masterQuery, editTable, query);
    }
}
