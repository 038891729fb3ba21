/*
 * Stores a continuation's work and starts stored work: enqueue writes the specs of a continuation
 * and of the ones it follows that are not enqueued yet; schedule and start hand one spec to the
 * launcher, whose processor runs it through TaskRunnable kind 1.
 */
package app.workutil;

import androidx.work.impl.WorkDatabase;

import app.connector.ConnectorClient;
import app.work.TaskRunnable;
import app.work.WorkContinuationImpl;
import app.work.WorkItem;
import app.work.WorkManagerImpl;
import app.work.WorkProcessor;
import app.workcore.Configuration;
import app.workmodel.WorkGenerationId;
import app.workmodel.WorkSpec;

public final class WorkEnqueuer {
  private WorkEnqueuer() {}

  public static void enqueue(WorkDatabase database, Configuration configuration, WorkContinuationImpl continuation) {
    if (continuation.enqueued) {
      return;
    }
    for (WorkContinuationImpl parent : continuation.parents) {
      enqueue(database, configuration, parent);
    }
    for (WorkSpec spec : continuation.work) {
      database.workSpecDao().insert(spec);
    }
  }

  public static void schedule(WorkManagerImpl manager, String workSpecId) {
    WorkSpec spec = manager.database.workSpecDao().getWorkSpec(workSpecId);
    if (spec == null) {
      return;
    }
    manager.database.workSpecDao().setScheduleRequestedAt(workSpecId, System.currentTimeMillis());
    for (ConnectorClient scheduler : manager.schedulers) {
      start(scheduler, WorkSpec.generationalId(spec));
    }
  }

  public static void start(ConnectorClient launcher, WorkGenerationId id) {
    WorkProcessor processor = (WorkProcessor) launcher.processor;
    processor.workTaskExecutor.taskExecutor.execute(new TaskRunnable(launcher, new WorkItem(id), null, 1));
  }
}
