/*
 * One scheduling pass: the enqueued specs whose schedule is not yet requested are marked requested
 * and handed to every scheduler, up to the configured limit.
 */
package app.work;

import androidx.work.impl.WorkDatabase;

import app.connector.ConnectorClient;
import app.workcore.Configuration;
import app.workmodel.WorkSpec;
import app.workmodel.WorkSpecDao;
import app.workutil.WorkEnqueuer;

import java.util.List;

public final class WorkerCleanup {
  private WorkerCleanup() {}

  public static void schedule(Configuration configuration, WorkDatabase database, List<ConnectorClient> schedulers) {
    WorkSpecDao dao = database.workSpecDao();
    List<WorkSpec> eligible = dao.getEligibleForScheduling(configuration.maxSchedulerLimit);
    long now = System.currentTimeMillis();
    for (WorkSpec spec : eligible) {
      dao.setScheduleRequestedAt(spec.id, now);
      for (ConnectorClient scheduler : schedulers) {
        WorkEnqueuer.start(scheduler, WorkSpec.generationalId(spec));
      }
    }
  }
}
