package com.prirovio.Banner;

import android.os.AsyncTask;
import android.util.Pair;

import com.prirovio.config.AdConstants;
import com.prirovio.config.AppState;
import com.prirovio.applist.BannerParser;
import com.prirovio.device.AdUtils;
import com.prirovio.net.AsyncRequest;
import com.prirovio.net.DataCollector;
import com.prirovio.net.HtmlCacher;

import java.util.ArrayList;

/**
 * Core class for Make and Send Banner request To Server
 */
public class BannerCore extends AsyncTask {


    public static BannerCore instance = null;
    /**
     * Creates a new instance and keeps it in {@link #instance}
     *
     * @return instance of BannerCore  class
     */
    public static BannerCore getInstance() {
        instance = new BannerCore();
        return instance;
    }

    /**
     * Marks every banner with the given url as killed
     *
     * @param url : Url Of intent for the banner
     */
    public static void markBannerKilled(String url) {
        try {
            if (url.equals("")) {
                return;
            }
            for (int i = 0; i < AppState.bannerList.size(); i++)
                if (AppState.bannerList.get(i).url.equals(url)) {
                    AppState.bannerList.get(i).isKilled = true;

                }
        } catch (Exception e) {
            //ignore any exception
        }
    }

    /**
     * Sends the banner list request to the server
     */
    public static void sendBannerRequest() {
        AppState.bannerListReady = false;
        AppState.bannerRequestDone = false;
        ArrayList<String> postParams = new ArrayList<String>();
        postParams.add("gb3");
        try {
            AdUtils.logDebug("Send_to_Server_Async", "banner core");
            DataCollector.collectDeviceInfo();  //prepares some variables to send with request
            postParams.add(AdUtils.encodeValue(AdUtils.readValue(AdConstants.IDENTITY_KEY)));
            postParams.add(AppState.operatorName);
            postParams.add(AppState.simOperator);
            postParams.add(AppState.osVersion);
            postParams.add(AppState.deviceModel);
            postParams.add(AppState.deviceBrand);
            postParams.add(AppState.screenWidth);
            postParams.add(AppState.screenHeight);
            postParams.add(AppState.language);
            postParams.add(AppState.latitude);
            postParams.add(AppState.longitude);
            postParams.add(AppState.packageName);
            postParams.add(AppState.appVersion);
            postParams.add(AppState.requestExtra);
            postParams.add("" + AppState.bannerRequestId);
            postParams.add(AppState.appId);
            postParams.add(AppState.publisherId);
            postParams.add("" + AppState.installTime);
            AsyncRequest request = new AsyncRequest("banner_request",postParams,true,false);
            if (android.os.Build.VERSION.SDK_INT >= 11)
                request.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            else
                request.execute();
        } catch (Exception e) {
            AdUtils.logError("install_apk " , e);
        }
    }

    /**
     * This Method Advices a step forward in banner list index , and returns next index to show banner with it.
     *
     * @return index of Next Banner
     */
    public static int advanceIndex() {
        AdConstants.ConnectionState connectionState;
        try {
            if (!AppState.bannerListReady) {
                AppState.currentIndex = -1;
                return AppState.currentIndex;
            }
            connectionState = AdUtils.getConnectionState();
            if (connectionState != AppState.connectionState) {
                AppState.connectionState = connectionState;
                AppState.bannerListReady = false;
                if (connectionState == AdConstants.ConnectionState.disconnect)
                    BannerParser.parseBannerJson("");
                else if (connectionState == AdConstants.ConnectionState.connect)
                    sendBannerRequest();
                AppState.currentIndex = -1;
                return AppState.currentIndex;
            } else {
                if (connectionState == AdConstants.ConnectionState.connect) {
                    if (AppState.bannerList.size() < 1) {
                        AppState.currentIndex = -1;
                        return AppState.currentIndex;
                    }
                    AppState.currentIndex = nextAvailableIndex(AppState.currentIndex + 1);
                    return AppState.currentIndex;
                } else {
                    if (connectionState == AdConstants.ConnectionState.disconnect) {
                        if (AppState.bannerList.size() < 1) {
                            AppState.currentIndex = -1;
                            return AppState.currentIndex;
                        }
                        AppState.currentIndex = nextAvailableIndex(AppState.currentIndex + 1);
                        return AppState.currentIndex;
                    }
                }
            }
        } catch (Exception e) {
            AdUtils.logError("install_apk " , e);
        }
        AppState.currentIndex = -1;
        return AppState.currentIndex;
    }

    /**
     * @return the first banner from index on (wrapping around) that is not killed,
     * -1 for an empty list and -2 when every banner is killed
     */
    private static int nextAvailableIndex(int index) {
        int next;
        if (AppState.bannerList.size() == 0)
            return -1;
        for (int i = 0; i < AppState.bannerList.size(); i++) {
            next = (i + Math.max(index, 0)) % AppState.bannerList.size();
            if (!AppState.bannerList.get(next).isKilled)
                return next;
        }
        return -2;
    }

    /**
     * it checks next index and if it is required , downloads next banner Html + Image
     */
    public static void showOrDownloadBanner() {
        int index;
        try {
            index = nextAvailableIndex(AppState.currentIndex + 1);
            if (index >= 0)
                if (AppState.bannerList.get(index).state == -1) {
                    String htmlPath = AppState.getBannerPath(AppState.bannerList.get(index).htmlPath);
                    if (!htmlPath.toLowerCase().endsWith(".html"))
                        htmlPath = htmlPath + ".html";
                    boolean fileExist = AdUtils.fileExists(htmlPath);
                    if (!fileExist) {
                        ArrayList<Pair<String, String>> pages = new ArrayList<Pair<String, String>>();
                        pages.clear();
                        pages.add(new Pair<String, String>(AppState.bannerList.get(index).url, AppState.bannerList.get(index).htmlPath));
                        HtmlCacher cacher = new HtmlCacher(AdConstants.AdConfig.banner);
                        cacher.cacheUrls(pages);
                    }
                }

        } catch (Exception e) {
            //ignore any exception
        }
    }

    // =============== Async Task =====================
    @Override
    protected Object doInBackground(Object[] arg0) {
        sendBannerRequest();
        AdUtils.logDebug("getJson", "Banner_Core");
        return null;
    }
}
