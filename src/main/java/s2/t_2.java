/*
 * Kotlin's mapOf(pairs): a map keeping the pairs' order.
 */
package s2;

import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;

public final class t_2 {
  private t_2() {}

  public static <K, V> Map<K, V> e0(Pair<? extends K, ? extends V>[] pairs) {
    return MapsKt.mapOf(pairs);
  }
}
