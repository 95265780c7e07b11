/*
 * Shows an upload progress screen whose text and bar are published through static fields, starting
 * at 1%, and saves the screen width in inches to private preferences. onResume and onPause report
 * the screen and its ActivityID extra to MyApplication, and pausing also clears isActive and
 * closes the screen.
 */
package com.brirolor.printmecloudNativeservice;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

public class uploading extends Activity {
	/**
	 * Static so other code can check whether this screen is showing; set in onCreate and cleared
	 * in onPause.
	 */
	public static boolean isActive = false;
	public static TextView prgTv;
	public static ProgressBar progressBar;
	/**
	 * Stays 0 when the launching intent carries no ActivityID extra.
	 */
	public int actId = 0;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try { //requestFeature() must be called before adding content 
			requestWindowFeature(Window.FEATURE_NO_TITLE); //this will hide 
															// the title bar of
															// the activity
			isActive = true;
			actId = getIntent().getIntExtra("ActivityID", 0);
			setContentView(R.layout.uploaddocimg);
			prgTv = (TextView) findViewById(R.id.pgTxt);
			prgTv.setText("1%");
			progressBar = (ProgressBar) findViewById(R.id.progressbar_Horizontal);
			progressBar.setSecondaryProgress(1);
			DisplayMetrics metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);

			// Width in inches is pixels over horizontal dpi, e.g. 720 / 320 = 2.25.
			float xInches = metrics.widthPixels / metrics.xdpi;
			SharedPreferences sharedPref = getSharedPreferences(getString(R.string.ScrnWidth), Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sharedPref.edit();
			editor.putFloat(getString(R.string.ScrnWidth), xInches);
			editor.commit();
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}// onCreate

	protected void onResume() {
		super.onResume();
		try {
			MyApplication.activityResumed("uploading", actId);
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	protected void onPause() {
		super.onPause();
		try {
			isActive = false;
			MyApplication.activityPaused("uploading", actId);
			// Finishing on pause means the screen never survives in the background and must be
			// launched again.
			finish();
		}
		
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}// onpause
}
