/*
 * Drives device registration end to end on Robolectric. Opening Menu queues ServerRegisterTask,
 * and the RegistrationStore token state then moves from 0 to 1 (GCM token held) to 2 (server
 * confirmed). It advances as pending tasks are run one at a time and a server reply is delivered.
 * Each runPending result shows whether a task finished or asked to run again.
 */
package co.ronash.pushe;

import static co.ronash.pushe.PushTestSupport.app;
import static co.ronash.pushe.PushTestSupport.deliver;
import static co.ronash.pushe.PushTestSupport.runPending;
import static co.ronash.pushe.PushTestSupport.sentUpstream;
import static org.junit.Assert.assertEquals;

import co.ronash.pushe.notification.Pack;
import co.ronash.pushe.task.TaskResult;
import co.ronash.pushe.task.builtin.GcmRegisterTask;
import co.ronash.pushe.task.builtin.ServerRegisterTask;

import ir.sellelio.ssderta.Menu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

    @Test
    public void menuRegistersWithGcmAndTheServer() throws Exception {
        // Setting up Menu is what queues the first ServerRegisterTask in this test.
        Robolectric.buildActivity(Menu.class).setup();
        RegistrationStore store = RegistrationStore.getInstance(app());

        // State 0: ServerRegisterTask starts GCM registration, which gets a token (state 1).
        assertEquals(TaskResult.SUCCESS, runPending(ServerRegisterTask.class));
        assertEquals(TaskResult.SUCCESS, runPending(GcmRegisterTask.class));
        assertEquals(1, store.getTokenState());
        String token = store.getToken();
        assertEquals(152, token.length());

        // State 1: the device info goes upstream under "t10" with the token; the task repeats.
        assertEquals(TaskResult.RESCHEDULE, runPending(ServerRegisterTask.class));
        // Exactly one pack goes upstream in state 1: the token sits at its top level and the
        // device info is nested under t10.
        List<Pack> sent = sentUpstream();
        assertEquals(1, sent.size());
        assertEquals(token, sent.get(0).getString("token"));
        assertEquals(app().getPackageName(), sent.get(0).getPack("t10").getString("package_name"));

        // The server's t10 response with status 0 completes registration; the task then ends.
        deliver("{\"message_id\":\"r1\",\"t10\":{\"status\":0}}");
        // Delivering the reply moves the state straight to 2, so the next run finds registration
        // done and leaves no ServerRegisterTask queued.
        assertEquals(2, store.getTokenState());
        assertEquals(TaskResult.SUCCESS, runPending(ServerRegisterTask.class));
        assertEquals(0, PushTestSupport.pending(ServerRegisterTask.class).size());
    }

    @Test
    public void withoutSenderIdGcmRegistrationIsRetried() throws Exception {
        // Clearing the sender id before initializing means GCM registration cannot get a token;
        // the first ServerRegisterTask run only queues GcmRegisterTask.
        Harness.senderId(app(), null);
        Pushe.initialize(app(), true);
        runPending(ServerRegisterTask.class);

        // The GCM task asks to run again rather than failing, and the state stays at 0.
        assertEquals(TaskResult.RESCHEDULE, runPending(GcmRegisterTask.class));
        assertEquals(0, RegistrationStore.getInstance(app()).getTokenState());
    }
}
