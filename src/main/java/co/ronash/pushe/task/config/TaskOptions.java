/*
 * Holds per-task scheduling options in which any field may be null, meaning not set. Fields are
 * package-private, so code in this package such as TaskOptionsBuilder writes them, while other
 * callers read through the getters.
 */
package co.ronash.pushe.task.config;

import android.support.annotation.Nullable;

public final class TaskOptions {

    /**
     * Boxed types let null be told apart from an explicit zero or false, which applyDefaults and
     * merge rely on.
     */
    @Nullable
    Long initialDelay;

    @Nullable
    Long backoffDelay;

    @Nullable
    Long intervalTime;

    @Nullable
    Long timeout;

    @Nullable
    Integer maxRetries;

    @Nullable
    Boolean requiresNetwork;

    @Nullable
    Boolean requiresCharging;

    @Nullable
    Boolean persisted;

    @Nullable
    public final Long getInitialDelay() {
        return initialDelay;
    }

    @Nullable
    public final Long getBackoffDelay() {
        return backoffDelay;
    }

    @Nullable
    public final Long getIntervalTime() {
        return intervalTime;
    }

    @Nullable
    public final Long getTimeout() {
        return timeout;
    }

    @Nullable
    public final Integer getMaxRetries() {
        return maxRetries;
    }

    @Nullable
    public final Boolean getRequiresNetwork() {
        return requiresNetwork;
    }

    @Nullable
    public final Boolean getRequiresCharging() {
        return requiresCharging;
    }

    @Nullable
    public final Boolean getPersisted() {
        return persisted;
    }

}
