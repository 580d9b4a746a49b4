package com.prirovio.device;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;

import com.coolerfall.download.DownloadCallback;
import com.coolerfall.download.DownloadRequest;
import com.coolerfall.download.Priority;
import com.prirovio.config.AdConstants;
import com.prirovio.config.AppState;

import java.util.concurrent.TimeUnit;

public class DownloadInstaller {
	
	Context context;
	DownloadInstaller self = null;
	int lastId = -1;
	int downloadId = -1;
	int position;
	
	public DownloadInstaller(int position, Context context) {
		this.context = context;
		this.position = position;
		self = this;
	}
	
	public void install() {
		
		if (!AdUtils.isPackageInstalled(AppState.installItems.get(position).packageName, 0, false, context)) {
			
			if (AdUtils.prepareDownload(AppState.installItems.get(position).downloadUrl)){
			
				try {
					
					if (AdUtils.fileExists(AppState.getDownloadPath(AppState.installItems.get(position).packageName, AppState.installItems.get(position).priority))) {
						
						InstallRetryTask installRetryTask = new InstallRetryTask(context, position);
						
						if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {				
							installRetryTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);						
							} else {				
						    installRetryTask.execute(new Void[0]);
						}
					
						new Handler(AppState.appContext.getMainLooper()).post(new Runnable() {
			        		@Override
			        		  public void run() {
			        			try {
			        				AppState.installItems.get(position).activity.Download_install_splash(5, 0, -1, self, 0, 0);
			        			} catch (Exception exc) {
									AdUtils.logError(" ", exc);
								}
			        		  }
			        		});
						
						AdUtils.unmarkAsSeen(AppState.installItems.get(position).downloadUrl);
					
					} else {
						
						try {
							
							DownloadRequest request = new DownloadRequest.Builder()
								.url(AppState.installItems.get(position).downloadUrl)
								.retryTime(AppState.retryCount)
								.downloadCallback(new DownloadListener())
								.retryInterval(2L, TimeUnit.SECONDS)
								.progressInterval(2L, TimeUnit.SECONDS)
								.destinationFilePath(AppState.getDownloadPath(AppState.installItems.get(position).packageName, AppState.installItems.get(position).priority))
								.priority(Priority.NORMAL)
								.build();
							
							try {
								new Handler(AppState.appContext.getMainLooper()).post(new Runnable() {
					        		@Override
					        		  public void run() {
					        			try {
					        				AppState.installItems.get(position).activity.Download_install_splash(1, 0, -1, self, 0, 0);
					        			} catch (Exception exc) {
											AdUtils.logError(" ", exc);
										}
					        		  }
					        		});
							} catch (Exception ex) {
								AdUtils.logError(" ", ex);
							}
							AppState.downloadManager.add(request);
							
						} catch(Exception ee) {
							EventReporter.reportLog(AppState.installItems.get(position).label,
									AdConstants.ErrorCodes.high, "1018",
									"DownloadInstall",
									"something is wrong in downloading apk", false);
						}
						
					}
				
				} catch (Exception e) {
					
					AdUtils.logError(" ", e);
					
				}
			
			} else {
				EventReporter.reportEvent(AppState.installItems.get(position).packageName, AdConstants.AdConfig.valueOf(AppState.installItems.get(position).label), "Not enough space");
			}
			
		} else {
			
			try {
				if (!"".equals(AppState.installItems.get(position).packageName)) {
					EventReporter.reportPlacementState(AppState.installItems.get(position).packageName, AppState.installItems.get(position).label,
							EventReporter.InstallState.alreadyInstalled);
				}
				Intent i = context.getPackageManager().getLaunchIntentForPackage(AppState.installItems.get(position).packageName);
				context.startActivity(i);
			} catch (Exception e) {
				AdUtils.logError(" ", e);
			}
			
		}
	
	}
	
	public void cancel() {
		try {
			if (downloadId != -1) {
				EventReporter.reportPlacementState(AppState.installItems.get(position).packageName, AppState.installItems.get(position).label,
						EventReporter.InstallState.download_canceled_by_user);
				AppState.installItems.get(position).activity.finish();
				AppState.downloadManager.cancel(downloadId);
			}
		} catch (Exception exc) {
			AdUtils.logError(" ", exc);
		}
	}
	
	class DownloadListener extends DownloadCallback {
		long lastReportedPercent = 0;
		@Override
		public void onFailure(final int downloadId, int statusCode, String errMsg) {
			AdUtils.unmarkAsSeen(AppState.installItems.get(position).downloadUrl);
			try {
				new Handler(AppState.appContext.getMainLooper()).post(new Runnable() {
	        		@Override
	        		  public void run() {
	        			try {
	        				AppState.installItems.get(position).activity.Download_install_splash(5, 0, downloadId, self, 0, 0);
	        			} catch (Exception exc) {
							AdUtils.logError(" ", exc);
						}
	        		  }
	        		});
			} catch (Exception ex) {
				AdUtils.logError(" ", ex);
			}
			
			EventReporter.reportLog(AppState.installItems.get(position).label,
									AdConstants.ErrorCodes.high, "1018",
									"DownloadInstall",
									"download apk failed", false);

		}

		@Override
		public void onStart(final int downloadId, long totalBytes) {
			DownloadInstaller.this.downloadId = downloadId;
			lastReportedPercent = 0;
			try {
				new Handler(AppState.appContext.getMainLooper()).post(new Runnable() {
	        		@Override
	        		  public void run() {
	        			try {
	        				AppState.installItems.get(position).activity.Download_install_splash(2, 1, downloadId, self, 0, 0);
	        			} catch (Exception exc) {
							AdUtils.logError(" ", exc);
						}
	        		  }
	        		});
			} catch (Exception ex) {
				AdUtils.logError(" ", ex);
			}
		}

		@Override
		public void onProgress(final int downloadId, final long bytesWritten, final long totalBytes) {
			final long percent = 100L * bytesWritten / totalBytes;
			// Display only 1% increment notifications
			if (lastReportedPercent >= percent)
				return;
			lastReportedPercent = percent;
			
			try {
				new Handler(AppState.appContext.getMainLooper()).post(new Runnable() {
	        		@Override
	        		  public void run() {
	        			try {
	        				AppState.installItems.get(position).activity.Download_install_splash(3, (int)percent, downloadId, self, bytesWritten, totalBytes);
	        			} catch (Exception exc) {
							AdUtils.logError(" ", exc);
						}
	        		  }
	        		});
			} catch (Exception ex) {
				AdUtils.logError(" ", ex);
			}
		}

		@Override
		public void onSuccess(final int downloadId, String filePath) {
			
			try {
				new Handler(AppState.appContext.getMainLooper()).post(new Runnable() {
	        		@Override
	        		  public void run() {
	        			try {
	        				AppState.installItems.get(position).activity.Download_install_splash(4, 100, downloadId, self, 0, 0);
	        			} catch (Exception exc) {
							AdUtils.logError(" ", exc);
						}
	        		  }
	        		});
			} catch (Exception ex) {
				AdUtils.logError(" ", ex);
			}
			
			InstallRetryTask installRetryTask = new InstallRetryTask(context, position);
			
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {				
				installRetryTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);						
				} else {				
			    installRetryTask.execute(new Void[0]);
			}
			AdUtils.unmarkAsSeen(AppState.installItems.get(position).downloadUrl);
		}

	}
	
}
