/*
 * Handles each Intent on the IntentService worker thread: looks up the fallback task named by the
 * "task_tag" extra, runs the stored task under that tag through TaskManager, and updates the
 * fallback task's state from the result.
 */
package co.ronash.pushe.service;

import android.app.IntentService;
import android.content.Intent;

import co.ronash.pushe.task.TaskManager;
import co.ronash.pushe.task.TaskResult;
import co.ronash.pushe.task.scheduler.fallback.FallbackTask;
import co.ronash.pushe.task.scheduler.fallback.FallbackTaskManager;

/**
 * Runs a pending fallback task through TaskManager, then restarts it (SUCCESS), retries it
 * (RESCHEDULE) or drops it (FAIL).
 */
public class FallbackGcmTaskRunner extends IntentService {
    public FallbackGcmTaskRunner() {
        super("FallbackGcmTaskRunner");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String tag = intent.getStringExtra("task_tag");
        FallbackTask task = FallbackTaskManager.getInstance(getApplicationContext()).getTask(tag);
        // An unknown tag ends handling without running anything or touching any task state.
        if (task == null) {
            return;
        }
        TaskResult result = TaskManager.getInstance(this).runTask(tag);
        if (result == TaskResult.SUCCESS) {
            task.restart();
        } else if (result == TaskResult.RESCHEDULE) {
            task.incrementRetry();
        } else {
            // On FAIL, deactivate is called before restart.
            task.deactivate();
            task.restart();
        }
    }
}
