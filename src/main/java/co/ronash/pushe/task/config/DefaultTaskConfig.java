/*
 * Plain-object implementation of the TaskConfig annotation interface, supplying fixed fallback
 * values: initial delay 30, zero interval, backoff and timeout, three retries, no network or
 * charging requirement, and persisted.
 */
package co.ronash.pushe.task.config;

import java.lang.annotation.Annotation;

/** @hide */
public final class DefaultTaskConfig implements TaskConfig {

    @Override
    public final long initialDelay() {
        return 30L;
    }

    @Override
    public final long intervalTime() {
        return 0L;
    }

    @Override
    public final long backoffDelay() {
        return 0L;
    }

    @Override
    public final long timeout() {
        return 0L;
    }

    @Override
    public final int maxRetries() {
        return 3;
    }

    @Override
    public final boolean requiresNetwork() {
        return false;
    }

    @Override
    public final boolean requiresCharging() {
        return false;
    }

    @Override
    public final boolean persisted() {
        return true;
    }

    /**
     * Returning TaskConfig.class lets this object stand in for an instance of that annotation.
     */
    @Override
    public final Class<? extends Annotation> annotationType() {
        return TaskConfig.class;
    }
}
