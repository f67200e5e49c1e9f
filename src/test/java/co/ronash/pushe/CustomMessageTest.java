/*
 * Checks that a type-3 message's custom json reaches the app's MyPushListener, which opens link,
 * Telegram and store targets from it. The helper opened delivers a message, keeps the last
 * co.ronash.pushe.RECEIVE service start, runs that service and returns the activity it started.
 */
package co.ronash.pushe;

import static co.ronash.pushe.PushTestSupport.app;
import static co.ronash.pushe.PushTestSupport.deliver;
import static co.ronash.pushe.PushTestSupport.runService;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import ir.sellelio.ssderta.MyPushListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CustomMessageTest {

    /** Delivers a custom-JSON message and runs the app's listener it was handed to. */
    private static Intent opened(String json) throws Exception {
        deliver("{\"message_id\":\"c1\",\"type\":\"3\"" + json + "}");
        Intent handed = null;
        // Every started service is drained so none is left for the next call, and only the last
        // RECEIVE start is kept.
        for (Intent i; (i = shadowOf(app()).getNextStartedService()) != null; ) {
            if ("co.ronash.pushe.RECEIVE".equals(i.getAction())) {
                handed = i;
            }
        }
        // Resolving the intent through the package manager shows that the manifest routes RECEIVE
        // to MyPushListener.
        assertEquals(MyPushListener.class.getName(),
                app().getPackageManager().resolveService(handed, 0).serviceInfo.name);
        runService(MyPushListener.class, handed);
        return shadowOf(app()).getNextStartedActivity();
    }

    @Test
    public void customJsonReachesTheAppsListener() throws Exception {
        Intent link = opened(",\"json\":{\"type\":\"link\",\"link\":\"https://example.com/l\"}");
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://example.com/l", link.getDataString());

        Intent telegram = opened(",\"json\":{\"type\":\"telegram\",\"link\":\"https://t.me/x\"}");
        assertEquals("https://t.me/x", telegram.getDataString());

        Intent bazar = opened(",\"json\":{\"type\":\"bazar\",\"packagename\":\"a.b\"}");
        assertEquals("bazaar://details?id=a.b", bazar.getDataString());
        // The store link is also bound to one package.
        assertEquals("com.farsitel.bazaar", bazar.getPackage());

        // Without a json object the listener still runs but opens nothing.
        assertNull(opened(""));

        // A message with no type field starts no service at all.
        deliver("{\"message_id\":\"c2\",\"t3\":{\"status\":0}}");
        assertNull(shadowOf(app()).getNextStartedService());
    }
}
