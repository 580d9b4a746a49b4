package com.prirovio.device;

import com.prirovio.Interfaces.Pandora_Display;

public class SplashInfo {
	
	public String placeId;
	public String label;
	public String downloadUrl;
	public String packageName;
	public String extra;
	public Boolean loaded = false;
	
	// Activity that shows the download progress
	public Pandora_Display activity = null;	
	// Priority used for the download path
	public int priority = 1;
	
	public Boolean disableCache = false;
	// version to install and whether it must be that version (update_install), read by the install checks
	public int versionCode = 0;
	public Boolean checkVersion = false;
	public Boolean installReported = false;
	
	public SplashInfo() {}	

}
