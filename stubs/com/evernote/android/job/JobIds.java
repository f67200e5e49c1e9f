// Stand-in for the job library's job id store (not served by Maven Central); a counter in SharedPreferences.
package com.evernote.android.job;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * Job ids from a counter kept in SharedPreferences, starting at 1.
 */
public final class JobIds {

    private static final String KEY_LAST = "last_job_id";

    private final Context context;
    private final SharedPreferences prefs;

    JobIds(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences("job_stand_in", Context.MODE_PRIVATE);
    }

    /** Moves the counter past every job id JobScheduler still holds, so a new id replaces none. */
    public synchronized void a() {
        int last = prefs.getInt(KEY_LAST, 0);
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        for (JobInfo job : scheduler.getAllPendingJobs()) {
            last = Math.max(last, job.getId());
        }
        prefs.edit().putInt(KEY_LAST, last).apply();
    }

    /** The next job id. */
    synchronized int next() {
        int id = prefs.getInt(KEY_LAST, 0) + 1;
        prefs.edit().putInt(KEY_LAST, id).apply();
        return id;
    }
}
