/*
 * The secure channel turns FLAG_SECURE on MainActivity's window on and off, and a key-event reply
 * hands its "handled" flag to the host's callback.
 */
package app.bridge;

import static org.junit.Assert.assertEquals;

import android.view.WindowManager;

import com.yash.xpenc.Host;
import com.yash.xpenc.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SecureChannelTest {
  @Test
  public void setSecureSetsAndClearsTheWindowFlag() {
    // setup() takes the activity through onCreate, so the channels map is filled before Host.call
    // looks up "secure".
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    Host.call(activity, "secure", "setSecure", true);
    // Masking with FLAG_SECURE checks only that bit, so other window flags the platform sets do
    // not affect the comparison.
    assertEquals(WindowManager.LayoutParams.FLAG_SECURE, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE);
    Host.call(activity, "secure", "setSecure", false);
    assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE);
    // A method name the channel does not know is expected to answer notImplemented, not an error.
    assertEquals("notImplemented", Host.call(activity, "secure", "other", null).kind);
  }

  @Test
  public void replyHandsTheHandledFlagOn() throws Exception {
    List<Boolean> handled = new ArrayList<>();
    // The cast picks KeyHandledCallback as the lambda target for handled::add, so each reply's
    // flag is appended in call order.
    ChannelHandler reply = new ChannelHandler(0, new ChannelHandler(0, (app.input.KeyHandledCallback) handled::add));
    reply.reply(new JSONObject("{\"handled\": true}"));
    reply.reply(new JSONObject("{}"));
    // An object without "handled" and a null reply are both expected to report false, giving the
    // list true, false, false.
    reply.reply(null);
    assertEquals(List.of(true, false, false), handled);
  }
}
