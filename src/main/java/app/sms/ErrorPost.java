/*
 * Posted on the main thread by a background task that threw: answers the channel call with the
 * error code "error" and the exception's message. kind only records which TaskRunnable branch
 * posted it.
 */
package app.sms;

import app.channel.ResultCallback;

public final class ErrorPost implements Runnable {
  public final ResultCallback callback;
  public final Exception error;
  public final int kind;

  public ErrorPost(ResultCallback callback, Exception error, int kind) {
    this.callback = callback;
    this.error = error;
    this.kind = kind;
  }

  @Override
  public void run() {
    callback.error("error", error.getMessage(), null);
  }
}
