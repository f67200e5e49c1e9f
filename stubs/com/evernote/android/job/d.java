// Stand-in for the job library's job result (not served by Maven Central); RESCHEDULE asks JobScheduler to run the job again.
package com.evernote.android.job;

/** Result of a job run. */
public enum d {
    SUCCESS,
    FAILURE,
    RESCHEDULE
}
