/*
 * A write block for Coroutines.execute. Action 11, the one the cancel-all task runs, clears the
 * schedule request of every unfinished work spec so that it is scheduled anew, and returns how
 * many rows changed.
 */
package app.workcore;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import kotlin.jvm.functions.Function1;

public final class DaoAction implements Function1<SQLiteDatabase, Integer> {
  public final int action;

  public DaoAction(int action) {
    this.action = action;
  }

  @Override
  public Integer invoke(SQLiteDatabase db) {
    ContentValues values = new ContentValues();
    values.put("schedule_requested_at", -1);
    // 2, 3 and 5 are the finished states: succeeded, failed and cancelled.
    return db.update("workspec", values, "state NOT IN (2, 3, 5)", null);
  }
}
