/*
 * Tells whether this app declares a permission in its manifest (a uses-permission entry), which is
 * not the same as the permission being granted.
 */
package app.sms;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.Arrays;

public final class PermissionUtil {
  public static Boolean hasPermission(Context context, String permission) {
    try {
      String[] requested =
          context
              .getPackageManager()
              .getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS)
              .requestedPermissions;
      return requested != null && Arrays.asList(requested).contains(permission);
    } catch (PackageManager.NameNotFoundException e) {
      return false;
    }
  }
}
