/*
 * An item carrying a count; SortComparator type 5 orders these by count, smallest first.
 */
package app.model;

public final class CountedItem {
  public final int count;

  public CountedItem(int count) {
    this.count = count;
  }
}
