package co.ronash.pushe.task;

import android.content.Context;
import android.os.Build;

import co.ronash.pushe.notification.Pack;
import co.ronash.pushe.notification.RandomId;
import co.ronash.pushe.task.config.DefaultTaskConfig;
import co.ronash.pushe.task.config.TaskConfig;
import co.ronash.pushe.task.config.TaskOptions;
import co.ronash.pushe.task.config.TaskOptionsBuilder;
import co.ronash.pushe.task.scheduler.fallback.FallbackTaskManager;
import co.ronash.pushe.task.scheduler.job.EvernoteTaskScheduler;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs tasks: through the job library (EvernoteTaskScheduler) on API 21 and later, through
 * FallbackTaskManager's alarm below that. A task's options are the given ones over its class's
 * TaskConfig (or DefaultTaskConfig); TaskManager keeps its class and Pack under its tag.
 */
public final class TaskScheduler {
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();
    private static TaskScheduler instance;

    private final Context context;
    private final co.ronash.pushe.task.scheduler.TaskScheduler backend;

    private TaskScheduler(Context context) {
        this.context = context;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            backend = new EvernoteTaskScheduler(context);
        } else {
            backend = FallbackTaskManager.getInstance(context);
        }
    }

    public static synchronized TaskScheduler get(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new TaskScheduler(app);
        }
        return instance;
    }

    /**
     * Runs the task with the pack under a tag of its own.
     */
    public void enqueue(Class<? extends Task> taskClass, Pack pack) {
        submit(taskClass.getName() + "#" + RandomId.generate(10), taskClass, pack, null);
    }

    /**
     * The tag is the class name, so scheduling a class again replaces its earlier schedule. An
     * intervalTime above 0 repeats the task.
     */
    public void schedule(Class<? extends Task> taskClass, TaskOptions options) {
        String tag = taskClass.getName();
        backend.cancel(context, tag);
        submit(tag, taskClass, null, options);
    }

    /**
     * Runs the task on the scheduler's own thread, one task at a time in order.
     */
    public void execute(final BaseTask task) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                task.run(context, null);
            }
        });
    }

    private void submit(String tag, Class<? extends Task> taskClass, Pack pack, TaskOptions given) {
        TaskOptionsBuilder builder = new TaskOptionsBuilder();
        if (given != null) {
            builder.merge(given);
        }
        TaskConfig config = taskClass.getAnnotation(TaskConfig.class);
        builder.applyDefaults(config != null ? config : new DefaultTaskConfig());
        TaskOptions options = builder.build();
        TaskManager.getInstance(context).addTask(tag, taskClass, pack, options.getIntervalTime() > 0);
        backend.schedule(context, tag, options);
    }
}
