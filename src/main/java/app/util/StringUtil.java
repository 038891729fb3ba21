/*
 * String helpers over kotlin-stdlib.
 */
package app.util;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

public final class StringUtil {
  private StringUtil() {}

  /**
   * Kotlin's joinToString; a null separator, prefix, postfix or transform takes kotlin's default
   * (", ", "", "", none). mask is the call site's record of the defaulted arguments.
   */
  public static String joinToString(
      Iterable items,
      CharSequence separator,
      CharSequence prefix,
      CharSequence postfix,
      Object transform,
      int mask) {
    return CollectionsKt.joinToString(
        items,
        separator != null ? separator : ", ",
        prefix != null ? prefix : "",
        postfix != null ? postfix : "",
        -1,
        "...",
        (Function1) transform);
  }
}
