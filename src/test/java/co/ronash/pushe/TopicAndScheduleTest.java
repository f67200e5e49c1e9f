/*
 * Checks topic subscription through SubscribeTask and the device-info collection that server
 * messages under t10 set up. Subscribe and unsubscribe calls queue work that takes effect once a
 * GCM token exists. Schedule messages queue DeviceInfoTask runs whose output piles up in PackStore
 * under t10, which the helpers count.
 */
package co.ronash.pushe;

import static co.ronash.pushe.PushTestSupport.app;
import static co.ronash.pushe.PushTestSupport.deliver;
import static co.ronash.pushe.PushTestSupport.pending;
import static co.ronash.pushe.PushTestSupport.runPending;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import co.ronash.pushe.notification.ListPack;
import co.ronash.pushe.schedule.DeviceInfoTask;
import co.ronash.pushe.storage.PackStore;
import co.ronash.pushe.task.TaskManager;
import co.ronash.pushe.task.TaskResult;
import co.ronash.pushe.task.builtin.SubscribeTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class TopicAndScheduleTest {

    /**
     * Counts device-info packs saved under t10, or 0 before any has been stored, so the counts
     * below grow by one per run.
     */
    private static int deviceInfosStored() {
        ListPack stored = new PackStore(app()).getAll().get("t10");
        return stored == null ? 0 : stored.size();
    }

    private static Set<String> subscribed() {
        // Reads the subscribed topic names, empty when nothing was ever recorded; names carry the
        // /topics/ prefix.
        return app().getSharedPreferences("gcm_stand_in", Context.MODE_PRIVATE).getStringSet("topics", new HashSet<String>());
    }

    @Test
    public void failedTopicsStayAndAreRetried() {
        // Without a GCM token yet every topic fails and stays in the task's pack.
        Pushe.subscribe(app(), "news");
        // With no token the subscribe run reschedules and keeps news in its pack; setting a token
        // lets the next run succeed and record it.
        assertEquals(TaskResult.RESCHEDULE, runPending(SubscribeTask.class));
        RegistrationStore.getInstance(app()).setToken("token");
        assertEquals(TaskResult.SUCCESS, runPending(SubscribeTask.class));
        assertEquals(Collections.singleton("/topics/news"), subscribed());

        Pushe.unsubscribe(app(), "news");
        assertEquals(TaskResult.SUCCESS, runPending(SubscribeTask.class));
        assertTrue(subscribed().isEmpty());
    }

    @Test
    public void collectionScheduleSendsDeviceInfoOnItsIntervalOrOnce() throws Exception {
        // A schedule of 3600000 ms queues one repeating DeviceInfoTask; running it twice by tag
        // stores two packs, and it stays queued afterwards.
        deliver("{\"message_id\":\"s1\",\"t10\":{\"collection\":\"schedule\",\"schedule\":3600000}}");
        String tag = pending(DeviceInfoTask.class).get(0);
        assertEquals(TaskResult.SUCCESS, TaskManager.getInstance(app()).runTask(tag));
        assertEquals(TaskResult.SUCCESS, TaskManager.getInstance(app()).runTask(tag));
        assertEquals(2, deviceInfosStored());
        assertEquals(app().getPackageName(), new PackStore(app()).getAll().get("t10").get(0).getString("package_name"));

        // A schedule of -1 adds a second, one-off task beside the repeating one. After only the
        // new one is run it is gone, leaving one task queued and three packs stored.
        deliver("{\"message_id\":\"s2\",\"t10\":{\"collection\":\"schedule\",\"schedule\":-1}}");
        assertEquals(2, pending(DeviceInfoTask.class).size());
        for (String once : pending(DeviceInfoTask.class)) {
            if (!once.equals(tag)) {
                TaskManager.getInstance(app()).runTask(once);
            }
        }
        assertEquals(1, pending(DeviceInfoTask.class).size());
        assertEquals(3, deviceInfosStored());

        // A request that is not a response, to be handled now, is answered at once.
        deliver("{\"message_id\":\"s3\",\"t10\":{\"collection\":\"immediate\"}}");
        // No task was run for the immediate request, yet the count rises from 3 to 4.
        assertEquals(4, deviceInfosStored());
    }
}
