/*
 * Shows the details of an uploaded document and its barcode image. onCreate reads a map from the
 * DocumentUploaded extra and fills in the id, name, page count, a display date and the time left
 * before expiry. It then starts LoadImage with the barcode URL and document id joined by "&&".
 * LoadImage downloads the image into the external cache unless a file named after the id is
 * already there, drives the progress bar pb and its label tvt, then shows the image and hides the
 * bar. Close cancels a notification and deletes the file at barcodePath.
 */
package com.brirolor.printmecloudNativeservice;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Random;
import java.util.concurrent.TimeUnit;

public class DocumentInfo extends Activity {
    /**
     * Values read from the extra map. pageCount and dte stay empty when their keys are absent.
     */
    String pageCount="",dte="",docname="",docID="",barcodeURL="";
    ImageView img;Button load_img;
    Bitmap bitmap;
    public ProgressBar pb;
    public RelativeLayout rtl;
    public TextView tvt ;
    String barcodePath=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.efidocumentinfo);
            Intent intent = getIntent();
            HashMap<String, String> dcDetails = (HashMap<String, String>) intent.getSerializableExtra("DocumentUploaded");

            try {
                String dateAsText1="";
                // -1 marks that no expiry was computed, which the expiry display checks below.
                long diffInMinutes=-1;
                long diffInHours=-1;
                img = (ImageView) findViewById(R.id.barcodeImage);
                rtl = (RelativeLayout) findViewById(R.id.rtllayout1);
                tvt = (TextView) findViewById(R.id.pgTxt);
                pb = (ProgressBar) findViewById(R.id.prgsbar);


                Random Rn = new Random();
                // The bar starts at a random 1 to 9 percent before the download reports any
                // progress.
                int Rnd = (Rn.nextInt(9) + 1);
                pb.setProgress(Rnd);
                tvt.setText(Rnd + "%");

                docID = dcDetails.get("docID");
                docname = dcDetails.get("docName");
                if (dcDetails.containsKey("PageCount")) {
                    pageCount = dcDetails.get("PageCount");
                }

                barcodeURL = dcDetails.get("barCodeUrl");
                if (dcDetails.containsKey("expireDate")) {
                    dte = dcDetails.get("expireDate");
                    if (dte != null && !dte.isEmpty()) {
                        // expireDate holds seconds since the epoch. Casting to long before
                        // multiplying by 1000 avoids int overflow: 3,000,000 seconds is already
                        // 3,000,000,000 ms, past int's 2,147,483,647.
                        Date dt = new Date((long) Integer.parseInt(dte) * 1000);
                        // The date shown is one day before expiry. setDate rolls into the previous
                        // month when the day becomes 0.
                        dt.setDate(dt.getDate() - 1);
                        Date dt1 = new Date((long) Integer.parseInt(dte) * 1000);
                        Date dt2 = new Date();
                        final long duration = (dt1.getTime() - dt2.getTime());

                        // Hours are the whole duration truncated, while minutes are only the
                        // remainder within the hour: 5,430,000 ms is 90 minutes, giving 1 hr 30
                        // min.
                        diffInMinutes = (duration / 60000) % 60;
                        diffInHours = TimeUnit.MILLISECONDS.toHours(duration);
                        // Month abbreviation, day and 12-hour time with AM/PM, in the device's
                        // default locale.
                        SimpleDateFormat format = new SimpleDateFormat("MMM dd, hh:mm a");
                        dateAsText1 = format.format(dt);
                    }
                }

                TextView text = (TextView) findViewById(R.id.docId);
                text.setText(docID);

                TextView text1 = (TextView) findViewById(R.id.docName);
                text1.setText(docname);
                if (pageCount != null && !pageCount.isEmpty()) {
                    TextView text2 = (TextView) findViewById(R.id.noOfPage);
                    text2.setText(pageCount);
                }
                if (dateAsText1 != null && !dateAsText1.isEmpty()) {
                    TextView text3 = (TextView) findViewById(R.id.createdDate);
                    text3.setText(dateAsText1);
                }
                // Time remaining shows as hours and minutes, and up to a minute past expiry as 0
                // hr 0 min. Further past, hours or minutes go negative and the second branch shows
                // the expired text. That branch is also taken for an empty expireDate, which
                // leaves both values at -1.
                if (diffInHours >= 0 && diffInMinutes >= 0 && dcDetails.containsKey("expireDate")) {
                    TextView text4 = (TextView) findViewById(R.id.expiersIn);
                    text4.setText("Expires in: " + diffInHours + " hr " + diffInMinutes + " min");
                } else if (diffInHours <= 0 && diffInMinutes <= 1 && dcDetails.containsKey("expireDate")) {
                    TextView text4 = (TextView) findViewById(R.id.expiersIn);
                    text4.setText(getString(R.string.expird));
                }
                // The task takes one string, so URL and id travel together and LoadImage splits
                // them again at "&&". The id becomes the cache file name.
                barcodeURL = barcodeURL + "&&" + docID;
                new LoadImage().execute(barcodeURL);
            } catch(Exception e){
                Log.e("Exception", e.toString());
                e.printStackTrace();

            }



        }catch (Exception e){
            Log.e("Exception", e.toString());
            e.printStackTrace();
        }
    }

    public void Close(View view){
        try{
            NotificationManager notificationManager =  (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Cancels the notification whose id equals the numeric document id. A non-numeric id
            // throws into the catch, and finally still closes the screen.
            notificationManager.cancel(Integer.parseInt(docID));
            // barcodePath is set by LoadImage; closing deletes the cached barcode.
            File tmp = new File(barcodePath);
            if(tmp.exists()) {
                tmp.delete();
            }
     }catch (Exception ex){
        ex.printStackTrace();


     }finally {
        finish();
        }


    }


    @Override
    protected void onPause() {
        super.onPause();
        try {
            // Leaving the foreground finishes the screen.
            finish();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Downloads the barcode on a background thread and shares the cached file path with the
     * activity through barcodePath.
     */
    private class LoadImage extends AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... args) {

            try {
                String[] sepString =args[0].split("&&");
                String fileName = sepString[1]+".jpg";
                String filePath = getExternalCacheDir().toString()+"/"+fileName;

                File tmp = new File(getExternalCacheDir(),fileName);
                // Set before the download starts, so Close can find the file even if this task has
                // not finished.
                barcodePath = tmp.getPath();

                // An existing file for this document id is reused with no download.
                if(!tmp.exists()) {
                    int count;
                    URL url = new URL(sepString[0]);
                    URLConnection connection = url.openConnection();
                    connection.connect();
                    int lengthOfFile = connection.getContentLength();
                    InputStream input = new BufferedInputStream(url.openStream(), 8192);
                    OutputStream output = new FileOutputStream(barcodePath);
                    byte data[] = new byte[1024];
                    long total = 0;
                    // Progress is not tied to the file size: after n reads of up to 1024 bytes it
                    // is 22 + 3n, so 26 reads reach 100.
                    int cnt = 22;
                    while ((count = input.read(data)) != -1) {
                        total += count;
                        publishProgress(cnt);
                        cnt = cnt + 3;
                        output.write(data, 0, count);
                        publishProgress(cnt);
                    }
                    output.flush();
                    output.close();
                    input.close();
                    // Reports 100% and holds it for 200 ms before onPostExecute hides the bar.
                    publishProgress(100);
                    Thread.sleep(200);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A part-downloaded barcode is not kept, so the next open downloads it again.
                if (barcodePath != null) new File(barcodePath).delete();
            }
            // The path is returned even after a failure. onPostExecute then finds no decodable
            // file and leaves the image hidden.
            return barcodePath;
        }
        @Override
        protected void onPostExecute(String path) {
            try {

                img=(ImageView)findViewById(R.id.barcodeImage);
                FrameLayout barcode = (FrameLayout) findViewById(R.id.barcode);
                barcode.setBackgroundColor(Color.WHITE);
                TextView whitespace = (TextView)findViewById(R.id.whitespace);
                whitespace.setVisibility(View.VISIBLE);

                if (path != null && !path.isEmpty()) {
                    // decodeFile returns null for a missing or undecodable file, in which case the
                    // image view is left unchanged.
                    Bitmap barcodeBitmap=BitmapFactory.decodeFile(path);
                    LayerDrawable drawable =(LayerDrawable)getResources().getDrawable(R.drawable.shadowimage);

                    if (barcodeBitmap != null) {
                        Drawable d = new BitmapDrawable(getResources(), barcodeBitmap);
                        img.setImageDrawable(d);
                        img.setVisibility(View.VISIBLE);
                    }
                }
                // The bar and its layout are hidden whether or not an image was shown.
                pb.setVisibility(View.INVISIBLE);
                rtl.setVisibility(View.INVISIBLE);
            } catch(Exception ex) {
                Log.e("error on Docinfo",ex.toString());
                ex.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            try {
                Random Rn = new Random();
                // Sets the bar to a random 11 to 19 percent as the download begins.
                int Rnd = (Rn.nextInt(9) + 11);
                publishProgress(Rnd);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        @Override
        protected void onProgressUpdate(Integer... values) {
            try {
                // Runs on the UI thread, so the views can be updated directly.
                pb.setProgress(values[0]);
                tvt.setText(values[0] + "%");
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
}
