/*
 * What the share and SMS channels work with: the activity's context, an executor for background
 * tasks and a main-thread handler for their replies. It also holds the small package-manager steps
 * the share channel takes: parsing a "package/activity" target id, finding the ACTION_SEND
 * activities for a MIME type, the default SMS app, and the SMS app fallback.
 */
package app.host;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Handler;
import android.provider.Telephony;

import app.channel.ResultCallback;
import app.sms.ShareTarget;
import app.work.TaskRunnable;

import java.util.List;
import java.util.concurrent.ExecutorService;

import kotlin.Pair;
import kotlin.jvm.functions.Function0;

public final class AppContextHolder {
  public final Context context;
  public final ExecutorService executor;
  public final Handler handler;

  public AppContextHolder(Context context, ExecutorService executor, Handler handler) {
    this.context = context;
    this.executor = executor;
    this.handler = handler;
  }

  /** Splits "pkg/activity" into (pkg, activity); null when either part is missing. */
  public static Pair lookup(String id) {
    int slash = id.indexOf('/');
    if (slash <= 0 || slash == id.length() - 1) {
      return null;
    }
    return new Pair(id.substring(0, slash), id.substring(slash + 1));
  }

  public String defaultSmsPackage() {
    return Telephony.Sms.getDefaultSmsPackage(context);
  }

  public PackageManager packageManager() {
    return context.getPackageManager();
  }

  /** The activities that take ACTION_SEND of mimeType, only those of pkg when it is non-null. */
  public List<ResolveInfo> resolveTargets(String mimeType, String pkg) {
    Intent intent = new Intent(Intent.ACTION_SEND);
    intent.setType(mimeType);
    if (pkg != null) {
      intent.setPackage(pkg);
    }
    return packageManager().queryIntentActivities(intent, 0);
  }

  /** Opens the SMS app pkg on a message to phone with text as its body. */
  public String smsFallback(String pkg, String text, String phone) {
    Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("smsto", phone == null ? "" : phone, null));
    intent.putExtra("sms_body", text);
    intent.setPackage(pkg);
    try {
      context.startActivity(intent);
      return "sent";
    } catch (ActivityNotFoundException e) {
      return "failed";
    }
  }

  /** The first target of package pkg, or null when pkg is null or has none. */
  public static ShareTarget findTarget(String pkg, List targets) {
    if (pkg == null) {
      return null;
    }
    for (Object target : targets) {
      if (pkg.equals(((ShareTarget) target).packageName)) {
        return (ShareTarget) target;
      }
    }
    return null;
  }

  /** Runs task on the executor; its value or exception is answered on the handler. */
  public void runAsync(ResultCallback result, Function0 task) {
    executor.execute(new TaskRunnable(task, this, result, 4));
  }
}
