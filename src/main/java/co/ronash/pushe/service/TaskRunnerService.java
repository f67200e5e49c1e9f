package co.ronash.pushe.service;

import android.app.IntentService;
import android.content.Intent;

import co.ronash.pushe.task.TaskManager;

/**
 * Runs the task named by a TaskManager.createIntent Intent with its Pack (e.g. a notification's
 * click), on the service's worker thread.
 */
public class TaskRunnerService extends IntentService {

    public TaskRunnerService() {
        super("TaskRunnerService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        TaskManager.getInstance(this).runIntent(intent);
    }
}
