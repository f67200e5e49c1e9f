/*
 * Runs the app the way the launcher would and prints what happened, instead of asserting. The
 * package manager's first launcher activity is built and the main looper is advanced 3 seconds.
 * The activity started in that time is then built with the same intent, drawn to a PNG under
 * target/start, and every visible non-empty text is printed. If the "message" system property
 * names a file, its UTF-8 contents go to deliver. That turns them into an intent, hands it to the
 * resolved service, and runs three rounds of started services and pending jobs. It then prints
 * upstream sends, notifications, opened screens and the registration token state.
 */
package ir.sellelio.ssderta;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import co.ronash.pushe.Harness;
import co.ronash.pushe.RegistrationStore;
import co.ronash.pushe.notification.Pack;
import co.ronash.pushe.storage.UpstreamDb;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

/**
 * Starts the app as Android would (README: mvn -q -Pstart test [-Dmessage=FILE]): the launcher
 * activity, Splash's hand-over, a picture and the texts of the screen; then, given a message
 * file, hands it to the library's GCM listener as the GCM stand-in does and shows what followed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // get(0) takes the first match, so the manifest must declare at least one launcher
        // activity.
        ResolveInfo launcher = app.getPackageManager().queryIntentActivities(main, 0).get(0);
        Activity splash = Robolectric.buildActivity(activityClass(launcher.activityInfo.name), main).setup().get();
        System.out.println("Started " + splash.getClass().getSimpleName());
        // Only delayed posts due within 3 seconds run, and getNextStartedActivity returns null if
        // none started an activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("After 3 s: " + (splash.isFinishing() ? "finished, " : "") + "opened " + next.getComponent().getShortClassName());
        // The started intent is passed on, so the new screen sees its extras.
        Activity screen = Robolectric.buildActivity(activityClass(next.getComponent().getClassName()), next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        show(screen);

        // An unset property defaults to "", and a blank value also skips delivery.
        String message = System.getProperty("message", "");
        if (!message.trim().isEmpty()) {
            deliver(app, new String(Files.readAllBytes(new File(message).toPath()), StandardCharsets.UTF_8));
        }
    }

    private static Class<? extends Activity> activityClass(String name) throws ClassNotFoundException {
        // asSubclass throws ClassCastException if the named class is not an Activity.
        return Class.forName(name).asSubclass(Activity.class);
    }

    private static void show(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The decor view must already be laid out with a nonzero size, since createBitmap rejects
        // zero width or height. NATIVE graphics mode makes the drawing produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and each run overwrites that screen's
        // picture.
        File png = new File("target/start/" + activity.getClass().getSimpleName() + ".png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen " + activity.getClass().getSimpleName() + " (picture: " + png.getPath() + ") shows:");
        printTexts(root);
    }

    private static void printTexts(View view) {
        // A hidden or empty TextView matches neither branch and is skipped; ViewGroups are walked
        // depth first.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /**
     * Hands the message to the service that GCM's RECEIVE action resolves to, then does what
     * Android would: runs the services started and the jobs scheduled, a few rounds.
     */
    private static void deliver(Application app, String json) throws Exception {
        Intent intent = Harness.message(app, json);
        System.out.println("Message handed to " + app.getPackageManager().resolveService(intent, 0).serviceInfo.name);
        // Robolectric's captured log is cleared, so entries from here on come from the delivery.
        ShadowLog.clear();
        Harness.hand(app, intent);
        System.out.println("What the app did:");
        // Each round may start more services or schedule more jobs, and three rounds bound that
        // chain. Work queued after the third round is not run.
        for (int round = 0; round < 3; round++) {
            for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
                // send_event intents answer upstream sends. The stored Pack is looked up by
                // message id, and only the id is printed when none is found.
                if ("send_event".equals(started.getStringExtra("message_type"))) {
                    Pack sent = UpstreamDb.get(app).get(started.getStringExtra("google.message_id"));
                    System.out.println("  upstream sent: " + (sent == null ? started.getStringExtra("google.message_id") : sent.toJsonString()));
                }
                // The resolved service class is created and started with the intent, with flags 0
                // and start id 1.
                Service service = Robolectric.buildService(Class.forName(app.getPackageManager()
                        .resolveService(started, 0).serviceInfo.name).asSubclass(Service.class), started)
                        .create().startCommand(0, 1).get();
                // The listener runs its callback on a background executor and stops itself
                // afterwards. Waiting for that stop ensures the callback has finished.
                Harness.await(() -> shadowOf(service).isStoppedBySelf());
                Harness.drainExecute(app);
            }
            // Jobs run only after the services queue is empty, and the main looper is then idled
            // for any work they posted.
            Harness.runPendingJobs(app);
            Harness.drainExecute(app);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Each notification is shown by the title and text in its extras.
        for (Notification n : shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications()) {
            System.out.println("  notification posted: " + n.extras.getCharSequence(Notification.EXTRA_TITLE)
                    + " / " + n.extras.getCharSequence(Notification.EXTRA_TEXT));
        }
        for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
            System.out.println("  screen opened: " + started.getAction() + " " + started.getData());
        }
        System.out.println("  registration token state: " + RegistrationStore.getInstance(app).getTokenState());
    }
}
