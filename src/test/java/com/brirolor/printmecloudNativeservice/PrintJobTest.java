/*
 * Drives whole print jobs through the app against the local server and checks where each ends: the
 * stored upload, the result screen's fields, the notifications and the cached barcode. setUp
 * starts a fresh server, which also pauses background work, and writes a two-page PDF that every
 * test prints; tearDown stops the server. printEndsInBlankActivity holds the checks shared by the
 * failing paths.
 */
package com.brirolor.printmecloudNativeservice;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import example.StartApp;
import server.CloudServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A job printed to the app's print service, from the upload to the screen it ends on. */
@RunWith(RobolectricTestRunner.class)
public class PrintJobTest {
    /**
     * A new server per test restarts ids at 1001, which is why every test can expect that id.
     */
    private CloudServer server;
    private Context app;
    private ShadowNotificationManager notifications;
    private File pdf;

    @Before
    public void setUp() throws Exception {
        server = StartApp.startServer();
        app = RuntimeEnvironment.getApplication();
        // The shadow counts what is posted and not yet cancelled, which is how the tests see one
        // notification replace another.
        notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        pdf = new File(app.getFilesDir(), "report.pdf");
        // PDFBox writes a real two-page PDF, so the server can count its pages and the screen must
        // show "2".
        try (PDDocument document = new PDDocument()) {
            document.addPage(new PDPage());
            document.addPage(new PDPage());
            document.save(pdf);
        }
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void uploadedJobEndsInDocumentInfo() throws Exception {
        StartApp.setAddress("me@example.org");
        List<Activity> screens = StartApp.print(pdf);

        CloudServer.Document stored = server.document(1001);
        assertEquals("me@example.org", stored.email);
        assertEquals("report.pdf", stored.name);
        assertArrayEquals(Files.readAllBytes(pdf.toPath()), stored.data);
        // The first screen is the uploading one, whose progress ends at 100%; the second is the
        // result screen.
        assertEquals(2, screens.size());
        assertEquals("100%", text(screens.get(0), R.id.pgTxt));

        Activity info = screens.get(1);
        assertTrue(info instanceof DocumentInfo);
        assertEquals("1001", text(info, R.id.docId));
        assertEquals("report.pdf", text(info, R.id.docName));
        assertEquals("2", text(info, R.id.noOfPage));
        // The server gives 24 hours, and a few seconds pass before the screen computes what is
        // left, so the remaining time truncates to 23 hr and some minutes.
        assertTrue(text(info, R.id.expiersIn).startsWith("Expires in: 23 hr"));
        ImageView barcode = (ImageView) info.findViewById(R.id.barcodeImage);
        assertEquals(View.VISIBLE, barcode.getVisibility());
        // The server renders the barcode 400 pixels wide, so this width shows that the downloaded
        // image is the one displayed.
        assertEquals(400, barcode.getDrawable().getIntrinsicWidth());
        // the upload notification gave way to the success one, keyed by the document id
        assertEquals(1, notifications.size());
        assertNotNull(notifications.getNotification(1001));

        // The result screen caches the barcode as <id>.jpg; Close must delete it, cancel the
        // notification and finish the screen.
        File cached = new File(info.getExternalCacheDir(), "1001.jpg");
        assertTrue(cached.exists());
        StartApp.press(info, "Close");
        assertEquals(0, notifications.size());
        assertFalse(cached.exists());
        assertTrue(info.isFinishing());
    }

    @Test
    public void jobWithoutAddressEndsInBlankActivity() throws Exception {
        // No address is saved in this test, so the upload goes out with an empty one and the
        // server answers with code 2020008.
        Activity error = printEndsInBlankActivity(R.string.error2020008);
        assertEquals("report.pdf", text(error, R.id.filnme));
        StartApp.press(error, "Close");
        assertEquals(0, notifications.size());
    }

    @Test
    public void jobToAnUnreachableServerEndsInBlankActivity() throws Exception {
        StartApp.setAddress("me@example.org");
        // With the server stopped, the connection is refused; the message holds no known code, so
        // BlankActivity shows the general 10001 text (see ResultRulesTest).
        server.stop();
        StartApp.press(printEndsInBlankActivity(R.string.error10001), "Close");
        assertEquals(0, notifications.size());
    }

    @Test
    public void uploadGoesOnWhenTheUploadingScreenCannotOpen() throws Exception {
        // A real thread replaces the paused executor, so get() can wait for the result without the
        // test having to drain a queue.
        ShadowPausedAsyncTask.overrideExecutor(Executors.newSingleThreadExecutor());
        // Every startActivity on this context throws, yet the upload must still finish and return
        // the id.
        Context noScreens = new ContextWrapper(app) {
            @Override
            public void startActivity(Intent intent) {
                throw new IllegalStateException("no screens");
            }
        };
        ApiCallService upload = new ApiCallService(noScreens, "me@example.org", pdf, "report.pdf");
        upload.execute();

        // get waits at most 10 seconds, and a failure inside the task comes out as
        // ExecutionException.
        assertEquals("1001", upload.get(10, TimeUnit.SECONDS));
        assertEquals("me@example.org", server.document(1001).email);
    }

    /** Prints the PDF and checks that it ends on the error screen with that text and one notification. */
    private Activity printEndsInBlankActivity(int message) throws Exception {
        List<Activity> screens = StartApp.print(pdf);
        assertEquals(2, screens.size());
        Activity error = screens.get(1);
        assertTrue(error instanceof BlankActivity);
        assertEquals(app.getString(message), text(error, R.id.pleasewaitid));
        // Exactly one notification remains, the one for the failure; the upload notification is
        // gone.
        assertEquals(1, notifications.size());
        return error;
    }

    static String text(Activity screen, int id) {
        // Throws ClassCastException if the id does not belong to a TextView.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
