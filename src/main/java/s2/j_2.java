/*
 * Kotlin's collectionSizeOrDefault: the size of a collection, 10 for any other iterable.
 */
package s2;

import kotlin.collections.CollectionsKt;

public final class j_2 {
  private j_2() {}

  public static int r0(Iterable<?> items) {
    return CollectionsKt.collectionSizeOrDefault(items, 10);
  }
}
