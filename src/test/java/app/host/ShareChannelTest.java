/*
 * The share channel lists the ACTION_SEND activities with the pinned ids, draws an activity's icon
 * as PNG, and sends a file of the app to the chosen activity.
 */
package app.host;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.BitmapFactory;

import com.yash.xpenc.Host;
import com.yash.xpenc.MainActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShareChannelTest {
  private MainActivity activity;

  @Before
  public void setUp() throws Exception {
    // setup() runs onCreate, which registers the "share" channel before each test.
    activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    // Registered out of label order, so the listing has to sort them.
    Host.addSendActivity(activity, "com.example.zeta", "com.example.zeta.Send", "Zeta");
    Host.addSendActivity(activity, "com.example.alpha", "com.example.alpha.Send", "Alpha");
  }

  @Test
  public void targetsListPinnedAndSortedAndIconsAreDrawn() {
    String zeta = "com.example.zeta/com.example.zeta.Send";
    String alpha = "com.example.alpha/com.example.alpha.Send";
    // Pins in zeta, alpha order, the reverse of label order, so the listing's order and the pinned
    // list can be told apart.
    Host.call(activity, "share", "pin", Map.of("ids", List.of(zeta, alpha)));

    // The reply is a map with "targets", sorted by label, and "pinned", kept in the order given to
    // pin.
    Map reply = (Map) Host.call(activity, "share", "targets", null).value;
    List<Map> targets = (List<Map>) reply.get("targets");
    assertEquals(List.of(alpha, zeta), List.of(targets.get(0).get("id"), targets.get(1).get("id")));
    // Each target carries its label and flags; the filter from addSendActivity has only image/png,
    // so "image" is true and "pdf" false.
    assertEquals(List.of("Alpha", true, false), List.of(targets.get(0).get("label"), targets.get(0).get("image"), targets.get(0).get("pdf")));
    assertEquals(List.of(zeta, alpha), reply.get("pinned"));

    // The size argument sets the PNG's width: 48 in gives a bitmap 48 pixels wide when decoded.
    byte[] png = (byte[]) Host.call(activity, "share", "icon", Map.of("id", alpha, "size", 48)).value;
    assertEquals(48, BitmapFactory.decodeByteArray(png, 0, png.length).getWidth());
    // An id that matches no registered activity gives "error" as the value.
    assertEquals("error", Host.call(activity, "share", "icon", Map.of("id", "nope")).value);
  }

  @Test
  public void sendStartsTheChosenActivity() throws Exception {
    // The file lives under the app's files dir, which the expected URI shows as files/report.png.
    File file = new File(activity.getFilesDir(), "report.png");
    Files.write(file.toPath(), new byte[] {1, 2, 3});
    Map<String, Object> args = Map.of("id", "com.example.alpha/com.example.alpha.Send", "path", file.getPath(), "mimeType", "image/png");

    assertEquals("sent", Host.call(activity, "share", "send", args).value);
    // Robolectric records activities started from this activity instead of launching them; the
    // next one recorded is the send.
    Intent started = shadowOf(activity).getNextStartedActivity();
    assertEquals(new ComponentName("com.example.alpha", "com.example.alpha.Send"), started.getComponent());
    assertEquals(Intent.ACTION_SEND, started.getAction());
    // The file goes out as a URI of the app's share_files provider, relative to the data dir.
    assertEquals(
        "content://com.yash.xpenc.share_files/files/report.png",
        started.getParcelableExtra(Intent.EXTRA_STREAM).toString());

    Map<String, Object> unknown = Map.of("id", "com.example.none/X", "path", file.getPath(), "mimeType", "image/png");
    // A component with no registered activity is expected to report "failed" instead of "sent".
    assertEquals("failed", Host.call(activity, "share", "send", unknown).value);
  }
}
