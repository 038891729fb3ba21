/*
 * The program's start as the README runs it: builds MainActivity under Robolectric, plays the Dart
 * host by calling each method of the five channels MainActivity registers once on given input,
 * and prints every reply. The connector app, the SMS provider and two share targets are the
 * stand-ins that the run registers. Not a test: surefire runs it only when asked by name.
 */
package com.yash.xpenc;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;

import app.stubs.SmsProvider;

import com.example.xpenc.conectr.ConnectorProvider;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSpeechRecognizer;

@RunWith(RobolectricTestRunner.class)
public class StartRun {
  private MainActivity activity;

  private void call(String channel, String method, Object arguments) {
    Host reply = Host.call(activity, channel, method, arguments);
    // The reply is labelled "main" when it arrived on the main looper's thread, otherwise by that
    // thread's name.
    String on = reply.thread == Looper.getMainLooper().getThread() ? "main" : reply.thread.getName();
    System.out.println(channel + " " + method + " -> " + reply + "  [" + on + " thread]");
  }

  @Test
  public void start() throws Exception {
    Robolectric.setupContentProvider(SmsProvider.class, "sms");
    activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    System.out.println("channels: " + activity.channels.keySet());

    call("connector", "shared", null);
    ConnectorProvider connector = Host.installConnector(activity);
    connector.pending = "{\"dues\":[{\"name\":\"Asha\",\"amount\":250}]}";
    call("connector", "sharedOp", "{\"op\":\"add\",\"entry\":{\"id\":\"f1\",\"name\":\"Asha\"}}");
    call("connector", "shared", null);
    call("connector", "sharedSync", null);
    call("connector", "publishDues", "[{\"name\":\"Asha\",\"amount\":250}]");
    call("connector", "confirmImport", Map.of("sha", "abc", "at", 1700000000000L));
    call("connector", "confirmImport", Map.of("sha", "abc", "at", 0));
    call("connector", "load", null);
    call("connector", "inbox", null);
    call("connector", "readPending", null);
    call("connector", "open", null);

    call("secure", "setSecure", true);
    call("secure", "setSecure", false);

    Host.addSendActivity(activity, "com.example.zeta", "com.example.zeta.Send", "Zeta");
    Host.addSendActivity(activity, "com.example.alpha", "com.example.alpha.Send", "Alpha");
    call("share", "pin", Map.of("ids", List.of("com.example.zeta/com.example.zeta.Send")));
    call("share", "targets", null);
    call("share", "icon", Map.of("id", "com.example.alpha/com.example.alpha.Send", "size", 48));
    File file = new File(activity.getFilesDir(), "report.png");
    Files.write(file.toPath(), new byte[] {1, 2, 3});
    call("share", "send", Map.of("id", "com.example.alpha/com.example.alpha.Send", "path", file.getPath(), "mimeType", "image/png"));
    // Prints the intent Robolectric recorded as started, showing what the send call launched.
    System.out.println("  started: " + shadowOf(activity).getNextStartedActivity());

    // Runs before READ_SMS is granted below, so it shows the reply without permission.
    call("sms", "messages", Map.of("since", 0L));
    shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_SMS, Manifest.permission.RECORD_AUDIO);
    Host.insertSms(activity, "BANK", "credited 500", 3000);
    Host.insertSms(activity, "SHOP", "order placed", 2000);
    Host.insertSms(activity, "BANK", "debited 200", 4000);
    // Of the rows dated 3000, 2000 and 4000, only the BANK rows at 3000 and 4000 pass both since
    // 2500 and the sender filter.
    call("sms", "messages", Map.of("since", 2500L, "senders", List.of("BANK")));
    call("sms", "senders", null);
    call("sms", "declared", null);

    // Makes the shadow report on-device recognition as available before the speech calls.
    ShadowSpeechRecognizer.setIsOnDeviceRecognitionAvailable(true);
    call("speech", "available", null);
    call("speech", "start", Map.of("locale", "en-IN"));
    call("speech", "stop", null);
    call("speech", "cancel", null);
    call("speech", "download", Map.of("locale", "en-IN"));
  }
}
