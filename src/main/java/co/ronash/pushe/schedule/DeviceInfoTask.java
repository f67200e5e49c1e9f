/*
 * Gathers the device info through fresh providers for this context and queues it as a "t10"
 * payload in StorageManager; the pack argument is not used.
 */
package co.ronash.pushe.schedule;

import android.content.Context;

import co.ronash.pushe.device.AppInfoProvider;
import co.ronash.pushe.device.PhoneStatePermission;
import co.ronash.pushe.message.upstream.DeviceInfoProvider;
import co.ronash.pushe.notification.Pack;
import co.ronash.pushe.task.Task;
import co.ronash.pushe.task.TaskResult;
import co.ronash.pushe.upstream.StorageManager;

/**
 * Sends the device info upstream ("t10") through StorageManager.
 */
public class DeviceInfoTask implements Task {

    @Override
    public TaskResult run(Context context, Pack pack) {
        Pack deviceInfo = new DeviceInfoProvider().collect(context, new PhoneStatePermission(context),
                new AppInfoProvider(context)).toPack();
        StorageManager.getInstance(context).store("t10", deviceInfo);
        // Reports SUCCESS whenever collecting and storing return without throwing.
        return TaskResult.SUCCESS;
    }
}
