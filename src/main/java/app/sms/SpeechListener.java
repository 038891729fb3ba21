/*
 * The RecognitionListener every speech recognizer reports to. It forwards final and partial
 * results, errors and the end of speech to the host's event sink as maps with a "type" key
 * ("result", "partial", "error", "end"); the other callbacks forward nothing. Nothing is sent
 * while the host has not set events.
 */
package app.sms;

import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.SpeechRecognizer;

import app.channel.ResultCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class SpeechListener implements RecognitionListener {
  /** The host's event sink; each event goes to its success. */
  public ResultCallback events;

  private void send(String type, String key, Object value) {
    if (events == null) {
      return;
    }
    Map<String, Object> event = new HashMap<>();
    event.put("type", type);
    if (key != null) {
      event.put(key, value);
    }
    events.success(event);
  }

  private static List<String> texts(Bundle bundle) {
    return bundle != null ? bundle.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION) : null;
  }

  @Override
  public void onResults(Bundle results) {
    send("result", "texts", texts(results));
  }

  @Override
  public void onPartialResults(Bundle partialResults) {
    send("partial", "texts", texts(partialResults));
  }

  @Override
  public void onError(int error) {
    send("error", "code", error);
  }

  @Override
  public void onEndOfSpeech() {
    send("end", null, null);
  }

  @Override
  public void onReadyForSpeech(Bundle params) {}

  @Override
  public void onBeginningOfSpeech() {}

  @Override
  public void onRmsChanged(float rmsdB) {}

  @Override
  public void onBufferReceived(byte[] buffer) {}

  @Override
  public void onEvent(int eventType, Bundle params) {}
}
