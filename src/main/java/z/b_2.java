/*
 * Permission helper: asks the activity for the given runtime permissions under a request code.
 */
package z;

import android.app.Activity;

public final class b_2 {
  private b_2() {}

  public static void d(Activity activity, String[] permissions, int requestCode) {
    activity.requestPermissions(permissions, requestCode);
  }
}
