/*
 * Reads and writes work specs in the work database; db is also what Coroutines.execute runs a
 * query block on.
 */
package app.workmodel;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.work.impl.WorkDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes rows of the workspec table through the writable database of db's helper. Every
 * read goes through query, which sorts by rowid and turns each row into a WorkSpec.
 */
public final class WorkSpecDao {
  /**
   * The order here must match the column indexes WorkSpec.from reads, since query splits this
   * string on ", " to build the projection.
   */
  static final String COLUMNS = "id, worker_class_name, name, state, generation";
  public final WorkDatabase db;

  public WorkSpecDao(WorkDatabase db) {
    this.db = db;
  }

  private SQLiteDatabase sql() {
    return db.helper.getWritableDatabase();
  }

  public void insert(WorkSpec spec) {
    ContentValues values = new ContentValues();
    values.put("id", spec.id);
    values.put("worker_class_name", spec.workerClassName);
    values.put("name", spec.name);
    values.put("state", spec.state);
    values.put("generation", spec.generation);
    // insertOrThrow throws SQLException when the row cannot be added, instead of returning -1.
    sql().insertOrThrow("workspec", null, values);
  }

  public WorkSpec getWorkSpec(String id) {
    List<WorkSpec> specs = query("id = ?", new String[] {id}, null);
    // No matching row gives null; if several match, the one with the lowest rowid is returned.
    return specs.isEmpty() ? null : specs.get(0);
  }

  public void setState(String id, int state) {
    sql().execSQL("UPDATE workspec SET state = ? WHERE id = ?", new Object[] {state, id});
  }

  public void setScheduleRequestedAt(String id, long time) {
    sql().execSQL("UPDATE workspec SET schedule_requested_at = ? WHERE id = ?", new Object[] {time, id});
  }

  // Enqueued work whose schedule has not been requested yet, oldest first.
  public List<WorkSpec> getEligibleForScheduling(int limit) {
    // With the configured limit of 20, at most 20 specs come back; -1 is the "not yet requested"
    // mark that onExecuted and DaoAction write.
    return query(
        "state = ? AND schedule_requested_at = -1", new String[] {String.valueOf(WorkSpec.ENQUEUED)}, String.valueOf(limit));
  }

  private List<WorkSpec> query(String selection, String[] args, String limit) {
    List<WorkSpec> specs = new ArrayList<>();
    try (Cursor c = sql().query("workspec", COLUMNS.split(", "), selection, args, null, null, "rowid", limit)) {
      while (c.moveToNext()) {
        specs.add(WorkSpec.from(c));
      }
    }
    return specs;
  }
}
