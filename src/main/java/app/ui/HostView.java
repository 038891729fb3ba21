/*
 * The plain View that hosts the app's content; ApiCompat marks it important for autofill.
 */
package app.ui;

import android.content.Context;
import android.view.View;

public class HostView extends View {
  public HostView(Context context) {
    super(context);
  }
}
