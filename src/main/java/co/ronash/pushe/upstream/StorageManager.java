/*
 * Routes outgoing upstream payloads by type. When the type's send-immediate flag in LocalStore is
 * set, a payload is sent at once through UpstreamMessenger; otherwise it is saved in PackStore.
 * Every save is followed by a limit check, and once the stored-size counter reaches 3000, flush
 * sends the stored payloads in batches of about that size. One shared instance is used, and its
 * context is replaced by each getInstance call.
 */
package co.ronash.pushe.upstream;

import android.content.Context;

import co.ronash.pushe.storage.LocalStore;
import co.ronash.pushe.storage.PackStore;
import co.ronash.pushe.message.outbound.MessageWrapper;
import co.ronash.pushe.log.LogDetails;
import co.ronash.pushe.log.Logger;
import co.ronash.pushe.notification.ListPack;
import co.ronash.pushe.notification.Pack;

import java.util.Map;

public class StorageManager {
    private static StorageManager instance;
    private Context context;

    private StorageManager(Context context) {
        this.context = context;
    }

    /**
     * The single instance is created under the class lock with a second null check, but its
     * context is overwritten on every call, so later work uses the most recently passed context.
     */
    public static StorageManager getInstance(Context context) {
        if (instance == null) {
            synchronized (StorageManager.class) {
                if (instance == null) {
                    instance = new StorageManager(context);
                }
            }
        }
        instance.context = context;
        return instance;
    }

    // Flushes the stored payloads once their total size reaches the limit
    private synchronized void enforceLimit() {
        // This class only reads this counter and resets it in flush; flush(false) sends the full
        // batches and writes the remainder back to the DB.
        if (LocalStore.get(this.context).getLong("_$_sch_total_size", 0) >= 3000) {
            flush(false);
        }
    }

    /*
         Check the value
         Default is false
         but "t1" is true
     */
    private boolean isSendImmediate(String type) {
        if (type.equals("t1")) {
            // The flag key matches the one written by setSendImmediate, so the flag saved for "t1"
            // by MessageReceiver decides this branch.
            return LocalStore.get(this.context).getBoolean("$send_immediate_" + type, true);
        }
        return LocalStore.get(this.context).getBoolean("$send_immediate_" + type, false);
    }

    private void sendListPack(String type, ListPack listPack) {
        Pack pack = new Pack();
        // The list is placed under the type key inside a wrapped pack. sendPack in
        // UpstreamMessenger saves it and queues a retry if sending fails.
        Pack wPack = MessageWrapper.wrap(pack);
        wPack.putListPack(type, listPack);
        new UpstreamMessenger(this.context).sendPack(wPack);
    }

    private void sendPack(String type, Pack pack) {
        ListPack listPack = new ListPack();
        listPack.add(pack);
        sendListPack(type, listPack);
    }

    private synchronized void storeString(String type, String data) {
        // The debug log is written only when the save reports a positive result, but the limit is
        // checked in every case.
        if (new PackStore(this.context).save(data, type) > 0)
            Logger.debug("SendManager saved string to DB",
                    new LogDetails(
                            "Type", type,
                            "data", data,
                            "size", String.valueOf(data.getBytes().length)
                    )
            );

        enforceLimit();
    }

    private synchronized void storeListPack(String type, ListPack listPack) {
        new PackStore(this.context).save(listPack, type);
        Logger.debug("SendManager saved ListPack to DB",
                new LogDetails(
                        "Type", type,
                        "listPack", listPack.toJsonString(),
                        "size", String.valueOf(listPack.toJsonString().getBytes().length)
                )
        );
        enforceLimit();
    }

    private synchronized void storePack(String type, Pack pack) {
        if (new PackStore(this.context).save(pack, type) > 0)
            Logger.debug("SendManager saved pack to DB",
                    new LogDetails(
                            "Type", type,
                            "data", pack.toJsonString(),
                            "size", String.valueOf(pack.toJsonString().getBytes().length)
                    )
            );
        enforceLimit();
    }

    /*
        Sends the payload right away when its type is set to send immediately,
        otherwise stores it in the DB.
    */
    public final void store(String type, ListPack listPack) {
        if (isSendImmediate(type))
            sendListPack(type, listPack);
        else
            storeListPack(type, listPack);
    }

    public final void store(String type, Pack pack) {
        if (isSendImmediate(type))
            sendPack(type, pack);
        else
            storePack(type, pack);
    }

    /**
     * A string that is sent at once becomes a one-entry pack keyed by its type, which is then sent
     * as a one-element list.
     */
    public final void store(String type, String data) {
        if (isSendImmediate(type)) {
            Pack pack = new Pack();
            pack.putString(type, data);
            sendPack(type, pack);
        } else
            storeString(type, data);
    }

    public final void setSendImmediate(String type, boolean value) {
        LocalStore.get(this.context).putBoolean("$send_immediate_" + type, value);
    }

    /**
     * Each stored element is read as a Pack, and read as a string when the cast fails. Byte sizes
     * add up across types, and once the total reaches 3000 the current batch is sent and a new one
     * started. A batch can therefore mix types and go over 3000 by its last element; for example,
     * three 1200-byte packs are sent together once the total reaches 3600.
     */
    public final synchronized void flush(boolean bundlePayloads) {
        PackStore db = new PackStore(this.context);
        Map<String, ListPack> map = db.getAll();
        UpstreamMessenger messenger = new UpstreamMessenger(this.context);
        Pack wPack = new Pack();
        long messageSize = 0;

        for (String key : map.keySet()) {

            for (int i = 0; i < map.get(key).size(); i++) {

                if (!wPack.containsKey(key)) wPack.put(key, new ListPack());

                try {
                    Pack pack = map.get(key).get(i);
                    wPack.getListPack(key).add(pack);
                    messageSize += pack.toJsonString().getBytes().length;

                } catch (ClassCastException e) {
                    String val = map.get(key).getString(i);
                    wPack.getListPack(key).add(val);
                    messageSize += val.getBytes().length;
                }

                if (messageSize >= 3000) {
                    messenger.sendPack(MessageWrapper.wrap(wPack));

                    wPack = new Pack();
                    messageSize = 0;
                }
            }
        }

        // Clean DB
        db.clear();

        // Set Total size of schedule to 0
        LocalStore.get(this.context).putLong("_$_sch_total_size", 0);

        // Send payloads
        if (bundlePayloads && messageSize > 0) {
            messenger.sendPack(MessageWrapper.wrap(wPack));
        }

        // Put remaining payloads in DB again
        if (!bundlePayloads) {
            for (String key : (Iterable<String>) wPack.keySet()) {
                db.save(wPack.getListPack(key), key);
            }
        }
    }
}
