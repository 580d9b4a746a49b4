package com.prirovio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prirovio.Banner.BannerTimer;
import com.prirovio.Banner.ad;
import com.prirovio.Interfaces.Pandora_Display;
import com.prirovio.config.AdConstants.AdConfig;
import com.prirovio.config.AppState;
import com.prirovio.device.DeviceIdentifier;
import com.prirovio.device.IntentRunner;
import com.prirovio.splash.SplashBridge;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.concurrent.Callable;

/** The showing side of banners, splashes and the app list, and downloads and installs, from Pandora.create against the stand-in ad server. */
public class PandoraShowTest extends PandoraTestBase {

    static String sample(String path) throws Exception {
        return new String(Files.readAllBytes(Paths.get("stubs/pandora-ad-server", path)), "UTF-8");
    }

    /** the stand-in on the sample config and registration plus the given files */
    void serveWith(String... files) throws Exception {
        String[] all = new String[files.length + 4];
        System.arraycopy(new String[]{"global3a.txt", sample("global3a.txt"), "ad.svc/wsreg", sample("ad.svc/wsreg")}, 0, all, 0, 4);
        System.arraycopy(files, 0, all, 4, files.length);
        serve(all);
    }

    static final String APK = "%s/apps/game.apk###Game###%<s/apps/icon.png###com.example.game###1";

    String apkUrl() {
        return String.format(APK, "http://" + server.address());
    }

    /** idles the main looper a second at a time (the banner timer ticks each second) until done */
    void tick(Callable<Boolean> done) throws Exception {
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return done.call();
        });
    }

    static View child(Activity activity, int... path) {
        View v = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        for (int i : path) v = ((ViewGroup) v).getChildAt(i);
        return v;
    }

    Pandora_Display display(Intent shown) {
        return Robolectric.buildActivity(Pandora_Display.class, shown).setup().get();
    }

    Intent startedWith(String type) throws Exception {
        Intent[] found = new Intent[1];
        await(() -> {
            Intent i = shadowOf(app).getNextStartedActivity();
            if (i != null && type.equals(i.getType())) found[0] = i;
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void bannerViewShowsTheBannersInTurnFromTheirCachedPagesAndReportsViews() throws Exception {
        String banner = "{\"AdId\":\"%s\",\"URL\":\"$SERVER/pages/%<s.html\",\"displayDuration\":\"15\",\"Display\":\"online\"}";
        serveWith("ad.svc/bannerreq", "[" + String.format(banner, "b1") + "," + String.format(banner, "b2") + "]",
                "pages/b1.html", "<html>one</html>", "pages/b2.html", "<html>two</html>");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Pandora.create(app, "identity").active_banner();
        ad view = new ad(activity);
        activity.setContentView(view);
        tick(() -> view.getVisibility() == View.VISIBLE);
        assertEquals(AppState.bannerList.get(0).url, shadowOf(view).getLastLoadedUrl());
        File next = new File(AppState.getBannerPath(AppState.bannerList.get(1).htmlPath + ".html"));
        await(() -> next.isFile());
        BannerTimer.startTime -= 15000;
        tick(() -> AppState.currentIndex == 1);
        assertEquals(Uri.fromFile(next).toString(), shadowOf(view).getLastLoadedUrl());
        await(() -> server.requested("/bannerview/viwb3/").size() == 1);
        assertTrue(server.requested("/viwb3/").get(0).contains("/b1/banner/1"));
        assertFalse("the device id goes with the requests", server.requested(new DeviceIdentifier().getId()).isEmpty());
    }

    @Test
    public void middleSplashIsShownFromItsCachedPageWithItsBridge() throws Exception {
        Pandora.create(app, "identity").active_middle_splash();
        await(() -> AppState.middleSelected);
        Pandora.get().displayMiddleSplash();
        Pandora_Display activity = display(shadowOf(app).getNextStartedActivity());
        WebView web = (WebView) child(activity, 0);
        File page = new File(AppState.getSplashPath(AppState.splashList.get(0).cacheName + ".html"));
        assertEquals(Uri.fromFile(page).toString(), shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        await(() -> server.requested("/viw3/").size() == 1 && server.requested("/viwstart3/").size() == 1);
        assertTrue(server.requested("/viw3/").get(0).contains("/m1/Middlesplash/"));
        ((SplashBridge) shadowOf(web).getJavascriptInterface(ad.JS_NAME)).closeSplash();
        assertTrue(activity.isFinishing());
        await(() -> server.requested("/m1/Middlesplash/MiddleSplashClosedByUser/").size() == 1);
    }

    @Test
    public void appListShowsTheItemsAndAClickOpensItsTarget() throws Exception {
        Pandora.create(app, "identity").active_app_list();
        await(() -> AppState.appListReady);
        Pandora.get().displayAppList();
        Pandora_Display activity = display(shadowOf(app).getNextStartedActivity());
        ListView list = (ListView) child(activity, 0);
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("App two", ((TextView) ((ViewGroup) ((ViewGroup) row).getChildAt(1)).getChildAt(0)).getText().toString());
        shadowOf(list).performItemClick(0);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(AppState.appListItems.get(0).intentUrl, opened.getDataString());
        await(() -> server.requested("/click/clk3/").size() == 1 && server.requested("/view/viw3/").size() == 2);
        assertTrue(server.requested("/clk3/").get(0).contains("/a1/OnlineApplist/"));
    }

    @Test
    public void splashDownloadShowsProgressThenAsksToInstallAndReportsTheInstall() throws Exception {
        serveWith("ad.svc/req/gs3", "[{\"AdId\":\"m1\",\"URL\":\"$SERVER/pages/m1.html\",\"End_Middle\":\"middle\"}]",
                "pages/m1.html", "<html>m1</html>", "apps/game.apk", new String(new char[40000]));
        Pandora.create(app, "identity").active_middle_splash();
        await(() -> AppState.middleSelected);
        Pandora.get().displayMiddleSplash();
        Pandora_Display activity = display(shadowOf(app).getNextStartedActivity());
        SplashBridge bridge = (SplashBridge) shadowOf((WebView) child(activity, 0)).getJavascriptInterface(ad.JS_NAME);
        bridge.openIntent(new String[]{apkUrl(), "download_install_splash", "", ""});
        Intent install = startedWith("application/vnd.android.package-archive");
        File apk = new File(AppState.getDownloadPath("com.example.game", 1));
        assertEquals(Uri.fromFile(apk), install.getData());
        assertEquals(40000, apk.length());
        shadowOf(Looper.getMainLooper()).idle();
        ProgressBar progress = (ProgressBar) child(activity, 1, 0);
        assertEquals(100, progress.getProgress());
        assertTrue(((TextView) child(activity, 1, 1)).getText().toString().startsWith("100%"));
        PackageInfo game = new PackageInfo();
        game.packageName = "com.example.game";
        shadowOf(app.getPackageManager()).installPackage(game);
        await(() -> server.requested("/com.example.game/Middlesplash/installed").size() == 1);
    }

    @Test
    public void backgroundDownloadOffersTheInstallByNotificationAndPandoraService() throws Exception {
        serveWith("apps/game.apk", new String(new char[1000]), "apps/icon.png", sample("pages/app1.png"));
        Pandora.create(app, "identity");
        new IntentRunner().runIntent(apkUrl(), "download_install", "", AdConfig.OnlineApplist, false, null, -1, "a1");
        startedWith("application/vnd.android.package-archive");
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        int id = AppState.downloadItems.get(AppState.downloadItems.size() - 1).notificationId;
        await(() -> shadowOf(manager).getNotification(id) != null);
        Notification notification = shadowOf(manager).getNotification(id);
        Intent service = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(PandoraService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(PandoraService.class, service).create().startCommand(0, 1);
        assertEquals(Uri.fromFile(new File(AppState.getDownloadPath("com.example.game", 1))), startedWith("application/vnd.android.package-archive").getData());
    }

    @Test
    public void eachInstallNotificationInstallsItsOwnDownload() throws Exception {
        serveWith("apps/game.apk", "apk", "apps/icon.png", sample("pages/app1.png"));
        Pandora.create(app, "identity");
        for (String name : new String[]{"game", "other"})
            new IntentRunner().runIntent(apkUrl().replace("example.game", "example." + name), "download_install", "", AdConfig.OnlineApplist, false, null, -1, "a1");
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (int i = AppState.downloadItems.size() - 2; i < AppState.downloadItems.size(); i++) {
            int id = AppState.downloadItems.get(i).notificationId;
            await(() -> shadowOf(manager).getNotification(id) != null);
            assertEquals(i, shadowOf(shadowOf(manager).getNotification(id).contentIntent).getSavedIntent().getIntExtra(AppState.downloadIndexKey, -1));
        }
    }
}
