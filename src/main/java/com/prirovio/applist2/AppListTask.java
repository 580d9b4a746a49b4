package com.prirovio.applist2;

import android.content.Intent;
import android.os.AsyncTask;

import com.prirovio.Interfaces.Pandora_Display;
import com.prirovio.config.AdConstants;
import com.prirovio.config.AppState;
import com.prirovio.device.AdUtils;
import com.prirovio.device.EventReporter;
import com.prirovio.device.IntentRunner;
import com.prirovio.net.AsyncRequest;
import com.prirovio.net.DataCollector;

import java.util.ArrayList;

/**
 * This class send the request to the server for getting Applist ad, and opens it when it is needed.
 */
public class AppListTask extends AsyncTask {

	public static AppListTask instance = null;
    public static AppListTask getInstance(){
    	instance = new AppListTask();
        return instance;
    }

    public static void sendAppListRequest() {
        AppState.appListReady = false;
        ArrayList<String> postParams = new ArrayList<String>();
        postParams.add("gal3");
        try {
            DataCollector.collectDeviceInfo();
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
            postParams.add("" + AppState.appListRequestId);
            postParams.add(AppState.appId);
            postParams.add(AppState.publisherId);
            postParams.add("" + AppState.installTime);

            AsyncRequest request = new AsyncRequest("applist_request",postParams,true,false);
            if (android.os.Build.VERSION.SDK_INT >= 11)
                request.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            else
                request.execute();
        } catch (Exception e) {
            AdUtils.logError("install_apk " , e);
        }
    }

    public static void showAppList() {
        if (AppState.isAppListDirect) {
            EventReporter.reportPlacementClick(AppState.appListAdId, AdConstants.AdConfig.Applist_Direct);
            IntentRunner runner = new IntentRunner();
            runner.runIntent(AppState.appListUrl, AppState.appListIntentType, "" , AdConstants.AdConfig.Applist_Direct,false, null , -1, AppState.appListAdId);
        } else {
            Intent i = new Intent(AppState.appContext, Pandora_Display.class);
            i.putExtra("activity_extera_adType", AdConstants.AdConfig.Applist.toString());
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppState.appContext.startActivity(i);
        }
    }

    // =============== Async Task =====================
    @Override
    protected Object doInBackground(Object[] arg0) {
        sendAppListRequest();
        return null;
    }
}
