/*
 * SortComparator orders each kind's items as its comment says: natural order, share target labels
 * ignoring case, senders by count largest first, entries by Integer key (nulls first), counted
 * items by count, ranked items by rank.
 */
package app.bridge;

import static org.junit.Assert.assertEquals;

import app.model.CountedItem;
import app.model.RankedItem;
import app.sms.SenderStats;
import app.sms.ShareTarget;

import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class SortComparatorTest {
  /**
   * Copies into an ArrayList so sorting leaves the varargs array as passed; the type number picks
   * which ordering SortComparator applies.
   */
  private static List<Object> sort(int type, Object... items) {
    List<Object> list = new ArrayList<>(Arrays.asList(items));
    list.sort(new SortComparator(type));
    return list;
  }

  /**
   * Builds an entry of address to stats with only count set, the shape that kind 2 orders.
   */
  private static SimpleEntry<String, SenderStats> sender(String address, int count) {
    SenderStats stats = new SenderStats();
    stats.count = count;
    return new SimpleEntry<>(address, stats);
  }

  /**
   * Raw Map.Entry cast, so every item the caller passes must be an entry.
   */
  private static List<Object> keys(List<Object> entries) {
    List<Object> keys = new ArrayList<>();
    for (Object e : entries) {
      keys.add(((Map.Entry) e).getKey());
    }
    return keys;
  }

  @Test
  public void eachKindOrdersItsItems() {
    assertEquals(Arrays.asList("a", "b", "c"), sort(0, "b", "c", "a"));

    List<Object> targets =
        sort(
            1,
            new ShareTarget("p", "n", "beta", "B"),
            new ShareTarget("p", "n", "Gamma", "G"),
            new ShareTarget("p", "n", "Alpha", "A"));
    List<String> labels = new ArrayList<>();
    for (Object t : targets) {
      labels.add(((ShareTarget) t).label);
    }
    // Ignoring case puts "beta" between "Alpha" and "Gamma"; plain String order would put it last,
    // after "Gamma".
    assertEquals(Arrays.asList("Alpha", "beta", "Gamma"), labels);

    // Counts 1, 5 and 3 for y, x and z sort largest first: x (5), z (3), y (1).
    assertEquals(
        Arrays.asList("x", "z", "y"), keys(sort(2, sender("y", 1), sender("x", 5), sender("z", 3))));

    // Numeric order puts 10 after 2, where string order would put "10" before "2"; the null key
    // goes first, and kinds 3 and 4 must agree.
    List<Object> byKey = Arrays.asList(null, 1, 2, 10);
    for (int type : new int[] {3, 4}) {
      assertEquals(
          byKey,
          keys(
              sort(
                  type,
                  new SimpleEntry<>(10, "j"),
                  new SimpleEntry<>(2, "b"),
                  new SimpleEntry<Integer, String>(null, "n"),
                  new SimpleEntry<>(1, "a"))));
    }

    CountedItem c1 = new CountedItem(1);
    CountedItem c7 = new CountedItem(7);
    // Counts 7 and 1 come out ascending, unlike the senders of kind 2.
    assertEquals(Arrays.asList(c1, c7), sort(5, c7, c1));

    RankedItem r2 = new RankedItem(2);
    RankedItem r4 = new RankedItem(4);
    assertEquals(Arrays.asList(r2, r4), sort(6, r4, r2));
  }
}
