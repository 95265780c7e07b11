/*
 * Acts as an Android print service that offers one printer and turns each job queued on it into an
 * upload. Discovery reports that single printer with fixed A4, 300 dpi colour capabilities. For
 * each queued job, onPrintJobQueued copies the document's bytes into the cache directory, picks an
 * address from two shared-preference files and hands both to ApiCallService. It marks the job
 * complete once the task is launched, or failed if the copy fails.
 */
package com.brirolor.printmecloudNativeservice;

import android.content.Context;
import android.os.ParcelFileDescriptor;
import android.print.PrintAttributes;
import android.print.PrinterCapabilitiesInfo;
import android.print.PrinterId;
import android.print.PrinterInfo;
import android.printservice.PrintJob;
import android.printservice.PrintService;
import android.printservice.PrinterDiscoverySession;
import android.util.Log;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.List;

/**
 * The print service: offers one cloud printer and uploads each queued job's document with the
 * address that the print options screen shows.
 */
public class CloudPrintService extends PrintService {

    @Override
    protected PrinterDiscoverySession onCreatePrinterDiscoverySession() {
        return new PrinterDiscoverySession() {
            @Override
            public void onStartPrinterDiscovery(List<PrinterId> priorityList) {
                // generatePrinterId ties the local id "cloud" to this service, so every session
                // reports the same printer id, and the spooler takes it as printers.get(0).
                PrinterId id = generatePrinterId("cloud");
                // PrifferenceSettings always prints in colour on A4 at the first resolution.
                PrinterCapabilitiesInfo capabilities = new PrinterCapabilitiesInfo.Builder(id)
                        .addMediaSize(PrintAttributes.MediaSize.ISO_A4, true)
                        .addResolution(new PrintAttributes.Resolution("300", "300 dpi", 300, 300), true)
                        .setColorModes(PrintAttributes.COLOR_MODE_COLOR, PrintAttributes.COLOR_MODE_COLOR)
                        .setMinMargins(PrintAttributes.Margins.NO_MARGINS)
                        .build();
                // The printer is listed under the app's name, with idle status, so it can be
                // chosen straight away.
                addPrinters(Collections.singletonList(new PrinterInfo.Builder(id, getString(R.string.app_name),
                        PrinterInfo.STATUS_IDLE).setCapabilities(capabilities).build()));
            }

            @Override
            public void onStopPrinterDiscovery() {
            }

            @Override
            public void onValidatePrinters(List<PrinterId> printerIds) {
            }

            @Override
            public void onStartPrinterStateTracking(PrinterId printerId) {
            }

            @Override
            public void onStopPrinterStateTracking(PrinterId printerId) {
            }

            @Override
            public void onDestroy() {
            }
        };
    }

    @Override
    protected void onPrintJobQueued(PrintJob printJob) {
        // The job must be started before it can be completed or failed; the framework's PrintJob
        // accepts complete() or fail() only from a started job.
        printJob.start();
        String name = printJob.getDocument().getInfo().getName();
        // The cache file keeps the document's own name, which is also the name sent to the server.
        File file = new File(getCacheDir(), name);
        try {
            // AutoCloseInputStream closes the job's descriptor when the stream is closed, and
            // copyInputStreamToFile creates or replaces the file.
            FileUtils.copyInputStreamToFile(new ParcelFileDescriptor.AutoCloseInputStream(printJob.getDocument().getData()), file);
        } catch (IOException e) {
            Log.e("Exep in print service", e.toString());
            // Returning after fail keeps a partial file from being uploaded.
            printJob.fail(e.toString());
            return;
        }
        // The address the print options screen shows: an unsaved one first, else the saved one.
        String email = getSharedPreferences("unsavedemail", Context.MODE_PRIVATE).getString("unsavedemail", "");
        // Both stores default to "", so with neither set the task gets an empty address, and the
        // server then refuses it with 2020008 (PrintJobTest expects that text).
        if (email.isEmpty()) {
            email = getSharedPreferences(getString(R.string.Print_Me_Email), Context.MODE_PRIVATE)
                    .getString(getString(R.string.Print_Me_Email), "");
        }
        // The upload runs in the background, so the job is marked complete before the upload's
        // outcome is known; that outcome reaches the user through the screens and notifications
        // instead.
        new ApiCallService(this, email, file, name).execute();
        printJob.complete();
    }

    @Override
    protected void onRequestCancelPrintJob(PrintJob printJob) {
        // The cancel request is granted at once by cancelling the job.
        printJob.cancel();
    }
}
