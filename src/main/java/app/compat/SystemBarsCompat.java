/*
 * Static wrappers for two platform calls: reading past process exit reasons, and setting system
 * bar appearance bits under a mask so that only the masked bits change.
 */
package app.compat;

import android.app.ActivityManager;
import android.view.WindowInsetsController;

import java.util.List;

public abstract class SystemBarsCompat {
  public static List getExitReasons(ActivityManager am) {
    // A null package, pid 0 and limit 0 ask for every recorded exit reason of the calling app's
    // own package.
    return am.getHistoricalProcessExitReasons(null, 0, 0);
  }

  public static void clearSystemBarsAppearance(WindowInsetsController c, int mask) {
    c.setSystemBarsAppearance(0, mask);
  }

  public static void setLightNavigationBars(WindowInsetsController c, int visible) {
    c.setSystemBarsAppearance(visible, WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS);
  }

  public static void setLightStatusBars(WindowInsetsController c, int visible) {
    c.setSystemBarsAppearance(visible, WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
  }
}
