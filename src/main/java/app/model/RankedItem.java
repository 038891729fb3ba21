/*
 * An item carrying a rank; SortComparator's default type orders these by rank, lowest first.
 */
package app.model;

public final class RankedItem {
  public final int rank;

  public RankedItem(int rank) {
    this.rank = rank;
  }
}
