/*
 * The app's start. onCreate builds the classes each channel works on and registers the channel
 * handlers under the names the host calls them by; the host reads them from channels.
 */
package com.yash.xpenc;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import app.bridge.ChannelHandler;
import app.channel.MethodHandler;
import app.connector.ConnectorClient;
import app.host.AppContextHolder;
import app.speech.SpeechController;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class MainActivity extends Activity {
  public final Map<String, MethodHandler> channels = new HashMap<>();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    AppContextHolder holder =
        new AppContextHolder(this, Executors.newCachedThreadPool(), new Handler(Looper.getMainLooper()));
    channels.put("connector", new ChannelHandler(2, new ConnectorClient(this)));
    channels.put("secure", new ChannelHandler(3, this));
    channels.put("share", new ChannelHandler(4, holder));
    channels.put("sms", new ChannelHandler(5, holder));
    channels.put("speech", new ChannelHandler(6, new SpeechController(this)));
  }
}
