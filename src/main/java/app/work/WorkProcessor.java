/*
 * Runs work: holds the runner and the pending items of each work spec that is running, under
 * lock, and the listeners told when a run ends. TaskRunnable kinds 0 and 1 do its steps.
 */
package app.work;

import android.content.Context;

import androidx.work.impl.WorkDatabase;

import app.workcore.Configuration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class WorkProcessor {
  public static final String TAG = "WM-Processor";

  public final Object lock = new Object();
  public final ArrayList<ExecutionListener> listeners = new ArrayList<>();
  public final Map<String, WorkerRunner> runners = new HashMap<>();
  public final Map<String, Set<WorkItem>> pendingWork = new HashMap<>();
  public final Context context;
  public final Configuration configuration;
  public final WorkTaskExecutor workTaskExecutor;
  public final WorkDatabase database;

  public WorkProcessor(Context context, Configuration configuration, WorkTaskExecutor workTaskExecutor, WorkDatabase database) {
    this.context = context;
    this.configuration = configuration;
    this.workTaskExecutor = workTaskExecutor;
    this.database = database;
  }

  public WorkerRunner getRunner(String workSpecId) {
    return runners.get(workSpecId);
  }

  public void removeRunner(String workSpecId) {
    runners.remove(workSpecId);
    pendingWork.remove(workSpecId);
  }
}
