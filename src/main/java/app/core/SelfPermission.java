/*
 * Asks whether this app process holds a permission: the answer is PackageManager's code, 0
 * (PERMISSION_GRANTED) when granted and -1 when denied.
 */
package app.core;

import android.content.Context;
import android.os.Process;

public final class SelfPermission {
  private SelfPermission() {}

  public static int check(Context context, String permission) {
    return context.checkPermission(permission, Process.myPid(), Process.myUid());
  }
}
