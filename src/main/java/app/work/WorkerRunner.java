/*
 * The runner of one work spec: the worker context it was started with and that spec.
 */
package app.work;

import app.helpers.WorkerContext;
import app.workmodel.WorkSpec;

public final class WorkerRunner {
  public final WorkerContext context;
  public final WorkSpec workSpec;

  public WorkerRunner(WorkerContext context) {
    this.context = context;
    this.workSpec = context.workSpec;
  }
}
