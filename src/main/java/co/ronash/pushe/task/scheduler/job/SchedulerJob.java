/*
 * Runs a scheduled task when the job library fires it: logging is initialized for the job's
 * context, the task named by the tag is run through TaskManager, and its TaskResult is mapped to
 * the library's result.
 */
package co.ronash.pushe.task.scheduler.job;

import co.ronash.pushe.log.LogCollector;
import co.ronash.pushe.log.Logger;
import co.ronash.pushe.task.TaskManager;
import co.ronash.pushe.task.TaskResult;

import com.evernote.android.job.Job;

/**
 * Job implementation for this task scheduler
 *
 */
final class SchedulerJob extends Job {

    private String jobTag;

    public SchedulerJob(String jobTag) {
        this.jobTag = jobTag;
    }

    @Override
    protected final Result onRunJob(Params params) {
        Logger.initialize(getContext());

        LogCollector.initialize(getContext());

        TaskResult taskResult = TaskManager.getInstance(getContext())
                .runTask(jobTag);

        Result result;

        // RESCHEDULE asks the library to run the job again; any result not listed counts as
        // failure.
        switch (taskResult) {
            case SUCCESS:
                result = Result.SUCCESS;
                break;
            case FAIL:
                result = Result.FAILURE;
                break;
            case RESCHEDULE:
                result = Result.RESCHEDULE;
                break;
            default:
                result = Result.FAILURE;
                break;
        }

        return result;
    }
}
