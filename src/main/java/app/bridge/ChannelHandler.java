/*
 * A multi-purpose callback whose behavior is picked by the type code given at construction, with
 * target holding the object that branch works on. As a provider, get either calls a stored
 * no-argument constructor (type 0) or asks the shared Allocator to create an instance of a stored
 * class, and wraps failures in a RuntimeException with a descriptive message. As a reply handler,
 * it reads a handled flag from a JSON reply and passes it to the key callback held one level down.
 * As a method handler, it routes channel calls by type: connector-app queries (2), the window's
 * secure flag (3), share targets (4), SMS reads (5) and on-device speech recognition (any other
 * type). Most calls are answered inline, some hand the result to a background thread or executor
 * task, and unknown method names get notImplemented.
 */
package app.bridge;

import app.input.KeyHandledCallback;
import app.connector.ConnectorClient;
import kotlin.jvm.internal.Intrinsics;
import app.channel.ResultCallback;
import app.dispatch.DispatchTask;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import app.host.AppContextHolder;
import app.work.SupplierTask;
import app.work.TaskRunnable;
import app.sms.IconTask;
import app.sms.MessagingPackages;
import app.sms.SmsReader;
import app.sms.PermissionUtil;
import app.speech.SpeechController;
import app.reflect.ReflectionUtils;
import app.channel.ContactRequest;
import app.channel.MethodHandler;
import app.channel.ReplyHandler;
import app.files.FileProviderCompat;
import app.core.SelfPermission;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.speech.SpeechRecognizer;
import android.util.Log;
import android.view.WindowManager;

import com.yash.xpenc.MainActivity;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import org.json.JSONException;
import org.json.JSONObject;

public final class ChannelHandler implements Provider, MethodHandler, ReplyHandler {
  /**
   * Chooses the branch in get and onMethodCall, while reply ignores it; the same value decides how
   * target is cast, so a mismatched pair fails with ClassCastException on first use.
   */
  public final int type;
  /**
   * Its class depends on type and role: a Constructor (type 0) or Class for get, another
   * ChannelHandler for reply, and for onMethodCall a ConnectorClient (2), MainActivity (3),
   * AppContextHolder (4 and 5) or SpeechController (otherwise).
   */
  public final Object target;

  public ChannelHandler(int type, Object target) {
    this.type = type;
    this.target = target;
  }

  @Override
  public Object get() {
    // Only type 0 is distinguished here; every other type takes the allocator path.
    switch (this.type) {
      case 0:
        Constructor<?> constructor = (Constructor<?>) this.target;
        try {
          // The null argument array means no constructor arguments, so only a no-argument
          // constructor can succeed.
          return constructor.newInstance(null);
        } catch (InstantiationException e) {
          StringBuilder sb = new StringBuilder("Failed to invoke constructor '");
          sb.append(ReflectionUtils.describe(constructor));
          sb.append("' with no args");
          throw new RuntimeException(sb.toString(), e);
        } catch (InvocationTargetException e) {
          StringBuilder sb = new StringBuilder("Failed to invoke constructor '");
          sb.append(ReflectionUtils.describe(constructor));
          sb.append("' with no args");
          // The cause is unwrapped so the exception thrown inside the constructor itself becomes
          // the reported cause rather than the reflection wrapper.
          throw new RuntimeException(sb.toString(), e.getCause());
        } catch (IllegalAccessException e) {
          throw new RuntimeException(
              "Unexpected IllegalAccessException occurred (Gson 2.12.0). Certain ReflectionAccessFilter features require Java >= 9 to work correctly. If you are not using ReflectionAccessFilter, report this to the Gson maintainers.",
              e);
        }
      default:
        Class cls = (Class) this.target;
        try {
          // Exceptions from create, checked or runtime, are wrapped below with the class name; an
          // Error such as AssertionError is not an Exception and passes through unchanged.
          return Allocator.instance.create(cls);
        } catch (Exception e) {
          throw new RuntimeException(
              "Unable to create instance of "
                  + cls
                  + ". Registering an InstanceCreator or a TypeAdapter for this type, or adding a no-args constructor may fix this problem.",
              e);
        }
    }
  }

  @Override
  public void reply(Object reply) {
    // The target here is an outer ChannelHandler whose own target is the key callback, so two
    // casts are needed to reach it.
    ChannelHandler channelHandler = (ChannelHandler) this.target;
    boolean handled = false;
    // A null reply, or JSON without a usable boolean "handled", leaves handled false, so the key
    // event is reported as unhandled rather than left pending.
    if (reply != null) {
      try {
        handled = ((JSONObject) reply).getBoolean("handled");
      } catch (JSONException e) {
        Log.e("KeyEventChannel", "Unable to unpack JSON message: " + e);
      }
    }
    ((KeyHandledCallback) channelHandler.target).setHandled(handled);
  }

  @Override
  public void onMethodCall(ContactRequest call, ResultCallback result) {
    switch (this.type) {
      case 2:
        {
          ConnectorClient connectorClient = (ConnectorClient) this.target;
          // The connector's context is reused below by confirmImport and open.
          Context context = connectorClient.context;
          Object arguments = call.arguments;
          String method = call.method;
          if (method != null) {
            switch (method) {
              // Answers synchronously with whatever request returns for "sharedSync" with no
              // payload.
              case "sharedSync":
                result.success(connectorClient.request("sharedSync", null));
                return;
              case "readPending":
                // Only an installed, up-to-date connector gets a background read; the DispatchTask
                // on a new thread receives the result instead of this method answering it.
                if (connectorClient.isInstalled() && connectorClient.isUpToDate()) {
                  new Thread(new DispatchTask(5, connectorClient, result)).start();
                  return;
                }
                result.error("unavailable", "Connector isn't installed.", null);
                return;
              case "shared":
                {
                  // The reply escalates: not installed gives {installed: false}, installed but
                  // outdated adds outdated: true, and only otherwise does the "shared" query run.
                  Map map;
                  if (!connectorClient.isInstalled()) {
                    map = MapsKt.mapOf(new Pair("installed", Boolean.FALSE));
                  } else if (!connectorClient.isUpToDate()) {
                    map =
                        MapsKt.mapOf(
                            new Pair("installed", Boolean.TRUE),
                            new Pair("outdated", Boolean.TRUE));
                  } else {
                    BaseBundle bundle;
                    // SecurityException is a RuntimeException subclass, so it must be caught
                    // first; it maps to refused, while any other runtime failure maps to outdated.
                    try {
                      bundle = ConnectorClient.query(connectorClient, "shared", null, 6);
                    } catch (SecurityException unused) {
                      result.success(
                          MapsKt.mapOf(
                              new Pair("installed", Boolean.TRUE),
                              new Pair("refused", Boolean.TRUE)));
                      return;
                    } catch (RuntimeException unused) {
                      // Any other failure is reported as an outdated connector.
                      result.success(
                          MapsKt.mapOf(
                              new Pair("installed", Boolean.TRUE),
                              new Pair("outdated", Boolean.TRUE)));
                      return;
                    }
                    // A null bundle is also treated as an outdated connector.
                    if (bundle == null) {
                      map =
                          MapsKt.mapOf(
                              new Pair("installed", Boolean.TRUE),
                              new Pair("outdated", Boolean.TRUE));
                    } else {
                      Pair[] pairArr = new Pair[3];
                      pairArr[0] = new Pair("installed", Boolean.TRUE);
                      // A key absent from the bundle yields null in the map rather than a failure.
                      pairArr[1] = new Pair("json", bundle.getString("json"));
                      pairArr[2] = new Pair("outbox", bundle.getString("outbox"));
                      map = MapsKt.mapOf(pairArr);
                    }
                  }
                  result.success(map);
                  return;
                }
              // Only a String argument is forwarded; any other argument type, or none, is sent as
              // a null payload.
              case "sharedOp":
                result.success(
                    connectorClient.request(
                        "sharedOp", arguments instanceof String ? (String) arguments : null));
                return;
              // The channel name publishDues reaches the connector as the request "dues".
              case "publishDues":
                result.success(
                    connectorClient.request(
                        "dues", arguments instanceof String ? (String) arguments : null));
                return;
              case "confirmImport":
                {
                  // The at argument arrives as any Number, so Integer and Long both work, and a
                  // missing value becomes 0.
                  String sha = (String) call.argument("sha");
                  Number number = (Number) call.argument("at");
                  long at = number != null ? number.longValue() : 0L;
                  boolean confirmed = false;
                  // All four checks must pass before the provider is called; for example at = 0 or
                  // a missing sha skips the call and the reply is false.
                  if (sha != null
                      && at > 0L
                      && connectorClient.isInstalled()
                      && connectorClient.isUpToDate()) {
                    try {
                      Bundle extras = new Bundle();
                      extras.putLong("at", at);
                      // Goes straight to the content resolver rather than ConnectorClient.query,
                      // passing sha as the call argument and at in the extras bundle.
                      BaseBundle response =
                          context
                              .getContentResolver()
                              .call(
                                  Uri.parse("content://com.example.xpenc.conectr.friends"),
                                  "confirmImport",
                                  sha,
                                  extras);
                      // confirmed becomes true only if the provider returned a bundle whose "ok"
                      // is true; an absent key reads as false.
                      if (response != null) {
                        confirmed = response.getBoolean("ok");
                      }
                    } catch (RuntimeException unused) {
                      // A failed call counts as not confirmed.
                    }
                  }
                  result.success(Boolean.valueOf(confirmed));
                  return;
                }
              case "load":
                {
                  // Same installed and outdated checks as "shared", but the query is "friends".
                  Map map;
                  if (!connectorClient.isInstalled()) {
                    map = MapsKt.mapOf(new Pair("installed", Boolean.FALSE));
                  } else if (!connectorClient.isUpToDate()) {
                    map =
                        MapsKt.mapOf(
                            new Pair("installed", Boolean.TRUE),
                            new Pair("outdated", Boolean.TRUE));
                  } else {
                    BaseBundle bundle;
                    // Only SecurityException and IllegalArgumentException are mapped here; other
                    // runtime exceptions leave this method, and a null bundle yields installed
                    // with a null json instead of outdated.
                    try {
                      bundle = ConnectorClient.query(connectorClient, "friends", null, 6);
                    } catch (SecurityException unused) {
                      result.success(
                          MapsKt.mapOf(
                              new Pair("installed", Boolean.TRUE),
                              new Pair("refused", Boolean.TRUE)));
                      return;
                    } catch (IllegalArgumentException unused) {
                      result.success(
                          MapsKt.mapOf(
                              new Pair("installed", Boolean.TRUE),
                              new Pair("outdated", Boolean.TRUE)));
                      return;
                    }
                    String json = bundle != null ? bundle.getString("json") : null;
                    map = MapsKt.mapOf(new Pair("installed", Boolean.TRUE), new Pair("json", json));
                  }
                  result.success(map);
                  return;
                }
              case "open":
                {
                  // Replies true once the connector's launch intent is found and started, false
                  // when the package has no launch intent; errors from startActivity are not
                  // caught.
                  Intent launchIntentForPackage =
                      context.getPackageManager().getLaunchIntentForPackage("com.example.xpenc.conectr");
                  boolean launched = false;
                  if (launchIntentForPackage != null) {
                    launchIntentForPackage.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(launchIntentForPackage);
                    launched = true;
                  }
                  result.success(Boolean.valueOf(launched));
                  return;
                }
              case "inbox":
                {
                  // Always answers with success: the pending-backup json string, or null when the
                  // connector is missing, outdated, returns no bundle or throws.
                  String json;
                  if (connectorClient.isInstalled() && connectorClient.isUpToDate()) {
                    try {
                      BaseBundle bundle =
                          ConnectorClient.query(connectorClient, "pendingBackup", null, 6);
                      if (bundle != null) {
                        json = bundle.getString("json");
                      } else {
                        json = null;
                      }
                    } catch (RuntimeException unused) {
                      json = null;
                    }
                  } else {
                    json = null;
                  }
                  result.success(json);
                  return;
                }
              default:
                break;
            }
          }
          result.notImplemented();
          return;
        }
      case 3:
        {
          MainActivity mainActivity = (MainActivity) this.target;
          // Only setSecure is handled on this channel; every other method is notImplemented.
          if (!Intrinsics.areEqual(call.method, "setSecure")) {
            result.notImplemented();
            return;
          }
          Object arguments = call.arguments;
          // A missing or non-Boolean argument counts as false and clears the flag.
          Boolean secure = arguments instanceof Boolean ? (Boolean) arguments : null;
          if (secure != null ? secure.booleanValue() : false) {
            // The mask equals the value, so only FLAG_SECURE is set and other window flags stay as
            // they were.
            mainActivity.getWindow()
                .setFlags(
                    WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
          } else {
            mainActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
          }
          result.success(null);
          return;
        }
      case 4:
        {
          AppContextHolder appContextHolder = (AppContextHolder) this.target;
          ExecutorService executorService = appContextHolder.executor;
          MainActivity mainActivity = (MainActivity) appContextHolder.context;
          String method = call.method;
          // The send reply defaults to "failed" and changes only when an activity starts ("sent")
          // or the SMS fallback returns its own status.
          String status = "failed";
          if (method != null) {
            switch (method) {
              case "targets":
                // Work runs on the holder's executor and the TaskRunnable gets the result to
                // answer, so this method returns without replying.
                executorService.execute(
                    new TaskRunnable(
                        new SupplierTask(3, appContextHolder),
                        appContextHolder,
                        result,
                        3));
                return;
              case "pin":
                {
                  // Pinned ids are stored newline-joined under "pinned", so ["a", "b"] becomes
                  // "a\nb"; a null list removes the key instead.
                  List ids = (List) call.argument("ids");
                  SharedPreferences.Editor edit =
                      mainActivity
                          .getSharedPreferences("xpenc_share_targets", Context.MODE_PRIVATE)
                          .edit();
                  if (ids == null) {
                    edit.remove("pinned");
                  } else {
                    edit.putString(
                        "pinned", CollectionsKt.joinToString(ids, "\n", "", "", -1, "...", null));
                  }
                  // apply updates the in-memory preferences at once and writes to disk in the
                  // background, so the success reply does not wait for the write.
                  edit.apply();
                  result.success(null);
                  return;
                }
              case "icon":
                {
                  String id = (String) call.argument("id");
                  // A missing size defaults to 192 before the icon task is queued.
                  Integer size = (Integer) call.argument("size");
                  executorService.execute(
                      new TaskRunnable(
                          new IconTask(id, appContextHolder, size != null ? size.intValue() : 192),
                          appContextHolder,
                          result,
                          3));
                  return;
                }
              case "send":
                {
                  String id = (String) call.argument("id");
                  String path = (String) call.argument("path");
                  String mimeType = (String) call.argument("mimeType");
                  String text = (String) call.argument("text");
                  String jid = (String) call.argument("jid");
                  String phone = (String) call.argument("phone");
                  // id, path and mimeType are required; text, jid and phone are optional.
                  if (path == null || mimeType == null || id == null) {
                    result.success("failed");
                    return;
                  }
                  // The lookup pair supplies the target package first and the activity class name
                  // second, as setClassName uses them below; an unknown id fails.
                  Pair lookup = AppContextHolder.lookup(id);
                  if (lookup == null) {
                    result.success("failed");
                    return;
                  }
                  String pkg = (String) lookup.getFirst();
                  String className = (String) lookup.getSecond();
                  String defaultSmsPackage = appContextHolder.defaultSmsPackage();
                  // The WhatsApp package check comes first, so a package that is also the default
                  // SMS app is treated as "whatsapp"; anything else is a plain "app".
                  String appKind =
                      MessagingPackages.packages.contains(pkg)
                          ? "whatsapp"
                          : Intrinsics.areEqual(pkg, defaultSmsPackage)
                          ? "messages"
                          : "app";
                  // Only a resolved activity whose class name matches the looked-up one is used;
                  // if none matches, control falls through to the fallback after the loop.
                  List<ResolveInfo> targets = appContextHolder.resolveTargets(mimeType, pkg);
                  if (!targets.isEmpty()) {
                    for (ResolveInfo resolveInfo : targets) {
                      ActivityInfo activityInfo = resolveInfo.activityInfo;
                      if (Intrinsics.areEqual(
                          activityInfo != null ? activityInfo.name : null, className)) {
                        Uri uriForFile;
                        try {
                          // Exposes the file through the app's ".share_files" provider authority;
                          // a path the provider cannot map throws IllegalArgumentException and the
                          // reply is "failed".
                          uriForFile =
                              FileProviderCompat.getUriForFile(
                                  mainActivity,
                                  mainActivity.getPackageName() + ".share_files",
                                  new File(path));
                        } catch (IllegalArgumentException unused) {
                          result.success("failed");
                          return;
                        }
                        Intent intent = new Intent("android.intent.action.SEND");
                        intent.setClassName(pkg, className);
                        intent.setType(mimeType);
                        // The URI goes both in EXTRA_STREAM and in ClipData, since an intent's URI
                        // grant flags apply to the URIs in its ClipData.
                        intent.putExtra("android.intent.extra.STREAM", uriForFile);
                        intent.setClipData(ClipData.newRawUri(null, uriForFile));
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        // Text is attached only when non-empty; the SMS app also gets it as
                        // "sms_body".
                        if (text != null && text.length() != 0) {
                          intent.putExtra("android.intent.extra.TEXT", text);
                          if (appKind.equals("messages")) {
                            intent.putExtra("sms_body", text);
                          }
                        }
                        if (appKind.equals("whatsapp")
                            && jid != null
                            && jid.length() != 0) {
                          intent.putExtra("jid", jid.concat("@s.whatsapp.net"));
                        }
                        // Only the SMS app receives the phone number, as "address".
                        if (appKind.equals("messages")
                            && phone != null
                            && phone.length() != 0) {
                          intent.putExtra("address", phone);
                        }
                        // If the activity is missing, only the SMS app retries through
                        // smsFallback; a SecurityException, or a missing non-SMS target, leaves
                        // the reply "failed".
                        try {
                          mainActivity.startActivity(intent);
                          status = "sent";
                        } catch (ActivityNotFoundException unused) {
                          if (appKind.equals("messages")) {
                            status = appContextHolder.smsFallback(pkg, text, phone);
                          }
                        } catch (SecurityException unused) {
                        }
                        result.success(status);
                        return;
                      }
                    }
                  }
                  // No matching share target: only the SMS app has a fallback.
                  if (appKind.equals("messages")) {
                    status = appContextHolder.smsFallback(pkg, text, phone);
                  }
                  result.success(status);
                  return;
                }
              default:
                break;
            }
          }
          result.notImplemented();
          return;
        }
      case 5:
        {
          AppContextHolder appContextHolder = (AppContextHolder) this.target;
          String method = call.method;
          if (method != null) {
            switch (method) {
              case "messages":
                // Both SMS reads run through runAsync with the result; the SmsReader mode is 0 for
                // messages and 1 for senders.
                appContextHolder.runAsync(result, new SmsReader(appContextHolder, call, 0));
                return;
              case "declared":
                {
                  // Replies with the Boolean PermissionUtil.hasPermission returns for READ_SMS,
                  // computed on the calling thread.
                  Boolean declared =
                      PermissionUtil.hasPermission(
                          appContextHolder.context, "android.permission.READ_SMS");
                  result.success(declared);
                  return;
                }
              case "senders":
                appContextHolder.runAsync(result, new SmsReader(appContextHolder, call, 1));
                return;
              default:
                break;
            }
          }
          result.notImplemented();
          return;
        }
      default:
        {
          SpeechController speechController = (SpeechController) this.target;
          Context context = speechController.context;
          // Every speech method reads locale, defaulting to "en-IN", though only download and
          // start use it.
          String locale = (String) call.argument("locale");
          if (locale == null) {
            locale = "en-IN";
          }
          String method = call.method;
          if (method != null) {
            switch (method) {
              case "stop":
                {
                  // stop only asks an existing recognizer to stop and keeps the reference; with
                  // none it still replies success.
                  SpeechRecognizer speechRecognizer = speechController.recognizer;
                  if (speechRecognizer != null) {
                    speechRecognizer.stopListening();
                  }
                  result.success(null);
                  return;
                }
              case "cancel":
                // cancel goes through release, the same step start takes before it creates a new
                // recognizer.
                speechController.release();
                result.success(null);
                return;
              case "available":
                {
                  // "ok" needs API 31 or later and on-device recognition; anything else is
                  // "unsupported".
                  String availability =
                      Build.VERSION.SDK_INT < 31
                              || !SpeechRecognizer.isOnDeviceRecognitionAvailable(context)
                          ? "unsupported"
                          : "ok";
                  result.success(availability);
                  return;
                }
              case "download":
                {
                  boolean requested = true;
                  // Model download needs API 33; a true reply means the request was issued without
                  // an exception, not that the model has arrived.
                  if (Build.VERSION.SDK_INT < 33
                      || !SpeechRecognizer.isOnDeviceRecognitionAvailable(context)) {
                    requested = false;
                  } else {
                    SpeechRecognizer recognizer = null;
                    try {
                      recognizer = SpeechRecognizer.createOnDeviceSpeechRecognizer(context);
                      // This recognizer exists only to trigger the download and is destroyed right
                      // away, also when the trigger fails.
                      recognizer.triggerModelDownload(SpeechController.buildIntent(locale));
                      recognizer.destroy();
                    } catch (Exception unused) {
                      if (recognizer != null) {
                        recognizer.destroy();
                      }
                      requested = false;
                    }
                  }
                  result.success(Boolean.valueOf(requested));
                  return;
                }
              case "start":
                {
                  String status;
                  // Any check result other than PERMISSION_GRANTED is treated as missing
                  // RECORD_AUDIO, and nothing starts.
                  if (SelfPermission.check(context, "android.permission.RECORD_AUDIO")
                      != PackageManager.PERMISSION_GRANTED) {
                    status = "permission";
                  } else if (Build.VERSION.SDK_INT >= 31
                      && SpeechRecognizer.isOnDeviceRecognitionAvailable(context)) {
                    // The old recognizer is released first so that only one listens at a time; the
                    // new one gets the shared listener before startListening and is stored so stop
                    // and cancel can reach it.
                    speechController.release();
                    SpeechRecognizer recognizer =
                        SpeechRecognizer.createOnDeviceSpeechRecognizer(context);
                    recognizer.setRecognitionListener(speechController.listener);
                    speechController.recognizer = recognizer;
                    recognizer.startListening(SpeechController.buildIntent(locale));
                    status = "ok";
                  } else {
                    status = "unsupported";
                  }
                  result.success(status);
                  return;
                }
              default:
                break;
            }
          }
          result.notImplemented();
          return;
        }
    }
  }
}
