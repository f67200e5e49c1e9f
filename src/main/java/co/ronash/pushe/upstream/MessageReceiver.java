/*
 * Turns incoming push bundles into typed messages and routes them, and reacts to the results of
 * upstream sends. onMessageReceived converts the bundle to a Pack, and handleMessage applies any
 * send_schedule command. It then takes out each nested payload found under the known keys. A
 * payload that carries a status is dispatched through ResponseTask. Any other payload, and the
 * top-level message itself when allowed, goes to handleType, which builds the message, records the
 * send-immediate preference and any ack through StorageManager, may schedule work, and finally
 * queues a DeliveryTask. The upstream callbacks delete, re-queue or split stored outgoing messages
 * by id, using queueUpstream.
 */
package co.ronash.pushe.upstream;

import android.content.Context;
import android.os.Bundle;

import co.ronash.pushe.controller.PushHandler;
import co.ronash.pushe.schedule.ScheduleManager;
import co.ronash.pushe.schedule.ScheduleType;
import co.ronash.pushe.message.inbound.MessageBuilder;
import co.ronash.pushe.message.inbound.MessageResponse;
import co.ronash.pushe.message.inbound.MessageType;
import co.ronash.pushe.message.outbound.AckBuilder;
import co.ronash.pushe.message.outbound.AckHelper;
import co.ronash.pushe.message.MessageParser;
import co.ronash.pushe.message.MessageStore;
import co.ronash.pushe.message.ResponseData;
import co.ronash.pushe.notification.BundleConverter;
import co.ronash.pushe.notification.RandomId;
import co.ronash.pushe.log.LogDetails;
import co.ronash.pushe.log.Logger;
import co.ronash.pushe.log.StatsCounter;
import co.ronash.pushe.notification.Pack;
import co.ronash.pushe.task.TaskScheduler;
import co.ronash.pushe.task.builtin.FlushDbTask;
import co.ronash.pushe.task.builtin.UpstreamSendTask;
import co.ronash.pushe.task.config.TaskOptionsBuilder;
import co.ronash.pushe.storage.UpstreamDb;
import co.ronash.pushe.storage.LocalStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

public final class MessageReceiver {
    Context context;
    /**
     * Reset to true at the start of each handleMessage call and cleared only when a non-empty
     * "t30" payload is nested; while false, the top-level message is not handled by its own "type"
     * field.
     */
    private boolean checkMessageType = true;
    /**
     * Nested payloads are looked for and handled in this order, and each key's digits after the
     * first character become the payload's type. onUpstreamError also uses this list to decide
     * which keys of a stored message may be split.
     */
    private String[] messageKeys = new String[]{"t1", "t3", "t4", "t5", "t10", "t14", "t12", "t16", "t18", "t19", "t20", "t21", "t22", "t30", "t31", "t32", "t25", "t23", "t6"};

    public MessageReceiver(Context context) {
        this.context = context;
    }

    /**
     * Changes the given pack by writing a fresh 15-character id into it, saves it in MessageStore
     * under that id, then queues an UpstreamSendTask with the pack. Returning the id lets callers
     * log the message under its new id.
     */
    public static String queueUpstream(Pack message, Context context) {
        String messageId = RandomId.generate(15);
        message.putString("message_id", messageId);
        MessageStore.getInstance().save(context, message, messageId);
        TaskScheduler.get(context).enqueue(UpstreamSendTask.class, message);
        return messageId;
    }

    private void handleMessage(Pack message) {
        boolean messageHandled;
        this.checkMessageType = true;
        // When send_immediate is true, FlushDbTask runs at once, synchronously. Otherwise
        // "schedule" is read as a long, falling back to an int if getLong throws. Values below
        // 60000 schedule nothing; for example, 120000 schedules a periodic FlushDbTask with that
        // interval, while 30000 is ignored.
        Pack sendSchedule = message.getPack("send_schedule");
        Long sch = 0L;
        if (sendSchedule != null) {
            Logger.info("Send schedule command received dict:" + sendSchedule);
            sch = 0L;
            if (sendSchedule.getBoolean("send_immediate", false)) {
                new FlushDbTask().run(this.context, null);
            } else {
                try {
                    sch = sendSchedule.getLong("schedule");
                } catch (Exception e) {
                    sch = Long.valueOf(sendSchedule.getIntOrZero("schedule"));
                }
                if (sch >= 60000L) {
                    TaskScheduler.get(this.context).schedule(FlushDbTask.class, new TaskOptionsBuilder().setIntervalTime(sch).build());
                }
            }
        }

        // The outer id is copied into every nested payload so that responses, acks and delivered
        // messages all refer to the id of the received message.
        String msgId = message.getString("message_id");

        for (int mi = 0; mi < this.messageKeys.length; mi++) {
            Pack messagePayload = message.getPack(this.messageKeys[mi]);
            // For example, "t14" gives substring "14", which becomes code 14 and is written as the
            // payload's type "14".
            int messageCode = Integer.parseInt(this.messageKeys[mi].substring(1, this.messageKeys[mi].length()));
            if (messagePayload != null) {
                if (this.messageKeys[mi].equals("t30") && !messagePayload.isEmpty()) {
                    this.checkMessageType = false;
                }

                // Removing the nested payload here means that, if the top-level message is handled
                // later, it no longer contains any of the payloads already processed.
                message.remove(this.messageKeys[mi]);
                messagePayload.putString("message_id", msgId);
                messagePayload.putString("type", String.valueOf(messageCode));
                messageHandled = false;
                // A payload with a status field is treated as a response to earlier upstream
                // traffic. It is counted as a response even when MessageParser returns null,
                // because messageHandled is set to true either way.
                if (messagePayload.getStringOr("status", null) != null) {
                    ResponseData data = MessageParser.parse(messagePayload);
                    if (data != null) {
                        TaskScheduler.get(this.context).execute(new ResponseTask(this, data));
                        Logger.debug("Message Response Received", new LogDetails("Data", messagePayload.toString(),
                                "Message Type", data.getType().toString()));
                    }
                    messageHandled = true;
                }

                if (messageHandled) {
                    StatsCounter.increment(this.context, "$stats_recv_response");
                } else {
                    handleType(msgId, messagePayload, this.messageKeys[mi]);
                }
            }
        }

        // Receive any non-nested messages
        if (this.checkMessageType) {
            // The top-level type may be given with or without the "t" prefix, since handleType
            // strips it; a missing type is only counted as a bad message.
            String messageType = message.getString("type");
            if (messageType == null) {
                StatsCounter.increment(this.context, "$stats_bad_recv_messages");
            } else {
                handleType(msgId, message, messageType);
            }
        }
    }

    private void handleType(String msgId, Pack messagePayload, String type) {
        boolean immediate;
        boolean open = false;
        // Every "t" is removed before parsing, so "t14" and "14" resolve to the same MessageType.
        // An unparsable or unknown code is logged, counted as bad, and dropped before anything is
        // stored.
        boolean defaultsToImmediate = MessageReceiver.defaultsToImmediate(type);
        MessageType messageType = null;
        try {
            messageType = MessageType.fromCode(Integer.parseInt(type.replace("t", "")));
        } catch (Exception e) {
        }
        if (messageType == null) {
            Logger.warn("Unsupported Message Received from GCM.", new LogDetails("msg", messagePayload.toString(), "Message Type", type));
            StatsCounter.increment(this.context, "$stats_bad_recv_messages");
            return;
        }

        MessageBuilder builder = messageType.getBuilder();

        // The condition holds only when delay_until equals "open_app". In that case the payload is
        // stamped with the current time and its numeric type and saved as "delayed_notification",
        // and open is set so that delivery is skipped below unless the app was opened recently.
        if (MessageReceiver.defaultsToImmediate(type)) {
            String delayUntil = messagePayload.getStringOr("delay_until", "");
            if (!(delayUntil.isEmpty() || !delayUntil.equals("open_app"))) {
                open = true;
                messagePayload.putString("time", String.valueOf(System.currentTimeMillis()));
                messagePayload.putString("type", type.replace("t", ""));
                LocalStore.get(this.context).putPack("delayed_notification", messagePayload);
            }
        }

        // A non-empty cancel_update removes any stored "update_app_notif" entry. Otherwise, a
        // positive av_code stores this payload under that key, stamped the same way as a delayed
        // notification.
        if (MessageReceiver.defaultsToImmediate(type)) {
            if (!messagePayload.getStringOr("cancel_update", "").isEmpty()) {
                LocalStore.get(this.context).remove("update_app_notif");
            } else if (messagePayload.getInt("av_code", -1) > 0) {
                messagePayload.putString("time", String.valueOf(System.currentTimeMillis()));
                messagePayload.putString("type", type.replace("t", ""));
                LocalStore.get(this.context).putPack("update_app_notif", messagePayload);
            }
        }

        MessageResponse message = builder.build(messagePayload);
        message.setMessageId(msgId);

        // send_immediate defaults to true for immediate-default types and to false for the others.
        // For immediate-default types the flag is saved under "t1", which is also the key the ack
        // below is stored with. So, for example, a notification carrying send_immediate false
        // makes later acks wait in the DB.
        if (defaultsToImmediate) {
            immediate = messagePayload.getBoolean("send_immediate", true);
        } else {
            immediate = messagePayload.getBoolean("send_immediate", false);
        }

        String collection = messagePayload.getStringOr("collection", "");
        if (defaultsToImmediate) {
            StorageManager.getInstance(this.context).setSendImmediate("t1", immediate);
        } else {
            StorageManager.getInstance(this.context).setSendImmediate(type, immediate);
        }

        // The ack gets its own random id and points at the received message id; StorageManager
        // either sends it now or batches it, depending on the "t1" flag.
        if (message.needsAck()) {
            new AckHelper();
            String id = message.getMessageId();
            AckBuilder ackBuilder = new AckBuilder();
            ackBuilder.setId(RandomId.generate(15));
            ackBuilder.setMessageId(id);

            StorageManager.getInstance(this.context).store("t1", ackBuilder.build());
        }

        ScheduleType scheduleType = ScheduleType.fromName(type);
        // Scheduling happens only when the type names a ScheduleType and collection is "schedule".
        // A value of 60000 or more schedules a repeating job, -1 schedules a single run, and any
        // other value does nothing.
        if (scheduleType != null && "schedule".equals(collection)) {
            Long sch = 0L;
            try {
                sch = messagePayload.getLong("schedule");
            } catch (Exception e2) {
                sch = Long.valueOf(messagePayload.getIntOrZero("schedule"));
            }
            if (sch >= 60000L) {
                ScheduleManager.init();
                ScheduleManager.schedule(this.context, scheduleType, sch.longValue());
            } else if (sch.longValue() == -1L) {
                ScheduleManager.init();
                ScheduleManager.scheduleOnce(this.context, scheduleType);
            }
        }

        // Schedule-typed messages are delivered only when collection is "immediate", so a
        // "schedule" collection or an empty one only sets up scheduling; all other types are
        // always delivered unless open stays set.
        boolean handle = true;
        if (scheduleType != null) {
            handle = "immediate".equals(collection);
        }
        if (handle) {
            StatsCounter.increment(this.context, "$stats_recv_messages");

            // An app opened within the last 60000 ms cancels the open-app delay. For example, if
            // it was opened 30 s ago, 30000 ≤ 60000, so a payload that was just saved as delayed
            // is also delivered now. A stored value of -1 skips the check.
            long appOpenTime = LocalStore.get(this.context).getLong("$open_app_time");
            if (appOpenTime != -1) {
                Date now = new Date();
                if (now.getTime() - appOpenTime <= 60000) {
                    open = false;// app was opened within the last minute
                }
            }

            if (!open) {
                PushHandler handler = messageType.getHandler().resolve(this.context);
                TaskScheduler.get(this.context).execute(new DeliveryTask(this, handler, message));
            }
        }

    }

    /**
     * Null returns false. An unparsable type keeps code -1, so only the exact strings "t30", "t31"
     * and "t32" can match; these need the "t" prefix, while the notification code matches with or
     * without it.
     */
    private static boolean defaultsToImmediate(String type) {
        if (type == null) {
            return false;
        }

        int code = -1;
        try {
            code = Integer.parseInt(type.replace("t", ""));
        } catch (Exception e) {
        }

        return "t31".equals(type) || "t32".equals(type) || "t30".equals(type) || code == MessageType.NOTIFICATION.code();
    }

    public final void onMessageDeleted() {

        Logger.error("message deleted from gcm.send");
        StatsCounter.increment(this.context, "$stats_deleted_messages");
    }

    public final void onMessageReceived(Bundle bundle) {

        Pack message = BundleConverter.fromBundle(bundle);
        Logger.info("Message Received from GCM. msg=" + message.toJsonString());
        handleMessage(message);
    }

    public final void onUpstreamSent(String msgId) {

        Logger.debug("Upstream Message Sent", new LogDetails("Message ID", msgId));
        // A delete count other than 1 is only logged; the message is still counted as acked.
        int affected = UpstreamDb.get(this.context).delete(msgId);
        if (affected != 1) {
            Logger.warn("Removing sent upstream message with msgId=" + msgId + " from DB affected " + affected + " row instead of expected 1 row.");
        }
        StatsCounter.increment(this.context, "$stats_acked_messages");
    }

    public final void onUpstreamError(String msgId, String error) {

        StatsCounter.increment(this.context, "$stats_sent_errors");
        // For these two errors the stored copy is queued again under a new id before the old row
        // is deleted, so the retry never depends on the old id. If no row is found, nothing
        // happens.
        if (error.contains("SERVICE_NOT_AVAILABLE") || error.contains("TooManyMessages")) {
            Pack message = UpstreamDb.get(this.context).get(msgId);
            if (message == null) {
                return;
            }

            String newMsgId = queueUpstream(message, this.context);

            UpstreamDb.get(this.context).delete(msgId);
            Logger.info("Failed upstream message dropped from DB and message rescheduled with a new msgId",
                    new LogDetails("Failed Message ID= ", msgId, "New Message ID= ", newMsgId, "Message Data=", message.toJsonString()));
            return;
        }

        // Split MessageTooBig
        if (error.contains("MessageTooBig")) {
            // The stored row is deleted first, so a message with fewer than two known keys is
            // logged and lost. Otherwise the key with the longest JSON list is sent alone and the
            // rest are sent together. For example, t1=500, t5=2500 and t12=800 characters gives
            // {t5} and {t1, t12}. Fields outside the known keys are not copied.
            String bigKey = "";
            int bigValueLen = 0;

            Pack message = UpstreamDb.get(this.context).get(msgId);
            if (message == null) {
                return;
            }
            UpstreamDb.get(this.context).delete(msgId);
            Object[] keys = message.keySet().toArray();
            ArrayList<String> presentKeys = new ArrayList<>();
            ArrayList<String> knownKeys = new ArrayList<>(Arrays.asList(this.messageKeys));
            for (int i = 0; i < keys.length; i++) {
                String key = (String) keys[i];
                if (knownKeys.contains(key)) {
                    presentKeys.add(key);
                }
            }
            if (presentKeys.size() < 2) {
                Logger.error("MessageTooBig contains only one key and can not split it.", new LogDetails("type", presentKeys.size() > 0 ? presentKeys.get(0) : "is empty"));
                return;
            }
            for (String key : presentKeys) {
                // Every known key present in the stored message is read as a list of packs.
                int valueLen = message.getListPack(key).toJsonString().length();
                if (valueLen > bigValueLen) {
                    bigValueLen = valueLen;
                    bigKey = key;
                }
            }

            Pack bigPack = new Pack();
            bigPack.putListPack(bigKey, message.getListPack(bigKey));
            queueUpstream(bigPack, this.context);

            Pack smallPack = new Pack();
            for (String key : presentKeys) {
                if (!key.equals(bigKey) && knownKeys.contains(key)) {
                    smallPack.putListPack(key, message.getListPack(key));
                }
            }
            queueUpstream(smallPack, this.context);
            return;
        }
        // For any other error the stored row is kept and nothing is retried.
        Logger.error("Upstream Message Failed with unexpected error- " + error, new LogDetails("Message ID", msgId, "Error", error));
    }
}
