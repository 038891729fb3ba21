/*
 * Reads and cancels the app's pending jobs on the system job scheduler.
 */
package app.jobs;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;

import java.util.List;

public final class JobSchedulerUtil {
  private JobSchedulerUtil() {}

  public static List<JobInfo> getPendingJobs(Context context, JobScheduler jobScheduler) {
    return jobScheduler.getAllPendingJobs();
  }

  public static void cancelJob(JobScheduler jobScheduler, int id) {
    jobScheduler.cancel(id);
  }
}
