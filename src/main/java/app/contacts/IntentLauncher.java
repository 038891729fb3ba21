/*
 * Launches the intent a contact request names (arguments "action" and optional "uri") from an
 * activity; failures are reported through handler by the caller.
 */
package app.contacts;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import app.channel.ContactRequest;
import app.channel.ResultCallback;

public final class IntentLauncher {
  public final Activity activity;
  public final Handler handler;

  public IntentLauncher(Activity activity, Handler handler) {
    this.activity = activity;
    this.handler = handler;
  }

  // Throws ActivityNotFoundException when no activity handles the intent; success is then not
  // called.
  public void launch(ContactRequest request, ResultCallback result) {
    Intent intent = new Intent((String) request.argument("action"));
    String uri = (String) request.argument("uri");
    if (uri != null) {
      intent.setData(Uri.parse(uri));
    }
    activity.startActivity(intent);
    result.success(null);
  }
}
