package co.ronash.pushe.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import co.ronash.pushe.task.scheduler.fallback.FallbackTaskManager;

/**
 * The fallback scheduler's alarm (co.ronash.pushe.CHECK_TASKS) and connectivity changes dispatch
 * the tasks that are due.
 */
public class FallbackGcmNetworkManagerReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        FallbackTaskManager.getInstance(context.getApplicationContext()).checkTasks();
    }
}
