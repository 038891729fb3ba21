/*
 * Marks a continuation and the ones it follows as enqueued; true when any of them was not, so
 * that its new work needs scheduling.
 */
package app.workutil;

import app.work.WorkContinuationImpl;

public final class ContinuationUtil {
  private ContinuationUtil() {}

  public static boolean enqueueAll(WorkContinuationImpl continuation) {
    boolean added = false;
    for (WorkContinuationImpl parent : continuation.parents) {
      added |= enqueueAll(parent);
    }
    if (!continuation.enqueued) {
      continuation.enqueued = true;
      added = true;
    }
    return added;
  }
}
