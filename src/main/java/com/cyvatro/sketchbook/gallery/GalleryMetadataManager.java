/*
 * Keeps a per-path starred flag in a SQLite database file under the app root, reached through one
 * lazily created shared instance. openDatabase must run first: it opens or creates the file,
 * creates the table with path as primary key, and prepares the lookup query. Until a connection
 * exists, the other methods do nothing or return false. setStarred and removeStarred write rows
 * and isStarred reads them; SQLite errors are logged rather than thrown.
 */
package com.cyvatro.sketchbook.gallery;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteQueryBuilder;
import android.util.Log;
import android.widget.Toast;

import com.cyvatro.sketchbook.SketchGallery;
import com.cyvatro.sketchbook.helpers.StorageUtility;
import com.huahua.dd.c.R;

import java.io.File;

public class GalleryMetadataManager {

  /**
   * Created on the first getInstance call and reused afterwards; calling the public constructor
   * directly gives a separate object with its own connection.
   */
  private static GalleryMetadataManager instance = null;

  private SQLiteDatabase database;

  private final String databaseName = "galleryMetadata.db";

  private final String tableName = "Starred";
  
  private final String pathColumn = "path";

  private final String starredColumn = "starred";

  /**
   * Set by openDatabase to SELECT DISTINCT starred FROM Starred WHERE path=?, with the path bound
   * each time isStarred runs.
   */
  private String starredQuery;


  public static GalleryMetadataManager getInstance() {
      if (instance == null) {
          instance = new GalleryMetadataManager();
      }
      return instance;
  }


  public GalleryMetadataManager() {

  }
  
  public void openDatabase()
  {
      String databasePath = StorageUtility.getAppRoot() + "/" + this.databaseName;
      File dbFile = new File(databasePath);
      // Reopens when there is no connection yet or the file has been removed from disk; a
      // connection to a deleted file is closed first, so a fresh file is created.
      if (database == null || !dbFile.exists()) {
          if (database != null) {
              database.close();
              database = null;
          }
          try {
              database = SQLiteDatabase.openDatabase(databasePath, null,
                      SQLiteDatabase.CREATE_IF_NECESSARY);

              // create table
              createTable(tableName, new String[] {pathColumn, starredColumn},
                      new String[] {"VARCHAR", "INTEGER"}, 0);

              this.starredQuery = SQLiteQueryBuilder.buildQueryString(true, this.tableName,
                      new String[] {starredColumn}, pathColumn + "=?", null, null, null, null);
          } catch (SQLiteException e) {
              // Any failure leaves database null, so later calls do nothing until an open
              // succeeds; the toast uses the gallery activity as its context.
              if (database != null) {
                  database.close();
                  database = null;
              }

              e.printStackTrace();
              int duration = Toast.LENGTH_SHORT;

              Toast toast = Toast.makeText(getContext(), R.string.gallery_metadata_error, duration);
              toast.show();
          }
      }
  }


  public void setStarred(String path, boolean starred)
  {
      if (database != null) {
          try {
              // Unstarring deletes the row rather than storing false, so a missing row and an
              // unstarred path mean the same.
              if (!starred) {
                  database.delete(tableName, pathClause(), new String[] {path});
              } else {
                  ContentValues values = new ContentValues();
                  values.put(pathColumn, path);
                  values.put(starredColumn, starred);
                  // Because path is the primary key, CONFLICT_REPLACE overwrites an existing row
                  // for the same path, so starring twice leaves one row.
                  database.insertWithOnConflict(tableName, null, values,
                        SQLiteDatabase.CONFLICT_REPLACE);
              }
          } catch (SQLiteException e) {
              e.printStackTrace();
          }
      }
  }


  public boolean isStarred(String path)
  {
      boolean result = false;

      if (database != null) {
          Cursor cursor = null;
          try {
              // Any nonzero starred value counts as starred; no row, a zero, no connection or an
              // SQLite error all give false.
              cursor = database.rawQuery(starredQuery, new String[] {path});
              if(cursor != null)
              {
                  try {

                      if (cursor.getCount() > 0) {
                          if (cursor.moveToFirst()) {
                                int col = cursor.getColumnIndex(starredColumn);
                                int starred = cursor.getInt(col);

                                if (starred != 0) {
                                    result = true;
                                }
                          }
                      }
                  } catch(SQLiteException e){
                      Log.w("MetadataManager", e.getMessage());
                  } finally{
                      cursor.close();
                  }
              }
          } catch (SQLiteException e) {
              Log.w("MetadataManager", e.getMessage());
          }
      }

      return result;
  }


  public void removeStarred(String path)
  {
      if (database != null) {
          try {
              database.delete(tableName, pathClause(), new String[] {path});
          } catch (SQLiteException e) {
              e.printStackTrace();
          }
      }
  }


  /**
   * Pairs each column name with the type at the same index, appends PRIMARY KEY after the column
   * at primaryKeyIndex, and puts commas between columns; openDatabase's arguments yield CREATE
   * TABLE IF NOT EXISTS Starred (path VARCHAR PRIMARY KEY,starred INTEGER);.
   */
  private void createTable(String table, String[] columnNames, String[] columnTypes, int primaryKeyIndex) {
      StringBuffer createTableQuery = new StringBuffer("CREATE TABLE IF NOT EXISTS ");

        createTableQuery.append(table);

        createTableQuery.append(" (");

        for ( int i = 0; i < columnNames.length; ++i ) {
          createTableQuery.append(columnNames[i]);
          createTableQuery.append(" ");
          createTableQuery.append(columnTypes[i]);
          if ( primaryKeyIndex == i ){
              createTableQuery.append(" ");
              createTableQuery.append("PRIMARY KEY");
          }

          if ( i != columnNames.length - 1 ){
              createTableQuery.append(",");
          }
      }

      createTableQuery.append(");");
      database.execSQL(createTableQuery.toString());
  }

  // the path is passed as a bound argument
  private String pathClause()
  {
    return String.format("%s = ?", pathColumn);
  }
 
  /**
   * Supplies the gallery activity for the error toast, since this manager holds no context of its
   * own.
   */
  private Context getContext() {
      return SketchGallery.getInstance();
  }

}
