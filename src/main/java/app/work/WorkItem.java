/*
 * A request to run one generation of a work spec, handed to TaskRunnable kind 1.
 */
package app.work;

import app.workmodel.WorkGenerationId;

public final class WorkItem {
  public final WorkGenerationId generationId;

  public WorkItem(WorkGenerationId generationId) {
    this.generationId = generationId;
  }
}
