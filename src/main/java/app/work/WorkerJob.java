/*
 * The body of a worker run: creates the worker class the spec names with the worker context,
 * runs it and records the spec succeeded. A failing worker puts the spec back to enqueued and
 * fails the job, which TaskRunnable kind 0 reads as a request to reschedule.
 */
package app.work;

import app.helpers.WorkerContext;
import app.workmodel.WorkSpec;
import app.workmodel.WorkSpecDao;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class WorkerJob implements Function2<CoroutineScope, Continuation<? super Object>, Object> {
  public final WorkerRunner runner;

  // The second argument is the completion a suspending body would get; this body never suspends,
  // so neither it nor the continuation that invoke is given is used.
  public WorkerJob(WorkerRunner runner, Object completion) {
    this.runner = runner;
  }

  @Override
  public Object invoke(CoroutineScope scope, Continuation<? super Object> completion) {
    WorkSpec spec = runner.workSpec;
    WorkSpecDao dao = runner.context.database.workSpecDao();
    dao.setState(spec.id, WorkSpec.RUNNING);
    try {
      Class<?> workerClass = Class.forName(spec.workerClassName);
      ((Function0) workerClass.getConstructor(WorkerContext.class).newInstance(runner.context)).invoke();
    } catch (Exception e) {
      dao.setState(spec.id, WorkSpec.ENQUEUED);
      throw new RuntimeException("Worker " + spec.workerClassName + " failed", e);
    }
    dao.setState(spec.id, WorkSpec.SUCCEEDED);
    return Boolean.FALSE;
  }
}
