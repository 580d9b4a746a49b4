package com.prirovio.device;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import com.coolerfall.download.DownloadCallback;
import com.coolerfall.download.DownloadManager;
import com.coolerfall.download.DownloadRequest;
import com.coolerfall.download.Priority;
import com.prirovio.Interfaces.Pandora_Display;
import com.prirovio.config.AdConstants;
import com.prirovio.config.AdConstants.ClickAction;
import com.prirovio.config.AppState;

import java.io.File;
import java.util.ArrayList;

/**
 * Runs what a click on an ad asks for. For the download types the url is
 * "apkUrl###title###iconUrl###packageName###versionCode":
 * download_install_splash downloads with its progress shown in the display activity ({@link DownloadInstaller}),
 * download_install / update_install download in the background and offer the install ({@link InstallNotifier});
 * an app already installed is opened instead. Any other type opens the url.
 */
public class IntentRunner {

	public void runIntent(String url, String type, String extra, AdConstants.AdConfig placement, Boolean disableCache,
						  Pandora_Display activity, int priority, String adId) {
		Context context = AppState.appContext;
		try {
			boolean update = type.equals(ClickAction.update_install.toString());
			if (!update && !type.equals(ClickAction.download_install.toString()) && !type.equals(ClickAction.download_install_splash.toString())) {
				context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
				return;
			}
			String[] parts = url.split("###", -1);
			String packageName = part(parts, 3);
			int versionCode = update ? Integer.parseInt(part(parts, 4)) : 0;
			if (AppState.downloadManager == null)
				AppState.downloadManager = new DownloadManager();
			if (type.equals(ClickAction.download_install_splash.toString())) {
				SplashInfo info = new SplashInfo();
				info.label = placement.toString();
				info.downloadUrl = parts[0];
				info.packageName = packageName;
				info.versionCode = versionCode;
				info.checkVersion = update;
				info.activity = activity != null ? activity : AppState.displayActivity;
				info.priority = priority >= 0 ? priority : update ? versionCode : 1;
				if (AppState.installItems == null)
					AppState.installItems = new ArrayList<SplashInfo>();
				AppState.installItems.add(info);
				new DownloadInstaller(AppState.installItems.size() - 1, context).install();
				return;
			}
			if (AdUtils.isPackageInstalled(packageName, versionCode, update, context)) {
				EventReporter.reportPlacementState(packageName, placement.toString(), EventReporter.InstallState.alreadyInstalled);
				context.startActivity(context.getPackageManager().getLaunchIntentForPackage(packageName));
				return;
			}
			Download download = new Download();
			download.title = part(parts, 1);
			download.packageName = packageName;
			download.adId = placement.toString();
			download.downloadUrl = parts[0];
			download.versionCode = versionCode;
			download.checkVersion = update;
			download.priority = priority >= 0 ? priority : update ? versionCode : 1;
			download.iconPath = new File(AppState.getDownloadsDir(), packageName + ".icon").getAbsolutePath();
			if (AppState.downloadItems == null)
				AppState.downloadItems = new ArrayList<Download>();
			AppState.downloadItems.add(download);
			download.notificationId = 1000 + AppState.downloadItems.size();
			// the screen the click came from is told when the app is installed
			int taskIndex = -1;
			if (activity != null) {
				AppState.downloadHandlers.add(activity);
				taskIndex = AppState.downloadHandlers.size() - 1;
			}
			DownloadTask task = new DownloadTask(context, AppState.downloadItems.size() - 1, taskIndex, part(parts, 2));
			String apk = AppState.getDownloadPath(packageName, download.priority);
			if (new File(apk).exists())
				task.onSuccess(-1, apk);
			else
				task.add(download.downloadUrl, apk);
		} catch (Exception e) {
			AdUtils.logError(" ", e);
		}
	}

	private static String part(String[] parts, int index) {
		return index < parts.length ? parts[index] : "";
	}

	/**
	 * Downloads the apk of one download item, then its icon, then lets {@link InstallNotifier} offer the install.
	 */
	static class DownloadTask extends DownloadCallback {
		final Context context;
		final int itemIndex;
		final int taskIndex;
		final String iconUrl;
		boolean apkDone = false;

		DownloadTask(Context context, int itemIndex, int taskIndex, String iconUrl) {
			this.context = context;
			this.itemIndex = itemIndex;
			this.taskIndex = taskIndex;
			this.iconUrl = iconUrl;
		}

		void add(String url, String path) {
			AppState.downloadManager.add(new DownloadRequest.Builder().url(url).retryTime(AppState.retryCount)
					.downloadCallback(this).destinationFilePath(path).priority(Priority.NORMAL).build());
		}

		@Override
		public void onSuccess(int downloadId, String filePath) {
			if (!apkDone) {
				apkDone = true;
				if (!iconUrl.equals("")) {
					add(iconUrl, AppState.downloadItems.get(itemIndex).iconPath);
					return;
				}
			}
			new InstallNotifier(context, itemIndex, taskIndex)
					.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}

		@Override
		public void onFailure(int downloadId, int statusCode, String errMsg) {
			Download download = AppState.downloadItems.get(itemIndex);
			if (apkDone) // only the icon failed: offer the install without it
				onSuccess(downloadId, "");
			else
				EventReporter.reportPlacementState(download.packageName, download.adId, EventReporter.InstallState.downloadFailed);
		}
	}
}
