/*
 * Stand-in for the Android print spooler, the host's side of a print service: it binds the
 * service, runs its printer discovery, queues one print job for a file and answers the service's
 * calls about that job, as the system does when a user prints the file to the service's printer.
 */
package spooler;

import android.content.Intent;
import android.content.pm.ParceledListSlice;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;
import android.graphics.drawable.Icon;
import android.print.PrintDocumentInfo;
import android.print.PrintJobId;
import android.print.PrintJobInfo;
import android.print.PrinterId;
import android.print.PrinterInfo;
import android.printservice.IPrintService;
import android.printservice.IPrintServiceClient;
import android.printservice.PrintService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

public class PrintSpooler extends IPrintServiceClient.Stub {
    public final List<PrinterInfo> printers = new ArrayList<>();
    public final PrintJobInfo job = new PrintJobInfo();
    private final IPrintService service;
    private final File file;

    /** Binds the service and discovers its printers; the job is for the file, under its name. */
    public PrintSpooler(PrintService printService, File file) throws RemoteException {
        this.file = file;
        service = IPrintService.Stub.asInterface(printService.onBind(new Intent(PrintService.SERVICE_INTERFACE)));
        service.setClient(this);
        service.createPrinterDiscoverySession();
        service.startPrinterDiscovery(new ArrayList<>());
        shadowOf(Looper.getMainLooper()).idle();
        job.setId(new PrintJobId());
        job.setLabel(file.getName());
        job.setPrinterId(printers.get(0).getId());
        job.setState(PrintJobInfo.STATE_QUEUED);
        job.setCopies(1);
        job.setDocumentInfo(new PrintDocumentInfo.Builder(file.getName()).build());
    }

    /** Queues the job on the service, which handles it on the main thread. */
    public void queue() throws RemoteException {
        service.onPrintJobQueued(job);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Override
    public List<PrintJobInfo> getPrintJobInfos() {
        return Collections.singletonList(job);
    }

    @Override
    public PrintJobInfo getPrintJobInfo(PrintJobId id) {
        // Any id returns this one job in this stub, whereas the system spooler looks the job up by
        // id.
        return job;
    }

    @Override
    public boolean setPrintJobState(PrintJobId id, int state, String error) {
        // This stub takes any state and returns true even for an unknown id.
        job.setState(state);
        job.setStatus(error);
        return true;
    }

    @Override
    public boolean setPrintJobTag(PrintJobId id, String tag) {
        job.setTag(tag);
        return true;
    }

    // The framework closes the sink itself; Robolectric's pipe is a file, so the bytes are all
    // written before the service reads them.
    @Override
    public void writePrintJobData(ParcelFileDescriptor fd, PrintJobId id) {
        try {
            FileOutputStream out = new FileOutputStream(fd.getFileDescriptor());
            out.write(Files.readAllBytes(file.toPath()));
            out.flush();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Progress and status are dropped in this stub, whereas the system spooler records them on the
     * job.
     */
    @Override
    public void setProgress(PrintJobId id, float progress) {
    }

    @Override
    public void setStatus(PrintJobId id, CharSequence status) {
    }

    @Override
    public void setStatusRes(PrintJobId id, int status, CharSequence appPackageName) {
    }

    @Override
    public void onPrintersAdded(ParceledListSlice printers) {
        this.printers.addAll(printers.getList());
    }

    @Override
    public void onPrintersRemoved(ParceledListSlice printerIds) {
    }

    @Override
    public void onCustomPrinterIconLoaded(PrinterId printerId, Icon icon) {
    }
}
