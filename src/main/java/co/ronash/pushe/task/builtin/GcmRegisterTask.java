/*
 * Obtains a GCM token for the stored sender ID and hands it to GcmRegistrar, using the token state
 * kept in RegistrationStore to skip work already done. If the state already marks a token as
 * received, the stored token is passed on again and the run ends. Otherwise the phone-state
 * permission is checked, a token is requested from InstanceID and validated, and onTokenChanged is
 * called before onTokenReceived when the token differs from the stored one. Missing permission
 * fails the task outright, while a null, short or errored token fetch asks for a reschedule.
 */
package co.ronash.pushe.task.builtin;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import co.ronash.pushe.RegistrationStore;
import co.ronash.pushe.controller.registration.GcmRegistrar;
import co.ronash.pushe.device.PhoneStatePermission;
import co.ronash.pushe.log.Logger;
import co.ronash.pushe.log.LogDetails;
import co.ronash.pushe.notification.Pack;
import co.ronash.pushe.notification.PusheException;
import co.ronash.pushe.task.Task;
import co.ronash.pushe.task.TaskResult;
import co.ronash.pushe.task.config.TaskConfig;
import co.ronash.pushe.task.config.TaskFlag;

import com.google.android.gms.iid.InstanceID;

import java.io.IOException;

@TaskFlag
@TaskConfig(
        persisted = true,
        requiresNetwork = true,
        requiresCharging = true
)
public class GcmRegisterTask implements Task {

    @Override
    public final TaskResult run(Context context, Pack pack) {
        String instanceID;
        String senderID;
        String token;

        GcmRegistrar gcmRegistrar = new GcmRegistrar(context);

        // state 1: a GCM token has already been received
        if (RegistrationStore.getInstance(context).getTokenState() == 1) {
            gcmRegistrar.onTokenReceived(RegistrationStore.getInstance(context).getToken());
            return TaskResult.SUCCESS;
        }

        Log.i("Pushe", "Trying to register to GCM");

        PhoneStatePermission phoneStatePermission = new PhoneStatePermission(context);
        // The permission is enforced only on API 22 and below; on newer versions the task goes on
        // even without it.
        if (!phoneStatePermission.isPermissionGranted() && Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            Logger.error("READ_PHONE_STATE permission not granted to the app. Unable to register to GCM");
            Log.e("Pushe ", "READ_PHONE_STATE permission not granted to the app. Unable to register to GCM");
            return TaskResult.FAIL;
        }

        instanceID = gcmRegistrar.getInstanceId();

        try {
            senderID = RegistrationStore.getInstance(context).getSenderId();
            // Blocking network call; an IOException here is caught below and turned into
            // RESCHEDULE rather than FAIL.
            token = InstanceID.getInstance(context).getToken(senderID, "GCM", null);

            if (token == null) {
                Logger.error("GCM register, Invalid token received from GCM, token is null ");
                return TaskResult.RESCHEDULE;
            }
            // Tokens shorter than 100 characters are treated as bad responses and retried, not
            // failed.
            if (token.length() < 100) {
                Logger.error("GCM register, Invalid token received from GCM, token length is less than 100", new LogDetails("token", token));
                return TaskResult.RESCHEDULE;
            }

            Logger.info("Successfully registered to GCM", new LogDetails(
                    "Instance ID", instanceID,
                    "Sender ID", RegistrationStore.getInstance(context).getSenderId(),
                    "Token", token));

            // Token is non-null here, so onTokenChanged also runs when RegistrationStore holds no
            // token yet, since equals(null) is false.
            if (!token.equals(RegistrationStore.getInstance(context).getToken())) {
                gcmRegistrar.onTokenChanged();
            }

            gcmRegistrar.onTokenReceived(token);

            Log.i("Pushe", "Successfully registered to GCM");

            return TaskResult.SUCCESS;

        } catch (IOException | PusheException e) {
            Logger.warn("Registering with GCM server failed - " + e.getLocalizedMessage(), new LogDetails(
                    "Message", e.getMessage()
            ));
            Log.e("Pushe", "Registering with GCM server failed. " + e.getLocalizedMessage());
            return TaskResult.RESCHEDULE;
        }
    }
}
