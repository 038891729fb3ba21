/*
 * The running tally for one SMS sender: how many messages SmsReader counted from that address.
 * SortComparator type 2 orders senders by count, largest first.
 */
package app.sms;

public final class SenderStats {
  public int count;
}
