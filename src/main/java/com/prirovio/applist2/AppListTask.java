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
            postParams.add(AdUtils.encodeValue(AdUtils.readValue(AdConstants.reportEndpointKey)));
            postParams.add(AppState.commonParam1);
            postParams.add(AppState.commonParam2);
            postParams.add(AppState.commonParam3);
            postParams.add(AppState.commonParam4);
            postParams.add(AppState.commonParam5);
            postParams.add(AppState.commonParam6);
            postParams.add(AppState.commonParam7);
            postParams.add(AppState.commonParam8);
            postParams.add(AppState.commonParam9);
            postParams.add(AppState.commonParam10);
            postParams.add(AppState.commonParam11);
            postParams.add(AppState.commonParam12);
            postParams.add(AppState.commonParam13);
            postParams.add("" + AppState.appListRequestId);
            postParams.add(AppState.appId);
            postParams.add(AppState.publisherId);
            postParams.add("" + AppState.commonParam14);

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
        if (AppState.isAppListVisible) {
            EventReporter.reportPlacementClick(AppState.appListReferrer, AdConstants.AdConfig.Applist_Direct);
            IntentRunner runner = new IntentRunner();
            runner.runIntent(AppState.appListUrl, AppState.appListPackage, "" , AdConstants.AdConfig.Applist_Direct,false, null , -1, AppState.appListReferrer);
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
