/*
 * Helpers of the work runner: the generation id of a spec (x), the dispatcher a scope's job runs
 * on (L) and the launch of a job that completes a future with the body's result (D).
 */
package android.support.v4.media.session;

import app.workmodel.WorkGenerationId;
import app.workmodel.WorkSpec;

import kotlin.jvm.functions.Function0;

public final class a_2 {
  private a_2() {}

  public static WorkGenerationId x(WorkSpec spec) {
    return new WorkGenerationId(spec.id, spec.generation);
  }

  // A dispatcher given with the scope takes the place of the scope's own.
  public static O2.Z_2 L(O2.s_2 scope, O2.Z_2 dispatcher) {
    return dispatcher != null ? dispatcher : scope.dispatcher;
  }

  public static x.l_2 D(O2.Z_2 dispatcher, Function0 body) {
    x.l_2 job = new x.l_2();
    dispatcher.execute(
        () -> {
          try {
            job.h.complete(body.invoke());
          } catch (Throwable e) {
            job.h.completeExceptionally(e);
          }
        });
    return job;
  }
}
