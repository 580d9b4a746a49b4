package com.prirovio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.pelribex.souns2afm.PTAManager;
import com.prirovio.Banner.BannerJsInterface;
import com.prirovio.Banner.ad;
import com.prirovio.Interfaces.Pandora_Display;
import com.prirovio.applist.SplashJsonParser;
import com.prirovio.config.AdConstants.AdConfig;
import com.prirovio.config.AdConstants.ConnectionState;
import com.prirovio.config.AppState;
import com.prirovio.config.BannerEntry;
import com.prirovio.config.SplashEntry;
import com.prirovio.device.IntentRunner;
import com.prirovio.splash.SplashBridge;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The rules the showing side rests on: what each bridge call does, one-click banners, installed apps, failed downloads. */
public class PandoraShowRulesTest extends PandoraTestBase {

    String local(String path) {
        return "http://" + server.address() + path;
    }

    void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    BannerEntry banner(String id, boolean oneClick) {
        BannerEntry b = new BannerEntry();
        b.bannerId = id;
        b.url = local("/pages/" + id + ".html");
        b.mode = "online";
        b.oneClickPerSession = oneClick;
        AppState.bannerList.add(b);
        return b;
    }

    @Test
    public void bannerBridgeCallsAndOneClickBannersKilledOnceOpened() throws Exception {
        AppState.bannerListReady = true;
        AppState.connectionState = ConnectionState.connect;
        BannerEntry one = banner("b1", true), two = banner("b2", false), three = banner("b3", false);
        ad view = new ad(app);
        view.changeAd();
        idle();
        assertEquals(0, AppState.currentIndex);
        BannerJsInterface js = (BannerJsInterface) shadowOf(view).getJavascriptInterface(ad.JS_NAME);
        js.InitLoad(new String[]{"b7", "2", "com.x", local("/exchange/click")});
        assertEquals("b7", one.bannerId);
        assertEquals("com.x", one.packageName);
        js.onPreClick();
        js.openIntent(new String[]{local("/target"), "url", "", ""});
        idle();
        assertEquals(local("/target"), shadowOf(app).getNextStartedActivity().getDataString());
        assertTrue("a one-click banner is killed once opened", one.isKilled);
        assertEquals(1, AppState.currentIndex);
        js.InitLoad(new String[]{"", "", "", "", "com.not.installed"});
        idle();
        assertEquals("a banner whose must-have app is missing is passed", 2, AppState.currentIndex);
        js.CloseAds();
        idle();
        assertEquals("the killed one is skipped", 1, AppState.currentIndex);
        js.openIntent(new String[]{local("/target"), "url", "", ""});
        idle();
        assertFalse("a banner that is not one-click stays", two.isKilled);
        js.closeBanner();
        idle();
        assertEquals(View.GONE, view.getVisibility());
        js.processHTML("<html>404 Not Found</html>");
        assertTrue(three.isKilled);
        for (String request : new String[]{"/b7/banner/First Click/", "/exchange/click", "/b3/banner/BannerChangedByUser/", "/b3/banner/BannerKilledByUser/"})
            await(() -> !server.requested(request).isEmpty());
        await(() -> server.requested("/clk3/").size() == 2);
    }

    Pandora_Display endSplash(String id) {
        SplashEntry splash = new SplashEntry();
        splash.pageId = id;
        splash.packageName = "online";
        splash.url = local("/pages/" + id + ".html");
        AppState.splashQueue.clear();
        AppState.splashQueue.add(splash);
        AppState.endIndex = 0;
        Intent intent = new Intent(app, Pandora_Display.class).putExtra("activity_extera_adType", AdConfig.Endsplash.toString());
        return Robolectric.buildActivity(Pandora_Display.class, intent).setup().get();
    }

    SplashBridge bridge(Pandora_Display display) {
        return (SplashBridge) shadowOf((WebView) PandoraShowTest.child(display, 0)).getJavascriptInterface(ad.JS_NAME);
    }

    @Test
    public void splashBridgeCallsReportClicksAndKillsAndDropInvalidPages() throws Exception {
        Pandora_Display display = endSplash("e1");
        bridge(display).InitLoad(new String[]{"e7", "", local("/exchange/view"), local("/exchange/click")});
        assertEquals("e7", AppState.splashQueue.get(0).pageId);
        bridge(display).onPreClick();
        bridge(display).openIntent(new String[]{local("/target"), "url", "", ""});
        assertEquals(local("/target"), shadowOf(app).getNextStartedActivity().getDataString());
        assertTrue(display.isFinishing());
        for (String request : new String[]{"/e7/Endsplash/First Click/", "/viw3/", "/exchange/view", "/clk3/", "/exchange/click"})
            await(() -> server.requested(request).size() == 1);
        Pandora_Display killed = endSplash("e2");
        bridge(killed).closeBanner();
        assertTrue(killed.isFinishing());
        await(() -> server.requested("/e2/Endsplash/SplashKilledByUser/").size() == 1);
        Pandora_Display invalid = endSplash("e3");
        bridge(invalid).processHTML("<html>404 Not Found</html>");
        assertTrue(invalid.isFinishing());
        await(() -> server.requested("/1024,e3/").size() == 1);
    }

    @Test
    public void eachMiddleSplashIsCachedAndShownAsThePreviousIsClosedAndTheEndSplashesInTurn() throws Exception {
        String splash = "{\"AdId\":\"%s\",\"URL\":\"$SERVER/pages/s.html\",\"End_Middle\":\"both\",\"reqtime\":\"-1\"}";
        serve("ad.svc/wsreg", "{\"SplashCode\":\"1\"}", "pages/s.html", "<html>s</html>",
                "ad.svc/req/gs3", "[" + String.format(splash, "s1") + "," + String.format(splash, "s2") + "," + String.format(splash, "s3") + "]");
        Pandora.create(app, "identity").active_end_splash().active_middle_splash();
        await(() -> AppState.splashListParsed);
        for (String id : new String[]{"s1", "s2", "s3"}) {
            Pandora.get().displayMiddleSplash();
            bridge(Robolectric.buildActivity(Pandora_Display.class, shadowOf(app).getNextStartedActivity()).setup().get()).closeSplash();
            await(() -> server.requested("/" + id + "/Middlesplash/MiddleSplashClosedByUser/").size() == 1);
        }
        assertEquals(1, SplashJsonParser.nextEndIndex(true));
        assertEquals(2, SplashJsonParser.nextEndIndex(true));
    }

    @Test
    public void noSplashPreviewIsReportedWhileReportingIsOff() throws Exception {
        AppState.reportingDisabled = true;
        endSplash("e1");
        AppState.reportingDisabled = false;
        endSplash("e2");
        await(() -> !server.requested("/e2/Endsplash/").isEmpty());
        assertTrue(server.requested("/e1/Endsplash/").isEmpty());
    }

    @Test
    public void anInstalledAppIsOpenedInsteadOfDownloaded() throws Exception {
        PackageInfo game = new PackageInfo();
        game.packageName = "com.example.game";
        shadowOf(app.getPackageManager()).installPackage(game);
        ResolveInfo main = new ResolveInfo();
        main.activityInfo = new ActivityInfo();
        main.activityInfo.packageName = "com.example.game";
        main.activityInfo.name = "com.example.game.Main";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.example.game"), main);
        Pandora_Display display = endSplash("e1");
        String url = local("/apps/game.apk###Game######com.example.game###1");
        for (String type : new String[]{"download_install_splash", "download_install"}) {
            new IntentRunner().runIntent(url, type, "", AdConfig.Endsplash, false, display, -1, "e1");
            assertEquals(type, "com.example.game", shadowOf(app).getNextStartedActivity().getPackage());
        }
        await(() -> server.requested("/com.example.game/Endsplash/alreadyInstalled/").size() == 2);
        assertTrue(server.requested("/apps/").isEmpty());
    }

    @Test
    public void theAppOpensADirectAppListTarget() throws Exception {
        serve("ad.svc/wsreg", "{\"AppListCode\":\"1\"}",
                "ad.svc/req/gal3", "[{\"applistType\":\"direct\",\"adID\":\"d1\",\"intent\":\"$SERVER/target\",\"intentType\":\"url\"}]");
        Pandora.create(app, "identity").active_app_list();
        await(() -> AppState.appListReady);
        PTAManager.getInstance(app).showPandoraAppsList();
        assertEquals(local("/target"), shadowOf(app).getNextStartedActivity().getDataString());
        await(() -> server.requested("/d1/Applist_Direct/").size() == 1);
    }

    @Test
    public void aFailedDownloadIsReported() throws Exception {
        Pandora_Display display = endSplash("e1");
        String url = local("/apps/missing.apk###Game######com.example.game###1");
        new IntentRunner().runIntent(url, "download_install_splash", "", AdConfig.Endsplash, false, display, -1, "e1");
        await(() -> { idle(); return display.isFinishing(); });
        await(() -> {
            for (String r : server.requested("/log3/"))
                if (r.contains("/1018,DownloadInstall/") && r.endsWith("download apk failed")) return true;
            return false;
        });
        new IntentRunner().runIntent(url, "download_install", "", AdConfig.Endsplash, false, null, -1, "e1");
        await(() -> server.requested("/com.example.game/Endsplash/downloadFailed/").size() == 1);
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
