/*
 * Turns a JSON ad list into shared AppState and then tells the status listener whether the app
 * list is active. Classic entries become AdItem objects. Online ones go to appListItems, offline
 * ones to appListQueue, and a direct entry fills the direct-mode fields and ends the scan. The
 * offline queue is saved as JSON through AppListOfflineStore. Its images are then downloaded one
 * item at a time on the main looper, and items that fail are dropped. Input of "" or "[]" instead
 * reloads the saved list, putting each valid item in both collections.
 */
package com.prirovio.applist;

import android.os.Handler;
import android.widget.ImageView;

import com.prirovio.config.AdConstants;
import com.prirovio.config.AdInfo;
import com.prirovio.config.AdItem;
import com.prirovio.config.AppListOfflineStore;
import com.prirovio.config.AppState;
import com.prirovio.device.AdUtils;
import com.prirovio.device.EventReporter;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppListJsonParser {

    /**
     * Position in appListQueue of the offline item whose images are being downloaded. The value -1
     * means the chain has not started, so the first advance moves it to 0.
     */
    static int offlineIndex = -1;

    /**
     * Must be given a non-null string, because equals is called on it directly. Both lists are
     * rebuilt on every call, so earlier items never survive a new parse.
     */
    public static void parseAppList(String json) {

        // Sets the empty flag only; this block does not clear it. The same "" or "[]" test below
        // picks the saved offline list over network data.
        if (json.equals("") || json.equals("[]")) {
            AppState.appListEmpty = true;
        }

        // Stays false while the lists are rebuilt and is set back to true once parsing ends,
        // whichever branch ran.
        AppState.appListLoading = false;
        AppState.appListItems.clear();
        AppState.appListQueue.clear();
        AppState.connectionState = AdUtils.getConnectionState();

        if(!json.equals("") && !json.equals("[]")){
        try {
            JSONArray jsonArray = new JSONArray(json);
            JSONArray jsonSaved = new JSONArray();
            for (int i = 0; i < jsonArray.length(); i++) {
                AdItem item = new AdItem();
                JSONObject job = jsonArray.getJSONObject(i);
                // A missing applistType counts as classic. Types other than classic and direct are
                // skipped without any effect.
                String type = "classic";

                try {
                    type = job.getString("applistType");
                } catch (Exception e) {
                }

                if (type.equals("classic")) {


                    try {
                        item.id = job.getString("adID");
                    } catch (Exception e) {
                        item.id = "";
                    }

                    try {
                        item.imageUrl = job.getString("image_url");
                    } catch (Exception e) {
                        item.imageUrl = "";
                    }

                    try {
                        // Lowercased so OFFLINE and Offline match the mode checks below. A missing
                        // type means online.
                        item.mode = job.getString("type").toLowerCase();
                    } catch (Exception e) {
                        item.mode = "online";
                    }

                    try {
                        item.mustNotApp = job.getString("mustNotAPP");
                    } catch (Exception e) {
                        item.mustNotApp = "";
                    }

                    try {
                        item.mustApp = job.getString("mustAPP");
                    } catch (Exception e) {
                        item.mustApp = "";
                    }

                    try {
                        item.intentUrl = job.getString("intent");
                    } catch (Exception e) {
                        item.intentUrl = "";
                    }

                    try {
                        item.intentType = job.getString("intentType").toLowerCase();
                    } catch (Exception e) {
                        item.intentType = "";
                    }

                    try {
                        item.extraIntent = job.getString("extraintent");
                    } catch (Exception e) {
                        item.extraIntent = "";
                    }

                    try {
                        // Starts as a random UUID so each item has a distinct key even without a
                        // real package name.
                        item.packageName = UUID.randomUUID().toString();
                        if (item.intentType.equals(AdConstants.ClickAction.download_install.toString())
                                || item.intentType.equals(AdConstants.ClickAction.update_install.toString())) {
                            try {
                                // For the two install actions the package is the fourth "###"
                                // field of the intent. For example "a###b###c###com.x.y###42"
                                // gives com.x.y. A short intent keeps the UUID.
                                item.packageName = item.intentUrl.split("###")[3];
                            } catch (Exception e) {
                            }
                        }
                    } catch (Exception e) {
                        item.packageName = "" + i;
                    }

                    if (item.intentType.equals(AdConstants.ClickAction.download_install.toString())) {
                        try {
                            // An already installed package gets status "3". The continue then
                            // skips the rest of the entry, so the item is never added to either
                            // list.
                            if (AdUtils.isPackageInstalled(item.packageName, 0, false, AppState.appContext)) {
                                item.status = "3";
                                continue;
                            }

                            // Status "2" marks a download already on disk. The item is still
                            // added.
                            if (AppState.isDownloaded(item.packageName, "1")) {
                                item.status = "2";
                            }
                        } catch (Exception e) {
                        }

                    }

                    if (item.intentType.equals(AdConstants.ClickAction.update_install.toString())) {
                        try {
                            String[] parts = item.intentUrl.split("###");

                            // The fifth "###" field, 42 in the example above, is the version
                            // passed to the install check and the download check. A missing or
                            // non-numeric field throws, is caught, and leaves the status unset.
                            if (AdUtils.isPackageInstalled(item.packageName, Integer.parseInt(parts[4]), true, AppState.appContext)) {
                                item.status = "3";
                                continue;
                            }

                            if (AppState.isDownloaded(item.packageName, parts[4])) {
                                item.status = "2";
                            }
                        } catch (Exception e) {
                        }
                    }



                    try {
                        item.title = job.getString("title");
                    } catch (Exception e) {
                        item.title = "";
                    }

                    try {
                        item.message = job.getString("message");
                    } catch (Exception e) {
                        item.message = "";
                    }

                    try {
                        item.iconUrl = job.getString("icon");
                    } catch (Exception e) {
                        item.iconUrl = "";
                    }

                    try {
                        item.viewCallbackUrl = job.getString("viewCallbackUrl");
                    } catch (Exception e) {
                        item.viewCallbackUrl = "";
                    }

                    try {
                        item.clickCallbackUrl = job.getString("clickCallbackUrl");
                    } catch (Exception e) {
                        item.clickCallbackUrl = "";
                    }

                    try {
                        // True only for the string "true" in any case. Any other value or a
                        // missing key gives false. It is saved later as a JSON boolean.
                        item.hasDialog = job.getString("dialog").toLowerCase().equals("true");
                    } catch (Exception e) {
                        item.hasDialog = false;
                    }

                    item.adCallback = new AdInfo();

                    try {
                        item.adCallback.dialogMessage = job.getString("dialog_message");
                    } catch (Exception e) {
                        item.adCallback.dialogMessage = "";
                    }

                    try {
                        item.adCallback.yesButton = job.getString("dialog_yes_btn");
                    } catch (Exception e) {
                        item.adCallback.yesButton = "";
                    }

                    try {
                        item.adCallback.noButton = job.getString("dialog_no_btn");
                    } catch (Exception e) {
                        item.adCallback.noButton = "";
                    }

                    try {
                        item.adCallback.backColor = job.getString("dialog_back_color");
                    } catch (Exception e) {
                        item.adCallback.backColor = "";
                    }

                    try {
                        item.adCallback.color1 = job.getString("dialog_color1");
                    } catch (Exception e) {
                        item.adCallback.color1 = "";
                    }

                    try {
                        item.adCallback.color2 = job.getString("dialog_color2");
                    } catch (Exception e) {
                        item.adCallback.color2 = "";
                    }

                    // Items rejected by isItemValid are dropped. Valid items whose mode is neither
                    // offline nor online are also dropped, because neither branch matches.
                    if (AdUtils.isItemValid(item)) {
                        if (item.mode.equals("offline")) {
                            AppState.appListQueue.add(item);
                        } else if (item.mode.equals("online")) {
                            AppState.appListItems.add(item);
                        }
                    }

                } else if (type.equals("direct")) {
                    try {
                        AppState.appListAdId = "";
                        // Each direct field falls back to an empty string when its key is missing.
                        AppState.appListAdId = job.getString("adID");
                    } catch (Exception e) {
                        AppState.appListAdId = "";
                    }

                    try {
                        AppState.appListUrl = "";
                        AppState.appListUrl = job.getString("intent");
                    } catch (Exception e) {
                        AppState.appListUrl = "";
                    }

                    try {
                        AppState.appListIntentType = "";
                        AppState.appListIntentType = job.getString("intentType").toLowerCase();
                    } catch (Exception e) {
                        AppState.appListIntentType = "";
                    }

                    // A direct entry wins. It empties the online list, and the break ignores every
                    // entry after it. Offline items queued before it stay in appListQueue, but the
                    // block below is skipped, so they are neither downloaded nor saved.
                    AppState.isAppListDirect=true;
                    AppState.appListItems.clear();
                    break;
                }
            }

            if (!AppState.isAppListDirect) {
                try {
                    // Runs before the new online images are prefetched and the offline chain
                    // starts.
                    AdUtils.clearAppListDirectory();

                    AppState.offlineLoaded = false;
                    prefetchImages(AppState.appListItems);
                    // Reset so the advance(false) call below increments to 0 and starts at the
                    // first queued item.
                    offlineIndex = -1;
                    // Only posts work to the main looper and returns. The save loop below
                    // therefore writes the queue as it is now, which can include items the
                    // download chain drops later.
                    advanceOfflineQueue(false);

                    // store the offline items for later loading
                    for (int i = 0; i < AppState.appListQueue.size(); i++) {
                        JSONObject jsonTweet = new JSONObject();
                        jsonTweet.put("adID", AppState.appListQueue.get(i).id);
                        jsonTweet.put("image_url", AppState.appListQueue.get(i).imageUrl);
                        jsonTweet.put("type", AppState.appListQueue.get(i).mode);
                        jsonTweet.put("mustNotAPP", AppState.appListQueue.get(i).mustNotApp);
                        jsonTweet.put("mustAPP", AppState.appListQueue.get(i).mustApp);
                        // The package name is stored under the key uuid, and the offline reload
                        // reads it back into packageName.
                        jsonTweet.put("uuid", AppState.appListQueue.get(i).packageName);
                        jsonTweet.put("intentType", AppState.appListQueue.get(i).intentType);
                        jsonTweet.put("intent", AppState.appListQueue.get(i).intentUrl);
                        jsonTweet.put("extraintent", AppState.appListQueue.get(i).extraIntent);
                        jsonTweet.put("title", AppState.appListQueue.get(i).title);
                        jsonTweet.put("message", AppState.appListQueue.get(i).message);
                        jsonTweet.put("icon", AppState.appListQueue.get(i).iconUrl);
                        // Written as a boolean, which matches the getBoolean read in the offline
                        // branch.
                        jsonTweet.put("dialog", AppState.appListQueue.get(i).hasDialog);
                        jsonTweet.put("dialog_message", AppState.appListQueue.get(i).adCallback.dialogMessage);
                        jsonTweet.put("dialog_yes_btn", AppState.appListQueue.get(i).adCallback.yesButton);
                        jsonTweet.put("dialog_no_btn", AppState.appListQueue.get(i).adCallback.noButton);
                        jsonTweet.put("dialog_back_color", AppState.appListQueue.get(i).adCallback.backColor);
                        jsonTweet.put("dialog_color1", AppState.appListQueue.get(i).adCallback.color1);
                        jsonTweet.put("dialog_color2", AppState.appListQueue.get(i).adCallback.color2);
                        jsonSaved.put(jsonTweet);
                    }
                    AppListOfflineStore offlineStore = new AppListOfflineStore("appListOfflineJson");
                    // Replaces the saved offline list with this parse's queue. An empty queue
                    // saves "[]".
                    offlineStore.save(jsonSaved.toString());
                } catch (Exception e) {
                    AdUtils.logError(" ", e);
                }
            }
        } catch (Exception e) {
            // Reached when the whole input is not a JSON array, or an entry is not an object.
            // Items added before the failure stay in the lists.
            EventReporter.reportLog("AppList", AdConstants.ErrorCodes.critical, "1013", "AppListJsonParser", "AppList json is not valid", true);
        }
        } else {
            //Offline loading
            try {
                AppListOfflineStore offlineStore = new AppListOfflineStore("appListOfflineJson");
                // Reads back the array written by the save loop above, using the same key names.
                JSONArray jsonArray = new JSONArray(offlineStore.load());
                for (int i = 0; i < jsonArray.length(); i++) {
                    AdItem item = new AdItem();
                    JSONObject job = jsonArray.getJSONObject(i);

                    // Unlike the network branch, these reads have no defaults. A missing key
                    // throws, stops the loop, and skips setting offlineLoaded, while items already
                    // added stay.
                    item.id = job.getString("adID");
                    item.imageUrl = job.getString("image_url");
                    item.mode = job.getString("type");
                    item.mustNotApp = job.getString("mustNotAPP");
                    item.mustApp = job.getString("mustAPP");
                    item.packageName = job.getString("uuid");
                    item.intentType = job.getString("intentType");
                    item.intentUrl = job.getString("intent");
                    item.extraIntent = job.getString("extraintent");
                    item.title = job.getString("title");
                    item.message = job.getString("message");
                    item.iconUrl = job.getString("icon");
                    item.hasDialog = job.getBoolean("dialog");
                    item.adCallback = new AdInfo();

                    item.adCallback.dialogMessage = job.getString("dialog_message");
                    item.adCallback.yesButton = job.getString("dialog_yes_btn");
                    item.adCallback.noButton = job.getString("dialog_no_btn");
                    item.adCallback.backColor = job.getString("dialog_back_color");
                    item.adCallback.color1 = job.getString("dialog_color1");
                    item.adCallback.color2 = job.getString("dialog_color2");


                    if (AdUtils.isItemValid(item)) {
                        // A reloaded item goes into both collections, so it can appear in the list
                        // without another image download. Install and download status are not
                        // computed again here.
                        AppState.appListQueue.add(item);
                        AppState.appListItems.add(item);
                    }

                }
                // Set only when every saved entry was read without error.
                AppState.offlineLoaded = true;
            } catch (Exception e) {
                AdUtils.logError(" ", e);
            }

        }
        AppState.appListLoading = true;
        try{
            // The list is reported active only when it has at least one item and the feature is
            // enabled. The offline branch can make it active from saved items alone.
            if(AppState.appListItems.size()>0 && AppState.appListEnabled==true) {
                AppState.settings.Active_APPList=true;
            } else {
                AppState.settings.Active_APPList=false;
            }
            AppState.appListReady = true;
            if (AppState.statusListener != null) {
                // Tells a registered listener about the new settings. The catch also swallows any
                // exception the listener throws.
                AppState.statusListener.get_Status(AppState.settings);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Warms Picasso's cache with each online item's image and icon without showing them. An
     * exception stops the remaining items.
     */
    private static void prefetchImages(ArrayList<AdItem> itemsArray) {
        try {
            for (int i = 0; i < itemsArray.size(); i++) {
                Picasso
                        .with(AppState.appContext)
                        .load(itemsArray.get(i).imageUrl)
                        .fetch();
                Picasso
                        .with(AppState.appContext)
                        .load(itemsArray.get(i).iconUrl)
                        .fetch();
            }
        } catch (Exception ex) {
            AdUtils.logError(" ", ex);
        }
    }

    // Downloads the images of the offline items one after another, dropping items whose images fail
    private static void advanceOfflineQueue(Boolean remove) {
       // Each call either drops the current item or moves to the next one, then starts the
       // download for whatever item sits at offlineIndex.
       try {
           if (remove) {
               // fire up report
               EventReporter.reportLog(AdConstants.AdConfig.Applist.toString(),
                       AdConstants.ErrorCodes.high,
                       "1017",
                       "AppListJsonParser",
                       "Offline Applist item (" + AppState.appListQueue.get(offlineIndex).id + ") has a problem downloading",
                       false);
               // The index is not changed after a removal, because the next item shifts into this
               // slot. For example, with queue A, B, C and index 1, a failed B is removed and
               // index 1 now points at C.
               AppState.appListQueue.remove(offlineIndex);
           } else {
               offlineIndex++;
           }

           // Once the index reaches the queue size the chain stops. Nothing here reports that
           // every item is done.
           if (offlineIndex < AppState.appListQueue.size()) {
               // Posted to the main looper because Picasso's into() must be called on the main
               // thread.
               Handler postHandler = new Handler(AppState.appContext.getMainLooper());
               postHandler.post(new Runnable() {
                   @Override
                   public void run() {
                       try {
                           // A throwaway ImageView serves only as the target that makes Picasso
                           // download the image and fire the callback.
                           final ImageView imageView = new ImageView(AppState.appContext);
                           Picasso
                                   .with(AppState.appContext)
                                   .load(AppState.appListQueue.get(offlineIndex).imageUrl)
                                   .into(imageView, new com.squareup.picasso.Callback() {
                                       @Override
                                       public void onSuccess() {
                                           // The icon is downloaded only after the main image
                                           // succeeds, and the next item starts only after both
                                           // succeed.
                                           final ImageView imageView2 = new ImageView(AppState.appContext);
                                           Picasso
                                                   .with(AppState.appContext)
                                                   .load(AppState.appListQueue.get(offlineIndex).iconUrl)
                                                   .into(imageView2, new com.squareup.picasso.Callback() {
                                                       @Override
                                                       public void onSuccess() {
                                                           advanceOfflineQueue(false);
                                                       }

                                                       @Override
                                                       public void onError() {
                                                           // A failed icon removes the item just as a failed
                                                           // image does.
                                                           advanceOfflineQueue(true);
                                                       }
                                                   });
                                       }

                                       @Override
                                       public void onError() {
                                           advanceOfflineQueue(true);
                                       }
                                   });
                       } catch (Exception ex) {
                           AdUtils.logError(" ", ex);
                       }
                   }
               });
           }

       } catch (Exception ex) {
           AdUtils.logError(" ", ex);
       }
    }
}
