// Stand-in for the job library's job manager (not served by Maven Central); hands on to android.app.job.JobScheduler.
package com.evernote.android.job;

import android.app.job.JobScheduler;
import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The one job manager: holds the registered JobCreators, the job id store (b()) and cancels jobs.
 */
public final class h {

    private static h instance;

    final Context context;
    final List<JobCreator> creators = new CopyOnWriteArrayList<>();
    private final JobIds ids;

    private h(Context context) {
        this.context = context;
        this.ids = new JobIds(context);
    }

    /** Creates the manager on first use; returns it. */
    public static synchronized h a(Context context) {
        if (instance == null) {
            instance = new h(context.getApplicationContext());
        }
        return instance;
    }

    /** The manager, or null before a(Context). */
    public static synchronized h a() {
        return instance;
    }

    /** Registers a creator the scheduled jobs are looked up in. */
    public void a(JobCreator creator) {
        creators.add(creator);
    }

    /** The job id store; its a() moves the ids past those already scheduled. */
    public JobIds b() {
        return ids;
    }

    /** Cancels the job with this id. */
    public void c(int id) {
        ((JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE)).cancel(id);
    }

    /** Finds the job for a tag among the registered creators; null if none makes one. */
    a_2 find(String tag) {
        for (JobCreator creator : creators) {
            a_2 job = creator.a(tag);
            if (job != null) {
                return job;
            }
        }
        return null;
    }
}
