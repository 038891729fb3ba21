/*
 * Holds the speech channel's state: the context recognizers are made from, the recognizer
 * currently listening (set by the channel's start) and the one listener every recognizer reports
 * to. release destroys and forgets the current recognizer; buildIntent makes the free-form
 * recognition request for a locale, with partial results on.
 */
package app.speech;

import android.content.Context;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;

import app.sms.SpeechListener;

public final class SpeechController {
  public final Context context;
  public SpeechRecognizer recognizer;
  public final SpeechListener listener = new SpeechListener();

  public SpeechController(Context context) {
    this.context = context;
  }

  public void release() {
    if (recognizer != null) {
      recognizer.destroy();
      recognizer = null;
    }
  }

  public static Intent buildIntent(String locale) {
    Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
    intent.putExtra(
        RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
    intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, locale);
    intent.putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true);
    return intent;
  }
}
