/*
 * Keeps static flags for whether the uploading, DocInfo or blank screen is in the foreground.
 * activityResumed sets them, activityPaused clears them, and isActivityVisible reads them for
 * GetDetailsApiService.
 */
package com.brirolor.printmecloudNativeservice;

import android.app.Application;

public class MyApplication extends Application {

	public static boolean isActivityVisible(String activity1,int actId1) {
		// Names are matched by substring in this order. A name containing "uploading" whose id
		// differs from the last resumed one falls through to the DocInfo test and then to the
		// blank flag.
		if(activity1.contains("uploading") && actId1 == actId)
			return uploadingactivityVisible; 
		else if(activity1.contains("DocInfo"))
			return DocInfoactivityVisible;
		else
			return blankactivityVisible ;
	}

	public static void activityResumed(String activity,int actId1) {
		try{
			if(activity.contains("uploading"))
			{
		  	 uploadingactivityVisible = true; 
		  	 MyApplication.actId = actId1;
			}
			else if(activity.contains("DocInfo"))
				DocInfoactivityVisible = true;
			else
				blankactivityVisible =true;
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}

	}

	public static void activityPaused(String activity,int actId1) {
		try
		{
			if(activity.contains("uploading"))
				uploadingactivityVisible = false; 
			else if(activity.contains("DocInfo"))
				DocInfoactivityVisible = false; 
			else
				blankactivityVisible = false;
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}

	private static boolean uploadingactivityVisible,DocInfoactivityVisible,blankactivityVisible; 
	public static int actId = 0;
}
