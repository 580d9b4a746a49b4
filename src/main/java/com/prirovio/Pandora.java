package com.prirovio;

import android.content.Context;

import com.prirovio.Interfaces.PandoraStatusClass;
import com.prirovio.applist2.AppListTask;
import com.prirovio.config.AdConstants;
import com.prirovio.config.AppState;
import com.prirovio.config.PrefStore;
import com.prirovio.splash.SplashRequestTask;

/**
 * The app's entry to the Pandora SDK: Pandora.create(context, identity).active_...() starts it,
 * Pandora.get() answers what is ready and shows the splashes and the app list
 */
public class Pandora {
    private static Pandora instance = null;

    public static Pandora create(Context context, String identity) {
        AppState.appContext = context.getApplicationContext();
        AppState.reset();
        AppState.settings = new PandoraStatusClass();
        new PrefStore(AdConstants.IDENTITY_KEY).save(identity);
        instance = new Pandora();
        PandoraMain.start();
        return instance;
    }

    public static Pandora get() {
        return instance;
    }

    public Pandora active_end_splash() {
        AppState.endEnabled = true;
        PandoraMain.sendActiveRequests();
        return this;
    }

    public Pandora active_middle_splash() {
        AppState.middleEnabled = true;
        PandoraMain.sendActiveRequests();
        return this;
    }

    public Pandora active_app_list() {
        AppState.appListActive = true;
        PandoraMain.sendActiveRequests();
        return this;
    }

    public Pandora active_banner() {
        AppState.bannerActive = true;
        PandoraMain.sendActiveRequests();
        return this;
    }

    public boolean is_Splash_Code_Ready() {
        return AppState.splashEnabled && AppState.splashListParsed;
    }

    public boolean is_Banner_Code_Ready() {
        return AppState.bannerEnabled;
    }

    public boolean is_ApplistStatus_Ready() {
        return AppState.appListReady;
    }

    public boolean get_ApplistStatus() {
        return AppState.settings.Active_APPList || AppState.isAppListDirect;
    }

    public int get_Applist_Code() {
        return AppState.settings.Applist_Code;
    }

    public void displayEndSplash() {
        if (AppState.endSelected) SplashRequestTask.startEndSplashActivity();
    }

    public void displayMiddleSplash() {
        if (AppState.middleSelected) SplashRequestTask.startMiddleSplashActivity();
    }

    public void displayAppList() {
        AppListTask.showAppList();
    }
}
