// Stand-in for the job library's job request builder (not served by Maven Central); m hands the request on to android.app.job.JobInfo.
package com.evernote.android.job;

/**
 * Builder of a job request for a tag: network, persistence, and either a one-off window or a
 * period.
 */
public class p {

    final String tag;
    boolean needsNetwork;
    boolean persisted;
    q networkType = q.ANY;
    long windowStart;
    long windowEnd;
    long interval;
    long flex;

    public p(String tag) {
        this.tag = tag;
    }

    /** Whether the job needs a network. */
    public p a(boolean needsNetwork) {
        this.needsNetwork = needsNetwork;
        return this;
    }

    /** Whether the job survives a reboot. */
    public p b(boolean persisted) {
        this.persisted = persisted;
        return this;
    }

    public p a(q networkType) {
        this.networkType = networkType;
        return this;
    }

    /** One-off: runs no sooner than start ms from now and no later than end ms (or start). */
    public p a(long start, long end) {
        this.windowStart = start;
        this.windowEnd = end;
        return this;
    }

    /** Periodic: once in every interval ms, within the last flex ms of it. */
    public p b(long interval, long flex) {
        this.interval = interval;
        this.flex = flex;
        return this;
    }

    public m a() {
        return new m(this);
    }
}
