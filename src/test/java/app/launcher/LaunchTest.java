/*
 * Runs TaskRunnable's launcher kinds from MainActivity: the contact pick, the permission request,
 * the end of a view transition, and a failed launch reported as flutter_contacts_error.
 */
package app.launcher;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.FrameLayout;

import app.channel.ContactRequest;
import app.contactpicker.PickerRequest;
import app.contacts.IntentLauncher;
import app.fragments.TransitionHolder;
import app.fragments.TransitionOwner;
import app.permissions.PermissionRequest;
import app.work.TaskRunnable;

import com.yash.xpenc.Host;
import com.yash.xpenc.MainActivity;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
  @Test
  public void picksAsksPermissionAndEndsTransition() {
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    // Kind 10 with a PickerRequest is expected to start the pick intent for a result under the
    // request's code, 7.
    new TaskRunnable(activity, new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI),
        new PickerRequest(7), 10).run();
    // Robolectric records the started-for-result intent with its request code instead of launching
    // it.
    ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
    assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
    assertEquals(7, pick.requestCode);

    // Any kind outside 0..12 asks for permissions.
    String[] perms = {Manifest.permission.READ_SMS};
    // PermissionRequest(3) supplies the request code the asked permissions are recorded under.
    new TaskRunnable(activity, perms, new PermissionRequest(3), 13).run();
    ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
    assertArrayEquals(perms, asked.requestedPermissions);
    assertEquals(3, asked.requestCode);

    // A removed child stays attached until its transition ends.
    FrameLayout parent = new FrameLayout(activity);
    View child = new View(activity);
    parent.addView(child);
    TransitionOwner owner = new TransitionOwner();
    // The holder returned by start stands for the running transition, which owner keeps in running
    // until it ends.
    TransitionHolder holder = owner.start(parent, child);
    parent.removeView(child);
    // Kind 6 ends the transition for parent and child; afterwards the child has no parent and
    // owner.running is empty.
    new TaskRunnable(parent, child, holder, 6).run();
    assertNull(child.getParent());
    assertTrue(owner.running.isEmpty());
  }

  @Test
  public void failedLaunchIsReportedAsContactsError() {
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    // checkActivities(true) makes Robolectric throw ActivityNotFoundException for an intent no
    // activity resolves, so the launch of app.test.NONE fails.
    shadowOf(activity.getApplication()).checkActivities(true);
    IntentLauncher launcher = new IntentLauncher(activity, new Handler(Looper.getMainLooper()));
    Host host = new Host();
    // Kind 8 runs the "launch" request through the launcher and answers on host.
    new TaskRunnable(launcher, new ContactRequest("launch", Map.of("action", "app.test.NONE")), host, 8)
        .run();
    assertNull(host.kind); // posted to the handler, not answered in place
    // await idles the main looper, which runs the posted error reply.
    host.await();
    assertEquals("error", host.kind);
    // Host.error stores the error code in value and the text in message.
    assertEquals("flutter_contacts_error", host.value);
    assertEquals("Failed to handle launch: app.test.NONE", host.message);
  }
}
