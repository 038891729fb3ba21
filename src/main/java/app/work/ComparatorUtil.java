/*
 * Null-safe comparison of two Comparables, nulls first: kotlin's compareValues.
 */
package app.work;

import kotlin.comparisons.ComparisonsKt;

public final class ComparatorUtil {
  private ComparatorUtil() {}

  public static int compare(Comparable a, Comparable b) {
    return ComparisonsKt.compareValues(a, b);
  }
}
