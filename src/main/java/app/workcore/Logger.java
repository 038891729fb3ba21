/*
 * The work subsystem's logger, writing to android.util.Log.
 */
package app.workcore;

import android.util.Log;

/**
 * A single shared logger instance that passes debug messages to Log.d and warnings to Log.w under
 * the caller's tag.
 */
public final class Logger {
  private static final Logger INSTANCE = new Logger();

  public static Logger get() {
    return INSTANCE;
  }

  public void debug(String tag, String message) {
    Log.d(tag, message);
  }

  public void warning(String tag, String message) {
    Log.w(tag, message);
  }
}
