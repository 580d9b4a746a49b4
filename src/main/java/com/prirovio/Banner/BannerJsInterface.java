package com.prirovio.Banner;

import android.content.Context;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.prirovio.config.AdConstants;
import com.prirovio.config.AppState;
import com.prirovio.config.BannerEntry;
import com.prirovio.device.AdUtils;
import com.prirovio.device.EventReporter;
import com.prirovio.device.IntentRunner;

/**
 * This class is JavaScript interface for Banner Advertiseing
 */
public class BannerJsInterface {

    /**
     * constructor
     *
     * @param context Application Context
     */
    @SuppressWarnings("unused")
    public BannerJsInterface(Context context) {
        Log.d("adad_interface_test", "constructore ");
    }

    /**
     * Copies the information sent by the banner page into the current banner entry.
     *
     * @param adInfoNew : array of String , We get the array from the Java Script
     *                  Banner Ad Method
     *                  Index 0 : Banner Id
     *                  Index 1 : Display Duration (seconds)
     *                  Index 2 : Package Name
     *                  Index 3 : Exchange Click Url
     *                  Index 4 : Packages that must be installed
     *                  Index 5 : Packages that must not be installed
     */
    @SuppressWarnings("unused")
    @JavascriptInterface
    public void InitLoad(String[] adInfoNew) {
        AdUtils.logDebug("loading_webview ", "InitLoad");
        int adIndex = AppState.currentIndex;
        try {
            if (!adInfoNew[0].equals("")) {
                BannerEntry curAd = AppState.bannerList.get(adIndex);
                curAd.bannerId = "" + adInfoNew[0];
            }
            try {
                BannerEntry curAd = AppState.bannerList.get(adIndex);
                curAd.displayDuration = Integer.parseInt(adInfoNew[1]);
            } catch (Exception e) {
                //ignore any exception
            }
            try {
                BannerEntry curAd = AppState.bannerList.get(adIndex);
                curAd.packageName = adInfoNew[2];
            } catch (Exception e) {
                //ignore any exception
            }
            try {
                BannerEntry curAd = AppState.bannerList.get(adIndex);
                curAd.clickUrl = adInfoNew[3];
            } catch (Exception e) {
                //ignore any exception
            }
            try {
                BannerEntry curAd = AppState.bannerList.get(adIndex);
                curAd.mustApp = adInfoNew[4];
            } catch (Exception e) {
                //ignore any exception
            }
            try {
                BannerEntry curAd = AppState.bannerList.get(adIndex);
                curAd.mustNotApp = adInfoNew[5];
            } catch (Exception e) {
                //ignore any exception
            }
            if (!AdUtils.isItemValid(AppState.bannerList.get(adIndex))) {
                ((ad) AppState.bannerView).changeAd();
            }
        } catch (Exception e) {
            //ignore any exception
        }
    }

    /**
     * Opens the target of the current banner and moves on to the next banner.
     *
     * @param urladInfoNew : Index 0 : url of Page to Download Or Go on It
     *                     Index 1 : Click action (intent type)
     *                     Index 2 : Banner Id
     *                     Index 3 : passed on to the intent runner
     */
    @SuppressWarnings("unused")
    @JavascriptInterface
    public void openIntent(String[] urladInfoNew) {
        String url = "", type = "", bannerID = "", clickurl = "";
        try {
            url = urladInfoNew[0];
            type = urladInfoNew[1];
        } catch (Exception e) {
            //ignore any exception
            return;
        }
        try {
            bannerID = urladInfoNew[2];
        } catch (Exception e) {
            //ignore any exception
        }
        try {
            clickurl = urladInfoNew[3];
        } catch (Exception e) {
            //ignore any exception
        }
        try {
            Log.d("adad_interface_test", "open intent");
            if (!bannerID.equals("")) {
                BannerEntry curAd = AppState.bannerList.get(AppState.currentIndex);
                curAd.bannerId = bannerID;
            }
            EventReporter.reportBannerClick(AppState.bannerList.get(AppState.currentIndex).bannerId);
            if (!AppState.bannerList.get(AppState.currentIndex).clickUrl.equals(""))
                EventReporter.reportClickExchange(AppState.bannerList.get(AppState.currentIndex).clickUrl);
            IntentRunner runner = new IntentRunner();
            runner.runIntent(url, type, clickurl, AdConstants.AdConfig.banner,false, null , -1, AppState.bannerList.get(AppState.currentIndex).bannerId);
            if (AppState.bannerList.get(AppState.currentIndex).oneClickPerSession)
                BannerCore.markBannerKilled(AppState.bannerList.get(AppState.currentIndex).url);
            ((ad) AppState.bannerView).changeAd();

        } catch (Exception e) {
            //ignore any exception
        }
    }

    @SuppressWarnings("unused")
    @JavascriptInterface
    public void CloseAds() {
        try {
            ((ad) AppState.bannerView).changeAd();
            int adIndex = AppState.currentIndex;
            if (!AppState.reportingDisabled) {
                EventReporter.reportEvent(AppState.bannerList.get(adIndex).bannerId, AdConstants.AdConfig.banner, "BannerChangedByUser");
            }
        } catch (Exception e) {
            AdUtils.logError("install_apk ", e);
        }
    }

    @SuppressWarnings("unused")
    @JavascriptInterface
    public void closeBanner() {
        try {
            AppState.bannerActive = false;
            ((ad) AppState.bannerView).killBanner();
            int adIndex = AppState.currentIndex;
            if (!AppState.reportingDisabled) {
                EventReporter.reportEvent(AppState.bannerList.get(adIndex).bannerId, AdConstants.AdConfig.banner, "BannerKilledByUser");
            }
        } catch (Exception e) {
            AdUtils.logError("install_apk ", e);
        }
    }

    @SuppressWarnings("unused")
    @JavascriptInterface
    public void processHTML(String html) {
        try {
            AdUtils.logDebug("html ", html);
            if (AdUtils.isErrorPage(html)) {
                AppState.bannerList.get(AppState.currentIndex).isKilled = true;
                ((ad) AppState.bannerView).changeAd();
            }
        } catch (Exception e) {
            //ignore any exception
        }
    }

    @SuppressWarnings("unused")
    @JavascriptInterface
    public void onPreClick() {
        int adIndex = AppState.currentIndex;
        if (!AppState.reportingDisabled) {
            EventReporter.reportEvent(AppState.bannerList.get(adIndex).bannerId, AdConstants.AdConfig.banner, "First Click");
        }
    }
}
