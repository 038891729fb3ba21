/*
 * The shared dispatchers; c gives the default one, for background work.
 */
package O2;

import java.util.concurrent.ForkJoinPool;

public final class x_2 {
  private static final Z_2 DEFAULT = new Z_2(ForkJoinPool.commonPool());

  private x_2() {}

  public static Z_2 c() {
    return DEFAULT;
  }
}
