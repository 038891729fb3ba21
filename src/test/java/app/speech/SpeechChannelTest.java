/*
 * Drives MainActivity's "speech" channel: availability and start follow the recognition service
 * and the RECORD_AUDIO grant, a started recognizer's results reach the host's events, and cancel
 * releases it.
 */
package app.speech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;

import app.bridge.ChannelHandler;

import com.yash.xpenc.Host;
import com.yash.xpenc.MainActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSpeechRecognizer;

@RunWith(RobolectricTestRunner.class)
public class SpeechChannelTest {
  @Test
  public void availableAndStartFollowServiceAndPermission() {
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    // The shadow's on-device flag decides the "available" answer: false gives "unsupported", true
    // gives "ok".
    ShadowSpeechRecognizer.setIsOnDeviceRecognitionAvailable(false);
    assertEquals("unsupported", Host.call(activity, "speech", "available", null).value);
    ShadowSpeechRecognizer.setIsOnDeviceRecognitionAvailable(true);
    assertEquals("ok", Host.call(activity, "speech", "available", null).value);
    // RECORD_AUDIO is not granted here, so start answers "permission" instead of starting a
    // recognizer.
    assertEquals("permission", Host.call(activity, "speech", "start", null).value);
  }

  @Test
  public void startedRecognizerForwardsResultsUntilCancelled() {
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
    // Reaches the controller MainActivity built, through the handler's target field, to see its
    // recognizer and listener.
    SpeechController controller =
        (SpeechController) ((ChannelHandler) activity.channels.get("speech")).target;
    Host events = new Host();
    // The listener sends its events to this Host, so each recognizer callback lands in
    // events.value.
    controller.listener.events = events;

    // The locale argument is expected to reach the recognizer intent as EXTRA_LANGUAGE.
    assertEquals("ok", Host.call(activity, "speech", "start", Map.of("locale", "hi-IN")).value);
    // Kept in a local because cancel clears controller.recognizer.
    SpeechRecognizer recognizer = controller.recognizer;
    assertEquals(
        "hi-IN",
        shadowOf(recognizer)
            .getLastRecognizerIntent()
            .getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
    Bundle results = new Bundle();
    results.putStringArrayList(
        SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(List.of("hello")));
    // The shadow calls the listener's onResults as a recognizer would; the list under
    // RESULTS_RECOGNITION becomes "texts".
    shadowOf(recognizer).triggerOnResults(results);
    assertEquals(Map.of("type", "result", "texts", List.of("hello")), events.value);

    // cancel is expected to destroy the recognizer and null the controller's field.
    Host.call(activity, "speech", "cancel", null);
    assertNull(controller.recognizer);
    assertTrue(shadowOf(recognizer).isDestroyed());
  }
}
