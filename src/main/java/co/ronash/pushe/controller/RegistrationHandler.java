package co.ronash.pushe.controller;

import android.content.Context;

import co.ronash.pushe.RegistrationStore;
import co.ronash.pushe.log.Logger;
import co.ronash.pushe.message.ResponseData;
import co.ronash.pushe.message.inbound.MessageResponse;
import co.ronash.pushe.schedule.DeviceInfoTask;

/**
 * A registration response with status 0 means the server has the token (state 2). A registration
 * request that is not a response is answered with the device info.
 */
public class RegistrationHandler implements PushHandler {
    private final Context context;

    public RegistrationHandler(Context context) {
        this.context = context;
    }

    @Override
    public void handle(MessageResponse message) {
        if (message instanceof ResponseData) {
            int status = ((ResponseData) message).getStatus();
            if (status == 0) {
                RegistrationStore.getInstance(context).setTokenState(2);
                Logger.info("Registered with the Pushe server");
            } else {
                Logger.warn("Registration refused by the server, status %d", status);
            }
        } else {
            new DeviceInfoTask().run(context, null);
        }
    }
}
