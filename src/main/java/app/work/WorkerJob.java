/*
 * The body of a worker run: creates the worker class the spec names with the worker context,
 * runs it and records the spec succeeded. A failing worker puts the spec back to enqueued and
 * fails the job, which TaskRunnable kind 0 reads as a request to reschedule.
 */
package app.work;

import app.helpers.WorkerContext;
import app.workmodel.WorkSpec;
import app.workmodel.WorkSpecDao;

public final class WorkerJob implements E2.a_2 {
  public final WorkerRunner runner;

  // The second argument is the completion a suspending body would get; this body runs as a plain
  // task and needs none.
  public WorkerJob(WorkerRunner runner, Object completion) {
    this.runner = runner;
  }

  @Override
  public Object a() {
    WorkSpec spec = runner.workSpec;
    WorkSpecDao dao = runner.context.database.v();
    dao.setState(spec.id, WorkSpec.RUNNING);
    try {
      Class<?> workerClass = Class.forName(spec.workerClassName);
      ((E2.a_2) workerClass.getConstructor(WorkerContext.class).newInstance(runner.context)).a();
    } catch (Exception e) {
      dao.setState(spec.id, WorkSpec.ENQUEUED);
      throw new RuntimeException("Worker " + spec.workerClassName + " failed", e);
    }
    dao.setState(spec.id, WorkSpec.SUCCEEDED);
    return Boolean.FALSE;
  }
}
