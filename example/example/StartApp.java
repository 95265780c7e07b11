/*
 * The start: runs the app under Robolectric, its host here, and does the host's part. It launches
 * the stand-in cloud server, sets the address as a user would, prints a PDF to the app's print
 * service through the stand-in spooler, opens each screen the app starts and prints what it shows.
 *   mvn -q test -Dtest=StartApp -Demail=you@example.org -Dpdf=example/sample.pdf
 */
package example;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirolor.printmecloudNativeservice.CloudPrintService;
import com.brirolor.printmecloudNativeservice.EmailScreen;
import com.brirolor.printmecloudNativeservice.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import server.CloudServer;
import spooler.PrintSpooler;

import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric builds the app's screens and service on the JVM, and its main looper runs only when
 * the code idles it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    /**
     * Once startServer installs this executor, every background task of the app waits here until
     * print drains it, so uploads and the screens they open happen in a fixed order.
     */
    private static final PausedExecutorService BACKGROUND = new PausedExecutorService();

    @Test
    public void start() throws Exception {
        // The server has to start first, because startServer sets the property that the REST
        // client reads on every request.
        CloudServer server = startServer();
        try {
            // Both values come from -D options; without -Dpdf, new File(null) throws
            // NullPointerException before anything is printed.
            setAddress(System.getProperty("email"));
            for (Activity screen : print(new File(System.getProperty("pdf")))) {
                System.out.println("screen " + screen.getClass().getSimpleName() + ":");
                show(screen.getWindow().getDecorView());
            }
            NotificationManager notifications = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
            // Robolectric's shadow lists the notifications the app posted and has not cancelled,
            // so this shows what stays after the last screen.
            for (Notification notification : shadowOf(notifications).getAllNotifications()) {
                System.out.println("notification: " + notification.extras.getCharSequence(Notification.EXTRA_TEXT));
            }
        } finally {
            // Stopping in finally frees the loopback port even when printing or showing a screen
            // throws.
            server.stop();
        }
    }

    /** Launches the stand-in server, points the app at it, and holds the app's background work. */
    public static CloudServer startServer() throws Exception {
        CloudServer server = new CloudServer();
        // The URL carries the port the server picked at random, so it is set anew for each server.
        System.setProperty("printme.server", server.url());
        // From here on, the app's background tasks are queued in BACKGROUND instead of running at
        // once.
        ShadowPausedAsyncTask.overrideExecutor(BACKGROUND);
        return server;
    }

    /** Types the address into the print service's settings screen and presses Save. */
    public static void setAddress(String email) {
        // setup() takes the screen through create, start and resume, so its layout exists and any
        // stored address is already in the field before it is overwritten.
        Activity screen = Robolectric.buildActivity(EmailScreen.class).setup().get();
        ((EditText) screen.findViewById(R.id.emailtxt)).setText(email);
        // The screen keeps only a valid address; with an invalid one it stays open and nothing is
        // saved (see SettingsTest).
        press(screen, "Save");
    }

    /**
     * Prints the file to the app's print service and opens each screen the app starts, after
     * running the background work and the main thread's part of what was started before it.
     */
    public static List<Activity> print(File file) throws Exception {
        // Building the spooler binds the service and runs discovery; queue() then hands it the
        // job, and onPrintJobQueued copies the file and starts the upload task.
        new PrintSpooler(Robolectric.setupService(CloudPrintService.class), file).queue();
        List<Activity> screens = new ArrayList<>();
        // Started intents are taken one at a time in launch order; screens that work started
        // during this loop are picked up on later passes. A good upload gives two: the uploading
        // screen, then DocumentInfo.
        for (Intent intent; (intent = shadowOf(app()).getNextStartedActivity()) != null; ) {
            // The intent must name its component; an implicit intent would throw
            // NullPointerException here.
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            screens.add(Robolectric.buildActivity(screen, intent).setup().get());
            // Idling the main looper can queue new background tasks, and running those can post
            // more to the looper, so the pair repeats until a pass leaves nothing queued.
            do {
                BACKGROUND.runAll();
                shadowOf(Looper.getMainLooper()).idle();
            } while (BACKGROUND.hasQueuedTasks());
        }
        return screens;
    }

    /**
     * Walks the view tree depth first; isShown also checks ancestors, so text inside a hidden
     * layout is skipped, and an empty TextView prints nothing.
     */
    private static void show(View view) {
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                show(((ViewGroup) view).getChildAt(i));
            }
        } else if (view instanceof TextView && view.isShown() && ((TextView) view).length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ImageView && view.isShown()) {
            System.out.println("  [image " + ((ImageView) view).getDrawable().getIntrinsicWidth() + "x" + ((ImageView) view).getDrawable().getIntrinsicHeight() + "]");
        }
    }

    /**
     * Clicks the first view whose text contains the word, compared ignoring case; with no match,
     * get(0) throws IndexOutOfBoundsException.
     */
    public static void press(Activity screen, String word) {
        ArrayList<View> views = new ArrayList<>();
        screen.getWindow().getDecorView().findViewsWithText(views, word, View.FIND_VIEWS_WITH_TEXT);
        views.get(0).performClick();
    }

    /**
     * The service and every screen run in this same Application, so its shadow sees the activities
     * they start.
     */
    static Application app() {
        return RuntimeEnvironment.getApplication();
    }
}
