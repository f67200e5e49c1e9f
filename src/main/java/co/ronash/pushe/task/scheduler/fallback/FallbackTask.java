package co.ronash.pushe.task.scheduler.fallback;

import java.util.Date;

public final class FallbackTask {
    private String tag;
    private boolean networkRequired;
    private long runAt;
    private int retryCount;
    private long delay;
    private boolean active;
    private long id;
    private int flags;

    // first run waits for the delay, retries back off exponentially
    private void scheduleNextRun() {
        if (retryCount == 0) {
            runAt = new Date().getTime() + delay;
        } else {
            // Example: a retryCount of 3 gives now + 8000 + 2000, that is 10 s. The cap of 10 in
            // incrementRetry limits this to now + 1026 s.
            runAt = 2000 + (new Date().getTime() + (int) Math.pow(2, retryCount) * 1000);
        }
    }

    /**
     * If active, the task leaves the pending group and goes back to a waiting group with a fresh
     * run time, and the alarm is set so the next run gets checked. An inactive task is removed
     * from pending and not scheduled again.
     */
    public final void restart() {
        FallbackTaskManager.instance.removePendingTask(this);
        if (active) {
            scheduleNextRun();
            FallbackTaskManager.instance.scheduleTask(this);
            FallbackTaskManager.instance.scheduleAlarm();
        }
    }

    public final void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public final void setRunAt(long runAt) {
        this.runAt = runAt;
    }

    public final void setTag(String tag) {
        this.tag = tag;
    }

    public final void setNetworkRequired(boolean networkRequired) {
        this.networkRequired = networkRequired;
    }

    /**
     * Does the same as restart.
     */
    public final void resume() {
        restart();
    }

    public final void setFlags(int flags) {
        this.flags = flags;
    }

    public final void setDelay(long delay) {
        this.delay = delay;
    }

    /**
     * Unlike restart, this reschedules even an inactive task. Like restart, it makes sure the alarm
     * is set so the retry gets checked.
     */
    public final void incrementRetry() {
        FallbackTaskManager.instance.removePendingTask(this);
        if (retryCount < 10) {
            retryCount++;
        }
        scheduleNextRun();
        FallbackTaskManager.instance.scheduleTask(this);
        FallbackTaskManager.instance.scheduleAlarm();
    }

    public final void setId(long id) {
        this.id = id;
    }

    public final String getTag() {
        return tag;
    }

    public final boolean isNetworkRequired() {
        return networkRequired;
    }

    public final long getRunAt() {
        return runAt;
    }

    public final int getRetryCount() {
        return retryCount;
    }

    public final long getDelay() {
        return delay;
    }

    public final boolean isActive() {
        return active;
    }

    public final void deactivate() {
        active = false;
    }

    public final void setActive(boolean active) {
        this.active = active;
    }

    public final long getId() {
        return id;
    }

    public final int getFlags() {
        return flags;
    }
}
