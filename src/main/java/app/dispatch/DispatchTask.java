/*
 * A Runnable whose work is picked by kind. Kind 1 tells the work processor's execution listeners
 * that the run of a work generation has ended without a reschedule; kind 5 reads the connector's
 * pending data off the main thread and answers the host's callback on the main thread.
 */
package app.dispatch;

import android.os.Handler;
import android.os.Looper;

import app.channel.ResultCallback;
import app.connector.ConnectorClient;
import app.work.ExecutionListener;
import app.work.WorkProcessor;
import app.workmodel.WorkGenerationId;

public final class DispatchTask implements Runnable {
  public final int kind;
  /** A WorkProcessor (kind 1) or ConnectorClient (kind 5). */
  public final Object first;
  /** A WorkGenerationId (kind 1) or ResultCallback (kind 5). */
  public final Object second;

  public DispatchTask(int kind, Object first, Object second) {
    this.kind = kind;
    this.first = first;
    this.second = second;
  }

  @Override
  public void run() {
    switch (this.kind) {
      case 1:
        {
          WorkProcessor processor = (WorkProcessor) this.first;
          WorkGenerationId id = (WorkGenerationId) this.second;
          synchronized (processor.lock) {
            for (Object listener : processor.listeners) {
              ((ExecutionListener) listener).onExecuted(id, false);
            }
          }
          return;
        }
      case 5:
        {
          ConnectorClient client = (ConnectorClient) this.first;
          ResultCallback result = (ResultCallback) this.second;
          String pending = client.request("readPending", null);
          new Handler(Looper.getMainLooper()).post(() -> result.success(pending));
          return;
        }
      default:
        return;
    }
  }
}
