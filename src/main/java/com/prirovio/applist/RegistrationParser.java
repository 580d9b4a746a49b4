/*
 * Reads a registration JSON object into AppState flags and settings and returns its web version,
 * or "" for empty, "[]", null or invalid input. The version is saved to PrefStore first. The
 * splash, banner and app list codes each set an enabled flag, true for any code other than 0, and
 * copy the code into AppState.settings. Each section sets its parsed flag whether or not its field
 * was present.
 */
package com.prirovio.applist;

import com.prirovio.config.AdConstants;
import com.prirovio.config.AppState;
import com.prirovio.config.PrefStore;
import com.prirovio.device.EventReporter;

import org.json.JSONObject;

public class RegistrationParser {
	public static String parseRegistration(String  registrationJson){
		String value;
		String currentWebVersion = "";
		
		if ("".equals(registrationJson) || "[]".equals(registrationJson)) {
			return currentWebVersion;
		}

		// Null passes the literal-first equals checks above and is handled here.
		if (registrationJson == null) {
			return "";
		}
		
		JSONObject json = null;
		try {
			json = new JSONObject(registrationJson);
		} catch (Exception ex) {
			EventReporter.reportLog("", AdConstants.ErrorCodes.critical, "1010", "RegistrationParser", "Registration json is not valid", true);
			return "";
		}
		try {
			currentWebVersion = json.getString(AdConstants.WEB_VERSION_KEY);
		} catch (Exception e) {
			currentWebVersion = "";
		}

		try {
			// Saved even when the key is missing, in which case "" is stored.
			new PrefStore(AdConstants.WEB_VERSION_PREFS).save(currentWebVersion);

			try {
				value = json.getString(AdConstants.SPLASH_CODE_KEY);
				// An empty splash code leaves the earlier splash values untouched.
				if (!value.equals("")) {
					AppState.splashCode = Integer.parseInt(value);
					AppState.splashEnabled = AppState.splashCode == 0 ? false : true;

					try {
						AppState.settings.Splash_Code = AppState.splashCode;
					} catch (Exception ex) {
						AppState.settings.Splash_Code = -1;
					}
				}
			} catch (Exception ex) {
				AppState.splashEnabled = false;
				AppState.splashCode = 0;
				AppState.settings.Splash_Code = -1;
			}
			AppState.splashParsed = true;

			try {
				value = json.getString(AdConstants.BANNER_CODE_KEY);
				// Unlike splash and app list, an empty banner code is not skipped: parseInt
				// throws, so banner is disabled and its settings code becomes -1.
				AppState.bannerCode = Integer.parseInt(value);
				AppState.bannerEnabled = AppState.bannerCode == 0 ? false : true;

				try {
					AppState.settings.Banner_Code = AppState.bannerCode;
				} catch (Exception ex) {
					AppState.settings.Banner_Code = -1;
				}

			} catch (Exception ex) {
				AppState.bannerEnabled = false;
				AppState.bannerCode = 0;
				AppState.settings.Banner_Code = -1;
			}
			AppState.bannerParsed = true;

			try {
				value = json.getString(AdConstants.APPLIST_CODE_KEY);
				if (!value.equals("")) {
					AppState.appListCode = Integer.parseInt(value);
					AppState.appListEnabled = AppState.appListCode == 0 ? false : true;
					try {
						AppState.settings.Applist_Code = AppState.appListCode;
					} catch (Exception ex) {
						AppState.settings.Applist_Code = -1;
					}
				} else {
					// An empty app list code only sets the settings code to -1, leaving
					// appListEnabled and appListCode as they were.
					try {
						AppState.settings.Applist_Code = -1;
					} catch (Exception exU) {
					}
				}
			} catch (Exception ex) {
				// A missing or non-numeric code disables the app list but, unlike the other two,
				// leaves its settings code unchanged.
				AppState.appListEnabled = false;
				AppState.appListCode = 0;
			}
			AppState.appListParsed = true;

			try {
				value = json.getString(AdConstants.REGISTRATION_COUNT_KEY);

				if (!value.equals("")) {
					AppState.registrationCount = Integer.parseInt(value);
				}
			} catch (Exception ex) {
				AppState.registrationCount = 0;
			}
			
			try {
				value = json.getString(AdConstants.REGISTRATION_SUFFIX_KEY);

				if (!value.equals("")) {
					// Appended, so repeated calls keep extending registrationSuffix.
					AppState.registrationSuffix += value;
				}
			} catch (Exception ex) {
			}

			try {
				AppState.registrationFlag = json.getString(AdConstants.REGISTRATION_FLAG_KEY).toLowerCase().equals("true");
			} catch (Exception ex) {
				AppState.registrationFlag = false;
			}
			
			try {
				AppState.registrationMode = json.getString(AdConstants.REGISTRATION_MODE_KEY).toLowerCase();
			} catch (Exception ex) {
				AppState.registrationMode = "none";
			}
			
			try {
				AppState.settings.Spacial_AppList = json.getBoolean(AdConstants.SPECIAL_APPLIST_KEY);
			} catch (Exception exU) {
				AppState.settings.Spacial_AppList = false;
			}

			AppState.extrasParsed = true;
			
			try{
				AppState.settings.ShareAppLink = json.getString(AdConstants.SHARE_APP_LINK_KEY);
			} catch (Exception ex) {
				AppState.settings.ShareAppLink = "";
			} 
			
			// Each has-link flag is true only for a non-empty link.
			AppState.hasShareLink = AppState.settings.ShareAppLink.equals("") ? false : true;
			
			try{
				AppState.settings.RateAppLink = json.getString(AdConstants.RATE_APP_LINK_KEY);
			} catch (Exception ex) {
				AppState.settings.RateAppLink = "";
			} 
			
			AppState.hasRateLink = AppState.settings.RateAppLink.equals("") ? false : true;
		} catch (Exception ex) {
			EventReporter.reportLog("", AdConstants.ErrorCodes.critical, "1010", "RegistrationParser", "Registration json is not valid", true);
		}

		return currentWebVersion;
	}
}
