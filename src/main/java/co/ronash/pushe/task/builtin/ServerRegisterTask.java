/*
 * Drives registration with the Pushe server according to the token state in RegistrationStore.
 * With no token yet it starts GCM registration and ends. With a token it collects device info and
 * sends a registration pack upstream, then returns RESCHEDULE in every case, so the task keeps
 * repeating until the state changes. At state 2 it succeeds without doing anything, and nothing in
 * this task sets state 2.
 */
package co.ronash.pushe.task.builtin;

import android.content.Context;
import android.util.Log;

import co.ronash.pushe.RegistrationStore;
import co.ronash.pushe.controller.registration.GcmRegistrar;
import co.ronash.pushe.device.AppInfoProvider;
import co.ronash.pushe.device.PhoneStatePermission;
import co.ronash.pushe.device.ServerConfig;
import co.ronash.pushe.message.upstream.DeviceInfo;
import co.ronash.pushe.message.upstream.DeviceInfoProvider;
import co.ronash.pushe.log.Logger;
import co.ronash.pushe.notification.Pack;
import co.ronash.pushe.notification.RandomId;
import co.ronash.pushe.task.Task;
import co.ronash.pushe.task.TaskResult;
import co.ronash.pushe.upstream.UpstreamMessenger;

public class ServerRegisterTask implements Task {

    @Override
    public final TaskResult run(Context context, Pack pack) {
        String token;
        int senderInfoTokenState = RegistrationStore.getInstance(context).getTokenState();
        GcmRegistrar gcmRegistrar = new GcmRegistrar(context);

        // token state: 0 = no GCM token yet, 1 = GCM token received, 2 = nothing left to do
        switch (senderInfoTokenState) {
            case 0:
                gcmRegistrar.startRegistration();
                return TaskResult.SUCCESS;
            case 1:
                token = RegistrationStore.getInstance(context).getToken();
                // A state of 1 with no stored token is inconsistent, so the state drops back to 0
                // and the next run restarts GCM registration.
                if (token == null) {
                    RegistrationStore.getInstance(context).setTokenState(0);
                    return TaskResult.RESCHEDULE;
                }

                DeviceInfoProvider deviceInfoProvider = new DeviceInfoProvider();
                PhoneStatePermission phoneStatePermission = new PhoneStatePermission(context);
                AppInfoProvider appInfoProvider = new AppInfoProvider(context);
                new ServerConfig(context);
                DeviceInfo deviceInfo = deviceInfoProvider.collect(context, phoneStatePermission, appInfoProvider);

                try {
                    Log.i("Pushe", "Trying to register to Pushe");

                    Pack registration = new Pack();
                    // Pack layout: device info under t10, the GCM token under token, and a fresh
                    // 15-character message_id.
                    registration.putPack("t10", deviceInfo.toPack());
                    registration.putString("token", token);
                    registration.putString("message_id", RandomId.generate(15));
                    UpstreamMessenger upstreamMessenger = new UpstreamMessenger(context);
                    upstreamMessenger.sendPack(registration);
                } catch (Exception e) {
                    Logger.warn("Sending Upstream Message failed in ServerRegisterTask class - " + e.getLocalizedMessage());
                }
                return TaskResult.RESCHEDULE;
            case 2:
                return TaskResult.SUCCESS;
            default:
                // Any state outside 0 to 2 is a hard failure and is not retried.
                Logger.error("Invalid value for Sender Info Token State: %d", senderInfoTokenState);
                return TaskResult.FAIL;
        }
    }

}
