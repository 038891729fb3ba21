/*
 * The executors of the work subsystem: taskExecutor runs its steps one at a time.
 */
package app.work;

import app.executors.TaskExecutor;

public final class WorkTaskExecutor {
  public final TaskExecutor taskExecutor = new TaskExecutor();
}
