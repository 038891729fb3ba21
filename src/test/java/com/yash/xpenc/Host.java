/*
 * Plays the Dart host in tests: calls a channel that MainActivity registered and runs the main
 * looper until the one reply arrives, recording what came back and on which thread.
 */
package com.yash.xpenc;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.channel.ContactRequest;
import app.channel.ResultCallback;

public final class Host implements ResultCallback {
  public volatile String kind;
  public volatile Object value;
  public volatile String message;
  public volatile Thread thread;

  public static Host call(MainActivity activity, String channel, String method, Object arguments) {
    Host host = new Host();
    activity.channels.get(channel).onMethodCall(new ContactRequest(method, arguments), host);
    host.await();
    return host;
  }

  public void await() {
    long end = System.currentTimeMillis() + 5000;
    while (kind == null && System.currentTimeMillis() < end) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.yield();
    }
  }

  private void answer(String kind, Object value, String message) {
    this.value = value;
    this.message = message;
    this.thread = Thread.currentThread();
    this.kind = kind;
  }

  @Override
  public void success(Object result) {
    answer("success", result, null);
  }

  @Override
  public void error(String code, String message, Object details) {
    answer("error", code, message);
  }

  @Override
  public void notImplemented() {
    answer("notImplemented", null, null);
  }

  @Override
  public String toString() {
    return kind + (value != null ? " " + value : "") + (message != null ? ": " + message : "");
  }
}
