/*
 * Daily maintenance task, run only with both network and charging available per its TaskConfig,
 * that calls flush(true) on the per-context StorageManager and reports success.
 */
package co.ronash.pushe.task.builtin;

import android.app.AlarmManager;
import android.content.Context;

import co.ronash.pushe.log.Logger;
import co.ronash.pushe.notification.Pack;
import co.ronash.pushe.task.Task;
import co.ronash.pushe.task.TaskResult;
import co.ronash.pushe.task.config.TaskConfig;
import co.ronash.pushe.task.config.TaskFlag;
import co.ronash.pushe.upstream.StorageManager;

/**
 * The task repeats once a day and only runs with both network and charging available.
 */
@TaskFlag
@TaskConfig(
        intervalTime = AlarmManager.INTERVAL_DAY,
        requiresNetwork = true,
        requiresCharging = true
)
public class FlushDbTask implements Task {
    @Override
    public final TaskResult run(Context context, Pack pack) {
        Logger.debug("FlushDB task is running...");
        // The flush result is not checked, so this run returns SUCCESS whatever flush does.
        StorageManager.getInstance(context).flush(true);
        return TaskResult.SUCCESS;
    }
}
