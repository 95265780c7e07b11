/*
 * Uploads one file for an email address as a background task and reports the outcome through
 * notifications and screens. onPreExecute runs on the UI thread: it picks a six-digit upload id,
 * posts a progress notification with a shortened file name, opens the uploading screen with that
 * id and then sets completed. doInBackground spins until that flag is set, then calls
 * uploadDocument, passing it the notification objects and this task so it can report progress
 * through doprogress and onProgressUpdate. onPostExecute treats an empty, error-like or
 * listed-code result as failure and shows the error screen, and otherwise hands the returned id to
 * GetDetailsApiService.
 */
package com.brirolor.printmecloudNativeservice;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.TextView;

import java.io.File;
import java.util.Random;

import org.apache.commons.io.FilenameUtils;

public class ApiCallService extends AsyncTask<Void, Integer, String> {


    File file;
    String email;
    Context context;
    /**
     * Built in onPreExecute, then shared with uploadDocument and onProgressUpdate, which keep
     * updating the same notification.
     */
    NotificationManager notificationManagerUpload;
    NotificationCompat.Builder notii;
    String fName="",upmsg;
    /**
     * Random six-digit id set in onPreExecute. It is both the progress notification id and the
     * ActivityID extra that identifies this upload's screen.
     */
    int uploadId=0;
    TextView pgTv;
    /**
     * Handshake flag that onPreExecute sets on both its success and failure paths, and that
     * doInBackground polls before it starts the upload.
     */
    boolean completed;

    /**
     * Padding placed between the message and the percentage in the progress notification. It
     * starts as a run of spaces and is widened by screen width and message length.
     */
    String emptySpace;

    public ApiCallService(Context context,String email,File file,String FileName){
        this.context = context;
        this.email = email;
        this.file = file;
        this.fName = FileName;
        notificationManagerUpload = null;
        notii=null;
        pgTv = null;
        completed = false;
         upmsg="";
         emptySpace ="                   ";

    }
    @Override
    protected String doInBackground(Void... params) {
        String docId;
        try {
            PrintMeRestAPI pMRApi = new PrintMeRestAPI();
            // wait until onPreExecute has set up the progress notification
            while(!completed){
            }
            // The stored width defaults to 0 when absent, which adds no padding. Above 5 the
            // longer run is appended, and above 3.5 up to 5 the shorter one, so a width of 4.0
            // takes the second branch.
            SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.ScrnWidth), Context.MODE_PRIVATE);
            float width = sharedPref.getFloat(context.getString(R.string.ScrnWidth), 0);
            if (width > 5) {
                emptySpace = emptySpace + "                                               ";
            } else if (width > 3.5) {
                emptySpace = emptySpace + "                   ";
            }
            // Whatever uploadDocument returns becomes the result passed to onPostExecute, where it
            // is read as a document id unless it looks like an error.
            docId = pMRApi.uploadDocument(email, file, fName,uploadId,notificationManagerUpload,notii,pgTv,ApiCallService.this);
        } catch (PMCException e) {
            e.printStackTrace();
            // The numeric error code becomes the result as text, so checkForError and the error
            // screen can match it.
            docId = "" + e.getErrorCode();
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("Exception in doInBackground ", e.toString());
            // The message may be null, which onPostExecute also treats as failure.
            docId = e.getLocalizedMessage();
        }
        return docId;
    }


     @Override
     protected void onPreExecute() {

        try {
            Random rand = new Random();
            // nextInt(900000) gives 0 to 899999, so the id always lies between 100000 and 999999.
            uploadId = rand.nextInt(900000) + 100000;
            notificationManagerUpload = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            Notification notiuploading = new Notification(R.drawable.printme_logo, "PrintMe", System.currentTimeMillis());
            Intent notificationIntent = new Intent(context, uploading.class);
            notificationIntent.setAction("" + uploadId);

            upmsg = context.getString(R.string.notifuploading);
            String Disname = fName;
            // Names longer than 10 characters keep their first 4 characters plus the extension, so
            // "Quarterly_report.pdf" becomes "Quar... .pdf".
            if (Disname.length() > 10) {
                String expdisname = Disname.substring(0, 4);
                Disname = expdisname + "... ." + FilenameUtils.getExtension(Disname);

            }
            // Splits the localized message at each "to" and uses only the first two pieces,
            // putting the quoted name before " to". A message without "to" leaves no second piece,
            // and the resulting exception lands in the catch below.
            String[] upsplit = upmsg.split("to");
            upmsg = upsplit[0] + '"' + Disname + '"' + " to" + upsplit[1];
            // Adds one space for each character the message falls short of 35, so a 30-character
            // message adds 5 spaces and one longer than 34 adds none.
            for (int i = upmsg.length(); i <= 34; i++) {
                emptySpace = emptySpace + " ";
            }
            notiuploading.setLatestEventInfo(context, "PrintMe", upmsg, null);



            notii = new NotificationCompat.Builder(context);
            notii.setContentTitle("PrintMe");
            notii.setContentText(upmsg);
            notii.setSmallIcon(R.drawable.printme_logo);
            notii.setProgress(100, 0, false);
            notii.build();
            // The notification starts as a determinate bar at 0 of 100 under uploadId, so later
            // updates with the same id replace it.
            notificationManagerUpload.notify(uploadId, notii.build());


            Intent intent = new Intent(context, uploading.class);
            // NEW_TASK is needed because the context passed in need not be an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);


            // Start next activity
            intent.putExtra("ActivityID",uploadId);
            context.startActivity(intent);

            // Set once the notification and the uploading screen are up, or in the catch below if
            // they fail; doInBackground waits on this flag.
            completed = true;
        }catch (Exception ex){
            ex.printStackTrace();
            Log.e("Exep in Email Screen onPreExecute",ex.toString());
            completed = true;

        }
    }


    @Override
    protected void onPostExecute(String result) {
        int rndNum;
        try{
            // Failure means null, empty, containing "error", or exactly one of the codes in
            // checkForError. Anything else is taken as the uploaded document's id.
            if (result == null || result.isEmpty() || result.contains("error") || checkForError(result)) {
                NotificationManager notificationManager =  (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                // Removes the progress notification before the error notification is posted.
                notificationManager.cancel(uploadId);
                Notification notification = new Notification(R.drawable.printme_logo, "PrintMe", System.currentTimeMillis());
                Random rand = new Random();
                // A fresh six-digit id for the error notification. It is also sent as DocumentId
                // so the error screen can cancel this notification when closed.
                rndNum = rand.nextInt(900000) + 100000;
                Intent notificationIntent = new Intent(context, BlankActivity.class);
                notificationIntent.putExtra("PrintMeErrorCode", result);
                notificationIntent.putExtra("DocumentId", "" + rndNum);
                notificationIntent.putExtra("DocName",fName);
                // A distinct action per id keeps this PendingIntent from matching an earlier one,
                // since intent matching ignores extras. Otherwise an older pending intent could be
                // reused with the previous extras.
                notificationIntent.setAction("" + rndNum);
                PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);


                String errmsg = context.getString(R.string.notiferror);
                notification.setLatestEventInfo(context, "PrintMe", errmsg + " " + '"' + fName + '"', contentIntent);
                notificationManager.notify(rndNum, notification);
                // The error screen is opened directly only while the uploading screen for this
                // upload id is showing. CLEAR_TASK with NEW_TASK replaces that task's activities.
                if(MyApplication.isActivityVisible("uploading",uploadId)) {
                    Intent intent4 = new Intent(context, BlankActivity.class);
                    intent4.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent4.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent4.putExtra("PrintMeErrorCode", result);
                    intent4.putExtra("DocumentId", "" +  rndNum);
                    intent4.putExtra("DocName", fName);
                    context.startActivity(intent4);
                }
            } else {
                GetDetailsApiService getDetailsApiService = new GetDetailsApiService(context, result, fName,uploadId);
                // On success the returned id and uploadId are passed on to GetDetailsApiService.
                getDetailsApiService.execute();
            }
        } catch (Exception ex) {
            // Any failure while reporting still removes the progress notification, and a failure
            // in that cleanup is ignored.
            try {
                NotificationManager notificationManager =  (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.cancel(uploadId);
                ex.printStackTrace();
                Log.e("Exep in Email Screen onPostExecute", ex.toString());
            } catch(Exception e){

            }
        }
    }
    @Override
    protected void onProgressUpdate(Integer... values) {
        try {
            // The uploading screen's static views must exist, otherwise the whole update,
            // including the notification, is skipped.
            if (uploading.progressBar != null && uploading.prgTv !=null) {
                // Values arrive from doprogress as percentage, notification id, max and autoinc.
                // The update runs only when max is at least the percentage.
                if (values[2] >= values[0]) {
                    if(MyApplication.isActivityVisible("uploading",uploadId)) {
                        uploading.prgTv.setText(values[0] + "%");
                        uploading.progressBar.setSecondaryProgress(values[0]);
                    }
                    notii.setProgress(100, values[0], false);
                    // The text becomes the message, the padding and the percentage, such as the
                    // message followed by spaces and "40%".
                    notii.setContentText(upmsg + "" + emptySpace + "" + values[0] + "%");
                    notificationManagerUpload.notify(values[1], notii.build());
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }

    }


    /**
     * Lets uploadDocument report progress from the background thread. publishProgress delivers the
     * values to onProgressUpdate on the UI thread.
     */
    public void doprogress(int val,int upId,int max,int autoinc){
        publishProgress(val, upId, max,autoinc);
    }

    /**
     * Uses exact equality, so a result of "10002" matches but one with extra text around the code
     * does not.
     */
    public static boolean checkForError(String resp) {
        boolean chk = false;
        String [] errorCode = {"10001", "10002", "10003", "2020176", "2020008", "2020026", "2020174" };
        for (String errCode : errorCode) {
            if (resp.equals(errCode)) {
                chk = true;
                break;
            }
        }
        return chk;
    }



}
