package co.ronash.pushe.task.scheduler.job;

import co.ronash.pushe.log.LogCollector;
import co.ronash.pushe.log.Logger;
import co.ronash.pushe.task.TaskManager;
import co.ronash.pushe.task.TaskResult;

import com.evernote.android.job.a_2;
import com.evernote.android.job.d;

/**
 * Job implementation for this task scheduler
 *
 */
final class SchedulerJob extends a_2 {

    private String jobTag;

    public SchedulerJob(String jobTag) {
        this.jobTag = jobTag;
    }

    @Override
    protected final d a() {
        // Both loggers are initialized before runTask, so anything the task logs comes after
        // setup.
        Logger.initialize(e());

        LogCollector.initialize(e());

        TaskResult taskResult = TaskManager.getInstance(e())
                .runTask(jobTag);

        d result;

        switch (taskResult) {
            case SUCCESS:
                result = d.SUCCESS;
                break;
            case FAIL:
                result = d.FAILURE;
                break;
            case RESCHEDULE:
                result = d.RESCHEDULE;
                break;
            // Any result not matched above maps to the same value as FAIL.
            default:
                result = d.FAILURE;
                break;
        }

        return result;
    }
}
