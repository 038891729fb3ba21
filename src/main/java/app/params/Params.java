/*
 * The context, background executor and main-thread handler a Wrapper is built from.
 */
package app.params;

import android.content.Context;
import android.os.Handler;

import java.util.concurrent.ExecutorService;

public final class Params {
  public final Context context;
  public final ExecutorService executor;
  public final Handler handler;

  public Params(Context context, ExecutorService executor, Handler handler) {
    this.context = context;
    this.executor = executor;
    this.handler = handler;
  }
}
