/*
 * The SQLite open helper for a Config: the callback creates the schema, and a downgrade is
 * accepted only where it is allowed.
 */
package app.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.callbacks.Callback;
import app.options.Options;

public final class Helper extends SQLiteOpenHelper {
  public final Callback callback;
  public final boolean allowDowngrade;

  public Helper(Context context, String name, Options options, Callback callback, boolean allowDowngrade) {
    super(context, name, null, options.version);
    this.callback = callback;
    this.allowDowngrade = allowDowngrade;
  }

  @Override
  public void onCreate(SQLiteDatabase db) {
    callback.onCreate(db);
  }

  // Only one schema version exists, so there is nothing to migrate.
  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}

  @Override
  public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    if (!allowDowngrade) {
      super.onDowngrade(db, oldVersion, newVersion);
    }
  }
}
