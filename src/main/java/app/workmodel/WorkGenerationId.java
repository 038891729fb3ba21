/*
 * Names one generation of a work spec: its id and the generation the work was started with.
 */
package app.workmodel;

public final class WorkGenerationId {
  public final String workSpecId;
  public final int generation;

  public WorkGenerationId(String workSpecId, int generation) {
    this.workSpecId = workSpecId;
    this.generation = generation;
  }

  @Override
  public String toString() {
    return "WorkGenerationId(workSpecId=" + workSpecId + ", generation=" + generation + ")";
  }
}
