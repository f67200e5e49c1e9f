package co.ronash.pushe.task.builtin;

import android.content.Context;

import co.ronash.pushe.log.Logger;
import co.ronash.pushe.notification.Pack;
import co.ronash.pushe.task.Task;
import co.ronash.pushe.task.TaskResult;
import co.ronash.pushe.task.config.TaskConfig;
import co.ronash.pushe.task.config.TaskFlag;
import co.ronash.pushe.upstream.StorageManager;

/**
 * 86400000 = 24 × 60 × 60 × 1000. The task repeats on that interval and only runs with both
 * network and charging available.
 */
@TaskFlag
@TaskConfig(
        intervalTime = 86400000L,
        requiresNetwork = true,
        requiresCharging = true
)
public class FlushDbTask implements Task {
    @Override
    public final TaskResult run(Context context, Pack pack) {
        Logger.debug("FlushDB task is running...");
        StorageManager.getInstance(context).flush(true);
        return TaskResult.SUCCESS;
    }
}
