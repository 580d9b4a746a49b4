package com.prirovio.net;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.prirovio.config.AppState;

import java.util.Locale;

/**
 * Fills the device values sent with the ad requests and reports (AppState.commonParam1..14):
 * operator, sim operator, os version, model, brand, screen width, height, language, latitude, longitude,
 * package, app version, request extra, install time
 */
public class DataCollector {
    public static void collectDeviceInfo() {
        Context c = AppState.appContext;
        try {
            TelephonyManager tm = (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);
            AppState.commonParam1 = value(tm.getNetworkOperatorName());
            AppState.commonParam2 = value(tm.getSimOperator());
        } catch (Exception e) {
            AppState.commonParam1 = "-1";
            AppState.commonParam2 = "-1";
        }
        AppState.commonParam3 = value(Build.VERSION.RELEASE);
        AppState.commonParam4 = value(Build.MODEL);
        AppState.commonParam5 = value(Build.BRAND);
        DisplayMetrics metrics = c.getResources().getDisplayMetrics();
        AppState.commonParam6 = "" + metrics.widthPixels;
        AppState.commonParam7 = "" + metrics.heightPixels;
        AppState.commonParam8 = value(Locale.getDefault().getLanguage());
        AppState.commonParam11 = c.getPackageName();
        try {
            AppState.commonParam12 = value(c.getPackageManager().getPackageInfo(c.getPackageName(), 0).versionName);
            AppState.commonParam14 = "" + c.getPackageManager().getPackageInfo(c.getPackageName(), 0).firstInstallTime;
        } catch (Exception e) {
            AppState.commonParam12 = "-1";
        }
    }

    private static String value(String s) {
        return s == null || s.equals("") ? "-1" : s;
    }
}
