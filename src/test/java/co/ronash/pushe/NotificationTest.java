/*
 * Drives type-1 notification messages from delivery to what the system shows and what is reported
 * upstream. Each test delivers a message through PushTestSupport, runs the single pending
 * NotificationBuildTask itself and reads the notifications Robolectric recorded. Responses go
 * through the notification's own PendingIntents, the TaskRunnerService they start is then run, and
 * each report is read back as the first Pack in the upstream message's "t1" list.
 */
package co.ronash.pushe;

import static co.ronash.pushe.PushTestSupport.app;
import static co.ronash.pushe.PushTestSupport.deliver;
import static co.ronash.pushe.PushTestSupport.pending;
import static co.ronash.pushe.PushTestSupport.runPending;
import static co.ronash.pushe.PushTestSupport.sentUpstream;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import co.ronash.pushe.notification.Pack;
import co.ronash.pushe.service.TaskRunnerService;
import co.ronash.pushe.task.TaskResult;
import co.ronash.pushe.task.builtin.NotificationBuildTask;

import ir.sellelio.ssderta.Menu;
import ir.sellelio.ssderta.Splash;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {
    /**
     * Left without its closing brace so a test can append fields such as delay_until; its one
     * button has id 3 and opens a url.
     */
    private static final String MESSAGE = "{\"message_id\":\"n1\",\"type\":\"1\",\"title\":\"Hello\",\"icon\":\"nosuch\","
            + "\"content\":\"World\",\"summary\":\"The long text\",\"led_color\":\"#ff00ff00\",\"led_on\":500,"
            + "\"led_off\":500,\"buttons\":[{\"id\":3,\"title\":\"Site\","
            + "\"action\":{\"action_type\":\"url\",\"url\":\"https://example.com/a\"}}]";

    /**
     * All notifications posted so far, as recorded by Robolectric's NotificationManager shadow.
     */
    private static List<Notification> posted() {
        return shadowOf(app().getSystemService(NotificationManager.class)).getAllNotifications();
    }

    /** Sends the PendingIntent and runs the service it started, as the system would. */
    private static Pack respond(PendingIntent pendingIntent) throws Exception {
        // Exactly one upstream message must follow each response, so earlier ones, such as the
        // delivery ack, must be drained before this is called.
        pendingIntent.send();
        Intent started = shadowOf(app()).getNextStartedService();
        assertEquals(TaskRunnerService.class.getName(), started.getComponent().getClassName());
        PushTestSupport.runService(TaskRunnerService.class, started);
        List<Pack> sent = sentUpstream();
        assertEquals(1, sent.size());
        return sent.get(0).getListPack("t1").get(0);
    }

    @Test
    public void notificationIsAckedBuiltAndPosted() throws Exception {
        deliver(MESSAGE + "}");
        // Delivery alone sends the ack upstream, naming the message n1 in orig_msg_id.
        Pack ack = sentUpstream().get(0).getListPack("t1").get(0);
        assertEquals("n1", ack.getString("orig_msg_id"));

        // Building is a separate task, which the test runs itself.
        assertEquals(TaskResult.SUCCESS, runPending(NotificationBuildTask.class));
        Notification n = posted().get(0);
        assertEquals("Hello", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("World", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("The long text", n.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        assertEquals("Site", n.actions[0].title.toString());
        // The led_color string "#ff00ff00" arrives as the ARGB int 0xff00ff00.
        assertEquals(0xff00ff00, n.ledARGB);
        // For the icon name "nosuch" the app's own icon is expected.
        assertEquals(app().getApplicationInfo().icon, n.getSmallIcon().getResId());
    }

    @Test
    public void failedImageDownloadReschedulesTheBuild() throws Exception {
        // A URL with an unknown scheme makes the image download fail, and the build asks to run
        // again instead of posting without the image.
        deliver("{\"message_id\":\"n2\",\"type\":\"1\",\"title\":\"T\",\"large_image\":\"nowhere://image\"}");
        assertEquals(TaskResult.RESCHEDULE, runPending(NotificationBuildTask.class));
        assertEquals(0, posted().size());
        // RESCHEDULE keeps the task's entry in TaskManager, so it is still pending.
        assertEquals(1, pending(NotificationBuildTask.class).size());
    }

    @Test
    public void picturesAreDownloadedFromTheirUrls() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // Port 0 lets the system pick a free port, which is read back below to form the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/p.png", exchange -> {
            exchange.sendResponseHeaders(200, png.size());
            exchange.getResponseBody().write(png.toByteArray());
            exchange.close();
        });
        server.start();
        try {
            String url = "http://localhost:" + server.getAddress().getPort() + "/p.png";
            deliver("{\"message_id\":\"n4\",\"type\":\"1\",\"title\":\"T\",\"big_image\":\"" + url
                    + "\",\"large_image\":\"" + url + "\"}");
            assertEquals(TaskResult.SUCCESS, runPending(NotificationBuildTask.class));
            Notification n = posted().get(0);
            // big_image becomes the expanded picture and large_image the large icon.
            assertNotNull(n.extras.getParcelable(Notification.EXTRA_PICTURE));
            assertNotNull(n.getLargeIcon());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void clickingButtonOrBodyAndDismissingAreReported() throws Exception {
        deliver(MESSAGE + "}");
        // Drains the delivery ack so that each respond call sees only its own report.
        sentUpstream();
        runPending(NotificationBuildTask.class);
        Notification n = posted().get(0);

        // The button opens its url, removes the notification and reports clicked with the button's
        // id 3.
        Pack event = respond(n.actions[0].actionIntent);
        assertEquals(0, posted().size());
        Intent opened = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://example.com/a", opened.getDataString());
        assertEquals("n1", event.getString("orig_msg_id"));
        assertEquals("clicked", event.getString("response_action"));
        assertEquals(3, event.getInt("btn_id", -1));

        // A body click opens the Splash activity, and its report has no btn_id at all.
        event = respond(n.contentIntent);
        assertEquals(Splash.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        assertNull(event.get("btn_id"));

        // Dismissing reports dismissed and opens no activity.
        event = respond(n.deleteIntent);
        assertEquals("dismissed", event.getString("response_action"));
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void openAppDelayWaitsForTheNextOpening() throws Exception {
        // With delay_until set to open_app, delivery schedules no build; creating the Menu
        // activity counts as opening the app and schedules it.
        deliver(MESSAGE + ",\"delay_until\":\"open_app\"}");
        assertEquals(0, pending(NotificationBuildTask.class).size());

        Robolectric.buildActivity(Menu.class).setup();
        assertEquals(TaskResult.SUCCESS, runPending(NotificationBuildTask.class));
        assertEquals("Hello", posted().get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());

        // Within a minute of the opening it is shown at once, and not again at the next opening.
        deliver(MESSAGE.replace("n1", "n3") + ",\"delay_until\":\"open_app\"}");
        assertEquals(1, pending(NotificationBuildTask.class).size());
        // Initializing again leaves the count at one, so n3 was not queued a second time.
        Pushe.initialize(app(), true);
        assertEquals(1, pending(NotificationBuildTask.class).size());
        assertFalse(app().getSharedPreferences("co.ronash.pushe", Context.MODE_PRIVATE).contains("delayed_notification"));
    }
}
