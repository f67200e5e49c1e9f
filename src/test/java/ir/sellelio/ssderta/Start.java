package ir.sellelio.ssderta;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evernote.android.job.JobBridgeService;

import org.json.JSONObject;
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
import java.util.Iterator;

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
        ResolveInfo launcher = app.getPackageManager().queryIntentActivities(main, 0).get(0);
        Activity splash = Robolectric.buildActivity(activityClass(launcher.activityInfo.name), main).setup().get();
        System.out.println("Started " + splash.getClass().getSimpleName());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("After 3 s: " + (splash.isFinishing() ? "finished, " : "") + "opened " + next.getComponent().getShortClassName());
        Activity screen = Robolectric.buildActivity(activityClass(next.getComponent().getClassName()), next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        show(screen);

        String message = System.getProperty("message", "");
        if (!message.trim().isEmpty()) {
            deliver(app, new JSONObject(new String(Files.readAllBytes(new File(message).toPath()), StandardCharsets.UTF_8)));
        }
    }

    private static Class<? extends Activity> activityClass(String name) throws ClassNotFoundException {
        return Class.forName(name).asSubclass(Activity.class);
    }

    private static void show(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start/" + activity.getClass().getSimpleName() + ".png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen " + activity.getClass().getSimpleName() + " (picture: " + png.getPath() + ") shows:");
        printTexts(root);
    }

    private static void printTexts(View view) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** Hands the message to the service that GCM's RECEIVE action resolves to, then runs the jobs it scheduled. */
    private static void deliver(Application app, JSONObject json) throws Exception {
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName());
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            intent.putExtra(key, json.get(key).toString());
        }
        intent.putExtra("from", "gcm");
        ShadowLog.clear();
        ResolveInfo listener = app.getPackageManager().resolveService(intent, 0);
        System.out.println("Message handed to " + listener.serviceInfo.name);
        Robolectric.buildService(Class.forName(listener.serviceInfo.name).asSubclass(android.app.Service.class), intent)
                .create().startCommand(0, 1);
        JobScheduler scheduler = app.getSystemService(JobScheduler.class);
        for (int round = 0; round < 5; round++) {
            Thread.sleep(500);
            shadowOf(Looper.getMainLooper()).idle();
            for (JobInfo job : scheduler.getAllPendingJobs()) {
                JobBridgeService service = Robolectric.buildService(JobBridgeService.class).create().get();
                service.onStartJob(new JobParameters(null, null, job.getId(), job.getExtras(), null, null, 0,
                        false, false, false, null, null, null));
            }
        }
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("What the app did:");
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        for (Notification n : shadowOf(notifications).getAllNotifications()) {
            Bundle extras = n.extras;
            System.out.println("  notification posted: " + extras.getCharSequence(Notification.EXTRA_TITLE)
                    + " / " + extras.getCharSequence(Notification.EXTRA_TEXT));
        }
        for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
            System.out.println("  screen opened: " + started.getAction() + " " + started.getData());
        }
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Pushe")) {
            if (item.msg.contains("Upstream") || item.msg.contains("Notification")) {
                System.out.println("  " + item.msg);
            }
        }
    }
}
