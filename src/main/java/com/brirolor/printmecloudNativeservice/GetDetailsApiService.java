/*
 * Fetches details for an uploaded document off the main thread, then on the main thread replaces
 * the notification posted under uploadId with a success or an error notification. doInBackground
 * asks PrintMeRestAPI for a details map keyed by name. If that call throws, it hands null to
 * onPostExecute, and onPostExecute treats null or an empty map as failure. On success the details
 * go into the "DocumentDetailsResponse" preferences and the notification opens DocumentInfo. On
 * failure a fixed error code is stored and the notification opens BlankActivity. Either screen is
 * also started at once when MyApplication reports the uploading screen for this uploadId as
 * visible.
 */
package com.brirolor.printmecloudNativeservice;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import java.util.HashMap;

/**
 * Only docId is sent to the API, and uploadId is the notification id cancelled in onPostExecute
 * and reused for the error notification. fileName appears in the notification text and replaces
 * docName in the result.
 */
public class GetDetailsApiService extends AsyncTask<Void, Void, HashMap<String, String>>{
	Context context;
	int uploadId;
	String docId;
	String fileName;

	public GetDetailsApiService(Context context, String docId, String fileName, int uploadId) {
		this.context = context;
		this.docId = docId;
		this.fileName = fileName;
		this.uploadId=uploadId;
	}
	
	@Override
	protected HashMap<String, String> doInBackground(Void... params) {
		HashMap<String, String> resp = new HashMap<String, String>();
		try
		{
			PrintMeRestAPI pApi = new PrintMeRestAPI();
			resp = pApi.getDocIDDetails(docId);
		}
		catch(Exception e)
		{
			Log.i("",e.toString());
			// Returning null instead of the empty map sends onPostExecute down the error branch,
			// the same way an empty response does.
			return null;			
		}
		return resp;
		
	}
	
	@Override
	protected void onPostExecute(HashMap<String, String> result) {
		try
		{
			NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			
			mNotificationManager.cancel(uploadId);
			
	        int icon = R.drawable.printme_logo;        // icon from resources
	        CharSequence tickerText = "PrintMe";              // ticker-text
	        long when = System.currentTimeMillis();         // notification time
	        CharSequence contentTitle = "PrintMe";      // title for notification
			Notification notification = new Notification(icon, tickerText, when);
			 	
			SharedPreferences sharedPref = this.context.getSharedPreferences("DocumentDetailsResponse", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sharedPref.edit();
			if(result != null && !result.isEmpty())
			{
				// The local fileName overrides any docName the API returned, so the stored name,
				// the intent extra and the notification text all agree.
				result.put("docName", fileName);
				editor.putString("PrintMedocID", result.get("docID"));
				editor.putString("PrintMeDocName", result.get("docName"));
				if(result.containsKey("PageCount"))
				editor.putString("PageCount",  result.get("PageCount") );
				if(result.containsKey("expireDate"))
					editor.putString("expireDate",  result.get("expireDate") );
					// Only the PageCount and expireDate writes depend on a key check; barCodeUrl
					// is written on every success path.
					editor.putString("barCodeUrl",  result.get("barCodeUrl") );
				editor.commit();
				
				// A docID that is not a decimal int throws here after the preferences are already
				// committed; the outer catch only logs it, so no notification is posted.
				int documentid = Integer.parseInt(result.get("docID"));
				Intent notificationIntent = new Intent(context,DocumentInfo.class);
				notificationIntent.putExtra("DocumentUploaded", result);  
				// Intents that differ in action are not equal for PendingIntent matching, so using
				// the docID as the action gives each document its own PendingIntent despite the
				// shared request code 0.
				notificationIntent.setAction(result.get("docID")); 
				PendingIntent contentIntent = PendingIntent.getActivity(context, 0,notificationIntent,0);
				String succmsg = context.getString(R.string.notifuploaded); 
	            notification.setLatestEventInfo(context, contentTitle, succmsg+" "+'"'+fileName+'"', contentIntent);
	            // Success is posted under the document id, while the failure path below reuses
	            // uploadId for its notification.
	            mNotificationManager.notify(documentid,notification);
	            if(MyApplication.isActivityVisible("uploading",uploadId))
	            {
					Intent bIntent = new Intent(context,DocumentInfo.class);
					bIntent.putExtra("DocumentUploaded", result);  
					// CLEAR_TASK only takes effect together with NEW_TASK, and NEW_TASK is also
					// needed when starting an activity from a non-activity Context.
					bIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
					bIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(bIntent);
				}
			 }
			 else
			 {			
        	 Intent notificationIntent = new Intent(context,BlankActivity.class);
        	 notificationIntent.putExtra("PrintMeErrorCode", "10001");
        	 notificationIntent.putExtra("DocumentId", "" + uploadId);
        	 notificationIntent.putExtra("DocName", fileName);
			 notificationIntent.setAction("" + uploadId); 
			 PendingIntent contentIntent = PendingIntent.getActivity(context, 0,notificationIntent,0);
	    	 String errmsg = context.getString(R.string.notiferror);
			 notification.setLatestEventInfo(context, contentTitle, errmsg+" "+'"'+fileName+'"', contentIntent);
        	 mNotificationManager.notify(uploadId,notification);
        	 SharedPreferences errorPref = this.context.getSharedPreferences("PrintMeErrorCode", Context.MODE_PRIVATE);
        	 SharedPreferences.Editor errorEditor = errorPref.edit();
        	 errorEditor.putString("PrintMeErrorCode", "10001");
        	 errorEditor.commit();
        	 if(MyApplication.isActivityVisible("uploading",uploadId))
	    	 {
				 Intent bIntent = new Intent(context,BlankActivity.class);
		 		 bIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		 		 bIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		 		 bIntent.putExtra("PrintMeErrorCode", "10001");
		 		 bIntent.putExtra("DocumentId", "" + uploadId);
		 		 bIntent.putExtra("DocName", fileName);
        	 	 context.startActivity(bIntent);
       	 	}
			}       
		 }
		catch(Exception e)
		{
			// Any other failure here is only logged.
			Log.e("Exep in Email Screen onPostExecute",e.toString());
		}
		     
    }
}
