package co.ronash.pushe.controller.registration;

import android.content.Context;

import co.ronash.pushe.RegistrationStore;
import co.ronash.pushe.log.Logger;
import co.ronash.pushe.task.TaskScheduler;
import co.ronash.pushe.task.builtin.GcmRegisterTask;
import co.ronash.pushe.task.builtin.ServerRegisterTask;
import co.ronash.pushe.task.config.TaskOptionsBuilder;

/**
 * Registration with GCM: gets a token (GcmRegisterTask), then has ServerRegisterTask send it to
 * the server.
 */
public class GcmRegistrar {
    private final Context context;

    public GcmRegistrar(Context context) {
        this.context = context;
    }

    public void startRegistration() {
        TaskScheduler.get(context).enqueue(GcmRegisterTask.class, null);
    }

    public String getInstanceId() {
        return RegistrationStore.getInstance(context).getInstanceId();
    }

    public void onTokenReceived(String token) {
        RegistrationStore store = RegistrationStore.getInstance(context);
        store.setToken(token);
        store.setTokenState(1);
        TaskScheduler.get(context).schedule(ServerRegisterTask.class, new TaskOptionsBuilder().build());
    }

    /**
     * The server knows only the old token: registration with it starts over.
     */
    public void onTokenChanged() {
        Logger.info("GCM token changed");
        RegistrationStore store = RegistrationStore.getInstance(context);
        store.setToken(null);
        store.setTokenState(0);
    }

    /**
     * Drops the token and registers again.
     */
    public void reset() {
        onTokenChanged();
        startRegistration();
    }
}
