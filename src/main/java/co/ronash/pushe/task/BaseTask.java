package co.ronash.pushe.task;

import android.content.Context;

import co.ronash.pushe.notification.Pack;

import java.util.UUID;

/**
 * This class is meant to be inherited from whenever writing a task which requires a context
 * to be executed. Implement the abstract method execute() which will be run when the
 * Task instance is needed to be run.
 *
 */
public abstract class BaseTask implements Task {

    /**
     * The ID is the first 10 characters of a random UUID string: 8 hex digits, the hyphen and one
     * more hex digit, e.g. "1b4e28ba-2".
     */
    private String id = UUID.randomUUID().toString().substring(0, 10);

    /**
     * This method is final and should not be overridden.
     */
    @Override
    public final TaskResult run(Context context, Pack pack) {
        // Any exception from execute() propagates to the caller, and no return path other than
        // SUCCESS exists.
        execute(context);
        return TaskResult.SUCCESS;
    }

    /**
     * Returns the ID of the Task.
     *
     * @return A randomly generated ID for the task
     */
    public final String getId() {
        return id;
    }

    /**
     * This method must be implemented for the code to be run in the task.
     *
     * @param context the context
     */
    public abstract void execute(Context context);
}
