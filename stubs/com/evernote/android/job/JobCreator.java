// Stand-in for the job library's job factory interface (not served by Maven Central); JobBridgeService asks it for the job of a tag.
package com.evernote.android.job;

/**
 * Makes the job that runs a scheduled request's tag, or null when the tag is not its own.
 */
public interface JobCreator {

    a_2 a(String tag);
}
