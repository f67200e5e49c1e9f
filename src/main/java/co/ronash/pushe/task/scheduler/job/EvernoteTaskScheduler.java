/*
 * Schedules tasks through the Evernote android-job library: each tag becomes a one-off or periodic
 * JobRequest, and the job id is kept in LocalStore under the tag so cancel can find it. The
 * constructor registers this object as a job creator, so the library asks create for a
 * SchedulerJob for the tag when the job is due.
 */
package co.ronash.pushe.task.scheduler.job;

import android.content.Context;

import co.ronash.pushe.log.Logger;
import co.ronash.pushe.storage.LocalStore;
import co.ronash.pushe.task.config.TaskOptions;
import co.ronash.pushe.task.scheduler.TaskScheduler;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobCreator;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRequest;

/**
 * Task scheduler implementation backed by the Evernote android-job library
 *
 */
public class EvernoteTaskScheduler implements TaskScheduler, JobCreator {

    public EvernoteTaskScheduler(Context context) {
        JobManager.create(context).addJobCreator(this);
    }

    private static void applyJobConfig(JobRequest.Builder builder, TaskOptions options) {
        builder.setPersisted(options.getPersisted().booleanValue());
        // Requirements are enforced only when the task needs the network, and only then is the
        // CONNECTED network type required.
        builder.setRequirementsEnforced(options.getRequiresNetwork().booleanValue());
        if (options.getRequiresNetwork()) {
            builder.setRequiredNetworkType(JobRequest.NetworkType.CONNECTED);
        } else {
            builder.setRequiredNetworkType(JobRequest.NetworkType.ANY);
        }
    }

    @Override
    public final Job create(String tag) {
        return new SchedulerJob(tag);
    }

    @Override
    public final void cancel(Context context, String tag) {
        LocalStore shrdPref = LocalStore.get(context);

        if (shrdPref.contains(tag)) {
            // Zero is the default for a missing value, so only positive ids are cancelled.
            int id = shrdPref.getInt(tag, 0);
            if (id > 0) {
                JobManager.create(context).cancel(id);

                Logger.info("Cancel job :" + id);
            }
        }
    }

    @Override
    public final void schedule(Context context, String tag, TaskOptions options) {
        JobRequest job;

        assert options.getIntervalTime() != null;
        // A zero or negative interval means a one-off job; anything larger makes a periodic job.
        if (options.getIntervalTime() <= 0) {

            JobRequest.Builder builder = new JobRequest.Builder(tag);
            applyJobConfig(builder, options);
            builder.setExecutionWindow(options.getBackoffDelay().longValue() + 1, options.getInitialDelay().longValue());
            job = builder.build();

        } else {

            long interval = options.getIntervalTime();
            // random extra delay of up to a quarter of the interval
            Long jitter = (long) (int) (interval / 4 * Math.random());

            JobRequest.Builder builder = new JobRequest.Builder(tag);
            applyJobConfig(builder, options);
            // Example: an interval of 3600000 gives a jitter of 0 to 899999, so the delay falls
            // between 3600000 and 4499999. The job library takes no delay under its 15 minutes
            // (JobRequest.MIN_INTERVAL), the least that JobScheduler repeats a job at.
            long delay = Math.max(interval + jitter, JobRequest.MIN_INTERVAL);
            builder.setPeriodic(delay, delay);
            job = builder.build();
        }
        int id = job.schedule();
        // Scheduling the same tag again overwrites the stored id, so cancel then reaches only the
        // latest job.
        LocalStore.get(context).putInt(tag, id);
    }
}
