/*
 * A launched job: h is the future of its result, which tells listeners when it completes.
 */
package x;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

public final class l_2 {
  public final Future h = new Future();

  public static final class Future extends CompletableFuture<Object> {
    // Runs the listener on the executor once the job has completed, either way.
    public void a(Runnable listener, Executor executor) {
      whenCompleteAsync((result, error) -> listener.run(), executor);
    }
  }
}
