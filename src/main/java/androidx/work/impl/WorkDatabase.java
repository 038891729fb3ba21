/*
 * The work database: a SQLite helper opened from app.sqlite.Config through SupplierTask's default
 * kind, with transactions, the work spec DAO and transactional tasks.
 */
package androidx.work.impl;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

import app.callbacks.Callback;
import app.sqlite.Config;
import app.work.SupplierTask;
import app.workmodel.WorkSpecDao;

import kotlin.jvm.functions.Function0;

public class WorkDatabase {
  public final SQLiteOpenHelper helper;

  public WorkDatabase(SQLiteOpenHelper helper) {
    this.helper = helper;
  }

  public static WorkDatabase create(Context context) {
    Config config = new Config(context, "androidx.work.workdb", true, new Callback(), false, true);
    return new WorkDatabase((SQLiteOpenHelper) new SupplierTask(-1, config).invoke());
  }

  public void beginTransaction() {
    helper.getWritableDatabase().beginTransaction();
  }

  public void setTransactionSuccessful() {
    helper.getWritableDatabase().setTransactionSuccessful();
  }

  public void endTransaction() {
    helper.getWritableDatabase().endTransaction();
  }

  public WorkSpecDao workSpecDao() {
    return new WorkSpecDao(this);
  }

  // Runs the task in one transaction and returns its result.
  public Object runInTransaction(Function0 task) {
    beginTransaction();
    try {
      Object result = task.invoke();
      setTransactionSuccessful();
      return result;
    } finally {
      endTransaction();
    }
  }
}
