/*
 * Plays the Dart host in tests: calls a channel that MainActivity registered and runs the main
 * looper until the one reply arrives, recording what came back and on which thread.
 */
package com.yash.xpenc;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.os.Looper;

import app.channel.ContactRequest;
import app.channel.ResultCallback;
import app.connector.ConnectorClient;

import com.example.xpenc.conectr.ConnectorProvider;

import org.robolectric.Robolectric;

public final class Host implements ResultCallback {
  /**
   * The four fields are volatile because a reply can be written on another thread while await
   * polls them from the test thread.
   */
  public volatile String kind;
  public volatile Object value;
  public volatile String message;
  public volatile Thread thread;

  /**
   * Returns after the reply or after await's five-second limit, whichever comes first; on timeout
   * kind stays null.
   */
  public static Host call(MainActivity activity, String channel, String method, Object arguments) {
    Host host = new Host();
    activity.channels.get(channel).onMethodCall(new ContactRequest(method, arguments), host);
    // Handlers that post their reply need the main looper idled, which await does.
    host.await();
    return host;
  }

  /** Registers the stand-in connector provider and installs the connector's package. */
  public static ConnectorProvider installConnector(MainActivity activity) {
    ConnectorProvider provider =
        Robolectric.setupContentProvider(ConnectorProvider.class, ConnectorClient.AUTHORITY);
    PackageManager pm = activity.getPackageManager();
    // Installs a package under the name that the provider entry below also gives as its package.
    PackageInfo pi = new PackageInfo();
    pi.packageName = "com.example.xpenc.conectr";
    pi.applicationInfo = new ApplicationInfo();
    pi.applicationInfo.packageName = pi.packageName;
    shadowOf(pm).installPackage(pi);
    // setupContentProvider only registers with the resolver; the package manager needs the
    // ProviderInfo for resolveContentProvider (isUpToDate).
    ProviderInfo info = new ProviderInfo();
    info.authority = ConnectorClient.AUTHORITY;
    info.packageName = pi.packageName;
    info.name = ConnectorProvider.class.getName();
    shadowOf(pm).addOrUpdateProvider(info);
    return provider;
  }

  /** Registers an activity that takes ACTION_SEND for image/png. */
  public static void addSendActivity(MainActivity activity, String pkg, String cls, String label)
      throws Exception {
    ComponentName component = new ComponentName(pkg, cls);
    // addActivityIfNotPresent hands back the stored ActivityInfo; the label is set on it and
    // written back so lookups return it.
    ActivityInfo info = shadowOf(activity.getPackageManager()).addActivityIfNotPresent(component);
    info.nonLocalizedLabel = label;
    shadowOf(activity.getPackageManager()).addOrUpdateActivity(info);
    // Only image/png is registered, so targets built from this activity are expected to report
    // image true and pdf false.
    IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
    filter.addDataType("image/png");
    shadowOf(activity.getPackageManager()).addIntentFilterForActivity(component, filter);
  }

  /** Inserts one message into content://sms, which the stand-in SMS provider keeps. */
  public static void insertSms(MainActivity activity, String address, String body, long date) {
    ContentValues v = new ContentValues();
    v.put("address", address);
    v.put("body", body);
    v.put("date", date);
    // Each call inserts one row; the date is the number the sms tests filter and sort on.
    activity.getContentResolver().insert(Uri.parse("content://sms"), v);
  }

  public void await() {
    // Idles the main looper each pass so posted replies run; gives up after 5000 ms without
    // throwing, leaving kind null.
    long end = System.currentTimeMillis() + 5000;
    while (kind == null && System.currentTimeMillis() < end) {
      shadowOf(Looper.getMainLooper()).idle();
      // yield gives time to executor threads that answer off the main looper.
      Thread.yield();
    }
  }

  private void answer(String kind, Object value, String message) {
    this.value = value;
    this.message = message;
    this.thread = Thread.currentThread();
    // kind is written last: await checks only kind, and with volatile writes the other fields are
    // already visible once kind is seen.
    this.kind = kind;
  }

  @Override
  public void success(Object result) {
    answer("success", result, null);
  }

  @Override
  public void error(String code, String message, Object details) {
    // The error code goes into value and the message into message, so tests compare codes through
    // value.
    answer("error", code, message);
  }

  @Override
  public void notImplemented() {
    answer("notImplemented", null, null);
  }

  @Override
  public String toString() {
    // An error with code flutter_contacts_error and message "Failed to handle launch:
    // app.test.NONE" prints as "error flutter_contacts_error: Failed to handle launch:
    // app.test.NONE"; null parts are left out.
    return kind + (value != null ? " " + value : "") + (message != null ? ": " + message : "");
  }
}
