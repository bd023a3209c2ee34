/*
 * Runs each time it is started: it holds a partial wake lock, then an AsyncTask checks the
 * "autoNotifications" preference (on unless set to false), picks a random game from
 * NotificationData, downloads its teaser and posts a big-picture notification that opens
 * StartActivity. When the task finishes, onPostExecute calls stopSelf, and onDestroy releases the
 * lock. START_NOT_STICKY means the system does not restart the service if it is killed partway
 * through.
 */
package com.dordelor.notifications;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.support.v4.app.NotificationCompat;

import com.dordelor.R;
import com.dordelor.activities.StartActivity;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Random;

public class NotificationService extends Service{
	private String TAG = "NotificationService";  
	private WakeLock mWakeLock;
	private Context context;
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	private void handleIntent(Intent intent) {
        // obtain the wake lock
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // The lock is released only in onDestroy. onDestroy follows stopSelf in onPostExecute, so
        // the CPU stays awake for the whole fetch. A second start keeps the one lock already held.
        if (this.mWakeLock == null) {
            this.mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, TAG);
            this.mWakeLock.acquire();
        }
        this.context = this;
        new PollTask().execute();
    }
	
	private class PollTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
        	// Reads the same private preferences file, named after the package, that the rest of
        	// the app writes.
        	SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE); 
        	if(prefs.getBoolean("autoNotifications", true)){
        		// Both bounds are inclusive. With a length of 3, randInt(0, 2) calls nextInt(3)
        		// and returns 0, 1 or 2, so every index of the array can be chosen.
        		int num = randInt(0, NotificationData.GAMES_NAMES.length-1);
        		
        		String title = NotificationData.GAMES_NAMES[num];
        		String image = NotificationData.GAMES_IMAGES[num];
        		String text = "Tap to play.";
        		
    		    NotificationCompat.BigPictureStyle s = new NotificationCompat.BigPictureStyle();

    		    // Grab the bitmap from the url
    		    try {  
    		    	URL url = new URL(image);  
    		        InputStream in = (InputStream)url.getContent();
    		        s.bigPicture(BitmapFactory.decodeStream(in));
    		        in.close();
    		    }  
    		    catch (IOException e) {}
    		    
    		    s.setBigContentTitle(title);
    		    s.setSummaryText(text);

    		    // Show it
    		    showBigPictureStyleNotification(title, text, s);
        	}
        	
            return null;
        }
        @Override
        protected void onPostExecute(Void result) {
            // Runs on the main thread after doInBackground returns, including when notifications
            // are turned off, so each start ends by stopping the service.
            stopSelf();
        }
        
        
    }
	
	@Override
    public void onStart(Intent intent, int startId) {
        handleIntent(intent);
    }
    
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        handleIntent(intent);        
        
        return START_NOT_STICKY;
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        this.mWakeLock.release();
    }

	/**
	 * Returns a value in [min, max]. For example, min 2 and max 5 gives nextInt(4) + 2, which is a
	 * value from 2 to 5. A new Random is made on each call.
	 */
	public static int randInt(int min, int max) {
	    Random rand = new Random();
	    int randomNum = rand.nextInt((max - min) + 1) + min;
	    return randomNum;
	}
	
	// Put the image into a big notification
	private void showBigPictureStyleNotification(String title, String text, NotificationCompat.BigPictureStyle s) {
	    // Creates an Intent for the Activity
	    Intent notifyIntent = new Intent(this, StartActivity.class);
	    // If StartActivity is already in the task, the activities above it are cleared instead of
	    // a second copy being stacked on top.
	    notifyIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    // Creates the PendingIntent
	    PendingIntent notifyPendingIntent =  PendingIntent.getActivity(this, 0,notifyIntent, PendingIntent.FLAG_ONE_SHOT);

	    // Build the notification:
	    NotificationCompat.Builder b = new NotificationCompat.Builder(this)
	            .setSmallIcon(R.drawable.ic_launcher)
	            .setDefaults(Notification.DEFAULT_ALL)
	            .setAutoCancel(true)
	            .setContentIntent(notifyPendingIntent)
	            .setContentTitle(title)
	            .setContentText(text)
	            .setStyle(s);

	    NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
	    // A fixed ID means each new notification replaces the one posted before it instead of
	    // piling up in the shade.
	    int SINGLE_NOTIFICATION_ID = 0;
	    nm.notify(SINGLE_NOTIFICATION_ID, b.build());
	}
	
}
