/*
 * Exercises how TaskScheduler hands tasks to the platform: on API 21 and above through the job
 * library and JobScheduler, below it through FallbackTaskManager, whose alarm starts the runner
 * service. GcmRegisterTask is the probe throughout. It fails while the sender id is cleared and
 * succeeds once it is set, so both the retry and the completion paths show. The fallback test also
 * reloads tasks from TaskDatabase after Harness.reset to check that repeating work survives a
 * fresh process.
 */
package co.ronash.pushe.task;

import static co.ronash.pushe.Harness.runJob;
import static co.ronash.pushe.Harness.senderId;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;

import co.ronash.pushe.Harness;
import co.ronash.pushe.RegistrationStore;
import co.ronash.pushe.notification.Pack;
import co.ronash.pushe.schedule.DeviceInfoTask;
import co.ronash.pushe.schedule.ScheduleManager;
import co.ronash.pushe.schedule.ScheduleType;
import co.ronash.pushe.service.FallbackGcmTaskRunner;
import co.ronash.pushe.storage.DbConstants;
import co.ronash.pushe.storage.PackStore;
import co.ronash.pushe.storage.TaskDatabase;
import co.ronash.pushe.task.builtin.GcmRegisterTask;
import co.ronash.pushe.task.builtin.ServerRegisterTask;
import co.ronash.pushe.task.config.TaskConfig;
import co.ronash.pushe.task.scheduler.fallback.FallbackTask;
import co.ronash.pushe.task.scheduler.fallback.FallbackTaskManager;

import com.evernote.android.job.JobManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.util.ReflectionHelpers;

/** Tasks run through the job library (API 21+) or the fallback alarm, and retry. */
@RunWith(RobolectricTestRunner.class)
public class SchedulingTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Harness.reset();
    }

    @Test
    public void jobRunsTaskWithItsConfigAndRetriesOnReschedule() throws Exception {
        // The queued job takes its network and persistence settings from the task's TaskConfig;
        // the job library tag is kept to run the task directly later.
        TaskScheduler.get(app).enqueue(GcmRegisterTask.class, null);
        JobScheduler jobs = app.getSystemService(JobScheduler.class);
        JobInfo job = jobs.getAllPendingJobs().get(0);
        assertEquals(JobInfo.NETWORK_TYPE_ANY, job.getNetworkType());
        assertTrue(job.isPersisted());
        String tag = JobManager.instance().getJobRequest(job.getId()).getTag();

        senderId(app, null); // no token without a sender id: RESCHEDULE
        // runJob reports true for the rescheduled run, and no token is stored.
        assertTrue(runJob(job));
        assertNull(RegistrationStore.getInstance(app).getToken());
        jobs.cancel(job.getId()); // done: the library scheduled it again as a new job

        senderId(app, "1234567890");
        // With a sender id the rescheduled copy succeeds, runJob reports false and the token state
        // reaches 1.
        assertFalse(runJob(jobs.getAllPendingJobs().get(0)));
        assertEquals(1, RegistrationStore.getInstance(app).getTokenState());
        // A one-off task is forgotten once it has succeeded.
        assertEquals(TaskResult.FAIL, TaskManager.getInstance(app).runTask(tag));

        // Charging alone asks for no network.
        jobs.cancelAll();
        // ChargingTask's config sets only requiresCharging, and its job gets NETWORK_TYPE_NONE.
        TaskScheduler.get(app).enqueue(ChargingTask.class, null);
        assertEquals(JobInfo.NETWORK_TYPE_NONE, jobs.getAllPendingJobs().get(0).getNetworkType());
    }

    @TaskConfig(requiresCharging = true)
    public static class ChargingTask implements Task {
        @Override
        public TaskResult run(Context context, Pack pack) {
            return TaskResult.SUCCESS;
        }
    }

    @Test
    public void belowApi21FallbackAlarmDispatchesAndRunnerRetriesThenDrops() throws Exception {
        int sdk = Build.VERSION.SDK_INT;
        // Enqueueing while SDK_INT reads KITKAT routes the task to the fallback path; the real
        // value is restored at once for the rest of the test.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.KITKAT);
        TaskScheduler.get(app).enqueue(GcmRegisterTask.class, null);
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        FallbackTaskManager fallback = FallbackTaskManager.getInstance(app);

        senderId(app, null);
        Thread.sleep(50); // past the initial delay
        // The failed run leaves a retry count of 1, and the manager no longer returns the task by
        // its tag.
        FallbackTask task = fireAlarmAndRun(fallback);
        assertEquals(1, task.getRetryCount());
        assertNull(fallback.getTask(task.getTag()));

        senderId(app, "1234567890");
        task.setRunAt(0); // the backoff has passed
        Thread.sleep(510); // checkTasks runs at most twice a second
        fireAlarmAndRun(fallback);
        assertEquals(1, RegistrationStore.getInstance(app).getTokenState());
        // Done and dropped: the next alarm dispatches the server registration it scheduled.
        Thread.sleep(510);
        assertEquals(ServerRegisterTask.class.getName(), fireAlarmAndRun(fallback).getTag());

        // A lone repeating task runs on each interval: its run sets the alarm again.
        fallback.cancel(app, ServerRegisterTask.class.getName()); // waiting for its retry
        ScheduleManager.schedule(app, ScheduleType.DEVICE_INFO, 60000);
        shadowOf(app).clearStartedServices(); // GCM's answer to the registration
        // The repeating DeviceInfoTask is found through the private noNetworkTasks list. Setting
        // its run time to 0 and waiting past the throttle lets each fired alarm dispatch it again.
        FallbackTask info = ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(fallback, "noNetworkTasks"),
                "findTask", ReflectionHelpers.ClassParameter.from(String.class, DeviceInfoTask.class.getName()));
        for (int i = 0; i < 2; i++) {
            info.setRunAt(0); // the interval has passed
            Thread.sleep(510);
            assertEquals(info, fireAlarmAndRun(fallback));
        }
        // Also in a new process that reloads it.
        for (int i = 0; i < 2; i++) {
            // Each pass edits the saved row directly and resets singletons, so the manager reloads
            // tasks from TaskDatabase as a new process would.
            TaskDatabase db = new TaskDatabase(app);
            db.open();
            for (FallbackTask waiting : db.getTasks(DbConstants.DB_TASK_TYPE_NONE_NETWORK.getValue())) {
                if (waiting.getTag().equals(DeviceInfoTask.class.getName())) {
                    waiting.setRunAt(0); // the interval has passed
                    db.saveTask(waiting);
                }
            }
            Harness.reset();
            assertEquals(DeviceInfoTask.class.getName(), fireAlarmAndRun(FallbackTaskManager.getInstance(app)).getTag());
        }
        // Four packs are stored: two runs before the reload and two after.
        assertEquals(4, new PackStore(app).getAll().get("t10").size());
    }

    private ShadowAlarmManager alarms() {
        return shadowOf(app.getSystemService(AlarmManager.class));
    }

    private void fireAlarm() throws Exception {
        // Sends the next scheduled alarm's PendingIntent and drains the main looper so the
        // receiver it reaches has run.
        alarms().peekNextScheduledAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Fires the alarm, expects the task-ready service start and runs FallbackGcmTaskRunner on it
     * synchronously. The task is looked up by the intent's task_tag before running, since a
     * finished task is dropped from the manager.
     */
    private FallbackTask fireAlarmAndRun(FallbackTaskManager fallback) throws Exception {
        fireAlarm();
        Intent ready = shadowOf(app).getNextStartedService();
        assertEquals("co.ronash.pushe.ACTION_TASK_READY", ready.getAction());
        FallbackTask task = fallback.getTask(ready.getStringExtra("task_tag"));
        Robolectric.buildIntentService(FallbackGcmTaskRunner.class, ready).create().handleIntent();
        return task;
    }
}
