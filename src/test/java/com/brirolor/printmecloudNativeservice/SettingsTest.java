/*
 * Checks the two screens where the address is entered. EmailScreen keeps a valid address in the
 * preference named by Print_Me_Email. PrifferenceSettings, the print options screen, is opened
 * with a job and printer taken from the spooler. For that screen, the tests check the attributes
 * written back into the job, and that its checkbox decides whether the address is saved for good
 * or kept once in the unsavedemail file.
 */
package com.brirolor.printmecloudNativeservice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintJobInfo;
import android.printservice.PrintService;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import example.StartApp;
import spooler.PrintSpooler;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The print service's settings screen and its print options screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private final Context app = RuntimeEnvironment.getApplication();

    private String saved(String file, String key) {
        // Missing keys read as "", the same default the print service uses.
        return app.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, "");
    }

    private Activity type(Activity screen, String email) {
        ((EditText) screen.findViewById(R.id.emailtxt)).setText(email);
        StartApp.press(screen, "Save");
        return screen;
    }

    @Test
    public void emailScreenSavesOnlyAValidAddress() {
        String key = app.getString(R.string.Print_Me_Email);
        // commit writes synchronously, so the screen built next already finds the old address.
        app.getSharedPreferences(key, Context.MODE_PRIVATE).edit().putString(key, "old@example.org").commit();
        Activity screen = Robolectric.buildActivity(EmailScreen.class).setup().get();
        assertEquals("old@example.org", PrintJobTest.text(screen, R.id.emailtxt));

        // This address is refused: the warning shows, the screen stays open, and the stored
        // address is unchanged.
        type(screen, "new@example");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.Invalidmsg).getVisibility());
        assertFalse(screen.isFinishing());
        assertEquals("old@example.org", saved(key, key));

        type(screen, "new@example.org");
        assertTrue(screen.isFinishing());
        assertEquals("new@example.org", saved(key, key));
    }

    private Activity options() throws Exception {
        // This spooler only discovers the printer and builds the job; the job is never queued, and
        // the file need not exist, because only its name is used until data is written.
        PrintSpooler spooler = new PrintSpooler(Robolectric.setupService(CloudPrintService.class), new File("report.pdf"));
        // The job and printer travel under the extras a print service's advanced options screen
        // receives.
        Intent intent = new Intent(app, PrifferenceSettings.class)
                .putExtra(PrintService.EXTRA_PRINT_JOB_INFO, spooler.job)
                .putExtra(PrintService.EXTRA_PRINTER_INFO, spooler.printers.get(0));
        return Robolectric.buildActivity(PrifferenceSettings.class, intent).setup().get();
    }

    @Test
    public void printOptionsSetTheJobAndSaveTheAddress() throws Exception {
        Activity screen = type(options(), "me@example.org");

        assertTrue(screen.isFinishing());
        // The job comes back in the result intent, and its attributes match the fixed capabilities
        // the service reported.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        PrintJobInfo job = shadowOf(screen).getResultIntent().getParcelableExtra(PrintService.EXTRA_PRINT_JOB_INFO);
        PrintAttributes attributes = job.getAttributes();
        assertEquals(PrintAttributes.COLOR_MODE_COLOR, attributes.getColorMode());
        assertEquals(PrintAttributes.MediaSize.ISO_A4, attributes.getMediaSize());
        assertEquals("300", attributes.getResolution().getId());
        assertEquals(1, job.getCopies());
        assertArrayEquals(new PageRange[]{PageRange.ALL_PAGES}, job.getPages());
        String key = app.getString(R.string.Print_Me_Email);
        assertEquals("me@example.org", saved(key, key));
    }

    @Test
    public void printOptionsKeepAnUncheckedAddressAndRefuseAMalformedOne() throws Exception {
        Activity screen = options();
        type(screen, "me@example");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.Invalidmsg).getVisibility());
        assertFalse(screen.isFinishing());

        ((CheckBox) screen.findViewById(R.id.checkBox1)).setChecked(false);
        type(screen, "once@example.org");
        assertTrue(screen.isFinishing());
        assertEquals("once@example.org", saved("unsavedemail", "unsavedemail"));
        assertEquals("", saved(app.getString(R.string.Print_Me_Email), app.getString(R.string.Print_Me_Email)));

        // A new options screen shows the one-off address with the box still unchecked, so the
        // choice carries over to the next job.
        Activity next = options();
        assertEquals("once@example.org", PrintJobTest.text(next, R.id.emailtxt));
        assertFalse(((CheckBox) next.findViewById(R.id.checkBox1)).isChecked());

        ((CheckBox) next.findViewById(R.id.checkBox1)).setChecked(true);
        // Checking the box again and saving makes this address the one the next screen shows, with
        // the box checked, rather than the one-off.
        type(next, "me@example.org");
        Activity last = options();
        assertEquals("me@example.org", PrintJobTest.text(last, R.id.emailtxt));
        assertTrue(((CheckBox) last.findViewById(R.id.checkBox1)).isChecked());
    }
}
