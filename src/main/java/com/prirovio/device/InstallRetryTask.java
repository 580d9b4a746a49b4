package com.prirovio.device;

import android.content.Context;
import android.os.AsyncTask;

import com.prirovio.config.AdConstants;
import com.prirovio.config.AppState;

import java.util.Timer;
import java.util.TimerTask;

public class InstallRetryTask extends AsyncTask<Void, Void, Void> {

	
	Context context;
	int itemIndex;
	public InstallRetryTask(Context context,int itemIndex) {
		this.context = context;
		this.itemIndex = itemIndex;
	}
	
	
	@Override
	protected Void doInBackground(Void... params) {
		return scheduleRetries (params);
		
	}
	
	
	protected Void scheduleRetries (Void... params) {
		int retryCount = AppState.maxRetries;
		long currentDelay = AdConstants.retryDelays[0];
		AdUtils.installDownloadedApkWithToast(context,itemIndex);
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
			InstallRetryTask.InstallRetry checkRetry = new InstallRetry (retryCount,currentDelay);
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
			AdUtils.installDownloadedApkWithToast(context,itemIndex);
		} else {
			if (AdUtils.isPackageInstalled(AppState.installItems.get(itemIndex).packageName, AppState.installItems.get(itemIndex).versionCode, AppState.installItems.get(itemIndex).checkVersion, context) && AppState.installItems.get(itemIndex).installReported == false) {
				EventReporter.reportPlacementState(AppState.installItems.get(itemIndex).packageName, AppState.installItems.get(itemIndex).label, EventReporter.InstallState.installed);
				AppState.installItems.get(itemIndex).installReported = true;
			}
		}
	}
	
	public class InstallRetry {
		int retryCount = 0;
		long delay = 0;
		InstallRetry (int retryCount,long delay) {
			this.retryCount = retryCount;
			this.delay = delay;
		}
		public void schedule () {
			Timer timer = new Timer();
			timer.schedule(new TimerTask () {

				@Override
				public void run() {
					timer.cancel();
					Boolean installSuccess = AdUtils.isPackageInstalled(AppState.installItems.get(itemIndex).packageName, AppState.installItems.get(itemIndex).versionCode, AppState.installItems.get(itemIndex).checkVersion, context);
					if (retryCount == 0 || installSuccess) {
						if (installSuccess) {
							if (AppState.installItems.get(itemIndex).installReported == false) {
								EventReporter.reportPlacementState(AppState.installItems.get(itemIndex).packageName, AppState.installItems.get(itemIndex).label, EventReporter.InstallState.installed);
								AppState.installItems.get(itemIndex).installReported = true;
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
