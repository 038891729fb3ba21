/*
 * Small static bridges the tasks use: running a database block, with or without a transaction,
 * acquiring the connector's provider client, and wrapping a failure as a kotlin Result value and
 * reading one back.
 */
package app.work;

import android.content.ContentProviderClient;
import android.content.ContentResolver;

import androidx.work.impl.WorkDatabase;

import app.connector.ConnectorClient;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.jvm.functions.Function1;

public final class Coroutines {
  private Coroutines() {}

  // readOnly is a hint only: every block gets the writable database.
  public static Object execute(WorkDatabase db, boolean readOnly, boolean inTransaction, Function1 block) {
    if (!inTransaction) {
      return block.invoke(db.helper.getWritableDatabase());
    }
    db.beginTransaction();
    try {
      Object result = block.invoke(db.helper.getWritableDatabase());
      db.setTransactionSuccessful();
      return result;
    } finally {
      db.endTransaction();
    }
  }

  // Null when no provider answers for the connector's authority.
  public static ContentProviderClient acquireClient(ContentResolver resolver) {
    return resolver.acquireUnstableContentProviderClient(ConnectorClient.AUTHORITY);
  }

  public static Object failure(Throwable error) {
    return ResultKt.createFailure(error);
  }

  // The Throwable of a failed Result value, or null for a success.
  public static Throwable exceptionOrNull(Object result) {
    return result instanceof Result.Failure ? ((Result.Failure) result).exception : null;
  }
}
