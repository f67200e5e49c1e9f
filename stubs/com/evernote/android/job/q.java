// Stand-in for the job library's network type (not served by Maven Central); m hands it on to JobInfo's required network type.
package com.evernote.android.job;

/** Network a job waits for: ANY adds no requirement, CONNECTED needs any connected network. */
public enum q {
    ANY,
    CONNECTED
}
