/*
 * What SupplierTask's default kind needs to open a database helper: its name, where it lives, the
 * schema callback and the downgrade and write-ahead-log settings.
 */
package app.sqlite;

import android.content.Context;

import app.callbacks.Callback;

public final class Config {
  public final Context context;
  public final String name;
  public final boolean noBackup;
  public final Callback callback;
  public final boolean allowDowngrade;
  public final boolean walEnabled;

  public Config(Context context, String name, boolean noBackup, Callback callback, boolean allowDowngrade, boolean walEnabled) {
    this.context = context;
    this.name = name;
    this.noBackup = noBackup;
    this.callback = callback;
    this.allowDowngrade = allowDowngrade;
    this.walEnabled = walEnabled;
  }
}
