package co.ronash.pushe.task.scheduler.job;

import android.content.Context;

import co.ronash.pushe.log.Logger;
import co.ronash.pushe.storage.LocalStore;
import co.ronash.pushe.task.config.TaskOptions;
import co.ronash.pushe.task.scheduler.TaskScheduler;

import com.evernote.android.job.JobCreator;
import com.evernote.android.job.a_2;
import com.evernote.android.job.h;
import com.evernote.android.job.m;
import com.evernote.android.job.p;
import com.evernote.android.job.q;

/**
 * Task scheduler implementation backed by the Evernote android-job library
 *
 */
public class EvernoteTaskScheduler implements TaskScheduler, JobCreator {

    public EvernoteTaskScheduler(Context context) {
        h.a(context).a(this);
        h.a().b().a();
    }

    private static void applyJobConfig(p builder, TaskOptions options) {
        builder.b(options.getPersisted().booleanValue());
        builder.a(options.getRequiresNetwork().booleanValue());
        if (options.getRequiresNetwork()) {
            builder.a(q.CONNECTED);
        } else {
            builder.a(q.ANY);
        }
    }

    @Override
    public final a_2 a(String tag) {
        return new SchedulerJob(tag);
    }

    @Override
    public final void cancel(Context context, String tag) {
        LocalStore shrdPref = LocalStore.get(context);

        // Only a stored id above zero is cancelled. An unknown tag or a stored 0 does nothing.
        if (shrdPref.contains(tag)) {
            int id = shrdPref.getInt(tag, 0);
            if (id > 0) {
                h.a(context).c(id);

                Logger.info("Cancel job :" + id);
            }
        }
    }

    @Override
    public final void schedule(Context context, String tag, TaskOptions options) {
        m job;

        assert options.getIntervalTime() != null;
        // An interval of zero or less takes the backoff and initial delays. A positive interval
        // uses the interval plus jitter instead.
        if (options.getIntervalTime() <= 0) {

            p builder = new p(tag);
            applyJobConfig(builder, options);
            // One is added to the backoff delay, so a backoff of 0 is passed on as 1.
            builder.a(options.getBackoffDelay().longValue() + 1, options.getInitialDelay().longValue());
            job = builder.a();

        } else {

            long interval = options.getIntervalTime();
            // random extra delay of up to a quarter of the interval
            Long jitter = (long) (int) (interval / 4 * Math.random());

            p builder = new p(tag);
            applyJobConfig(builder, options);
            // Example: an interval of 60000 gives a jitter of 0 to 14999, so the delay falls
            // between 60000 and 74999.
            long delay = interval + jitter;
            builder.b(delay, delay);
            job = builder.a();
        }
        int id = job.y();
        // The id is stored under the tag so cancel can find the job later. Scheduling the same tag
        // again overwrites the stored id.
        LocalStore.get(context).putInt(tag, id);
    }
}
