/*
 * Runs the work subsystem's steps one after another on a background thread.
 */
package app.executors;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class TaskExecutor implements Executor {
  private final ExecutorService serial = Executors.newSingleThreadExecutor();

  @Override
  public void execute(Runnable command) {
    serial.execute(command);
  }
}
