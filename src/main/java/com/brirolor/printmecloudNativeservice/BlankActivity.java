/*
 * Shows the upload error screen, opened either from the error notification or directly by
 * ApiCallService, with the error code, notification id and document name as extras. It shows the
 * document name and a description chosen by the code. Close cancels that notification and finishes
 * the screen.
 */
package com.brirolor.printmecloudNativeservice;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

public class BlankActivity extends Activity {
    String docId ="";
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        try {
            Intent intent = getIntent();
            String result = intent.getStringExtra("PrintMeErrorCode");
            // DocumentId holds the error notification's id as text, which Close parses to cancel
            // it.
            docId = intent.getStringExtra("DocumentId");
            String docName = intent.getStringExtra("DocName");
            // Must run before setContentView, because the platform rejects window features
            // requested after content is set.
            requestWindowFeature(Window.FEATURE_NO_TITLE);


            setContentView(R.layout.errorupload);
            if (docName != null && !docName.isEmpty()) {
                TextView tx1 = (TextView) findViewById(R.id.filnme);
                tx1.setText(docName);
            }
            if (result != null && !result.isEmpty()) {
                result = "error:" + result;
                String errorDisc;
                // Checks use contains and run in order, so the first code found wins. A result
                // matching none, such as a plain message, gets the error10001 text.
                if (result.contains("10002")) {
                    errorDisc = getString(R.string.error10002);
                } else if (result.contains("10003")) {
                    errorDisc = getString(R.string.error10003);
                } else if (result.contains("10004")) {
                    // The error10004 text is split at its commas and the document id is inserted
                    // after the first piece. A text without a comma has no second piece, and the
                    // exception is caught below.
                    String[] parts = getString(R.string.error10004).split(",");
                    errorDisc = parts[0] + " " + docId+","+parts[1];
                } else if (result.contains("2020176")) {
                    errorDisc = getString(R.string.error2020176);
                } else if (result.contains("2020008")) {
                    errorDisc = getString(R.string.error2020008);
                } else if (result.contains("2020026")) {
                    errorDisc = getString(R.string.error2020026);
                } else if (result.contains("2020174")) {
                    errorDisc = getString(R.string.error2020174);
                } else {
                    errorDisc = getString(R.string.error10001);
                }
                TextView tx = (TextView) findViewById(R.id.pleasewaitid);
                tx.setText(errorDisc);
            }

        }catch(Exception ex){
            ex.printStackTrace();

            Log.e("exception",ex.toString());
        }
    }
    public void Close(View view){
        try{
            NotificationManager notificationManager =  (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // A null or non-numeric id makes parseInt throw. The catch returns, but finally still
            // closes the screen.
            notificationManager.cancel(Integer.parseInt(docId));
        }catch (Exception ex){
            ex.printStackTrace();
            return;
        }finally {
            finish();
        }


    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // The screen finishes whenever it leaves the foreground.
            finish();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
