/*
 * Builds the shared AppState banner list from a banner JSON array. When the input is empty or
 * "[]", it rebuilds the list from the stored offline copy instead. Online entries go straight into
 * AppState.bannerList. Offline entries are collected apart and passed through filterBanners, which
 * downloads their HTML through HtmlCacher and removes those whose file never appeared; the rest
 * are then saved back as JSON to the offline store. parseBannerJson clears
 * AppState.bannerListReady at its start and sets it again on every exit path.
 */
package com.prirovio.applist;

import android.util.Pair;

import com.prirovio.config.AdConstants;
import com.prirovio.config.AppListOfflineStore;
import com.prirovio.config.AppState;
import com.prirovio.config.BannerEntry;
import com.prirovio.device.AdUtils;
import com.prirovio.device.EventReporter;
import com.prirovio.net.HtmlCacher;
import com.prirovio.net.HtmlCacher.CacheEntry;

import java.io.File;
import java.util.ArrayList;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public class BannerParser {

	// caches the banners in the given range and drops offline ones whose file is missing; returns the new upper bound
	public static int filterBanners(ArrayList<BannerEntry> bannerList, int startIndex, int bCount) {
		// Scan bound clamped to the list size; e.g. startIndex 2 and bCount 5 on a 4-entry list
		// give 4.
		int listLimit = Math.min(startIndex + bCount, bannerList.size());

		// bannersUrls and realIndexes are parallel, and cacheResults is read with the same
		// position, so all three must stay in the same order.
		ArrayList<Pair<String, String>> bannersUrls = new ArrayList<Pair<String, String>>();
		ArrayList<Integer> realIndexes = new ArrayList<Integer>();
		bannersUrls.clear();
		realIndexes.clear();
		for (int i = startIndex; i < listLimit; i++) {
			// Entries with state -1 or in offline mode are queued as (url, htmlPath) pairs.
			if (bannerList.get(i).state == -1 || bannerList.get(i).mode.equals("offline")) {
				bannersUrls.add(new Pair<String, String>(bannerList.get(i).url, bannerList.get(i).htmlPath));
				realIndexes.add(i);
			}
			// force download of the first banner
			if (i == 0 && bannerList.get(i).state > 0) {
				// Index 0 can be queued twice when it also matched the test above, so realIndexes
				// may hold it twice.
				bannersUrls.add(new Pair<String, String>(bannerList.get(i).url, bannerList.get(i).htmlPath));
				realIndexes.add(i);
			}
		}

		HtmlCacher htmlCacher = new HtmlCacher(AdConstants.AdConfig.banner);
		ArrayList<CacheEntry> cacheResults = htmlCacher.cacheUrls(bannersUrls);
		
		try {
			// Write-back runs only when the first entry of the passed list is online; on an empty
			// list get(0) throws and the catch skips this step.
			if (bannerList.get(0).mode.equals("online")) {

				for (int i = 0; i < realIndexes.size(); i++) {
					// Each result stamps loadedDate on the AppState.bannerList entry at the
					// matching index, and a failed download sets that entry's state to 0.
					AppState.bannerList.get(realIndexes.get(i)).loadedDate = cacheResults.get(i).timestamp; 
					if(cacheResults.get(i).failed){
						AppState.bannerList.get(realIndexes.get(i)).state = 0;
					}
				}
			}
		} catch (Exception e) {
		}

		// The bound is re-read on each pass, so when a removal lowers bCount the loop still ends
		// on the same entries; the size check covers ranges past the end.
		for (int i = startIndex; i < startIndex + bCount; i++) {
			if (i < bannerList.size() && bannerList.get(i).state == -1 ) {
				// Only state -1 entries are checked on disk, and the path gets an .html suffix if
				// it lacks one.
				String bannerFilePath = AppState.getBannerPath(bannerList.get(i).htmlPath);

				if (!bannerFilePath.toLowerCase().endsWith(".html")) {
					bannerFilePath += ".html";
				}

				// check if the banner file exists
				File banner = new File(bannerFilePath);
				if (!banner.exists()) {
					EventReporter.reportLog(AdConstants.AdConfig.banner.toString(), AdConstants.ErrorCodes.high, "1015", "ad",
							"banner (" + bannerList.get(i).url + ") has a problem downloading", false);
					// Any mode is marked killed; only offline entries are also deleted from disk
					// and removed from the list.
					bannerList.get(i).isKilled = true;
					if(bannerList.get(i).mode.equals("offline")){
						deleteBannerFile(bannerList.get(i).htmlPath);
						// Removing index i slides the next entry into i, so i, listLimit and
						// bCount each step back by one; e.g. range 0..3 losing index 1 rescans
						// index 1 and returns 3.
						bannerList.remove(i);
						i--;
						listLimit--;
						bCount--;
					}
				}
			}
		}
		return listLimit;
	}

	/**
	 * Deletes the device JS file if present; errors are only logged.
	 */
	private static void clearOfflineCache() {
		try {
			String deviceJsPath = AppState.getBannerDeviceJsPath();
			File deviceJs = new File(deviceJsPath);
			
			if (deviceJs.exists()) {
				AdUtils.deleteFile(deviceJsPath);
			}
		} catch (Exception ex) {
			AdUtils.logError(" ", ex);
		}
	}

	public static void parseBannerJson(String bannerJson) {
		String addURL, addAdId, addPosition, addDisplay, addMustAPP, addMustNotAPP;
		int counter = 0;
		Boolean isOneClick;
		ArrayList<BannerEntry> offlineBanners = new ArrayList<BannerEntry>();

		// The list is marked not ready and emptied before parsing, so no half-built list is
		// reported as ready.
		AppState.bannerListReady = false;
		AppState.bannerList.clear();
		AppState.connectionState = AdUtils.getConnectionState();

		if (bannerJson.equals("") || bannerJson.equals("[]")) {
			try {
				// attempt loading offline data
				AppListOfflineStore offlineStore = new AppListOfflineStore("bannerOfflineJson");
				String offlineJson = offlineStore.load();
				JSONArray bannersArray = new JSONArray(offlineJson);
				// Strict getString calls mean one missing field ends the loop, keeping entries
				// added so far and leaving offlineLoaded false; reqtime restores state and failure
				// restores isKilled.
				for (counter = 0; counter < bannersArray.length(); counter++) {
					BannerEntry bannerEntry = new BannerEntry();

					JSONObject jsonBanner = bannersArray.getJSONObject(counter);
					bannerEntry.bannerId = jsonBanner.getString("AdId");
					bannerEntry.url = jsonBanner.getString("URL");
					bannerEntry.displayDuration = Integer.parseInt(jsonBanner.getString("displayDuration"));
					bannerEntry.mode = jsonBanner.getString("Display");
					bannerEntry.mustNotApp = jsonBanner.getString("MustNotAPP");
					bannerEntry.mustApp = jsonBanner.getString("MustAPP");
					bannerEntry.state = Integer.parseInt(jsonBanner.getString("reqtime"));
					bannerEntry.htmlPath = jsonBanner.getString("uuid");
					bannerEntry.isKilled = jsonBanner.getString("failure").equals("true");
					
					if (AdUtils.isItemValid(bannerEntry)) {
						AppState.bannerList.add(bannerEntry);
					}
				}
				AppState.offlineLoaded = true;
			} catch (Exception exU) {
				AdUtils.logError(" ", exU);
			}
		} else {
			try {
				offlineBanners = new ArrayList<BannerEntry>();
				JSONArray bannersArray = new JSONArray(bannerJson);
				JSONArray newJsonArray = new JSONArray();

				for (counter = 0; counter < bannersArray.length(); counter++) {
					BannerEntry bannerEntry = new BannerEntry();
					JSONObject jsonBanner = bannersArray.getJSONObject(counter);

					// Each field has its own try, so a missing or malformed value falls back to a
					// default rather than dropping the banner.
					try {
						addAdId = jsonBanner.getString("AdId");
						bannerEntry.bannerId = addAdId;
					} catch (Exception exU) {
						bannerEntry.bannerId = "";
					}
					try {
						addURL = jsonBanner.getString("URL");
						bannerEntry.url = addURL;
					} catch (Exception exU) {
						bannerEntry.url = "";
					}
					try {
						addPosition = jsonBanner.getString("displayDuration");
						bannerEntry.displayDuration = Integer.parseInt(addPosition);
					} catch (Exception exU) {
						bannerEntry.displayDuration = AdConstants.DEFAULT_BANNER_REFRESH_TIME;
					}
					try {
						addDisplay = jsonBanner.getString("Display");
						// Lower-cased so the later "offline"/"online" checks match in any case.
						bannerEntry.mode = addDisplay.toLowerCase();
					} catch (Exception exU) {
						bannerEntry.mode = "online";
					}
					try {
						addMustNotAPP = jsonBanner.getString("MustNotAPP");
						bannerEntry.mustNotApp = addMustNotAPP;
					} catch (Exception exU) {
						bannerEntry.mustNotApp = "";
					}
					try {
						addMustAPP = jsonBanner.getString("MustAPP");
						bannerEntry.mustApp = addMustAPP;
					} catch (Exception exU) {
						bannerEntry.mustApp = "";
					}

					try {
						// state takes reqtime as a number, but offline banners and entries without
						// a usable reqtime get -1, which marks them for caching and the file check
						// in filterBanners.
						String timedHtml = jsonBanner.getString("reqtime");
						bannerEntry.state = Integer.parseInt(timedHtml);
						if (bannerEntry.mode.equals("offline")) {
							bannerEntry.state = -1;
						}
					} catch (Exception exU) {
						bannerEntry.state = -1;
					}

					try {
						isOneClick = jsonBanner.getString("OneClickPerSession").toLowerCase().equals("true");
						bannerEntry.oneClickPerSession = isOneClick;
					} catch (Exception exU) {
						bannerEntry.oneClickPerSession = false;
					}
					
					// With timed requests off every entry gets state 0, overriding -1;
					// filterBanners then still queues offline ones by mode but skips their file
					// check.
					if (!AppState.timedRequestsEnabled) {
						bannerEntry.state = 0;
					}

					// html caching
					try {
						// Each entry gets a fresh random UUID naming its cached HTML; the counter
						// is only a fallback.
						bannerEntry.htmlPath = UUID.randomUUID().toString();
					} catch (Exception exU) {
						bannerEntry.htmlPath = "" + counter;
					}
					
					// Entries failing isItemValid are dropped, as are valid ones whose mode is
					// neither offline nor online.
					if (AdUtils.isItemValid(bannerEntry)) {

						if (bannerEntry.mode.equals("offline")) {
							offlineBanners.add(bannerEntry);
						} else if (bannerEntry.mode.equals("online")) {
							AppState.bannerList.add(bannerEntry);
						}

					}
				}

				try {
					AdUtils.clearCacheIfConnected();
					clearOfflineCache();
					
					// Phase and ready flags are set before the offline downloads start.
					AppState.bannerPhase = 1;
					AppState.bannerListReady = true;
					AppState.offlineLoaded = true;

					// The returned bound is ignored; offlineBanners itself loses the entries
					// removed for a missing file, so only survivors are saved below.
					filterBanners(offlineBanners, 0, offlineBanners.size());

					for (counter = 0; counter < offlineBanners.size(); counter++) {
						JSONObject jsonOfflineBanner = new JSONObject();
						BannerEntry tmpBanner = new BannerEntry();
						tmpBanner = offlineBanners.get(counter);

						// Keys mirror those read on the offline path, with state stored under
						// reqtime and isKilled under failure.
						jsonOfflineBanner.put("AdId", tmpBanner.bannerId);
						jsonOfflineBanner.put("URL", tmpBanner.url);
						jsonOfflineBanner.put("displayDuration", "" + tmpBanner.displayDuration);
						jsonOfflineBanner.put("Display", tmpBanner.mode);
						jsonOfflineBanner.put("MustNotAPP", tmpBanner.mustNotApp);
						jsonOfflineBanner.put("MustAPP", tmpBanner.mustApp);
						jsonOfflineBanner.put("reqtime", tmpBanner.state);
						jsonOfflineBanner.put("uuid", tmpBanner.htmlPath);
						jsonOfflineBanner.put("failure", tmpBanner.isKilled);

						newJsonArray.put(jsonOfflineBanner);
					}
					AppListOfflineStore bannerStore = new AppListOfflineStore("bannerOfflineJson");
					bannerStore.save(newJsonArray.toString());
				} catch (Exception e) {
					AdUtils.logError(" ", e);
				}
			} catch (Exception e) {
				// Input that is not a JSON array ends here and is reported, and the ready flag is
				// still set below.
				AdUtils.logError(" ", e);
				EventReporter.reportLog("Banner", AdConstants.ErrorCodes.critical, "1011", "BannerJsonParser", "Banner json is not valid", true);
			}
		}
		AppState.bannerListReady = true;
	}

	/**
	 * Removes the cached banner folder and its contents; errors are only logged.
	 */
	private static void deleteBannerFile(String htmlPath) {
		try{
			File bannerFolderToDelete = new File(AppState.getBannerPath(htmlPath));
			if (bannerFolderToDelete.exists()) {
				AdUtils.deleteRecursively(bannerFolderToDelete);
			}
		} catch (Exception ex) {
			AdUtils.logError(" ", ex);
		}
	}
}
