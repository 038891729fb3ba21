/*
 * Looks a work spec up by id for TaskRunnable kind 1, adding its name to the extras handed on to
 * the worker.
 */
package app.work;

import app.workmodel.WorkSpec;

import java.util.List;

import kotlin.jvm.functions.Function0;

public final class WorkSpecFinder implements Function0<Object> {
  public final WorkProcessor processor;
  public final List<String> extras;
  public final String workSpecId;

  public WorkSpecFinder(WorkProcessor processor, List<String> extras, String workSpecId) {
    this.processor = processor;
    this.extras = extras;
    this.workSpecId = workSpecId;
  }

  @Override
  public Object invoke() {
    WorkSpec spec = processor.database.workSpecDao().getWorkSpec(workSpecId);
    if (spec != null && spec.name != null) {
      extras.add(spec.name);
    }
    return spec;
  }
}
