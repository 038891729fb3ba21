/*
 * Reads the device's SMS store (content://sms) for the sms channel, run off the main thread by
 * AppContextHolder.runAsync. Mode 0 ("messages") returns the messages dated at or after the
 * call's "since" (ms, 0 when absent), limited to the addresses in "senders" when that list is
 * given, newest first, each as a map of address, body, date and type. Mode 1 ("senders") counts
 * the messages from each address and returns {address, count} maps, largest count first. Without
 * READ_SMS granted it throws a SecurityException naming the permission, which the host gets as the
 * error.
 */
package app.sms;

import app.bridge.SortComparator;
import app.channel.ContactRequest;
import app.core.SelfPermission;
import app.host.AppContextHolder;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.jvm.functions.Function0;

public final class SmsReader implements Function0<Object> {
  static final Uri SMS = Uri.parse("content://sms");
  static final String READ_SMS = "android.permission.READ_SMS";

  public final AppContextHolder holder;
  public final ContactRequest call;
  public final int mode;

  public SmsReader(AppContextHolder holder, ContactRequest call, int mode) {
    this.holder = holder;
    this.call = call;
    this.mode = mode;
  }

  @Override
  public Object invoke() {
    Context context = holder.context;
    if (SelfPermission.check(context, READ_SMS) != PackageManager.PERMISSION_GRANTED) {
      throw new SecurityException("Permission denied: " + READ_SMS + " is not granted");
    }
    return mode == 0 ? messages(context) : senders(context);
  }

  private List<Map<String, Object>> messages(Context context) {
    Number since = (Number) call.argument("since");
    List<String> senders = (List<String>) call.argument("senders");
    StringBuilder selection = new StringBuilder("date >= ?");
    List<String> args = new ArrayList<>();
    args.add(String.valueOf(since == null ? 0L : since.longValue()));
    if (senders != null) {
      // One placeholder per address; the addresses themselves go in as selection arguments.
      selection.append(" AND address IN (");
      for (int i = 0; i < senders.size(); i++) {
        selection.append(i == 0 ? "?" : ", ?");
      }
      selection.append(")");
      args.addAll(senders);
    }
    List<Map<String, Object>> rows = new ArrayList<>();
    try (Cursor c =
        context
            .getContentResolver()
            .query(
                SMS,
                new String[] {"address", "body", "date", "type"},
                selection.toString(),
                args.toArray(new String[0]),
                "date DESC")) {
      while (c != null && c.moveToNext()) {
        Map<String, Object> row = new HashMap<>();
        row.put("address", c.getString(0));
        row.put("body", c.getString(1));
        row.put("date", c.getLong(2));
        row.put("type", c.getInt(3));
        rows.add(row);
      }
    }
    return rows;
  }

  private List<Map<String, Object>> senders(Context context) {
    Map<String, SenderStats> stats = new LinkedHashMap<>();
    try (Cursor c =
        context.getContentResolver().query(SMS, new String[] {"address"}, null, null, null)) {
      while (c != null && c.moveToNext()) {
        stats.computeIfAbsent(c.getString(0), k -> new SenderStats()).count++;
      }
    }
    List<Map.Entry<String, SenderStats>> entries = new ArrayList<>(stats.entrySet());
    Collections.sort(entries, new SortComparator(2));
    List<Map<String, Object>> out = new ArrayList<>();
    for (Map.Entry<String, SenderStats> e : entries) {
      Map<String, Object> m = new HashMap<>();
      m.put("address", e.getKey());
      m.put("count", e.getValue().count);
      out.add(m);
    }
    return out;
  }
}
