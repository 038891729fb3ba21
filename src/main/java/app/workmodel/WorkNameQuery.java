/*
 * A query block for Coroutines.execute: the ids of the unfinished work specs stored under a name.
 * id is the number of the query among the DAO's blocks; this class only has the one (9).
 */
package app.workmodel;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function1;

public final class WorkNameQuery implements Function1<SQLiteDatabase, List<String>> {
  public final String name;
  public final int id;

  public WorkNameQuery(String name, int id) {
    this.name = name;
    this.id = id;
  }

  @Override
  public List<String> invoke(SQLiteDatabase db) {
    List<String> ids = new ArrayList<>();
    try (Cursor c =
        db.rawQuery(
            "SELECT id FROM workspec WHERE name = ? AND state IN (0, 1) ORDER BY rowid", new String[] {name})) {
      while (c.moveToNext()) {
        ids.add(c.getString(0));
      }
    }
    return ids;
  }
}
