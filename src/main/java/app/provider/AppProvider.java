/*
 * The app's activity, when one is attached, and its context, from which the share provider's
 * authority is derived.
 */
package app.provider;

import android.app.Activity;
import android.content.Context;

public final class AppProvider {
  public final Activity activity;
  public final Context context;

  public AppProvider(Activity activity, Context context) {
    this.activity = activity;
    this.context = context;
  }
}
