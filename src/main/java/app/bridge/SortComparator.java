/*
 * Orders items in one of several ways, selected by the type code fixed at construction; each case
 * casts its arguments, so a comparator must only be used on the element type its case expects.
 * Type 0 uses natural order, 1 compares share target labels case-insensitively, 2 ranks map
 * entries by sender count with the largest first, 3 and 4 sort map entries by Integer key, 5 sorts
 * by count, and any other type sorts by rank.
 */
package app.bridge;

import app.sms.ShareTarget;
import app.sms.SenderStats;
import app.model.CountedItem;
import app.model.RankedItem;

import java.util.Comparator;
import java.util.Locale;
import java.util.Map;

import kotlin.comparisons.ComparisonsKt;

public final class SortComparator implements Comparator {
  public final int type;

  @Override
  public final int compare(Object first, Object second) {
    switch (this.type) {
      case 0:
        return ((Comparable) first).compareTo(second);
      case 1:
        // Locale.ROOT keeps the lowercasing the same under every device locale, so label order
        // does not shift with the user's language.
        String label = ((ShareTarget) first).label.toLowerCase(Locale.ROOT);
        String otherLabel = ((ShareTarget) second).label.toLowerCase(Locale.ROOT);
        return ComparisonsKt.compareValues(label, otherLabel);
      case 2:
        // Descending by count.
        return ComparisonsKt.compareValues(((SenderStats) ((Map.Entry) second).getValue()).count, ((SenderStats) ((Map.Entry) first).getValue()).count);
      case 3:
        return ComparisonsKt.compareValues((Integer) ((Map.Entry) first).getKey(), (Integer) ((Map.Entry) second).getKey());
      case 4:
        return ComparisonsKt.compareValues((Integer) ((Map.Entry) first).getKey(), (Integer) ((Map.Entry) second).getKey());
      case 5:
        return ComparisonsKt.compareValues(((CountedItem) first).count, ((CountedItem) second).count);
      default:
        return ComparisonsKt.compareValues(((RankedItem) first).rank, ((RankedItem) second).rank);
    }
  }

  public SortComparator(int type) {
    this.type = type;
  }
}
