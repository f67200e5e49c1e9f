/*
 * Builds a TaskOptions in layers: setters and merge copy values in, and applyDefaults fills only
 * the fields still null from a TaskConfig. Because applyDefaults never overwrites, merge and
 * setters must run before it for their values to win; merge called afterwards overrides the
 * defaults instead. build returns the same mutable instance the builder keeps changing.
 */
package co.ronash.pushe.task.config;

public final class TaskOptionsBuilder {

    /**
     * One instance shared by every setter and returned by build, with no copy made, so calls after
     * build still change it.
     */
    private TaskOptions options = new TaskOptions();

    /**
     * Most setters are private and reachable only through applyDefaults and merge; setIntervalTime
     * and setPersisted are the public ones.
     */
    private TaskOptionsBuilder setInitialDelay(Long initialDelay) {
        options.initialDelay = initialDelay;
        return this;
    }

    private TaskOptionsBuilder setBackoffDelay(Long backoffDelay) {
        options.backoffDelay = backoffDelay;
        return this;
    }

    public final TaskOptionsBuilder setIntervalTime(Long intervalTime) {
        options.intervalTime = intervalTime;
        return this;
    }

    private TaskOptionsBuilder setTimeout(Long timeout) {
        options.timeout = timeout;
        return this;
    }

    private TaskOptionsBuilder setMaxRetries(Integer maxRetries) {
        options.maxRetries = maxRetries;
        return this;
    }

    private TaskOptionsBuilder setRequiresNetwork(Boolean requiresNetwork) {
        options.requiresNetwork = requiresNetwork;
        return this;
    }

    private TaskOptionsBuilder setRequiresCharging(Boolean requiresCharging) {
        options.requiresCharging = requiresCharging;
        return this;
    }

    public final TaskOptionsBuilder setPersisted(Boolean persisted) {
        options.persisted = persisted;
        return this;
    }

    public final TaskOptions build() {
        return options;
    }

    /**
     * Example: with intervalTime already set to a day and the rest null, applying
     * DefaultTaskConfig keeps the daily interval and fills initialDelay 30, maxRetries 3,
     * persisted true, and zero or false elsewhere.
     */
    public final void applyDefaults(TaskConfig config) {
        if (options.getInitialDelay() == null)
            setInitialDelay(config.initialDelay());
        if (options.getBackoffDelay() == null)
            setBackoffDelay(config.backoffDelay());
        if (options.getIntervalTime() == null)
            setIntervalTime(config.intervalTime());
        if (options.getTimeout() == null)
            setTimeout(config.timeout());
        if (options.getMaxRetries() == null)
            setMaxRetries(config.maxRetries());
        if (options.getRequiresNetwork() == null)
            setRequiresNetwork(config.requiresNetwork());
        if (options.getRequiresCharging() == null)
            setRequiresCharging(config.requiresCharging());
        if (options.getPersisted() == null)
            setPersisted(config.persisted());
    }

    /**
     * The parameter shadows the field, so the getters here read the incoming options while the
     * setters write the builder's own; null fields in the argument leave existing values alone.
     */
    public final void merge(TaskOptions options) {
        if (options.getInitialDelay() != null)
            setInitialDelay(options.getInitialDelay());
        if (options.getBackoffDelay() != null)
            setBackoffDelay(options.getBackoffDelay());
        if (options.getIntervalTime() != null)
            setIntervalTime(options.getIntervalTime());
        if (options.getTimeout() != null)
            setTimeout(options.getTimeout());
        if (options.getMaxRetries() != null)
            setMaxRetries(options.getMaxRetries());
        if (options.getRequiresNetwork() != null)
            setRequiresNetwork(options.getRequiresNetwork());
        if (options.getRequiresCharging() != null)
            setRequiresCharging(options.getRequiresCharging());
        if (options.getPersisted() != null)
            setPersisted(options.getPersisted());
    }
}
