/*
 * A chain of work to enqueue: its own work specs, whose ids are its prerequisites, and the
 * continuations it follows. SupplierTask kind 0 checks it for cycles and enqueues it.
 */
package app.work;

import app.workmodel.WorkSpec;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class WorkContinuationImpl {
  public final WorkManagerImpl manager;
  public final List<WorkSpec> work;
  public final List<WorkContinuationImpl> parents;
  public final Set<String> prerequisites = new HashSet<>();
  public boolean enqueued;

  public WorkContinuationImpl(WorkManagerImpl manager, List<WorkSpec> work, List<WorkContinuationImpl> parents) {
    this.manager = manager;
    this.work = work;
    this.parents = parents;
    for (WorkSpec spec : work) {
      prerequisites.add(spec.id);
    }
  }

  // The ids of every continuation this one follows, however far back.
  public static HashSet<String> getAllParents(WorkContinuationImpl continuation) {
    HashSet<String> ids = new HashSet<>();
    for (WorkContinuationImpl parent : continuation.parents) {
      ids.addAll(parent.prerequisites);
      ids.addAll(getAllParents(parent));
    }
    return ids;
  }

  @Override
  public String toString() {
    return "WorkContinuation" + prerequisites;
  }
}
