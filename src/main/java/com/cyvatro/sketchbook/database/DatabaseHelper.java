/*
 * Wraps one app-private SQLite database, opened once through a lazily built singleton, behind
 * helpers that work only with strings. Tables are created with every column typed VARCHAR, and
 * rows move in and out as String arrays whose positions follow the table's column order. The
 * insert and update methods learn that order by running an unfiltered query and reading the
 * cursor's column names, so callers pass values by position rather than by name. Bulk inserts
 * share one transaction that commits only if every row insert succeeds.
 */
package com.cyvatro.sketchbook.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class DatabaseHelper {

    /**
     * Shared instance, created on the first getInstance call and reused afterwards, so the Context
     * passed to later calls is ignored.
     */
    private static DatabaseHelper instance = null;
    private SQLiteDatabase database;
    private String databaseName = "SketchBookMobile.db";

    public static DatabaseHelper getInstance(
            final Context context
    ) {

        // DatabaseHelper is a singleton class
        if ( instance == null ) {
            instance = new DatabaseHelper(context);
        }

        return instance;
    }

    private DatabaseHelper( final Context context ) {
        // Opens the file in the calling Context's private storage, creating it if absent; the
        // cursor factory is handed this helper.
        database =
                context.openOrCreateDatabase(
                        databaseName, Context.MODE_PRIVATE,
                        new DatabaseCursorFactory(this)
                );


    }

    public void createTable( String tableName, String[] columnNames ) {
        // Builds DDL such as, for table t and columns {a, b}, "CREATE TABLE IF NOT EXISTS t (a
        // VARCHAR,b VARCHAR);", so calling it again on an existing table does nothing; names are
        // appended unquoted.
        StringBuffer sbBuffer = new StringBuffer("CREATE TABLE IF NOT EXISTS ");
        sbBuffer.append(tableName);
        sbBuffer.append(" (");
        for ( int i = 0; i < columnNames.length; ++i ) {
            sbBuffer.append( columnNames[i] );
            sbBuffer.append(" ");
            sbBuffer.append("VARCHAR");
            // The comma goes only between columns, never after the last one.
            if ( i != columnNames.length - 1 ) {
                sbBuffer.append(",");
            }
        }
        sbBuffer.append(");");
        database.execSQL(sbBuffer.toString());

    }

    /**
     * Reads every row of the table with all columns and returns each row as a String[] in column
     * order inside a raw ArrayList; an empty table gives an empty list.
     */
    public ArrayList query( String tableName ) {
        Cursor query = database.query(tableName, null, null, null, null, null, null);
        int count = query.getCount();
        int columnCount = query.getColumnCount();
        // Puts the cursor on the first row; the loop then reads exactly count rows, advancing
        // after each one.
        query.moveToFirst();

        ArrayList arrayList = new ArrayList();
        for ( int i = 0; i < count; ++i ) {
            String[] row = new String[columnCount];
            for ( int j = 0; j < columnCount; ++j ) {
                row[j] = query.getString( j );
            }
            arrayList.add(row);
            query.moveToNext();
        }
        query.close();
        return arrayList;
    }

    /**
     * Inserts one row only when values has exactly one entry per table column, putting value i
     * into the i-th column name reported by the cursor; true reports that the lengths matched, and
     * the row id returned by insert is not examined.
     */
    public boolean insertRow( String tableName, String[] values ) {
        ContentValues cv = new ContentValues();
        Cursor cursor = database.query( tableName, null, null, null, null, null, null );
        String[] columnNames = cursor.getColumnNames();

        boolean returnValue = false;
        if ( values.length == columnNames.length ) {
            for ( int i = 0; i < values.length; ++i ) {
                cv.put(columnNames[i], values[i]);
            }

            database.insert( tableName, null,
                    cv );
            returnValue = true;
        }
        cursor.close();

        return returnValue;
    }

    /**
     * Inserts each inner array as a row, mapping position j to the j-th column name, so a shorter
     * row leaves its trailing columns unset. If any insert returns -1 the transaction is never
     * marked successful, so endTransaction rolls back every row and false is returned.
     */
    public boolean insertRows( String tableName, String[][] values ) {
        Cursor cursor = database.query( tableName, null, null, null, null, null, null );
        String[] columnNames = cursor.getColumnNames();
        // Only the column names are needed, so the cursor is closed before any insert.
        cursor.close();
        boolean returnValue = true;

        database.beginTransaction();
        try {
        long lReturn = -1;
        for ( int i = 0; i < values.length; ++i ) {
            String[] row = values[i];
            ContentValues cv = new ContentValues();
            for ( int j = 0; j < row.length; ++j ) {
                cv.put(columnNames[j], row[j]);
            }
            lReturn = database.insert( tableName, null, cv );
            if ( lReturn == -1 ) {
                returnValue = false;
            }
        }
        if ( returnValue != false ) {
            database.setTransactionSuccessful();
        }

        } finally {
            // Running endTransaction in finally closes the transaction even when an insert throws.
            database.endTransaction();
        }

        return returnValue;
    }
    /**
     * Deletes every row through a null where clause but keeps the table; exceptions are printed
     * and swallowed.
     */
    public void clearTable( String TableName ) {
        try {
            database.delete(TableName, null, null);
        } catch ( Exception e ) {
            e.printStackTrace();
        }

    }

    /**
     * Overwrites every column of the rows whose targetColumnName equals value, mapping values by
     * position as insertRow does; e.g. columns {id, name}, values {"3", "x"} and target id = "3"
     * sets id to 3 and name to x WHERE id=?. Unequal lengths return false without touching the
     * table.
     */
    public boolean updateRow( String tableName, String targetColumnName, String value, String[] values ) {
        ContentValues cv = new ContentValues();
        Cursor cursor = database.query( tableName, null, null, null, null, null, null );
        String[] columnNames = cursor.getColumnNames();
        StringBuffer whereClause = new StringBuffer();

        boolean returnValue = false;
        if ( values.length == columnNames.length ) {
            for ( int i = 0; i < values.length; ++i ) {
                cv.put(columnNames[i], values[i]);
            }
            // The match value is bound as a parameter rather than pasted into the clause.
            String[] whereArgs = { String.valueOf(value) };
            whereClause.append(targetColumnName);
            whereClause.append("=?");
            database.update(tableName, cv, whereClause.toString(), whereArgs);
            returnValue = true;
        }
        cursor.close();

        return returnValue;
    }

    /**
     * Updates only the listed columns, pairing columnNames[i] with values[i], and returns false
     * without updating when the two arrays differ in length.
     */
    public boolean updateRowByColumns( String tableName, String targetColumnName, String value, String[] columnNames, String[] values ) {
        boolean returnValue = false;
        if ( values.length == columnNames.length ) {
            Cursor cursor = database.query( tableName, null, null, null, null, null, null );

            ContentValues cv = new ContentValues();
            for ( int i = 0; i < values.length; ++i ) {
                cv.put( columnNames[i], values[i] );
            }
            StringBuffer sbBuffer = new StringBuffer();
            sbBuffer.append( targetColumnName );
            sbBuffer.append( "=?" );

            database.update( tableName, cv, sbBuffer.toString(), new String[] { String.valueOf(value) } );
            cursor.close();
            returnValue = true;
        }

        return returnValue;
    }

    /**
     * Closes the underlying database and always returns false.
     */
    public boolean close() {
        database.close();
        return false;
    }
}
