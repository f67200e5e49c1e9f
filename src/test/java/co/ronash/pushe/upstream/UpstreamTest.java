/*
 * Follows upstream sending from StorageManager.store through GCM and back. Each send shows up as a
 * started RECEIVE service intent, and the message body is kept in UpstreamDb under its GCM message
 * id. Handing the outcome intent back to the app decides whether that copy is dropped, retried or
 * split. Small t1 packs go at once and t5 packs collect until they pass 3000 bytes. send_schedule
 * messages flush now or set a repeating flush job, and failed sends are retried by pending jobs.
 */
package co.ronash.pushe.upstream;

import static co.ronash.pushe.Harness.hand;
import static co.ronash.pushe.Harness.runPendingJobs;
import static co.ronash.pushe.Harness.senderId;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Intent;

import co.ronash.pushe.Harness;
import co.ronash.pushe.notification.ListPack;
import co.ronash.pushe.notification.Pack;
import co.ronash.pushe.storage.UpstreamDb;
import co.ronash.pushe.task.TaskScheduler;

import com.evernote.android.job.JobRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/** Upstream messages, from StorageManager through the GCM stand-in back to the listener. */
@RunWith(RobolectricTestRunner.class)
public class UpstreamTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private StorageManager storage;

    @Before
    public void setUp() {
        Harness.reset();
        TaskScheduler.get(app);
        shadowOf(app).clearStartedServices(); // the job library's own start
        storage = StorageManager.getInstance(app);
    }

    private static Pack pack(int size) {
        // Builds a pack whose one string v has exactly size x characters: the char array starts as
        // size NUL characters, each replaced by x.
        Pack pack = new Pack();
        pack.putString("v", new String(new char[size]).replace('\0', 'x'));
        return pack;
    }

    /** The next upstream outcome the GCM stand-in handed to the listener service. */
    private Intent nextGcm() {
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals("com.google.android.c2dm.intent.RECEIVE", intent.getAction());
        return intent;
    }

    private Pack stored(Intent gcm) {
        // Returns the stored copy of a sent message, or null once that copy has been dropped.
        return UpstreamDb.get(app).get(gcm.getStringExtra("google.message_id"));
    }

    private void receive(String key, String value) throws InterruptedException {
        // Delivers a downstream message carrying a single extra to the app's own receiver.
        hand(app, new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName())
                .putExtra(key, value).putExtra("from", "gcm"));
    }

    @Test
    public void sendsAtOnceOrBatchesUntil3000BytesAndSendEventDropsCopy() throws Exception {
        // A t1 pack is sent straight away, and its send_event outcome follows at once.
        storage.store("t1", pack(10));
        assertEquals("send_event", nextGcm().getStringExtra("message_type"));

        // Two t5 items, 1000 characters and the short string, stay below 3000 bytes and send
        // nothing. Adding 2000 more pushes past the limit and sends all three in one message, in
        // their original order.
        storage.store("t5", pack(1000));
        storage.store("t5", "سلام");
        assertNull(shadowOf(app).getNextStartedService());
        storage.store("t5", pack(2000));
        Intent batch = nextGcm();
        ListPack t5 = stored(batch).getListPack("t5");
        assertEquals(3, t5.size());
        assertEquals("سلام", t5.getString(1));

        // Handing the send_event back removes the stored copy.
        hand(app, batch);
        assertNull(stored(batch));
    }

    @Test
    public void sendScheduleFlushesNowOrRepeatsFlushDbTask() throws Exception {
        storage.store("t5", pack(100));
        // send_immediate flushes the one waiting t5 pack without waiting for a batch.
        receive("send_schedule", "{\"send_immediate\":true}");
        assertEquals(1, stored(nextGcm()).getListPack("t5").size());

        // The second schedule replaces the first, so one job remains with 7200000 ms as its
        // interval; the accepted range runs to 9000000, a quarter more.
        receive("send_schedule", "{\"schedule\":3600000}");
        receive("send_schedule", "{\"schedule\":7200000}");
        List<JobInfo> jobs = app.getSystemService(JobScheduler.class).getAllPendingJobs();
        assertEquals(1, jobs.size());
        // The interval (plus up to a quarter) is the message's; network and persistence come
        // from FlushDbTask's TaskConfig.
        long interval = jobs.get(0).getIntervalMillis();
        assertTrue(interval >= 7200000 && interval <= 9000000);
        assertEquals(JobInfo.NETWORK_TYPE_ANY, jobs.get(0).getNetworkType());
        assertTrue(jobs.get(0).isPersisted());

        // A minute may be asked for; the job library repeats a job every 15 minutes at the most.
        receive("send_schedule", "{\"schedule\":60000}");
        jobs = app.getSystemService(JobScheduler.class).getAllPendingJobs();
        assertEquals(JobRequest.MIN_INTERVAL, jobs.get(0).getIntervalMillis());
    }

    @Test
    public void failedSendIsStoredAndRetriedByUpstreamSendTask() throws Exception {
        // With no sender id the send fails and nothing reaches GCM, yet the pack is kept for
        // later.
        senderId(app, null);
        storage.store("t1", pack(10));
        assertNull(shadowOf(app).getNextStartedService());

        senderId(app, "1234567890");
        // Running the pending jobs after restoring the id resends the pack with its 10-character
        // value intact.
        runPendingJobs(app);
        assertEquals(10, stored(nextGcm()).getListPack("t1").get(0).getString("v").length());
    }

    @Test
    public void serviceNotAvailableResendsUnderNewId() throws Exception {
        storage.store("t1", pack(10));
        Intent sent = nextGcm();
        String firstId = sent.getStringExtra("google.message_id");
        hand(app, sent.putExtra("message_type", "send_error").putExtra("error", "SERVICE_NOT_AVAILABLE"));
        assertNull(stored(sent));

        // After the error dropped the copy under the first id, a pending job resends the same
        // single pack under a fresh id.
        runPendingJobs(app);
        Intent resent = nextGcm();
        assertNotEquals(firstId, resent.getStringExtra("google.message_id"));
        assertEquals(1, stored(resent).getListPack("t1").size());
    }

    @Test
    public void messageTooBigIsSplitByKey() throws Exception {
        // The 1500 and 2700 character packs go out together as one message, which comes back with
        // a MessageTooBig error; handing it back drops that copy.
        storage.store("t5", pack(1500));
        storage.store("t14", pack(2700));
        Intent tooBig = nextGcm();
        assertEquals("MessageTooBig", tooBig.getStringExtra("error"));
        hand(app, tooBig);
        assertNull(stored(tooBig));

        // The retry sends each key in its own message, in either order.
        runPendingJobs(app);
        Pack first = stored(nextGcm());
        Pack second = stored(nextGcm());
        assertEquals(new HashSet<>(Arrays.asList("t5", "t14")),
                new HashSet<>(Arrays.asList(key(first), key(second))));
    }

    private static String key(Pack message) {
        // Fails if a message holds both keys, then names the one it holds.
        assertFalse(message.containsKey("t5") && message.containsKey("t14"));
        return message.containsKey("t5") ? "t5" : "t14";
    }
}
