/*
 * Reads a kotlin Result value: a gives the Throwable of a failure, or null for a success.
 */
package r2;

import kotlin.Result;

public final class h_2 {
  private h_2() {}

  public static Throwable a(Object result) {
    return result instanceof Result.Failure ? ((Result.Failure) result).exception : null;
  }
}
