package co.ronash.pushe.task.scheduler;

import android.content.Context;

import co.ronash.pushe.task.config.TaskOptions;

/**
 * A backend that runs TaskManager's task of a tag as its options say.
 */
public interface TaskScheduler {
    void schedule(Context context, String tag, TaskOptions options);

    void cancel(Context context, String tag);
}
