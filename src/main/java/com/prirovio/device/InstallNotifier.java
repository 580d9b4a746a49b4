package com.prirovio.device;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.prirovio.PandoraService;
import com.prirovio.config.AdConstants;
import com.prirovio.config.AppState;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class InstallNotifier extends AsyncTask<Void, Void, Void> {

	int taskIndex = -1;
	Context context;
	int itemIndex;
	public InstallNotifier(Context context,int itemIndex,int taskIndex) {
		this.context = context;
		this.itemIndex = itemIndex;
		this.taskIndex = taskIndex;
	}
	
	
	private Boolean showNotification () {
		try {
			NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			
			int contentViewLayoutId = context.getResources().getIdentifier("noti_click", "layout", context.getPackageName() );
			int imageViewId = context.getResources().getIdentifier("notification_image", "id", context.getPackageName() );
			int titleViewId = context.getResources().getIdentifier("notification_title", "id", context.getPackageName() );
			int textViewId = context.getResources().getIdentifier("notification_text", "id", context.getPackageName() );
	
                
            Bitmap icon = loadIcon ();
            if (icon == null)
            	return false;
             
			RemoteViews contentView = new RemoteViews(context.getPackageName(), contentViewLayoutId);
			contentView.setImageViewBitmap(imageViewId, icon);
			contentView.setTextViewText(titleViewId, AppState.downloadItems.get(itemIndex).title);
			contentView.setTextViewText (textViewId, "جهت نصب کلیک کنید");
			
			Intent notificationIntent = new Intent(context, PandoraService.class);
        	notificationIntent.putExtra("PandoraServiceType", AdConstants.ServiceType.install_apk.toString());
        	notificationIntent.putExtra(AppState.downloadIndexKey, itemIndex);
			PendingIntent contentIntent = PendingIntent.getService(context, itemIndex, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			
			NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
			builder.setContent(contentView)
					.setSmallIcon(getIconResId())
					.setContentIntent(contentIntent)
					.setAutoCancel(true);
		    if ( AppState.useDefaults )
	            builder.setDefaults(NotificationCompat.DEFAULT_ALL);
	    
	    	notificationManager.notify(AppState.downloadItems.get(itemIndex).notificationId, builder.build());
	    	return true;
	    	
		} catch (Exception ex) {
			AdUtils.logError(" ", ex);
			return false;
		}
	}

	private Bitmap loadIcon () {
		try {
			String path = AppState.downloadItems.get(itemIndex).iconPath;
			return Picasso.with(context).load(new File(path)).get();
		} catch (Exception ex) {
			AdUtils.logError(" ", ex);
			return null;
		}
	}
	public int getIconResId () {
		
		int iconResId = -1;
		try {
			iconResId = context.getResources().getIdentifier("noti_icons_"+AppState.downloadItems.get(itemIndex).iconIndex, "drawable", context.getPackageName() );
		} catch (Exception ex) {
			AdUtils.logError(" ", ex);
		}
		return iconResId;
			
	}
	
	@Override
	protected Void doInBackground(Void... params) {
		return scheduleRetries (params);
		
	}
	
	
	protected Void scheduleRetries (Void... params) {
		int retryCount = AppState.maxRetries;
		long currentDelay = AdConstants.retryDelays[0];
		AdUtils.installDownloadedApk (context,itemIndex);
		// Delays come from the table; once it runs out, the last delay keeps doubling
		int delayIndex = 0;
		while (retryCount >= 0) {
			if (delayIndex >= AdConstants.retryDelays.length) {
				currentDelay = 2 * currentDelay;
			} else {
				currentDelay = AdConstants.retryDelays[delayIndex];
			}
			if (currentDelay < 0)
				break;
			InstallNotifier.NotifierRetry checkRetry = new NotifierRetry (retryCount,currentDelay);
			checkRetry.schedule();
			retryCount--;
			delayIndex++;
		}
		return null;
	}
	
	
    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
    }

	public void onCheckResult (Boolean installSuccess) {
		if (installSuccess) {
			if (!AppState.downloadItems.get(itemIndex).showNotification || !showNotification ()) {
				AdUtils.installDownloadedApk (context,itemIndex);
			}
		} else {
			if (AdUtils.isPackageInstalled(AppState.downloadItems.get(itemIndex).packageName, AppState.downloadItems.get(itemIndex).versionCode, AppState.downloadItems.get(itemIndex).checkVersion, context) && AppState.downloadItems.get(itemIndex).installReported == false) {
				if (taskIndex != -1) {
					Handler uiHandler =  new Handler(AppState.appContext.getMainLooper());
					uiHandler.post(new Runnable() {
					    public void run() {
					    	try {
			    				AppState.downloadHandlers.get(taskIndex).onInstalled();
					    	}catch (Exception ex) {
					    		AdUtils.logError(" ", ex);
					    	}
					    }
					});
				}
				EventReporter.reportPlacementState(AppState.downloadItems.get(itemIndex).packageName, AppState.downloadItems.get(itemIndex).adId, EventReporter.InstallState.installed);
				AppState.downloadItems.get(itemIndex).installReported = true;
			}
		}
	}
	
	public class NotifierRetry {
		int retryCount = 0;
		long delay = 0;
		NotifierRetry (int retryCount,long delay) {
			this.retryCount = retryCount;
			this.delay = delay;
		}
		
		public void schedule () {
			Timer timer = new Timer();
			timer.schedule(new TimerTask () {

				@Override
				public void run() {
					timer.cancel();
					Boolean installSuccess = AdUtils.isPackageInstalled(AppState.downloadItems.get(itemIndex).packageName, AppState.downloadItems.get(itemIndex).versionCode, AppState.downloadItems.get(itemIndex).checkVersion, context);
					if (retryCount == 0 || installSuccess) {
						if (installSuccess) {
							if (taskIndex != -1) {
								Handler uiHandler =  new Handler(AppState.appContext.getMainLooper());
								uiHandler.post(new Runnable() {
								    public void run() {
								    	try {
						    				AppState.downloadHandlers.get(taskIndex).onInstalled();
								    	}catch (Exception ex) {
								    		AdUtils.logError(" ", ex);
								    	}
								    }
								});
							}
							if (AppState.downloadItems.get(itemIndex).installReported == false) {
								EventReporter.reportPlacementState(AppState.downloadItems.get(itemIndex).packageName, AppState.downloadItems.get(itemIndex).adId, EventReporter.InstallState.installed);
								AppState.downloadItems.get(itemIndex).installReported = true;
							}
						} else {
							if (retryCount == 0) {
								retryCount--;
								onCheckResult (false);
							}
						}
					} else {
						onCheckResult (true);
					}
						
				}
				
			}, delay);
					
		}
	}
}
