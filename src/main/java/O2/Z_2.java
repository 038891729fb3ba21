/*
 * A dispatcher: the executor a launched job runs on.
 */
package O2;

import java.util.concurrent.Executor;

public class Z_2 implements Executor {
  public final Executor executor;

  public Z_2(Executor executor) {
    this.executor = executor;
  }

  @Override
  public void execute(Runnable command) {
    executor.execute(command);
  }
}
