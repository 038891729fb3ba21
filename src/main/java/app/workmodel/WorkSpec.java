/*
 * One unit of work as stored in the work database: its id, the worker class that runs it, an
 * optional name, its state and generation.
 */
package app.workmodel;

import android.database.Cursor;

public final class WorkSpec {
  public static final int ENQUEUED = 0;
  public static final int RUNNING = 1;
  public static final int SUCCEEDED = 2;

  public final String id;
  public final String workerClassName;
  public final String name;
  public final int state;
  public final int generation;

  public WorkSpec(String id, String workerClassName, String name, int state, int generation) {
    this.id = id;
    this.workerClassName = workerClassName;
    this.name = name;
    this.state = state;
    this.generation = generation;
  }

  // The id of the generation this spec stands at.
  public static WorkGenerationId generationalId(WorkSpec spec) {
    return new WorkGenerationId(spec.id, spec.generation);
  }

  // Reads the row a cursor stands on, with the columns in WorkSpecDao.COLUMNS order.
  static WorkSpec from(Cursor c) {
    return new WorkSpec(c.getString(0), c.getString(1), c.getString(2), c.getInt(3), c.getInt(4));
  }
}
