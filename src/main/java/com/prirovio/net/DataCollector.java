package com.prirovio.net;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.prirovio.config.AppState;

import java.util.Locale;

/**
 * Fills the device values sent with the ad requests and reports (AppState.operatorName … installTime):
 * operator, sim operator, os version, model, brand, screen width, height, language, latitude, longitude,
 * package, app version, request extra, install time
 */
public class DataCollector {
    public static void collectDeviceInfo() {
        Context c = AppState.appContext;
        try {
            TelephonyManager tm = (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);
            AppState.operatorName = value(tm.getNetworkOperatorName());
            AppState.simOperator = value(tm.getSimOperator());
        } catch (Exception e) {
            AppState.operatorName = "-1";
            AppState.simOperator = "-1";
        }
        AppState.osVersion = value(Build.VERSION.RELEASE);
        AppState.deviceModel = value(Build.MODEL);
        AppState.deviceBrand = value(Build.BRAND);
        DisplayMetrics metrics = c.getResources().getDisplayMetrics();
        AppState.screenWidth = "" + metrics.widthPixels;
        AppState.screenHeight = "" + metrics.heightPixels;
        AppState.language = value(Locale.getDefault().getLanguage());
        AppState.packageName = c.getPackageName();
        try {
            AppState.appVersion = value(c.getPackageManager().getPackageInfo(c.getPackageName(), 0).versionName);
            AppState.installTime = "" + c.getPackageManager().getPackageInfo(c.getPackageName(), 0).firstInstallTime;
        } catch (Exception e) {
            AppState.appVersion = "-1";
        }
    }

    private static String value(String s) {
        return s == null || s.equals("") ? "-1" : s;
    }
}
