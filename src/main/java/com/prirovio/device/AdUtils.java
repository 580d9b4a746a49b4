package com.prirovio.device;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.format.DateUtils;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.prirovio.config.AdConstants.ConnectionState;
import com.prirovio.config.AdItem;
import com.prirovio.config.AppState;
import com.prirovio.config.BannerEntry;
import com.prirovio.config.PrefStore;
import com.prirovio.config.SplashEntry;

import java.io.File;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Helpers of the Pandora SDK: device state, files, request urls and the ad validity rules
 */
public class AdUtils {

    private static final HashMap<String, Integer> requestCounts = new HashMap<String, Integer>();
    // download urls in progress
    public static final HashSet<String> downloadingUrls = new HashSet<String>();

    public static void logDebug(String tag, String msg) {
        if (AppState.loggingEnabled) Log.d("Pandora " + tag, "" + msg);
    }

    public static void logError(String msg, Throwable e) {
        Log.e("Pandora", msg, e);
    }

    // ---------- device ----------

    public static ConnectionState getConnectionState() {
        try {
            ConnectivityManager cm = (ConnectivityManager) AppState.appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            return info != null && info.isConnected() ? ConnectionState.connect : ConnectionState.disconnect;
        } catch (Exception e) {
            return ConnectionState.unknown;
        }
    }

    public static String getNetworkType() {
        try {
            ConnectivityManager cm = (ConnectivityManager) AppState.appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) return "none";
            return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
        } catch (Exception e) {
            return "none";
        }
    }

    private static PackageInfo ownPackage() throws Exception {
        return AppState.appContext.getPackageManager().getPackageInfo(AppState.appContext.getPackageName(), 0);
    }

    public static String getAppVersionCode() {
        try {
            return "" + ownPackage().versionCode;
        } catch (Exception e) {
            return "0";
        }
    }

    public static String getDaysSinceInstall() {
        try {
            return "" + (System.currentTimeMillis() - ownPackage().firstInstallTime) / DateUtils.DAY_IN_MILLIS;
        } catch (Exception e) {
            return "0";
        }
    }

    /**
     * @param checkVersion when true the installed version must be at least versionCode
     */
    public static boolean isPackageInstalled(String packageName, int versionCode, Boolean checkVersion, Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            return !checkVersion || info.versionCode >= versionCode;
        } catch (Exception e) {
            return false;
        }
    }

    // every package of mustApp installed and none of mustNotApp (lists separated by ';')
    private static boolean packagesAllow(String mustApp, String mustNotApp) {
        for (String p : mustApp.split(";"))
            if (!p.trim().equals("") && !isPackageInstalled(p.trim(), 0, false, AppState.appContext)) return false;
        for (String p : mustNotApp.split(";"))
            if (!p.trim().equals("") && isPackageInstalled(p.trim(), 0, false, AppState.appContext)) return false;
        return true;
    }

    public static boolean isItemValid(BannerEntry banner) {
        return packagesAllow(banner.mustApp, banner.mustNotApp);
    }

    public static boolean isItemValid(SplashEntry splash) {
        return packagesAllow(splash.mustApp, splash.mustNotApp);
    }

    public static boolean isItemValid(AdItem item) {
        return packagesAllow(item.mustApp, item.mustNotApp);
    }

    /**
     * @return true when the html is an error page (the page did not load or the server had no page)
     */
    public static boolean isErrorPage(String html) {
        String h = html.toLowerCase();
        return h.contains("web page not available") || h.contains("webpage not available") || h.contains("404 not found") || h.equals("[]");
    }

    // ---------- values sent with the requests ----------

    public static String readValue(String key) {
        return new PrefStore(key).load("");
    }

    public static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (Exception e) {
            return value;
        }
    }

    // the identity key goes out base64 encoded
    public static String encodeValue(String value) {
        return Base64.encodeToString(value.getBytes(), Base64.NO_WRAP | Base64.URL_SAFE);
    }

    // a value is one path segment of the request url
    public static String sanitizeFileName(String value) {
        if (value == null) return "null";
        return value.replace('/', '_').replace('\\', '_').replace('?', '_').replace('#', '_').replace(' ', '_');
    }

    // ---------- requests ----------

    public static String buildRequestUrl(String requestType) {
        String method;
        switch (requestType) {
            case "general_request": return AppState.configUrl;
            case "Click_View_Exchange_Report": return "";
            case "registration_request": method = AppState.registerMethod; break;
            case "banner_request": method = AppState.bannerRequestMethod; break;
            case "banner_click": method = AppState.bannerClickMethod; break;
            case "banner_view": method = AppState.bannerViewMethod; break;
            case "splash_request": method = AppState.splashRequestMethod; break;
            case "applist_request": method = AppState.requestMethod; break;
            case "MiddleSplash_view": case "EndSplash_view": case "MiddleSplash_PreView": case "EndSplash_PreView":
                method = AppState.splashViewMethod; break;
            case "applist_view": method = AppState.viewMethod; break;
            case "Offline_View_Type": method = AppState.offlineMethod; break;
            case "Offline_Click_Type": method = AppState.splashOfflineMethod; break;
            case "Event_Type": case "Log_Type": method = AppState.eventMethod; break;
            default: method = AppState.clickMethod;
        }
        return AppState.protocol + AppState.serverAddress + AppState.servicePath + method + AppState.fileSuffix;
    }

    public static void incrementRequestCount(String url, String requestType) {
        synchronized (requestCounts) {
            Integer n = requestCounts.get(url);
            requestCounts.put(url, n == null ? 1 : n + 1);
        }
    }

    // reports and exchange urls are sent once, the other requests retried up to maxRetries
    public static boolean isUnderLimit(String requestType, int tries) {
        boolean once = requestType.equals("Click_View_Exchange_Report") || requestType.equals("Event_Type") || requestType.equals("Log_Type");
        return tries < (once ? 1 : AppState.maxRetries);
    }

    // the first request to a url that got no answer is tried again without counting it
    public static boolean shouldRetryUnanswered(String rawData, String requestType, String url) {
        if (!rawData.equals("") || requestType.equals("Click_View_Exchange_Report")) return false;
        synchronized (requestCounts) {
            Integer n = requestCounts.get(url.substring(0, url.length() - AppState.fileSuffix.length()));
            return n != null && n == 1;
        }
    }

    public static boolean isValidEventValue(String rawData, String requestType) {
        return rawData != null && !rawData.equals("");
    }

    // ---------- files ----------

    public static boolean fileExists(String path) {
        return new File(path).exists();
    }

    public static void deleteFile(String path) {
        new File(path).delete();
    }

    public static void deleteRecursively(File file) {
        File[] children = file.listFiles();
        if (children != null) for (File c : children) deleteRecursively(c);
        file.delete();
    }

    public static void createDirectory(String folderName) {
        new File(AppState.getBannerPath(folderName)).mkdirs();
    }

    public static void createDirectoryForPath(String folderName) {
        new File(AppState.getSplashPath(folderName)).mkdirs();
    }

    public static void clearCacheIfConnected() {
        if (getConnectionState() == ConnectionState.connect) deleteRecursively(new File(AppState.getBannersDir()));
    }

    public static void clearSplashesDirectory() {
        deleteRecursively(new File(AppState.getSplashesDir()));
    }

    public static void clearAppListDirectory() {
        deleteRecursively(new File(AppState.getAppListDir()));
    }

    public static String getFileNameFromUrl(String url) {
        String path = url.split("[?#]")[0];
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public static String getFileExtension(String url) {
        String name = getFileNameFromUrl(url);
        return name.contains(".") ? name.substring(name.lastIndexOf('.')) : ".apk";
    }

    // ---------- downloads ----------

    /**
     * Makes the downloads folder and marks the url as downloading.
     *
     * @return false when there is no room for the download
     */
    public static boolean prepareDownload(String url) {
        File dir = new File(AppState.getDownloadsDir());
        dir.mkdirs();
        if (!dir.isDirectory() || dir.getUsableSpace() <= 0) return false;
        downloadingUrls.add(url);
        return true;
    }

    public static void unmarkAsSeen(String url) {
        downloadingUrls.remove(url);
    }

    private static void installApk(Context context, String apkPath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void installDownloadedApk(Context context, int index) {
        try {
            Download d = AppState.downloadItems.get(index);
            installApk(context, AppState.getDownloadPath(d.packageName, d.priority));
        } catch (Exception e) {
            logError(" ", e);
        }
    }

    public static void installDownloadedApkWithToast(final Context context, int index) {
        try {
            SplashInfo item = AppState.installItems.get(index);
            installApk(context, AppState.getDownloadPath(item.packageName, item.priority));
            new android.os.Handler(AppState.appContext.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, "برای نصب، تایید کنید", Toast.LENGTH_LONG).show();
                }
            });
        } catch (Exception e) {
            logError(" ", e);
        }
    }
}
