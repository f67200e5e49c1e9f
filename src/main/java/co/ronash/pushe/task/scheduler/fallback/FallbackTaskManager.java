/*
 * Keeps scheduled tasks in a local task database and runs them off a repeating alarm. Tasks wait
 * in one of two groups, split by whether they need the network. checkTasks, driven by the alarm
 * broadcast, moves each due task into a pending group and starts a runner service with its tag. A
 * pending task stays there until FallbackTask restarts it or counts a retry, which puts it back
 * into a waiting group with a new run time; each group change is written to the database, with the
 * group recorded in the task's flags.
 */
package co.ronash.pushe.task.scheduler.fallback;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import co.ronash.pushe.notification.PermissionUtils;
import co.ronash.pushe.receiver.FallbackGcmNetworkManagerReceiver;
import co.ronash.pushe.service.FallbackGcmTaskRunner;
import co.ronash.pushe.storage.DbConstants;
import co.ronash.pushe.storage.TaskDatabase;
import co.ronash.pushe.task.config.TaskOptions;
import co.ronash.pushe.task.scheduler.TaskScheduler;

import java.util.ArrayList;
import java.util.Date;

/**
 * Task manager that keeps tasks in a local database and dispatches
 * them with a repeating alarm
 *
 */
public class FallbackTaskManager implements TaskScheduler {

    private Context context;
    private AlarmManager alarmManager;
    /**
     * Null means no alarm is currently set by this manager; scheduleAlarm uses that to create the
     * alarm only once, and checkTasks clears it after cancelling.
     */
    private PendingIntent alarmIntent;

    private TaskCollection networkTasks;
    private TaskCollection noNetworkTasks;
    private TaskCollection pendingTasks;

    TaskDatabase taskDatabase;

    /**
     * FallbackTask reaches the manager through this field directly, so its methods rely on
     * getInstance having run first.
     */
    static volatile FallbackTaskManager instance;

    public static FallbackTaskManager getInstance(Context context) {
        if (instance == null) {
            synchronized (FallbackTaskManager.class) {
                if (instance == null) {
                    instance = new FallbackTaskManager(context);
                }
            }
        }
        return instance;
    }

    private FallbackTaskManager(Context context) {
        this.context = context;

        if (taskDatabase == null)
            taskDatabase = new TaskDatabase(this.context);
        taskDatabase.open();

        // Each group is rebuilt from the rows stored under its own flag value, so tasks come back
        // after a process restart in the group they were last saved to.
        networkTasks =
                new TaskCollection(this, taskDatabase.getTasks(
                        DbConstants.DB_TASK_TYPE_NETWORK.getValue()));

        noNetworkTasks =
                new TaskCollection(this, taskDatabase.getTasks(
                        DbConstants.DB_TASK_TYPE_NONE_NETWORK.getValue()));

        pendingTasks =
                new TaskCollection(this, taskDatabase.getTasks(
                        DbConstants.DB_TASK_TYPE_PENDING.getValue()));
    }


    synchronized void scheduleTask(FallbackTask task) {
        if (task.isNetworkRequired()) {
            task.setFlags(DbConstants.DB_TASK_TYPE_NETWORK.getValue());
            networkTasks.addTask(task);
            networkTasks.saveAll();
        } else {
            task.setFlags(DbConstants.DB_TASK_TYPE_NONE_NETWORK.getValue());
            noNetworkTasks.addTask(task);
            noNetworkTasks.saveAll();
        }
    }

    private synchronized void dispatchReadyTasks(TaskCollection taskCollection) {
        long now = new Date().getTime();
        ArrayList<FallbackTask> dispatchTasks = new ArrayList<>();
        // Due tasks are gathered first and moved afterwards, since removing them from the
        // collection while iterating its map would break the iteration.
        for (FallbackTask task : taskCollection)
            if (task.getRunAt() <= now) {
                dispatchTasks.add(task);
            }
        for (FallbackTask task : dispatchTasks) {
            // Moving the task deletes its stored row, then pending saving writes it again with the
            // pending flag and keeps the id the database returns.
            removeTask(task);
            savePendingTask(task);
            Intent intent = new Intent(context, FallbackGcmTaskRunner.class);
            intent.setAction("co.ronash.pushe.ACTION_TASK_READY");
            intent.putExtra("task_tag", task.getTag());
            context.startService(intent);
        }
    }

    private synchronized void removeTask(FallbackTask task) {
        if (task.isNetworkRequired())
            networkTasks.removeTask(task);
        else
            noNetworkTasks.removeTask(task);
    }

    final void scheduleAlarm() {
        if (alarmIntent == null) {
            if (alarmManager == null) alarmManager = (AlarmManager)
                    context.getSystemService(Context.ALARM_SERVICE);
            Intent intent = new Intent(context, FallbackGcmNetworkManagerReceiver.class);
            intent.setAction("co.ronash.pushe.CHECK_TASKS");
            // A fixed request code with FLAG_UPDATE_CURRENT reuses the same broadcast; an
            // ELAPSED_REALTIME alarm does not wake a sleeping device, so checks may come late.
            alarmIntent = PendingIntent.getBroadcast(context, 51729,
                    intent, PendingIntent.FLAG_UPDATE_CURRENT);
            // inexactly repeat every 15 minutes
            alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME,
                    AlarmManager.INTERVAL_FIFTEEN_MINUTES, AlarmManager.INTERVAL_FIFTEEN_MINUTES, alarmIntent);
        }
    }

    private synchronized void savePendingTask(FallbackTask task) {
        task.setFlags(DbConstants.DB_TASK_TYPE_PENDING.getValue());
        pendingTasks.addTask(task);
        pendingTasks.saveAll();
    }

    final synchronized void removePendingTask(FallbackTask task) {
        pendingTasks.removeTask(task);
        pendingTasks.saveAll();
    }

    /**
     * The task waits its initial delay, or one interval when it repeats, before the alarm or a
     * connectivity change dispatches it. A repeating task is active, so it is rescheduled after
     * each run.
     */
    @Override
    public final void schedule(Context context, String tag, TaskOptions options) {
        FallbackTask task = new FallbackTask();
        task.setTag(tag);
        task.setNetworkRequired(options.getRequiresNetwork());
        // Example: interval 0 and initial delay 5000 gives delay 5000 and an inactive task that
        // runs once; interval 60000 gives delay 60000 and an active task that restart reschedules
        // after each run.
        task.setDelay(options.getIntervalTime() > 0 ? options.getIntervalTime() : options.getInitialDelay());
        task.setRunAt(new Date().getTime() + task.getDelay());
        task.setActive(options.getIntervalTime() > 0);
        scheduleTask(task);
        scheduleAlarm();
    }

    @Override
    public final synchronized void cancel(Context context, String tag) {
        // Only the two waiting groups are searched, so a task already moved to pending is not
        // cancelled here.
        FallbackTask task = networkTasks.findTask(tag);
        if (task == null)
            task = noNetworkTasks.findTask(tag);
        if (task != null)
            removeTask(task);
    }

    public final synchronized FallbackTask getTask(String tag) {
        return pendingTasks.findTask(tag);
    }

    private long lastCheckTime;

    public final synchronized void checkTasks() {
        long now = new Date().getTime();
        //Check at most twice per second
        if (now - lastCheckTime < 500)
            return;
        // lastCheckTime starts at 0, so the first call always passes; a call within 500 ms of the
        // last one returns without checking.
        lastCheckTime = now;
        dispatchReadyTasks(noNetworkTasks);
        noNetworkTasks.saveAll();
        boolean canUseNetwork;
        if (PermissionUtils.hasPermission(context, "android.permission.ACCESS_NETWORK_STATE")) {
            ConnectivityManager cm = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            canUseNetwork = activeNetwork != null &&
                    activeNetwork.isConnectedOrConnecting();
        } else {
            // Without permission to read network state, connectivity is assumed, so network tasks
            // still run once due.
            canUseNetwork = true;
        }
        if (canUseNetwork) {
            dispatchReadyTasks(networkTasks);
            networkTasks.saveAll();
        }
        // Pending tasks are not counted, so once both waiting groups are empty the alarm is
        // cancelled and alarmIntent cleared; a later schedule, restart or retry sets it again.
        if (networkTasks.count() + noNetworkTasks.count() > 0)
            scheduleAlarm();
        else {
            if (alarmIntent != null) {
                if (alarmManager == null) alarmManager = (AlarmManager)
                        context.getSystemService(Context.ALARM_SERVICE);
                alarmManager.cancel(alarmIntent);
                alarmIntent = null;
            }
        }
    }
}
