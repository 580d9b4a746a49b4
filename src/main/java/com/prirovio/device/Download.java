package com.prirovio.device;

/**
 * An app downloaded from a click (download_install / update_install) and offered for install with a notification.
 */
public class Download {
	public String title = "";
	public String packageName = "";
	// the placement (AdConfig name) the click came from, as the install reports take it
	public String adId = "";
	public String downloadUrl = "";
	public String iconPath = "";
	public int iconIndex = 0;
	public int notificationId;
	public int versionCode = 0;
	// true when versionCode must be installed (update_install), false when any version will do
	public Boolean checkVersion = false;
	// suffix of the apk file name, as for SplashInfo
	public int priority = 1;
	public Boolean showNotification = true;
	public Boolean installReported = false;
}
