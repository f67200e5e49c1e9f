package co.ronash.pushe;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import co.ronash.pushe.notification.Pack;
import co.ronash.pushe.service.PusheGcmListener;
import co.ronash.pushe.storage.UpstreamDb;
import co.ronash.pushe.task.Task;
import co.ronash.pushe.task.TaskManager;
import co.ronash.pushe.task.TaskResult;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Hands messages to the library as GCM would and runs the tasks it scheduled, by class. */
final class PushTestSupport {

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A message as the GCM stand-in hands it on: RECEIVE intent, top-level keys as String extras. */
    static void deliver(String json) throws Exception {
        Intent intent = Harness.message(app(), json);
        assertEquals(PusheGcmListener.class.getName(),
                app().getPackageManager().resolveService(intent, 0).serviceInfo.name);
        Harness.hand(app(), intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the service with the intent and waits until it stops itself. */
    static void runService(Class<? extends Service> serviceClass, Intent intent) throws InterruptedException {
        Service service = Robolectric.buildService(serviceClass, intent).create().startCommand(0, 1).get();
        Harness.await(() -> shadowOf(service).isStoppedBySelf());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Tags of the tasks of this class that TaskManager holds (what their jobs run). */
    static List<String> pending(Class<? extends Task> taskClass) {
        List<String> tags = new ArrayList<>();
        for (String key : app().getSharedPreferences("co.ronash.pushe", Context.MODE_PRIVATE).getAll().keySet()) {
            if (key.startsWith("$task_" + taskClass.getName())) {
                tags.add(key.substring("$task_".length()));
            }
        }
        return tags;
    }

    /** Runs the one pending task of this class as its job would. */
    static TaskResult runPending(Class<? extends Task> taskClass) {
        List<String> tags = pending(taskClass);
        assertEquals(taskClass.getSimpleName() + " pending", 1, tags.size());
        return TaskManager.getInstance(app()).runTask(tags.get(0));
    }

    /** The upstream messages GCM reported sent since the last call, as stored after sending. */
    static List<Pack> sentUpstream() {
        List<Pack> sent = new ArrayList<>();
        for (Intent intent; (intent = shadowOf(app()).getNextStartedService()) != null; ) {
            if ("send_event".equals(intent.getStringExtra("message_type"))) {
                sent.add(UpstreamDb.get(app()).get(intent.getStringExtra("google.message_id")));
            }
        }
        return sent;
    }
}
