package co.ronash.pushe;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;

import co.ronash.pushe.service.PusheGcmListener;
import co.ronash.pushe.task.BaseTask;
import co.ronash.pushe.task.TaskScheduler;
import co.ronash.pushe.task.scheduler.fallback.FallbackTaskManager;

import com.evernote.android.job.JobManager;
import com.evernote.android.job.util.JobApi;
import com.evernote.android.job.v21.PlatformJobService;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

import java.util.Iterator;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Plumbing for tests of the library's jobs: the job library's runs, the GCM listener, waits.
 */
public final class Harness {

    /** The job library and the fallback manager are one per process: start each test afresh. */
    public static void reset() {
        ReflectionHelpers.setStaticField(JobManager.class, "instance", null);
        for (JobApi api : JobApi.values()) {
            api.invalidateCachedProxy(); // each holds the JobScheduler of the app it was made for
        }
        ReflectionHelpers.setStaticField(FallbackTaskManager.class, "instance", null);
    }

    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Waits until the tasks handed to TaskScheduler.execute so far have run. */
    public static void drainExecute(Context context) throws InterruptedException {
        final CountDownLatch latch = new CountDownLatch(1);
        TaskScheduler.get(context).execute(new BaseTask() {
            @Override
            public void execute(Context c) {
                latch.countDown();
            }
        });
        assertTrue(latch.await(10, TimeUnit.SECONDS));
    }

    /** A message as the GCM stand-in hands it on: RECEIVE intent, top-level keys as String extras. */
    public static Intent message(Context context, String json) throws JSONException {
        JSONObject message = new JSONObject(json);
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(context.getPackageName());
        for (Iterator<String> keys = message.keys(); keys.hasNext(); ) {
            String key = keys.next();
            intent.putExtra(key, message.get(key).toString());
        }
        return intent.putExtra("from", "gcm");
    }

    /** Hands an intent to the library's GCM listener as GCM does, and waits for what it started. */
    public static void hand(Context context, Intent intent) throws InterruptedException {
        final ServiceController<PusheGcmListener> listener =
                Robolectric.buildService(PusheGcmListener.class, intent).create().startCommand(0, 1);
        await(() -> shadowOf(listener.get()).isStoppedBySelf());
        drainExecute(context);
    }

    /**
     * Runs the job through the job library's JobService to its end; true if the library still
     * holds a request of its tag (scheduled again: a one-off task's RESCHEDULE, or a repeating one).
     */
    public static boolean runJob(JobInfo job) throws InterruptedException {
        String tag = JobManager.instance().getJobRequest(job.getId()).getTag();
        final PlatformJobService service = Robolectric.buildService(PlatformJobService.class).create().get();
        service.onStartJob(new JobParameters(null, null, job.getId(), job.getExtras(), null, null, 0,
                false, false, false, null, null, null));
        await(() -> shadowOf(service).getIsJobFinished());
        return !JobManager.instance().getAllJobRequestsForTag(tag).isEmpty();
    }

    /** Runs each pending job once; a finished one-off job then leaves JobScheduler, as on a device. */
    public static void runPendingJobs(Application app) throws InterruptedException {
        JobScheduler scheduler = app.getSystemService(JobScheduler.class);
        for (JobInfo job : scheduler.getAllPendingJobs()) {
            runJob(job);
            if (!job.isPeriodic()) {
                scheduler.cancel(job.getId());
            }
        }
    }

    /** The app's sender id (manifest meta-data); null removes it. */
    public static void senderId(Application app, String id) {
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("co.ronash.pushe.sender_id", id);
    }
}
