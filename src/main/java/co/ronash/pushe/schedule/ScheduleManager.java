package co.ronash.pushe.schedule;

import android.content.Context;

import co.ronash.pushe.task.TaskScheduler;
import co.ronash.pushe.task.config.TaskOptionsBuilder;

/**
 * Runs a ScheduleType's task every given interval or once.
 */
public final class ScheduleManager {

    /**
     * Nothing to set up: each ScheduleType names its own task.
     */
    public static void init() {
    }

    public static void schedule(Context context, ScheduleType type, long intervalMs) {
        TaskScheduler.get(context).schedule(type.getTaskClass(), new TaskOptionsBuilder().setIntervalTime(intervalMs).build());
    }

    public static void scheduleOnce(Context context, ScheduleType type) {
        TaskScheduler.get(context).enqueue(type.getTaskClass(), null);
    }
}
