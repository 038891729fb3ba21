/*
 * Everything one worker run needs: the app context, configuration, executors, processor,
 * database, its spec, the extras its lookup found, and the scope its job is launched in.
 */
package app.helpers;

import android.content.Context;

import androidx.work.impl.WorkDatabase;

import app.work.WorkProcessor;
import app.work.WorkTaskExecutor;
import app.workcore.Configuration;
import app.workmodel.WorkSpec;

import java.util.List;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.ExecutorsKt;

public final class WorkerContext {
  public final Context context;
  public final Configuration configuration;
  public final WorkTaskExecutor workTaskExecutor;
  public final WorkProcessor processor;
  public final WorkDatabase database;
  public final WorkSpec workSpec;
  public final List<String> extras;
  public final CoroutineScope scope;

  public WorkerContext(Context context, Configuration configuration, WorkTaskExecutor workTaskExecutor, WorkProcessor processor,
      WorkDatabase database, WorkSpec workSpec, List<String> extras) {
    this.context = context;
    this.configuration = configuration;
    this.workTaskExecutor = workTaskExecutor;
    this.processor = processor;
    this.database = database;
    this.workSpec = workSpec;
    this.extras = extras;
    this.scope = CoroutineScopeKt.CoroutineScope(ExecutorsKt.from(workTaskExecutor.taskExecutor));
  }
}
