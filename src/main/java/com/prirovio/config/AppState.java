package com.prirovio.config;

import android.content.Context;
import android.os.Environment;
import android.view.View;

import com.coolerfall.download.DownloadManager;
import com.prirovio.Banner.BannerCore;
import com.prirovio.Banner.BannerTimer;
import com.prirovio.Banner.ad;
import com.prirovio.Interfaces.PandoraStatusClass;
import com.prirovio.Interfaces.Pandora_Display;
import com.prirovio.Interfaces.Pandora_Status;
import com.prirovio.PandoraMain;
import com.prirovio.applist2.AppListTask;
import com.prirovio.device.Ad;
import com.prirovio.device.AdUtils;
import com.prirovio.device.Download;
import com.prirovio.device.SplashInfo;
import com.prirovio.splash.SplashRequestTask;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

public class AppState {
    public static String displayAdType;
    public static Pandora_Display displayActivity;
    public static Context appContext = null;
    public static Context bannerContext = null;
    public static String lastRequestTime = "";
    public static byte[] key = new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    public static Boolean isRunning = false;
    public static String deviceId = "";
    public static String userId = "";
    public static String sessionId = "";
    public static Boolean isTestMode = false;
    public static Boolean isPaused = false;

    public static int retryCount = 0;
    public static int currentIndex = -1;
    public static long startTime = 0;
    public static long endTime = 0;
    public static View bannerView = null;
    public static String appId = "0";
    public static String publisherId = "0";
    public static PandoraStatusClass settings = null;
    public static Pandora_Status statusListener = null;
    public static Boolean bannerRequested = false;
    public static Boolean splashRequested = false;
    public static Boolean appListRequested = false;
    public static Boolean interstitialRequested = false;
    public static Boolean bannerClicked = false;
    public static Boolean splashClicked = false;

    public static Boolean appListClicked = false;
    public static String lastAdId = "-1";
    public static String adVersion = "0";
    public static int adCount = 0;
    public static String lastMessage = "";
    public static String lastError = "";
    public static Boolean bannerDisplayed = false;
    public static Boolean splashDisplayed = false;
    public static Boolean appListDisplayed = false;
    public static Boolean interstitialDisplayed = false;
    public static Boolean timerRunning = false;
    public static int bannerWidth = AdConstants.DEFAULT_BANNER_WIDTH;
    public static int bannerHeight = AdConstants.DEFAULT_BANNER_HEIGHT;
    public static int bannerRefreshTime = AdConstants.DEFAULT_BANNER_REFRESH_TIME;
    public static int splashTimeout = AdConstants.DEFAULT_SPLASH_TIMEOUT;
    public static String bannerPosition = AdConstants.DEFAULT_BANNER_POSITION;
    public static int[] adCounters = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    public static int pageNumber = 1;
    public static int maxBanners = AdConstants.DEFAULT_MAX_BANNERS;
    public static int maxSplashes = AdConstants.DEFAULT_MAX_SPLASHES;
    public static int maxAppListItems = AdConstants.DEFAULT_MAX_APPLIST_ITEMS;
    public static int maxDownloads = AdConstants.DEFAULT_MAX_DOWNLOADS;
    public static Boolean loggingEnabled = AdConstants.DEFAULT_LOGGING_ENABLED;
    public static ArrayList<String> installedPackages = new ArrayList<String>();
    public static String serverAddress = AdConstants.DEFAULT_SERVER_ADDRESS;
    public static String responseJson = "";
    public static ArrayList<String> shownBannerIds = null;
    public static Boolean bannerListReady = false;
    public static Boolean splashListReady = false;
    public static Boolean appListReady = false;
    public static Boolean interstitialListReady = false;
    public static Boolean bannerRequestDone = false;
    public static AdConstants.ConnectionState connectionState = AdConstants.ConnectionState.unknown;
    public static int splashIndex = -1;
    public static int appListIndex = -1;
    public static String lastCampaignId = "-1";
    public static Boolean permissionGranted = false;
    public static String userAgent = "";
    public static String advertisingId = "";
    public static String macAddress = "";
    public static String androidId = "";
    public static Boolean bannerPending = false;
    public static Boolean splashPending = false;
    public static Boolean appListPending = false;
    public static Boolean bannerActive = false;
    public static Boolean splashActive = false;
    public static Boolean appListActive = false;
    public static Boolean interstitialActive = false;
    public static Boolean downloadActive = false;
    public static Boolean bannerAllowed = true;
    public static Boolean splashAllowed = true;
    public static Boolean appListAllowed = true;
    public static Boolean interstitialAllowed = true;
    public static Boolean downloadAllowed = true;
    public static Boolean installAllowed = true;
    public static Boolean notificationAllowed = true;
    public static int clickCount = 0;
    public static String requestExtra = "";
    public static Boolean locationEnabled = false;
    public static String networkType = "none";
    public static int appListRequestId = -1;
    public static int bannerRequestId = -1;
    public static int splashRequestId = -1;
    public static Boolean hasPhonePermission = false;
    public static Boolean hasLocationPermission = false;
    public static Boolean hasStoragePermission = false;
    public static Boolean hasNetworkStatePermission = false;
    public static Boolean hasWifiStatePermission = false;
    public static Boolean hasInternetPermission = false;
    public static Boolean hasAccountsPermission = false;
    public static Boolean hasInstallPermission = false;
    public static String operatorName = "-1";
    public static String simOperator = "-1";
    public static String osVersion = "-1";
    public static String deviceModel = "-1";
    public static String deviceBrand = "-1";
    public static String screenWidth = "-1";
    public static String screenHeight = "-1";
    public static String language = "-1";
    public static String latitude = "-1";
    public static String longitude = "-1";
    public static String packageName = "-1";
    public static String appVersion = "-1";
    public static String filesFolder = "/Pandora_Files";
    public static Boolean reportingDisabled = false;
    public static Boolean offlineMode = false;
    public static String installTime = "0";
    public static String registerMethod = "wsreg";
    public static String bannerRequestMethod = "bannerreq";
    public static String bannerClickMethod = "bannerclick";
    public static String viewMethod = "view";
    public static String splashViewMethod = "view";
    public static String clickMethod = "click";
    public static String bannerViewMethod = "bannerview";
    public static String eventMethod = "event";
    public static String offlineMethod = "offline";
    public static String splashOfflineMethod = "offline";
    public static String servicePath = "/ad.svc/";
    public static String protocol = "http://";
    public static String configUrl = "http://general.adserver.example/global3a.txt";
    public static String requestMethod = "req";
    public static String splashRequestMethod = "req";
    public static ArrayList<Ad> adList = new ArrayList<Ad>();

    public static ArrayList<BannerEntry> bannerList = new ArrayList<BannerEntry>();
    public static int bannerCounter = 0;
    public static int requestDelay = 1000;


    public static ArrayList<SplashEntry> splashList = new ArrayList<SplashEntry>();
    public static ArrayList<SplashEntry> splashQueue = new ArrayList<SplashEntry>();

    public static ArrayList<AdItem> appListItems = new ArrayList<AdItem>();
    public static ArrayList<AdItem> appListQueue = new ArrayList<AdItem>();

    public static Boolean isAppListDirect = false;
    public static String appListUrl = "";
    public static String appListIntentType = "";
    public static String appListAdId = "";
    public static DownloadManager downloadManager = null;

    public static ArrayList<Download> downloadItems = null;
    public static String downloadIndexKey = "objectIndexDownloadInstallArray";

    public static ArrayList<SplashInfo> installItems = null;
    public static String splashIndexKey = "objectIndexDownloadInstallSplashArray";

    // where the SDK finds its ad server (protocol + serverAddress + servicePath + method) and its config
    public static String fileSuffix = "/";
    public static int maxRetries = 3;
    public static int defaultReadTimeout = 10000;
    public static int defaultConnectTimeout = 10000;
    public static String reportLevel = AdConstants.ErrorCodes.high.toString();
    public static String reportVersion = "3";
    public static String sdkName = "Pandora";
    public static String sdkVersion = "3.0";

    // config (ConfigParser)
    public static Boolean configLoaded = false;
    public static int configK;
    public static int configL;
    public static int configM;
    public static int configN;
    public static int configR;
    public static int configS;
    public static int configT;
    public static int configU;
    public static String configO = "";
    public static String configX = "";
    public static String configY = "";
    public static String configBv = "";
    public static Boolean configV = false;
    public static ArrayList<String> configW = new ArrayList<String>();
    public static ArrayList<String> configZ = new ArrayList<String>();

    // registration (RegistrationParser): which placements are on
    public static int splashCode = 0;
    public static int bannerCode = 0;
    public static int appListCode = 0;
    public static int registrationCount = 0;
    public static Boolean splashEnabled = false;
    public static Boolean bannerEnabled = false;
    public static Boolean appListEnabled = false;
    public static Boolean splashParsed = false;
    public static Boolean bannerParsed = false;
    public static Boolean appListParsed = false;
    public static Boolean extrasParsed = false;
    public static String registrationSuffix = "";
    public static String registrationMode = "none";
    public static Boolean registrationFlag = false;
    public static Boolean hasShareLink = false;
    public static Boolean hasRateLink = false;

    // banners
    public static int bannerPhase = 0;
    public static Boolean offlineLoaded = false;
    public static Boolean timedRequestsEnabled = true;
    public static Boolean bannerVisible = false;
    public static Boolean bannerLoaded = false;

    // splashes: middle list = splashList, end list = splashQueue
    public static Boolean middleEnabled = false;
    public static Boolean endEnabled = false;
    public static int middleIndex = -1;
    public static int endIndex = -1;
    public static Boolean middleSelected = false;
    public static Boolean endSelected = false;
    public static Boolean middleListEmpty = false;
    public static Boolean endListEmpty = false;
    public static Boolean splashListParsed = false;
    public static Boolean emptyResponse = false;
    public static Boolean useRequestTime = true;
    public static Boolean requestPending = false;
    public static String currentSplashType = "";
    public static Boolean splashClosed = false;

    // app list
    public static Boolean appListEmpty = false;
    public static Boolean appListLoading = false;

    // downloads: the display screens waiting for their app to be installed
    public static ArrayList<Pandora_Display> downloadHandlers = new ArrayList<Pandora_Display>();
    public static Boolean useDefaults = true;

    public static String getBannerPath(String fileName) {
        return new File(getBannersDir() + "/" + fileName).getAbsolutePath();
    }

    public static String getDownloadPath(String name, int index) {
        return new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "/downloads/" + name + index + ".apk")
                .getAbsolutePath();
    }

    public static String getDownloadPath(String name, int index, String url) {
        return new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "/downloads/" + name + index + AdUtils.getFileExtension(url))
                .getAbsolutePath();
    }

    /**
     * device.js always lies directly in the banners folder
     */
    public static String getBannerFilePath(String folder, String fileName) {
        if (fileName.equals("device.js")) {
            return getBannerPath(fileName);
        }
        if (folder.equals("")) {
            return getBannerPath(fileName);
        }
        return new File(getBannersDir() + "/" + folder, "/" + fileName).getAbsolutePath();
    }

    /**
     * Clears the state of the current session
     */
    public static void reset() {
        appId = "0";
        publisherId = "0";
        responseJson = "";
        ad.invis_at_first();
        PandoraMain.instance = null;
        timerRunning = false;
        BannerTimer.startTime = System.currentTimeMillis();
        bannerRequestDone = false;
        lastAdId = "-1";
        splashListReady = false;
        appListReady = false;
        bannerListReady = false;
        bannerList.clear();
        appListItems.clear();
        isAppListDirect = false;
        appListIntentType = "";
        appListUrl = "";
        appListAdId = "";
        splashList.clear();
        splashQueue.clear();
        appListIndex = -1;
        splashIndex = -1;
        currentIndex = -1;
        BannerCore.instance = null;
        AppListTask.instance = null;
        SplashRequestTask.instance = null;
        bannerDisplayed = false;
        splashDisplayed = false;
        appListDisplayed = false;
        interstitialDisplayed = false;
        retryCount = 0;
        bannerPending = false;
        splashPending = false;
        appListPending = false;
        bannerActive = false;
        splashActive = false;
        appListActive = false;
        interstitialActive = false;
        downloadActive = false;
        shownBannerIds = new ArrayList<String>();
        bannerRequested = false;
        splashRequested = false;
        appListRequested = false;
        interstitialRequested = false;
        isRunning = false;
        isPaused = false;
        bannerClicked = false;
        splashClicked = false;
        appListClicked = false;
        lastError = "";
        lastMessage = "";
        configLoaded = false;
        extrasParsed = false;
        splashParsed = false;
        bannerParsed = false;
        appListParsed = false;
        splashEnabled = false;
        bannerEnabled = false;
        appListEnabled = false;
        middleEnabled = false;
        endEnabled = false;
        splashListParsed = false;
        middleSelected = false;
        endSelected = false;
        middleIndex = -1;
        endIndex = -1;
    }

    public static String getBannerDeviceJsPath() {
        return getBannerPath("device.js");
    }

    public static String getSplashPath(String fileName) {
        return new File(getSplashesDir() + "/" + fileName).getAbsolutePath();
    }

    /**
     * device.js always lies directly in the splashes folder
     */
    public static String getSplashFilePath(String folder, String fileName) {
        if (fileName.equals("device.js")) {
            return getSplashPath(fileName);
        }
        if (folder.equals("")) {
            return getSplashPath(fileName);
        }
        return new File(getSplashesDir() + "/" + folder, "/" + fileName).getAbsolutePath();
    }

    public static String getSplashDeviceJsPath() {
        return getSplashPath("device.js");
    }

    public static String getRelativeBannerPath(String fileName) {
        return "./" + fileName;
    }

    public static String getRelativeBannerFilePath(String folder, String fileName) {
        if (fileName.equals("device.js")) {
            folder = "";
        }
        if (folder.equals("")) {
            return getRelativeBannerPath(fileName);
        }
        return getRelativeBannerPath(folder + "/" + fileName);
    }

    public static String getRootPath() {
        return new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "/Pandora").getAbsolutePath();
    }

    public static String getRelativeSplashPath(String fileName) {
        return "./" + fileName;
    }

    public static String getRelativeSplashFilePath(String folder, String fileName) {
        if (fileName.equals("device.js")) {
            folder = "";
        }
        if (folder.equals("")) {
            return getRelativeSplashPath(fileName);
        }
        return getRelativeSplashPath(folder + "/" + fileName);
    }

    public static Boolean isDownloaded(String name, String suffix) {
        return new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "/downloads/" + name + suffix + ".apk")
                .exists();
    }

    public static String getBannersDir() {
        return new File(getRootPath() + "/Banners").getAbsolutePath();
    }

    public static String getSplashesDir() {
        return new File(getRootPath() + "/Splashes").getAbsolutePath();
    }

    public static String getAppListDir() {
        return new File(getRootPath() + "/AppList_items").getAbsolutePath();
    }

    public static String getDownloadsDir() {
        return new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "/downloads").getAbsolutePath();
    }

    /**
     * @return a random string of 20 letters and digits
     */
    public static String randomString() {
        StringBuilder builder = new StringBuilder();
        for (int count = 20; count > 0; count--) {
            builder.append("abcdefghijklmnopqrstuvwxyzABCDEFGHIJLMNOPQRSTUVWXYZ1234567890"
                    .charAt(new Random()
                    .nextInt("abcdefghijklmnopqrstuvwxyzABCDEFGHIJLMNOPQRSTUVWXYZ1234567890".length())));
        }
        return builder.toString();
    }
}
