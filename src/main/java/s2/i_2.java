/*
 * Kotlin's sortedWith: a new list of the items in comparator order (stable).
 */
package s2;

import java.util.Comparator;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class i_2 {
  private i_2() {}

  public static <T> List<T> G0(Iterable<? extends T> items, Comparator<? super T> comparator) {
    return CollectionsKt.sortedWith(items, comparator);
  }
}
