/*
 * Kotlin list helpers: listOf and filterNotNull over arrays.
 */
package s2;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;

public final class h_2 {
  private h_2() {}

  /** listOf(elements). */
  public static <T> List<T> S(T[] elements) {
    return CollectionsKt.listOf(elements);
  }

  /** The non-null elements, in order (filterNotNull). */
  public static <T> ArrayList<T> b0(T[] elements) {
    return ArraysKt.filterNotNullTo(elements, new ArrayList<T>());
  }
}
