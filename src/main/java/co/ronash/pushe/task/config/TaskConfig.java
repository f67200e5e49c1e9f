/*
 * TaskScheduler reads this annotation with getAnnotation when it submits a task, so it must be
 * kept at runtime; its values are applied after any options passed to schedule are merged.
 */
package co.ronash.pushe.task.config;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A task class's scheduling settings; the defaults are DefaultTaskConfig's.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface TaskConfig {
    long initialDelay() default 30L;

    /**
     * Above 0, the task is registered with TaskManager as repeating.
     */
    long intervalTime() default 0L;

    long backoffDelay() default 0L;

    long timeout() default 0L;

    int maxRetries() default 3;

    boolean requiresNetwork() default false;

    boolean requiresCharging() default false;

    boolean persisted() default true;
}
