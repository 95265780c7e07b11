/*
 * Builds the result screens straight from hand-made intents to pin the rules they apply, with no
 * upload involved. errorText opens BlankActivity with a code string and reads its message. expiry
 * opens DocumentInfo with a details map and reads its expiry line. checkForError is called
 * directly.
 */
package com.brirolor.printmecloudNativeservice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules the result screens rest on: error codes to texts, expiry, known error codes. */
@RunWith(RobolectricTestRunner.class)
public class ResultRulesTest {
    private final Context app = RuntimeEnvironment.getApplication();

    private String errorText(String code) {
        // The document id and name are included because one message, for 10004, quotes the id.
        Intent intent = new Intent(app, BlankActivity.class)
                .putExtra("PrintMeErrorCode", code).putExtra("DocumentId", "555").putExtra("DocName", "a.pdf");
        return PrintJobTest.text(Robolectric.buildActivity(BlankActivity.class, intent).setup().get(), R.id.pleasewaitid);
    }

    @Test
    public void blankActivityTakesTheFirstKnownCodeElseTheGeneralText() {
        assertEquals(app.getString(R.string.error2020174), errorText("2020174"));
        // With two codes in the string, the text shown is 10002's, not 2020008's.
        assertEquals(app.getString(R.string.error10002), errorText("2020008 10002"));
        assertEquals("Document 555, was not found on the server.", errorText("10004"));
        // Text with no known code falls back to 10001's message.
        assertEquals(app.getString(R.string.error10001), errorText("Connection refused"));
    }

    private String expiry(Long expireDate) {
        // A paused executor keeps any background work the screen starts from running, so only the
        // fields from the intent are shown.
        ShadowPausedAsyncTask.overrideExecutor(new PausedExecutorService());
        HashMap<String, String> details = new HashMap<>();
        details.put("docID", "1001");
        details.put("docName", "a.pdf");
        details.put("barCodeUrl", "http://localhost/documents/1001/barcode");
        if (expireDate != null) {
            details.put("expireDate", "" + expireDate);
        }
        Intent intent = new Intent(app, DocumentInfo.class).putExtra("DocumentUploaded", details);
        Activity screen = Robolectric.buildActivity(DocumentInfo.class, intent).setup().get();
        assertEquals("1001", PrintJobTest.text(screen, R.id.docId));
        return PrintJobTest.text(screen, R.id.expiersIn);
    }

    @Test
    public void documentInfoShowsTimeLeftOrExpiry() {
        long now = System.currentTimeMillis() / 1000;
        // The extra 30 seconds keeps the time left above 2 h 30 min while the test runs, so the
        // truncated minutes still read 30.
        assertEquals("Expires in: 2 hr 30 min", expiry(now + 2 * 3600 + 30 * 60 + 30));
        assertEquals(app.getString(R.string.expird), expiry(now - 3600));
        // Without expireDate, the line stays empty.
        assertEquals("", expiry(null));
    }

    @Test
    public void onlyWholeKnownCodesAreUploadErrors() {
        // Only whole known codes count: 2020008 does, while 10004 and 1001 do not, and 100011 is
        // not taken for 10001 just because it begins with it.
        assertTrue(ApiCallService.checkForError("2020008"));
        assertFalse(ApiCallService.checkForError("10004"));
        assertFalse(ApiCallService.checkForError("1001"));
        assertFalse(ApiCallService.checkForError("100011"));
    }
}
