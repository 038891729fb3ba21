/*
 * Stands in for the system SMS provider (authority "sms", content://sms), which Robolectric does
 * not have. It keeps the rows a run inserts in an in-memory SQLite table with the provider's usual
 * columns (_id, address, body, date, type, read) and answers query with the caller's projection,
 * selection, selection arguments and sort order.
 */
package app.stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public final class SmsProvider extends ContentProvider {
  private SQLiteDatabase db;

  @Override
  public boolean onCreate() {
    db = SQLiteDatabase.create(null);
    db.execSQL(
        "CREATE TABLE sms (_id INTEGER PRIMARY KEY AUTOINCREMENT, address TEXT, body TEXT,"
            + " date INTEGER, type INTEGER DEFAULT 1, read INTEGER DEFAULT 0)");
    return true;
  }

  @Override
  public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
    return db.query("sms", projection, selection, args, null, null, sort);
  }

  @Override
  public Uri insert(Uri uri, ContentValues values) {
    return ContentUris.withAppendedId(uri, db.insert("sms", null, values));
  }

  @Override
  public int update(Uri uri, ContentValues values, String selection, String[] args) {
    return db.update("sms", values, selection, args);
  }

  @Override
  public int delete(Uri uri, String selection, String[] args) {
    return db.delete("sms", selection, args);
  }

  @Override
  public String getType(Uri uri) {
    return null;
  }
}
