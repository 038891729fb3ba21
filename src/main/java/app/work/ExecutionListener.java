/*
 * Told by the work processor that a run of a work spec has ended, and whether it asks to be
 * rescheduled.
 */
package app.work;

import app.workmodel.WorkGenerationId;

public interface ExecutionListener {
  void onExecuted(WorkGenerationId id, boolean needsReschedule);
}
