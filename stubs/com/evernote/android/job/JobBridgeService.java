// Stand-in for the job library's job service (not served by Maven Central); a JobService that runs the jobs m schedules.
package com.evernote.android.job;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs a scheduled job: finds it by the tag in the extras through the creators registered with h,
 * runs it off the main thread and asks for a reschedule when it returns RESCHEDULE. With no creator
 * registered yet (the process was started for the job) it asks for a reschedule too.
 */
public class JobBridgeService extends JobService {

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    @Override
    public boolean onStartJob(final JobParameters params) {
        String tag = params.getExtras().getString(m.EXTRA_TAG);
        final a_2 job = h.a(this).find(tag);
        if (job == null) {
            Log.w("JobBridgeService", "No job for tag " + tag + ", rescheduled");
            jobFinished(params, true);
            return true;
        }
        job.context = getApplicationContext();
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                jobFinished(params, job.a() == d.RESCHEDULE);
            }
        });
        return true;
    }

    /** The run goes on to its end on its thread; nothing to reschedule. */
    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
