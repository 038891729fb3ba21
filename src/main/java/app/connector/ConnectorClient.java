/*
 * The app's link to the separate connector app (package com.example.xpenc.conectr): whether it is
 * installed and current, calls to its content provider under AUTHORITY, which answer with a Bundle
 * holding a "json" string, and opening SQLite databases on the context. It also carries the work
 * processor for the work code, and Gson's check of whether a class can be instantiated at all.
 */
package app.connector;

import android.content.ContentProviderClient;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.RemoteException;

import app.work.SupplierTask;

import java.lang.reflect.Modifier;

public final class ConnectorClient {
  public static final String AUTHORITY = "com.example.xpenc.conectr.friends";
  private static final String PACKAGE = "com.example.xpenc.conectr";

  public final Context context;
  /** The work code's WorkProcessor; null for the connector channel. */
  public final Object processor;

  public ConnectorClient(Context context) {
    this(context, null);
  }

  public ConnectorClient(Context context, Object processor) {
    this.context = context;
    this.processor = processor;
  }

  public boolean isInstalled() {
    try {
      context.getPackageManager().getPackageInfo(PACKAGE, 0);
      return true;
    } catch (PackageManager.NameNotFoundException e) {
      return false;
    }
  }

  // An installed connector without the provider authority is an older version.
  public boolean isUpToDate() {
    return context.getPackageManager().resolveContentProvider(AUTHORITY, 0) != null;
  }

  // The "json" string the provider answers to method, or null when the connector is missing or
  // outdated, answers no bundle or the call fails.
  public String request(String method, String arg) {
    if (!isInstalled() || !isUpToDate()) {
      return null;
    }
    try {
      Bundle bundle = query(this, method, arg, 6);
      return bundle != null ? bundle.getString("json") : null;
    } catch (RuntimeException e) {
      return null;
    }
  }

  // mask is the kotlin default-argument mask; callers always pass 6 (arg and extras defaulted).
  // The provider's runtime exceptions reach the caller; a missing provider answers null.
  public static Bundle query(ConnectorClient client, String method, String arg, int mask) {
    ContentProviderClient provider =
        (ContentProviderClient) new SupplierTask(6, client.context.getContentResolver()).invoke();
    if (provider == null) {
      return null;
    }
    try {
      return provider.call(method, arg, null);
    } catch (RemoteException e) {
      throw new RuntimeException(e);
    } finally {
      provider.close();
    }
  }

  // ":memory:" opens an in-memory database; any other name a database file of the context.
  public SQLiteDatabase open(String name) {
    if (":memory:".equals(name)) {
      return SQLiteDatabase.create(null);
    }
    return context.openOrCreateDatabase(name, 0, null);
  }

  // Gson 2.12.0's ConstructorConstructor.checkInstantiable: null when c can be instantiated.
  public static String instantiationError(Class<?> c) {
    int modifiers = c.getModifiers();
    if (Modifier.isInterface(modifiers)) {
      return "Interfaces can't be instantiated! Register an InstanceCreator"
          + " or a TypeAdapter for this type. Interface name: "
          + c.getName();
    }
    if (Modifier.isAbstract(modifiers)) {
      return "Abstract classes can't be instantiated! Adjust the R8 configuration or register"
          + " an InstanceCreator or a TypeAdapter for this type. Class name: "
          + c.getName()
          + "\nSee https://github.com/google/gson/blob/main/Troubleshooting.md#r8-abstract-class";
    }
    return null;
  }
}
