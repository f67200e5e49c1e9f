package co.ronash.pushe.task;

import android.content.Context;

import co.ronash.pushe.notification.Pack;

/**
 * A unit of work the scheduler runs with its Pack (which may be null).
 */
public interface Task {
    TaskResult run(Context context, Pack pack);
}
