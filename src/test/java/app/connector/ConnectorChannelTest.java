/*
 * The connector channel as MainActivity registers it: absent connector, then the stand-in provider
 * registered under the connector's authority with its package installed.
 */
package app.connector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.pm.PackageManager;
import android.os.Looper;

import com.example.xpenc.conectr.ConnectorProvider;
import com.yash.xpenc.Host;
import com.yash.xpenc.MainActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConnectorChannelTest {
  @Test
  public void connectorChannel() throws Exception {
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    Map<String, Object> absent = new HashMap<>();
    absent.put("installed", false);
    // Before installConnector nothing answers the authority, so the reply map holds only
    // installed=false, with no json or outbox keys.
    assertEquals(absent, Host.call(activity, "connector", "shared", null).value);

    ConnectorProvider provider = Host.installConnector(activity);
    PackageManager pm = activity.getPackageManager();
    // Confirms that the provider entry from installConnector resolves through the package manager,
    // not only through the content resolver.
    assertNotNull(pm.resolveContentProvider(ConnectorClient.AUTHORITY, 0));

    String op = "{\"op\":\"add\",\"entry\":{\"id\":\"f1\",\"name\":\"Asha\"}}";
    // An add op for one entry; the next read expects it in the stored json and one item queued in
    // outbox.
    Host.call(activity, "connector", "sharedOp", op);
    Map<?, ?> shared = (Map<?, ?>) Host.call(activity, "connector", "shared", null).value;
    assertEquals(true, shared.get("installed"));
    assertEquals("Asha", new JSONArray((String) shared.get("json")).getJSONObject(0).get("name"));
    assertEquals(1, new JSONArray((String) shared.get("outbox")).length());

    Map<String, Object> args = new HashMap<>();
    args.put("sha", "abc");
    args.put("at", 1700000000000L);
    assertEquals(true, Host.call(activity, "connector", "confirmImport", args).value);
    // With the same sha, an at of 0 is expected to give false where a nonzero time gave true.
    args.put("at", 0);
    assertEquals(false, Host.call(activity, "connector", "confirmImport", args).value);

    // Set directly on the provider instance, so readPending must return this exact string.
    provider.pending = "{\"dues\":[]}";
    Host pending = Host.call(activity, "connector", "readPending", null);
    assertEquals("{\"dues\":[]}", pending.value);
    // Host records the thread its answer ran on; the reply is expected on the main looper's
    // thread.
    assertEquals(Looper.getMainLooper().getThread(), pending.thread);
  }
}
