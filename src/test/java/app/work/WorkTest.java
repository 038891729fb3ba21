/*
 * Runs the work subsystem as SupplierTask and TaskRunnable drive it: enqueue and run, schedule by
 * name, cancel all, and the rules those rest on (cycles, a failing worker).
 */
package app.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;

import app.helpers.WorkerContext;
import app.workmodel.WorkSpec;
import app.workmodel.WorkSpecDao;

import com.yash.xpenc.MainActivity;

import java.util.List;

import kotlin.jvm.functions.Function0;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WorkTest {
  public static final class Succeeding implements Function0<Object> {
    /**
     * The constructor takes a WorkerContext; invoke returns normally, which the tests expect to
     * end as SUCCEEDED.
     */
    public Succeeding(WorkerContext context) {}

    @Override
    public Object invoke() {
      return null;
    }
  }

  public static final class Failing implements Function0<Object> {
    public Failing(WorkerContext context) {}

    @Override
    public Object invoke() {
      // Throws, so the run fails; the third test expects the spec then to be listed by
      // getEligibleForScheduling.
      throw new IllegalStateException("no network");
    }
  }

  /**
   * JUnit makes a new test-class instance per test method, so each test gets its own activity,
   * manager and database.
   */
  private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
  private final WorkManagerImpl manager = new WorkManagerImpl(activity);
  private final WorkSpecDao dao = manager.database.workSpecDao();

  private static WorkSpec spec(String id, Class<?> worker) {
    // Every spec starts ENQUEUED under the "nightly" string that the named schedule in the first
    // test asks for.
    return new WorkSpec(id, worker.getName(), "nightly", WorkSpec.ENQUEUED, 0);
  }

  /**
   * Polls up to 500 times, 10 ms apart, about five seconds, since the work runs on other threads;
   * the final assert reports the last state seen.
   */
  private void awaitState(String id, int state) throws InterruptedException {
    for (int i = 0; i < 500 && dao.getWorkSpec(id).state != state; i++) {
      Thread.sleep(10);
    }
    assertEquals(state, dao.getWorkSpec(id).state);
  }

  @Test
  public void enqueuedWorkRunsAndNamedWorkIsScheduled() throws Exception {
    // Kind 0 takes a continuation with no parents and one spec; the test expects it stored and
    // run.
    new SupplierTask(0, new WorkContinuationImpl(manager, List.of(spec("a", Succeeding.class)), List.of())).invoke();
    awaitState("a", WorkSpec.SUCCEEDED);

    dao.insert(spec("b", Succeeding.class));
    // b was inserted directly, not enqueued; kind 2 with "nightly" is expected to start it.
    new TaskRunnable(manager.database, "nightly", manager, 2).run();
    awaitState("b", WorkSpec.SUCCEEDED);
  }

  @Test
  public void cancelAllClearsJobsAndSchedulesUnfinishedWorkAnew() throws Exception {
    JobScheduler jobs = activity.getSystemService(JobScheduler.class);
    // A minimum latency of 60000 ms keeps the job pending while the test runs, so the empty check
    // below shows it was cancelled.
    jobs.schedule(new JobInfo.Builder(7, new ComponentName(activity, MainActivity.class)).setMinimumLatency(60_000).build());
    dao.insert(spec("c", Succeeding.class));
    // Its schedule was requested once, but the work never ran.
    dao.setScheduleRequestedAt("c", 1);

    // Kind 1 takes the manager itself and is expected to drop the pending jobs and run c.
    new SupplierTask(1, manager).invoke();

    assertTrue(jobs.getAllPendingJobs().isEmpty());
    awaitState("c", WorkSpec.SUCCEEDED);
  }

  @Test
  public void cyclesAreRefusedAndFailedWorkWaitsToBeRescheduled() throws Exception {
    WorkContinuationImpl parent = new WorkContinuationImpl(manager, List.of(spec("d", Succeeding.class)), List.of());
    // The same id "d" in parent and child; enqueueing the child is expected to throw
    // IllegalStateException.
    WorkContinuationImpl child = new WorkContinuationImpl(manager, List.of(spec("d", Succeeding.class)), List.of(parent));
    assertThrows(IllegalStateException.class, () -> new SupplierTask(0, child).invoke());

    new SupplierTask(0, new WorkContinuationImpl(manager, List.of(spec("e", Failing.class)), List.of())).invoke();
    // Polls the same way as awaitState, up to about five seconds, for the failed spec to become
    // eligible.
    for (int i = 0; i < 500 && dao.getEligibleForScheduling(20).isEmpty(); i++) {
      Thread.sleep(10);
    }
    assertEquals("e", dao.getEligibleForScheduling(20).get(0).id);
  }
}
