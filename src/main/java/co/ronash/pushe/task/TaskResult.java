package co.ronash.pushe.task;

/**
 * SUCCESS ends the task, FAIL gives up, RESCHEDULE runs it again later.
 */
public enum TaskResult {
    SUCCESS,
    FAIL,
    RESCHEDULE
}
