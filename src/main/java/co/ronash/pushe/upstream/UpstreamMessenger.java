/*
 * Sends upstream payloads through GoogleCloudMessaging to the sender id at gcm.googleapis.com,
 * after stamping each one with the instance id, the Android id and the current time. Once the send
 * call returns, the message is written to UpstreamDb (after a cleanup) unless a row with that id
 * already exists. MessageReceiver's upstream callbacks look up and delete the message by that id.
 * sendMessage handles UpstreamMessage objects and sendPack handles raw packs keyed by message_id.
 * When sending fails, both save the message to MessageStore and queue an UpstreamSendTask.
 */
package co.ronash.pushe.upstream;

import android.content.Context;
import android.os.Bundle;

import co.ronash.pushe.RegistrationStore;
import co.ronash.pushe.controller.registration.GcmRegistrar;
import co.ronash.pushe.device.PhoneStatePermission;
import co.ronash.pushe.message.MessageStore;
import co.ronash.pushe.message.outbound.UpstreamKind;
import co.ronash.pushe.message.outbound.UpstreamMessage;
import co.ronash.pushe.notification.BundleConverter;
import co.ronash.pushe.notification.PusheException;
import co.ronash.pushe.log.LogDetails;
import co.ronash.pushe.log.Logger;
import co.ronash.pushe.log.StatsCounter;
import co.ronash.pushe.notification.Pack;
import co.ronash.pushe.storage.UpstreamDb;
import co.ronash.pushe.task.TaskScheduler;
import co.ronash.pushe.task.builtin.UpstreamSendTask;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

public final class UpstreamMessenger {
    private Context context;

    public UpstreamMessenger(Context context) {
        this.context = context;
    }

    private void attachInfo(Pack payload) {
        // A missing instance id resets the token state to 0 and resets the registrar, but this
        // payload is still stamped with whatever id the store returns right after that.
        if (RegistrationStore.getInstance(this.context).getInstanceId() == null) {
            Logger.error("InstanceId is null, resetting token state to 0.");
            RegistrationStore.getInstance(this.context).setTokenState(0);
            GcmRegistrar registrar = new GcmRegistrar(this.context);
            registrar.reset();
        }
        PhoneStatePermission phoneState = new PhoneStatePermission(this.context);
        payload.putString("instance_id", RegistrationStore.getInstance(this.context).getInstanceId());
        payload.putString("android_id", phoneState.getAndroidId());
        // The time is in milliseconds since the epoch, stored as a string.
        payload.putString("time", String.valueOf(System.currentTimeMillis()));
    }

    public final void sendMessage(UpstreamMessage message) {
        try {
            StatsCounter.increment(this.context, "$stats_send_attempts");
            Pack payload = message.getPayload();
            attachInfo(payload);
            Bundle bundle = BundleConverter.toBundle(payload);
            Logger.debug("Sending Upstream Message", new LogDetails(
                    "Message ID", message.getId(),
                    "Data", bundle.toString(),
                    "Size", String.valueOf(payload.toJsonString().length())
            ));
            // The DB row is written only after send returns without an exception; that row is what
            // onUpstreamError later reads to re-queue or split the message.
            GoogleCloudMessaging.getInstance(this.context).send(RegistrationStore.getInstance(this.context).getSenderId() + "@gcm.googleapis.com", message.getId(), bundle);
            UpstreamDb db = UpstreamDb.get(this.context);
            db.cleanup();
            // The contains check keeps a retried send that reuses an id from creating a second
            // row.
            if (!db.contains(message.getId())) {
                db.store(message);
                Logger.info("Sent Upstream Message stored in DB", new LogDetails(
                        "Message ID", message.getId(),
                        "Size", String.valueOf(payload.toJsonString().length())
                ));
            }
            StatsCounter.increment(this.context, "$stats_sent_messages");
        } catch (IOException | PusheException ex) {
            Logger.error("Sending Upstream Message failed in UpstreamSender.sendMessage() - " + ex.getLocalizedMessage(),
                    new LogDetails(
                            "Message ID", message.getId(),
                            "Message", message.getPayload().toJsonString()
                    )
            );
            MessageStore.getInstance().save(this.context, message);
            Pack taskData = new Pack();
            taskData.putString("message_id", message.getId());
            TaskScheduler.get(this.context).enqueue(UpstreamSendTask.class, taskData);
        }
    }


    public final void sendPack(Pack pack) {
        // The id is read before deliver runs. On failure the pack, which attachInfo may already
        // have stamped, is both saved under that id and used as the retry task's data.
        String msgId = pack.getString("message_id");
        try {
            deliver(pack);
        } catch (IOException | PusheException ex) {
            Logger.error("Sending Upstream Message failed in UpstreamSender.sendMessage() - " + ex.getLocalizedMessage(),
                    new LogDetails(
                            "Message ID", msgId,
                            "Message Type", "Refactored Upstream Message"
                    ));
            MessageStore.getInstance().save(this.context, pack, msgId);
            TaskScheduler.get(this.context).enqueue(UpstreamSendTask.class, pack);
        }
    }

    /**
     * Passes send failures on to the caller; sendPack is the form that turns them into a queued
     * retry. The size logged here is in bytes, while sendMessage logs a character count.
     */
    public final void deliver(Pack pack) throws PusheException, IOException {
        StatsCounter.increment(this.context, "$stats_send_attempts");
        attachInfo(pack);
        Bundle bundle = BundleConverter.toBundle(pack);
        String msgId = pack.getString("message_id");
        Logger.debug("Sending Upstream Message", new LogDetails(
                "Message ID", msgId,
                "Message Type", UpstreamKind.REFACTORED_UPSTREAM.toString(),
                "Data", bundle.toString(),
                "Size", String.valueOf(pack.toJsonString().getBytes().length)
        ));
        GoogleCloudMessaging.getInstance(this.context).send(RegistrationStore.getInstance(this.context).getSenderId() + "@gcm.googleapis.com", msgId, bundle);
        UpstreamDb db = UpstreamDb.get(this.context);
        db.cleanup();
        if (!db.contains(msgId)) {
            db.store(pack, msgId);
            Logger.info("Sent Upstream Message stored in DB", new LogDetails(
                    "Message ID", msgId,
                    "Message Type ", "refactored upstream",
                    "Size", String.valueOf(pack.toJsonString().getBytes().length)
            ));
        }
    }
}
