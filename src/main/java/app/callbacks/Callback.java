/*
 * Creates the work database's schema when its helper first opens the file.
 */
package app.callbacks;

import android.database.sqlite.SQLiteDatabase;

public class Callback {
  public void onCreate(SQLiteDatabase db) {
    db.execSQL(
        "CREATE TABLE workspec (id TEXT PRIMARY KEY, worker_class_name TEXT NOT NULL, name TEXT,"
            + " state INTEGER NOT NULL DEFAULT 0, generation INTEGER NOT NULL DEFAULT 0,"
            + " schedule_requested_at INTEGER NOT NULL DEFAULT -1)");
  }
}
