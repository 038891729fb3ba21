/*
 * Joins the work subsystem: its database, configuration, the processor that runs work and the
 * launcher that hands work to it. It listens to the processor: work whose run asks to be
 * rescheduled gets its schedule request cleared, so the next scheduling pass starts it again.
 */
package app.work;

import android.content.Context;

import androidx.work.impl.WorkDatabase;

import app.connector.ConnectorClient;
import app.workcore.Configuration;
import app.workmodel.WorkGenerationId;

import java.util.Collections;
import java.util.List;

public final class WorkManagerImpl implements ExecutionListener {
  public final Context context;
  public final Configuration configuration = new Configuration();
  public final WorkDatabase database;
  public final List<ConnectorClient> schedulers;

  public WorkManagerImpl(Context context) {
    this.context = context;
    this.database = WorkDatabase.create(context);
    WorkProcessor processor = new WorkProcessor(context, configuration, new WorkTaskExecutor(), database);
    processor.listeners.add(this);
    this.schedulers = Collections.singletonList(new ConnectorClient(context, processor));
  }

  @Override
  public void onExecuted(WorkGenerationId id, boolean needsReschedule) {
    if (needsReschedule) {
      database.workSpecDao().setScheduleRequestedAt(id.workSpecId, -1);
    }
  }
}
