package co.ronash.pushe.task;

import android.content.Context;
import android.content.Intent;

import co.ronash.pushe.log.Logger;
import co.ronash.pushe.notification.Pack;
import co.ronash.pushe.notification.PackException;
import co.ronash.pushe.service.TaskRunnerService;
import co.ronash.pushe.storage.LocalStore;

/**
 * Keeps each scheduled task's class and Pack in LocalStore under "$task_" + its tag, and runs
 * them. A one-off task is forgotten once it ends; a repeating one is kept.
 */
public final class TaskManager {
    private static final String KEY_PREFIX = "$task_";
    private final Context context;

    private TaskManager(Context context) {
        this.context = context;
    }

    public static TaskManager getInstance(Context context) {
        return new TaskManager(context.getApplicationContext());
    }

    void addTask(String tag, Class<? extends Task> taskClass, Pack pack, boolean repeating) {
        Pack entry = new Pack();
        entry.putString("class", taskClass.getName());
        if (pack != null) {
            entry.putPack("pack", pack);
        }
        entry.putBoolean("repeating", repeating);
        LocalStore.get(context).putPack(KEY_PREFIX + tag, entry);
    }

    /**
     * On RESCHEDULE the Pack as the task left it is kept for the next run.
     */
    public TaskResult runTask(String tag) {
        LocalStore store = LocalStore.get(context);
        Pack entry = store.getPack(KEY_PREFIX + tag);
        if (entry == null) {
            Logger.warn("No task stored under tag %s", tag);
            return TaskResult.FAIL;
        }
        Pack pack = entry.getPack("pack");
        TaskResult result = run(entry.getString("class"), pack);
        if (result == TaskResult.RESCHEDULE) {
            // entry holds the very Pack the task was given.
            store.putPack(KEY_PREFIX + tag, entry);
        } else if (!entry.getBoolean("repeating", false)) {
            store.remove(KEY_PREFIX + tag);
            store.remove(tag); // the job id EvernoteTaskScheduler keeps under the tag
        }
        return result;
    }

    /**
     * An Intent for TaskRunnerService that runs the task with the pack.
     */
    public Intent createIntent(Class<? extends Task> taskClass, Pack pack) {
        Intent intent = new Intent(context, TaskRunnerService.class);
        intent.putExtra("task_class", taskClass.getName());
        intent.putExtra("task_pack", pack.toJsonString());
        return intent;
    }

    /**
     * Runs the task of an Intent made by createIntent.
     */
    public TaskResult runIntent(Intent intent) {
        try {
            return run(intent.getStringExtra("task_class"), Pack.fromJson(intent.getStringExtra("task_pack")));
        } catch (PackException e) {
            Logger.error("Unreadable task pack: " + e);
            return TaskResult.FAIL;
        }
    }

    private TaskResult run(String className, Pack pack) {
        Task task;
        try {
            task = (Task) Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            Logger.error("Cannot create task " + className + ": " + e);
            return TaskResult.FAIL;
        }
        return task.run(context, pack);
    }
}
