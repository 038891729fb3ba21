/*
 * The sms channel as MainActivity registers it, reading the stand-in SMS provider: message and
 * sender reads with READ_SMS granted, and the error the host gets without it.
 */
package app.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import app.stubs.SmsProvider;
import com.yash.xpenc.Host;
import com.yash.xpenc.MainActivity;
import java.util.List;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmsChannelTest {
  private MainActivity activity;

  @Before
  public void setUp() {
    Robolectric.setupContentProvider(SmsProvider.class, "sms");
    activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    // Four messages: SHOP at 2000 and BANK at 1000, 3000 and 4000.
    Host.insertSms(activity, "SHOP", "order placed", 2000);
    Host.insertSms(activity, "BANK", "old debit", 1000);
    Host.insertSms(activity, "BANK", "credited 500", 3000);
    Host.insertSms(activity, "BANK", "debited 200", 4000);
  }

  @Test
  public void readsMessagesAndSendersWhenGranted() {
    shadowOf(activity.getApplication()).grantPermissions("android.permission.READ_SMS");

    // since 1500 and sender BANK drop SHOP and the BANK message at 1000, leaving 3000 and 4000,
    // newest first.
    Host messages =
        Host.call(activity, "sms", "messages", Map.of("since", 1500L, "senders", List.of("BANK")));
    assertEquals("success", messages.kind);
    List<Map<String, Object>> rows = (List<Map<String, Object>>) messages.value;
    assertEquals(2, rows.size());
    assertEquals("debited 200", rows.get(0).get("body"));
    // The date comes back as a Long, so the expected value needs the L suffix to compare equal.
    assertEquals(4000L, rows.get(0).get("date"));
    assertEquals("credited 500", rows.get(1).get("body"));

    Host senders = Host.call(activity, "sms", "senders", null);
    // senders ignores since: BANK counts all three of its messages, including the one at 1000, and
    // sorts ahead of SHOP with 1.
    assertEquals(
        List.of(Map.of("address", "BANK", "count", 3), Map.of("address", "SHOP", "count", 1)),
        senders.value);

    assertEquals(true, Host.call(activity, "sms", "declared", null).value);
  }

  @Test
  public void readWithoutPermissionRepliesError() {
    // No grant in this test, so the read fails and the error text names the missing permission.
    Host reply = Host.call(activity, "sms", "messages", Map.of("since", 0L));
    assertEquals("error", reply.kind);
    assertTrue(reply.message, reply.message.contains("android.permission.READ_SMS"));
  }
}
