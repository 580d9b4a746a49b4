package com.prirovio;

import android.os.AsyncTask;

import com.prirovio.Banner.BannerCore;
import com.prirovio.applist.RegistrationParser;
import com.prirovio.applist2.AppListTask;
import com.prirovio.config.AdConstants;
import com.prirovio.config.AppState;
import com.prirovio.device.AdUtils;
import com.prirovio.device.EventReporter;
import com.prirovio.net.RequestSender;
import com.prirovio.splash.SplashRequestTask;

import java.util.ArrayList;

/**
 * The SDK's start, off the main thread: config, registration, the offline reports kept from earlier runs,
 * then a request for each placement the app activated and the registration turned on
 */
public class PandoraMain implements Runnable {
    public static PandoraMain instance = null;

    static void start() {
        instance = new PandoraMain();
        AsyncTask.THREAD_POOL_EXECUTOR.execute(instance);
    }

    @Override
    public void run() {
        new RequestSender("general_request", new ArrayList<String>(), false, false).send();
        ArrayList<String> params = new ArrayList<String>();
        params.add("reg3");
        params.add(AdUtils.encodeValue(AdUtils.readValue(AdConstants.IDENTITY_KEY)));
        RegistrationParser.parseRegistration(new RequestSender("registration_request", params, true, false).send());
        if (AdUtils.getConnectionState() == AdConstants.ConnectionState.connect) EventReporter.sendOfflineReports();
        sendActiveRequests();
    }

    static synchronized void sendActiveRequests() {
        if (!AppState.extrasParsed) return;
        if (AppState.splashEnabled && (AppState.middleEnabled || AppState.endEnabled) && !AppState.splashRequested) {
            AppState.splashRequested = true;
            SplashRequestTask.sendSplashRequest();
        }
        if (AppState.bannerEnabled && AppState.bannerActive && !AppState.bannerRequested) {
            AppState.bannerRequested = true;
            BannerCore.sendBannerRequest();
        }
        if (AppState.appListEnabled && AppState.appListActive && !AppState.appListRequested) {
            AppState.appListRequested = true;
            AppListTask.sendAppListRequest();
        }
    }
}
