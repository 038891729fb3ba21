/*
 * Posted on the main thread by a background task that finished: answers the channel call with the
 * task's value. kind only records which TaskRunnable branch posted it.
 */
package app.sms;

import app.channel.ResultCallback;

public final class ResultPost implements Runnable {
  public final ResultCallback callback;
  public final Object result;
  public final int kind;

  public ResultPost(ResultCallback callback, Object result, int kind) {
    this.callback = callback;
    this.result = result;
    this.kind = kind;
  }

  @Override
  public void run() {
    callback.success(result);
  }
}
