/*
 * Kotlin string helpers: isBlank and split on string delimiters.
 */
package M2;

import java.util.List;

import kotlin.text.StringsKt;

public final class e_2 {
  private e_2() {}

  /** True when text is empty or only whitespace. */
  public static boolean n0(CharSequence text) {
    return StringsKt.isBlank(text);
  }

  /**
   * text split on delimiters, case-sensitive and without limit (mask 6 records that those two
   * arguments took their defaults).
   */
  public static List<String> q0(CharSequence text, String[] delimiters, int mask) {
    return StringsKt.split(text, delimiters, false, 0);
  }
}
