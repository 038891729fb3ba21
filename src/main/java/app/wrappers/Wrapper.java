/*
 * A context together with the executor for background work and the handler for replies.
 */
package app.wrappers;

import android.content.Context;
import android.os.Handler;

import java.util.concurrent.ExecutorService;

public final class Wrapper {
  public final Context context;
  public final ExecutorService executor;
  public final Handler handler;

  public Wrapper(Context context, ExecutorService executor, Handler handler) {
    this.context = context;
    this.executor = executor;
    this.handler = handler;
  }
}
