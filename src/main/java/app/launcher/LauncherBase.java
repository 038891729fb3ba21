/*
 * Starts activities for the host from one activity; after a launch, cont answers the host's call
 * with the value given.
 */
package app.launcher;

import android.app.Activity;

import app.channel.ResultCallback;

public class LauncherBase {
  public final Activity activity;

  public LauncherBase(Activity activity) {
    this.activity = activity;
  }

  // Continues after the launch by answering the callback with value.
  public void cont(ResultCallback result, Object value) {
    result.success(value);
  }
}
