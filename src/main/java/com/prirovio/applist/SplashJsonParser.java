/*
 * Turns the splash server's JSON array into two shared AppState lists, the end list (splashQueue)
 * and the middle list (splashList), and picks which entry of each is shown next. parse is the
 * entry point. On a non-empty response it builds online entries into the lists, keeps entries
 * marked offline only in a saved JSON copy, and downloads those. On an empty response it rebuilds
 * both lists from that saved copy. nextEndIndex and nextMiddleIndex rotate through their list and,
 * when asked, download entries marked with index -1 through cacheSplashes, which drops entries
 * whose HTML file is missing. All state lives in static AppState fields, so parse must fill the
 * lists before the index methods can select anything.
 */
package com.prirovio.applist;

import android.util.Pair;

import com.prirovio.config.AdConstants.AdConfig;
import com.prirovio.config.AdConstants.AdMode;
import com.prirovio.config.AdConstants.ConnectionState;
import com.prirovio.config.AdConstants.ErrorCodes;
import com.prirovio.config.AdConstants.SplashPosition;
import com.prirovio.config.AppListOfflineStore;
import com.prirovio.config.AppState;
import com.prirovio.config.SplashEntry;
import com.prirovio.device.AdUtils;
import com.prirovio.device.EventReporter;
import com.prirovio.net.HtmlCacher;

import java.io.File;
import java.util.ArrayList;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public class SplashJsonParser
{

    /**
     * parses received json array returned from splash server
     */
    public static void parse(String json)
    {
        // splashListParsed stays false while the lists are rebuilt and is set true at the end of
        // every path, including when parsing threw part way.
        AppState.splashListParsed = false;
        AppState.splashList.clear();
        AppState.splashQueue.clear();
        AppState.connectionState = AdUtils.getConnectionState();
        // An empty string and "[]" both count as an empty response. HttpClient returns "[]" for a
        // 404, so a 404 answer can also lead to the offline branch below.
        if (json.equals("") || json.equals("[]"))
        {
            AppState.emptyResponse = true;
        }
        if (!json.equals("") && !json.equals("[]"))
        {
            try
            {
                // toBeCached collects the offline entries to download once the lists are set up,
                // and savejs collects the same entries for the offline store.
                ArrayList<SplashEntry> toBeCached = new ArrayList<SplashEntry>();
                toBeCached.clear();
                // A body that is not a JSON array throws here, which skips to the outer catch that
                // reports error 1012.
                JSONArray datajs = new JSONArray(json);
                JSONArray savejs = new JSONArray();

                for (int i = 0; i < datajs.length(); i++)
                {
                    SplashEntry newSplash = new SplashEntry();
                    // Each field is read in its own try, so a missing or mistyped key only falls
                    // back to that field's default and does not drop the record.
                    JSONObject rec = datajs.getJSONObject(i);
                    try
                    {
                        newSplash.pageId = rec.getString("AdId");
                    }
                    catch (Exception ex)
                    {
                        newSplash.pageId = "";
                    }
                    try
                    {
                        newSplash.url = rec.getString("URL");
                    }
                    catch (Exception ex)
                    {
                        newSplash.url = "";
                    }
                    try
                    {
                        // Display is lowercased and defaults to "online". Only "offline" and
                        // "online" are handled below, so any other value leaves the entry out of
                        // both lists and the saved copy.
                        newSplash.packageName = rec.getString("Display").toLowerCase();
                    }
                    catch (Exception ex)
                    {
                        newSplash.packageName = "online";
                    }
                    try
                    {
                        newSplash.mustNotApp = rec.getString("MustNotAPP");
                    }
                    catch (Exception ex)
                    {
                        newSplash.mustNotApp = "";
                    }
                    try
                    {
                        newSplash.mustApp = rec.getString("MustAPP");
                    }
                    catch (Exception ex)
                    {
                        newSplash.mustApp = "";
                    }
                    try
                    {
                        // The random UUID names the entry's cache files, so every parse gives each
                        // entry a fresh cache name. The loop position is used only if UUID
                        // generation throws.
                        newSplash.cacheName = UUID.randomUUID().toString();
                    }
                    catch (Exception ex)
                    {
                        newSplash.cacheName = "" + i;
                    }
                    try
                    {
                        // End_Middle is lowercased so it can be compared with the SplashPosition
                        // names end, middle and both.
                        newSplash.clickUrl = rec.getString("End_Middle").toLowerCase();
                    }
                    catch (Exception ex)
                    {
                        newSplash.clickUrl = "";
                    }
                    try
                    {
                        // reqtime must be a string holding an integer, and a parse failure gives
                        // 0. An index of -1 marks an entry that nextEndIndex and nextMiddleIndex
                        // download on demand. With useRequestTime off, every entry here gets 0, so
                        // none of these online entries is fetched on demand.
                        newSplash.index = Integer.parseInt(rec.getString("reqtime"));
                    }
                    catch (Exception ex)
                    {
                        newSplash.index = 0;
                    }
                    if (!AppState.useRequestTime)
                    {
                        newSplash.index = 0;
                    }
                    // Entries rejected by isItemValid are neither listed nor saved.
                    if (!AdUtils.isItemValid(newSplash))
                    {
                        continue;
                    }
                    try
                    {
                        String mode = rec.getString("mode").toLowerCase();
                        // A blank mode means image. An unknown name makes valueOf throw, which
                        // also falls back to image.
                        newSplash.type = mode.equals("") ? AdMode.image : AdMode.valueOf(mode);
                    }
                    catch (Exception ex)
                    {
                        newSplash.type = AdMode.image;
                    }
                    // Offline entries go only into toBeCached and the saved copy, not into the
                    // lists. Their reqtime is always saved as -1, so after a reload they carry the
                    // download marker.
                    if (newSplash.packageName.equals("offline"))
                    {
                        toBeCached.add(newSplash);
                        JSONObject obj = new JSONObject();
                        obj.put("AdId", newSplash.pageId);
                        obj.put("URL", newSplash.url);
                        obj.put("Display", newSplash.packageName);
                        obj.put("MustNotAPP", newSplash.mustNotApp);
                        obj.put("MustAPP", newSplash.mustApp);
                        obj.put("uuid", newSplash.cacheName);
                        obj.put("End_Middle", newSplash.clickUrl);
                        obj.put("reqtime", -1);
                        obj.put("mode", newSplash.type.toString());
                        savejs.put(obj);
                    }
                    else
                    {
                        if (newSplash.packageName.equals("online"))
                        {
                            // An entry marked both is added as the same object to both lists, so a
                            // change to its index through one list shows in the other.
                            if (newSplash.clickUrl.equals(SplashPosition.end.toString())
                                    || newSplash.clickUrl.equals(SplashPosition.both.toString()))
                            {
                                AppState.splashQueue.add(newSplash);
                            }
                            if (newSplash.clickUrl.equals(SplashPosition.middle.toString())
                                    || newSplash.clickUrl.equals(SplashPosition.both.toString()))
                            {
                                AppState.splashList.add(newSplash);
                            }
                        }
                    }
                }
                // These flags are only raised here. A non-empty list leaves them as they were.
                if (AppState.splashList.size() < 1)
                {
                    AppState.middleListEmpty = true;
                }
                if (AppState.splashQueue.size() < 1)
                {
                    AppState.endListEmpty = true;
                }
                try
                {
                    // The order matters. The splash directory is wiped first, so downloads below
                    // start empty. Both indices are reset to -1, so each next call starts at
                    // (-1+1) % size = 0, the first entry. The end list is picked before the middle
                    // list. Offline entries are then downloaded with isMiddle 0, which leaves list
                    // indices untouched.
                    AdUtils.clearSplashesDirectory();
                    clearCache();
                    AppState.endSelected = false;
                    AppState.middleSelected = false;
                    AppState.endIndex = -1;
                    AppState.middleIndex = -1;
                    nextEndIndex(true);
                    nextMiddleIndex(true);
                    cacheSplashes(toBeCached, 0, toBeCached.size(), 0);
                    AppListOfflineStore savejson = new AppListOfflineStore("splashOfflineJson");
                    // savejs was built before the downloads, so the saved copy still holds offline
                    // entries that cacheSplashes dropped from toBeCached for a missing file.
                    savejson.save(savejs.toString());
                }
                catch (Exception ex)
                {
                    // A failure here is only logged, and whatever was put into the lists stays
                    // there.
                    AdUtils.logError(" ", ex);
                }
            }
            catch (Exception ex)
            {
                AdUtils.logError(" ", ex);
                // Records added to the lists before the failing one remain, because the lists are
                // not cleared again.
                EventReporter.reportLog("Splash", ErrorCodes.critical, "1012", "SplashJsonParser", "Splash json is not valid", true);
            }
        }
        else
        {
            try
            {
                // No field here has a fallback. One missing key throws and stops loading the
                // remaining records, and the ones already added are kept. Entries keep the saved
                // index -1, and Display is not checked or lowercased.
                AppListOfflineStore savejson = new AppListOfflineStore("splashOfflineJson");
                JSONArray datajs = new JSONArray(savejson.load());
                for (int i = 0; i < datajs.length(); i++)
                {
                    SplashEntry newSplash = new SplashEntry();
                    JSONObject rec = datajs.getJSONObject(i);
                    newSplash.pageId = rec.getString("AdId");
                    newSplash.url = rec.getString("URL");
                    newSplash.packageName = rec.getString("Display");
                    newSplash.mustNotApp = rec.getString("MustNotAPP");
                    newSplash.mustApp = rec.getString("MustAPP");
                    newSplash.cacheName = rec.getString("uuid");
                    newSplash.index = rec.getInt("reqtime");
                    newSplash.clickUrl = rec.getString("End_Middle");
                    newSplash.type = AdMode.valueOf(rec.getString("mode"));
                    if (!AdUtils.isItemValid(newSplash))
                    {
                        continue;
                    }
                    if (newSplash.clickUrl.equals(SplashPosition.end.toString())
                            || newSplash.clickUrl.equals(SplashPosition.both.toString()))
                    {
                        AppState.splashQueue.add(newSplash);
                    }
                    if (newSplash.clickUrl.equals(SplashPosition.middle.toString())
                            || newSplash.clickUrl.equals(SplashPosition.both.toString()))
                    {
                        AppState.splashList.add(newSplash);
                    }
                }
                // The indices are not reset here, so rotation continues from their previous
                // values. With downloadUncached false, the first entry after the current index is
                // selected without any download.
                AppState.endIndex = nextEndIndex(false);
                AppState.middleIndex = nextMiddleIndex(false);
            }
            catch (Exception ex)
            {
                AdUtils.logError(" ", ex);
            }
        }
        AppState.splashListParsed = true;
    }

    /**
     * Ready scheduler for next loading of splash(middle,end)
     */
    public static int nextMiddleIndex(Boolean downloadUncached)
    {
        AppState.middleSelected = false;
        if (!AppState.middleEnabled)
        {
            AppState.middleIndex = -1;
            return -1;
        }
        if (AppState.splashList.size() < 1)
        {
            AppState.middleIndex = -1;
            return -1;
        }
        // The index advances one step with wrap-around. With 3 entries and middleIndex 2, (2+1) %
        // 3 = 0, and a starting value of -1 also gives 0.
        AppState.middleIndex = (AppState.middleIndex + 1) % AppState.splashList.size();
        // loopCounter limits the scan to size+1 passes, so a list of entries that cannot be
        // downloaded ends the loop. In that case middleSelected stays false, -1 is returned, and
        // middleIndex keeps its last position.
        for (int loopCounter = AppState.splashList.size(); AppState.middleIndex < AppState.splashList.size() && loopCounter >= 0; loopCounter--)
        {
            // Only entries marked -1 are downloaded, and only when the caller asks. Any other
            // entry is taken at once.
            if (AppState.splashList.get(AppState.middleIndex).index == -1 && downloadUncached)
            {
                if (AdUtils.getConnectionState() != ConnectionState.connect)
                {
                    // Without a connection the entry is skipped and stays marked -1 for a later
                    // call.
                    AppState.middleIndex++;
                }
                else if (cacheSplashes(AppState.splashList, AppState.middleIndex, 1, 2) == 1)
                {
                    // cacheSplashes returns 1 when the entry is still listed after the download.
                    // That happens when its HTML file exists, or when the download was reported
                    // failed, which sets its index to 0 and exempts it from the file check. A
                    // return of 0 means it was removed.
                    AppState.middleSelected = true;
                    break;
                }
                // the next entry (a dropped entry's place is taken by the one after it)
                if (AppState.middleIndex >= AppState.splashList.size())
                {
                    // Wraps after a skip or a removal at the end of the list.
                    AppState.middleIndex = 0;
                }
            }
            else
            {
                AppState.middleSelected = true;
                if (AppState.splashList.get(AppState.middleIndex).packageName.equals("online"))
                {
                    // An online entry picked here gets index 0, so later calls never try to
                    // download it again. Offline entries keep their marker.
                    AppState.splashList.get(AppState.middleIndex).index = 0;
                }
                break;
            }
        }
        // Returns -1 both when the list is disabled or empty and when nothing could be selected.
        return AppState.middleSelected == true ? AppState.middleIndex : -1;
    }

    /**
     * Ready scheduler for next loading of splash(end,middle)
     */
    public static int nextEndIndex(Boolean downloadUncached)
    {
        AppState.endSelected = false;
        if (!AppState.endEnabled)
        {
            AppState.endIndex = -1;
            return -1;
        }
        if (AppState.splashQueue.size() < 1)
        {
            AppState.endIndex = -1;
            return -1;
        }
        // This works like nextMiddleIndex, but on splashQueue and endIndex, and it downloads with
        // isMiddle 1 so failures update the end list.
        AppState.endIndex = (AppState.endIndex + 1) % AppState.splashQueue.size();
        for (int loopCounter = AppState.splashQueue.size(); AppState.endIndex < AppState.splashQueue.size() && loopCounter >= 0; loopCounter--)
        {
            if (AppState.splashQueue.get(AppState.endIndex).index == -1 && downloadUncached)
            {
                if (AdUtils.getConnectionState() != ConnectionState.connect)
                {
                    AppState.endIndex++;
                }
                else if (cacheSplashes(AppState.splashQueue, AppState.endIndex, 1, 1) == 1)
                {
                    AppState.endSelected = true;
                    break;
                }
                // the next entry (a dropped entry's place is taken by the one after it)
                if (AppState.endIndex >= AppState.splashQueue.size())
                {
                    AppState.endIndex = 0;
                }
            }
            else
            {
                AppState.endSelected = true;
                if (AppState.splashQueue.get(AppState.endIndex).packageName.equals("online"))
                {
                    // Setting index 0 keeps a picked online entry from being downloaded again on
                    // later calls.
                    AppState.splashQueue.get(AppState.endIndex).index = 0;
                }
                break;
            }
        }
        return AppState.endSelected == true ? AppState.endIndex : -1;
    }

    // isMiddle: 1 for the end list, 2 for the middle list, 0 for neither
    private static int cacheSplashes(ArrayList<SplashEntry> listSplashes, int startIndex, int length, int isMiddle)
    {
        // The range is clamped to the list size. The index methods always pass a range of one
        // entry at startIndex.
        int endIndex = Math.min(startIndex + length, listSplashes.size());
        ArrayList<Pair<String, String>> toCache = new ArrayList<Pair<String, String>>();
        ArrayList<Integer> indices = new ArrayList<Integer>();
        toCache.clear();
        for (int i = startIndex; i < endIndex; i++)
        {
            // Only entries marked -1 or shown offline are fetched, and the others in the range are
            // skipped.
            if (listSplashes.get(i).index != -1 && !listSplashes.get(i).packageName.equals("offline"))
            {
                continue;
            }
            toCache.add(new Pair<String, String>(listSplashes.get(i).url, listSplashes.get(i).cacheName));
            indices.add(i);
        }
        HtmlCacher cacher = new HtmlCacher(AdConfig.splash);
        // The results line up by position with toCache, and indices maps each result back to its
        // position in listSplashes.
        ArrayList<HtmlCacher.CacheEntry> results = cacher.cacheUrls(toCache);
        for (int i = 0; i < indices.size(); i++)
        {
            // A failed download sets index 0 in the AppState list chosen by isMiddle rather than
            // in listSplashes. With isMiddle 0 nothing changes. Index 0 also exempts the entry
            // from the missing-file check below.
            if (results.get(i).failed)
            {
                if (isMiddle == 1)
                {
                    AppState.splashQueue.get(indices.get(i)).index = 0;
                }
                if (isMiddle == 2)
                {
                    AppState.splashList.get(indices.get(i)).index = 0;
                }
            }
        }
        // The second pass checks every entry in the range still marked -1 for its .html file.
        for (int i = startIndex; i < startIndex + length && i < listSplashes.size(); i++)
        {
            if (listSplashes.get(i).index == -1)
            {
                String path = AppState.getSplashPath(listSplashes.get(i).cacheName);
                if (!path.toLowerCase().endsWith(".html"))
                {
                    path += ".html";
                }
                if (!(new File(path)).exists())
                {
                    deleteFile(listSplashes.get(i).cacheName);
                    if (isMiddle == 1)
                    {
                        EventReporter.reportLog(AdConfig.Endsplash.toString(), ErrorCodes.high, "1016", "SplashJsonParser", "end splash (" + listSplashes.get(i).url + ") has a problem downloading", false);
                    }
                    if (isMiddle == 2)
                    {
                        EventReporter.reportLog(AdConfig.Middlesplash.toString(), ErrorCodes.high, "1016", "SplashJsonParser", "middle splash (" + listSplashes.get(i).url + ") has a problem downloading", false);
                    }
                    // Removing shifts later entries down, so i steps back and length shrinks to
                    // cover the same original entries. With startIndex 0, length 3 and entry 1
                    // missing, entry 2 moves to position 1, is checked next, and 2 is returned.
                    listSplashes.remove(i);
                    i--;
                    endIndex--;
                    length--;
                }
            }
        }
        // Returns how many entries of the range are still in the list, which for a single-entry
        // call is 1 if kept and 0 if removed.
        return length;
    }

    /**
     * Errors are logged and swallowed, so parse still goes on to pick entries, download and save.
     */
    private static void clearCache()
    {
        try
        {
            final String deviceJs = AppState.getSplashDeviceJsPath();
            final File deviceJsFile = new File(deviceJs);
            if (deviceJsFile.exists())
            {
                AdUtils.deleteFile(deviceJs);
            }
        }
        catch (Exception ex)
        {
            AdUtils.logError(" ", ex);
        }
    }

    /**
     * Removes whatever is stored at the entry's splash path, recursively for a directory. Errors
     * are only logged.
     */
    private static void deleteFile(String splashId)
    {
        try
        {
            File image = new File(AppState.getSplashPath(splashId));
            if (image.exists())
            {
                AdUtils.deleteRecursively(image);
            }
        }
        catch (Exception ex)
        {
            AdUtils.logError(" ", ex);
        }
    }
}
