/*
 * The bound fields of one class, looked up by JSON name when reading (byName) and walked in
 * declaration order when writing (sorted).
 */
package app.bind;

import java.util.List;
import java.util.Map;

public final class BoundFields {
  public final Map<String, BoundField> byName;
  public final List<BoundField> sorted;

  public BoundFields(Map<String, BoundField> byName, List<BoundField> sorted) {
    this.byName = byName;
    this.sorted = sorted;
  }
}
