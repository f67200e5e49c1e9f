// Stand-in for the job library's job base class (not served by Maven Central); JobBridgeService runs it off the main thread.
package com.evernote.android.job;

import android.content.Context;

/**
 * One run of a scheduled job. a() does the work and tells what happens next.
 */
public abstract class a_2 {

    /** Set by JobBridgeService before a() runs. */
    Context context;

    /** Runs the job (off the main thread). */
    protected abstract d a();

    /** The context the job runs in. */
    protected final Context e() {
        return context;
    }
}
