/*
 * Gives the system job scheduler of a context.
 */
package app.jobs;

import android.app.job.JobScheduler;
import android.content.Context;

public final class JobSchedulerCompat {
  private JobSchedulerCompat() {}

  public static JobScheduler getInstance(Context context) {
    return context.getSystemService(JobScheduler.class);
  }
}
