// Stand-in for the job library's job request (not served by Maven Central); y() hands it on to android.app.job.JobScheduler.
package com.evernote.android.job;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.os.PersistableBundle;

/**
 * A built job request. JobBridgeService runs it, finding its job by the tag in the extras.
 */
public class m {

    static final String EXTRA_TAG = "tag";

    private final p request;

    m(p request) {
        this.request = request;
    }

    /** Schedules the request; returns its job id, or 0 when JobScheduler refuses it. */
    public int y() {
        h manager = h.a();
        Context context = manager.context;
        int id = manager.b().next();

        PersistableBundle extras = new PersistableBundle();
        extras.putString(EXTRA_TAG, request.tag);
        JobInfo.Builder builder = new JobInfo.Builder(id, new ComponentName(context, JobBridgeService.class))
                .setExtras(extras)
                .setPersisted(request.persisted)
                // Network is needed when the request says so or asks for a connected network type.
                .setRequiredNetworkType(request.needsNetwork || request.networkType == q.CONNECTED
                        ? JobInfo.NETWORK_TYPE_ANY : JobInfo.NETWORK_TYPE_NONE);
        if (request.interval > 0) {
            if (Build.VERSION.SDK_INT >= 24) {
                builder.setPeriodic(request.interval, request.flex);
            } else {
                builder.setPeriodic(request.interval);
            }
        } else {
            builder.setMinimumLatency(request.windowStart)
                    .setOverrideDeadline(Math.max(request.windowStart, request.windowEnd));
        }
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        return scheduler.schedule(builder.build()) == JobScheduler.RESULT_SUCCESS ? id : 0;
    }
}
