package com.prirovio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Pair;

import com.prirovio.Banner.BannerCore;
import com.prirovio.applist.AppListJsonParser;
import com.prirovio.applist.BannerParser;
import com.prirovio.applist.ConfigParser;
import com.prirovio.applist.RegistrationParser;
import com.prirovio.applist.SplashJsonParser;
import com.prirovio.config.AdConstants.AdConfig;
import com.prirovio.config.AdConstants.ConnectionState;
import com.prirovio.config.AdConstants.ErrorCodes;
import com.prirovio.config.AppState;
import com.prirovio.config.BannerEntry;
import com.prirovio.config.SplashEntry;
import com.prirovio.device.EventReporter;
import com.prirovio.device.OfflineRecorder;
import com.prirovio.net.HtmlCacher;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** The rules that start-up, banners, splashes, the app list and reports rest on. */
public class PandoraRulesTest extends PandoraTestBase {

    @Test
    public void configIsDecryptedWithItsTrailingKeyAndAnEmptyAnswerFallsBackToTheStoredValues() throws Exception {
        String config = new String(Files.readAllBytes(new File("stubs/pandora-ad-server/global3a.txt").toPath()), "UTF-8");
        ConfigParser.parseConfig(config);
        assertEquals(3, AppState.configK);
        assertEquals("sample", AppState.configO);
        AppState.configK = 0;
        AppState.configW.clear();
        ConfigParser.parseConfig("");
        assertEquals(3, AppState.configK);
        assertEquals("[w1, w2]", AppState.configW.toString());
        assertEquals("the stored digits' values", 5, AppState.key[4]);
        AppState.configK = 0;
        ConfigParser.parseConfig(config.replace("1234567890123456", "6543210987654321"));
        assertEquals("a wrong key decrypts nothing", 0, AppState.configK);
        Cipher aes = Cipher.getInstance("AES/ECB/PKCS5Padding");
        aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(new byte[16], "AES"));
        ConfigParser.parseConfig(config.substring(0, 49) + Base64.getEncoder().encodeToString(aes.doFinal("{\"Z\":\"z1;z2\"}".getBytes("UTF-8"))) + "0000000000000000");
        ConfigParser.parseConfig("");
        assertEquals("the Z list is kept for the cached load", "[z1, z2]", AppState.configZ.toString());
    }

    @Test
    public void registrationCodesTurnPlacementsOnOrOffAndInvalidJsonIsReportedAsALog() throws Exception {
        RegistrationParser.parseRegistration("{\"SplashCode\":\"0\",\"BannerCode\":\"2\",\"AppListCode\":\"1\",\"ShareAppLink\":\"s\"}");
        assertFalse(AppState.splashEnabled);
        assertTrue(AppState.bannerEnabled && AppState.appListEnabled && AppState.hasShareLink);
        assertEquals(2, AppState.settings.Banner_Code);
        RegistrationParser.parseRegistration("{not json");
        BannerParser.parseBannerJson("{not json");
        SplashJsonParser.parse("{not json");
        AppListJsonParser.parseAppList("{not json");
        for (String code : new String[]{"1010", "1011", "1012", "1013"})
            await(() -> {
                for (String r : server.requested("/log3/"))
                    if (r.contains("/critical/" + code + ",")) return true;
                return false;
            });
    }

    private static BannerEntry banner(String url, boolean killed) {
        BannerEntry b = new BannerEntry();
        b.url = url;
        b.isKilled = killed;
        return b;
    }

    @Test
    public void bannerRotationSkipsKilledBanners() {
        AppState.bannerListReady = true;
        AppState.connectionState = ConnectionState.connect;
        assertEquals("empty list", -1, BannerCore.advanceIndex());
        AppState.bannerListReady = true;
        AppState.bannerList.add(banner("a", false));
        AppState.bannerList.add(banner("b", true));
        AppState.bannerList.add(banner("c", false));
        assertEquals(0, BannerCore.advanceIndex());
        assertEquals(2, BannerCore.advanceIndex());
        assertEquals(0, BannerCore.advanceIndex());
        BannerCore.markBannerKilled("a");
        BannerCore.markBannerKilled("c");
        assertEquals("all killed", -2, BannerCore.advanceIndex());
    }

    private static SplashEntry splash(int index) {
        SplashEntry s = new SplashEntry();
        s.index = index;
        s.packageName = "online";
        s.url = "http://127.0.0.1:1/missing.html";
        return s;
    }

    @Test
    public void middleAndEndSplashIndexesCycleAndDropSplashesWhosePageFails() {
        AppState.middleEnabled = true;
        AppState.splashList.add(splash(0));
        AppState.splashList.add(splash(0));
        assertEquals(0, SplashJsonParser.nextMiddleIndex(true));
        assertEquals(1, SplashJsonParser.nextMiddleIndex(true));
        assertEquals(0, SplashJsonParser.nextMiddleIndex(true));
        assertEquals("end splashes not activated", -1, SplashJsonParser.nextEndIndex(true));
        AppState.endEnabled = true;
        AppState.splashQueue.add(splash(-1));
        AppState.splashQueue.add(splash(0));
        assertEquals("the uncached first one is dropped", 0, SplashJsonParser.nextEndIndex(true));
        assertEquals(1, AppState.splashQueue.size());
        assertEquals(0, AppState.splashQueue.get(0).index);
        AppState.splashQueue.add(splash(-1));
        assertEquals("the failed last one is dropped and the first taken", 0, SplashJsonParser.nextEndIndex(true));
    }

    @Test
    public void offlineAnUncachedSplashIsPassedOverForAReadyOne() {
        offline();
        AppState.middleEnabled = AppState.endEnabled = true;
        AppState.splashList.add(splash(-1));
        AppState.splashList.add(splash(0));
        AppState.splashQueue.add(splash(-1));
        AppState.splashQueue.add(splash(0));
        assertEquals(1, SplashJsonParser.nextMiddleIndex(true));
        assertEquals(1, SplashJsonParser.nextEndIndex(true));
    }

    @Test
    public void aPageIsCachedWhenAnImageComesWholeOnItsRetryAndFailsWhenAnImageNeverComes() throws Exception {
        AtomicInteger calls = new AtomicInteger();
        HttpServer images = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        images.createContext("/", exchange -> {
            byte[] image = new byte[calls.incrementAndGet() == 2 ? 5 : 10]; // the first download comes short
            exchange.sendResponseHeaders(HttpURLConnection.HTTP_OK, image.length);
            exchange.getResponseBody().write(image);
            exchange.close();
        });
        images.start();
        serve("p.html", "<img src=\"http://127.0.0.1:" + images.getAddress().getPort() + "/i.png\">", "q.html", "<img src=\"$SERVER/none.png\">");
        ArrayList<Pair<String, String>> pages = new ArrayList<Pair<String, String>>();
        pages.add(new Pair<String, String>("http://" + server.address() + "/p.html", "p"));
        pages.add(new Pair<String, String>("http://" + server.address() + "/q.html", "q"));
        ArrayList<HtmlCacher.CacheEntry> cached = new HtmlCacher(AdConfig.splash).cacheUrls(pages);
        images.stop(0);
        assertTrue(new File(AppState.getSplashPath("p") + ".html").exists());
        assertFalse(cached.get(0).failed);
        assertTrue(cached.get(1).failed);
    }

    @Test
    public void aPageTheServerDoesNotHaveIsNotCachedAndItsSplashIsDroppedWithItsLog() throws Exception {
        serve("ad.svc/wsreg", "{\"SplashCode\":\"1\"}",
                "ad.svc/req/gs3", "[{\"AdId\":\"e1\",\"URL\":\"$SERVER/pages/none.html\",\"End_Middle\":\"end\",\"reqtime\":\"-1\"}]");
        Pandora.create(app, "identity").active_end_splash();
        await(() -> AppState.splashListParsed);
        assertTrue(AppState.splashQueue.isEmpty());
        assertEquals(0, new File(AppState.getSplashesDir()).list().length);
        await(() -> server.requested("/high/1016,").size() == 1);
    }

    @Test
    public void appListItemsNeedTheirMustAppsAndNoneOfTheirMustNotApps() throws Exception {
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.installed";
        shadowOf(app.getPackageManager()).installPackage(installed);
        String item = "{\"adID\":\"%s\",\"type\":\"%s\",\"mustAPP\":\"%s\",\"mustNotAPP\":\"%s\",\"intent\":\"x\",\"intentType\":\"url\"}";
        AppState.appListEnabled = true;
        AppListJsonParser.parseAppList("[" + String.format(item, "need", "online", "com.example.installed", "")
                + "," + String.format(item, "needMissing", "online", "com.example.missing", "")
                + "," + String.format(item, "avoid", "online", "", "com.example.installed")
                + "," + String.format(item, "kept", "offline", "", "com.example.missing") + "]");
        assertEquals(1, AppState.appListItems.size());
        assertEquals("need", AppState.appListItems.get(0).id);
        assertTrue(AppState.settings.Active_APPList);
        AppListJsonParser.parseAppList("");
        assertEquals("the stored offline item", "kept", AppState.appListItems.get(0).id);
    }

    @Test
    public void anInstalledAppsItemIsLeftOutAndTheLaterItemsAreListedAndStored() throws Exception {
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.game";
        installed.versionCode = 1;
        shadowOf(app.getPackageManager()).installPackage(installed);
        String item = "{\"adID\":\"%s\",\"type\":\"%s\",\"intent\":\"x###G######%s###1\",\"intentType\":\"download_install\"}";
        serve("ad.svc/wsreg", "{\"AppListCode\":\"1\"}", "ad.svc/req/gal3", "[" + String.format(item, "a1", "online", "com.example.game")
                + "," + String.format(item, "a2", "online", "com.example.other") + "," + String.format(item, "a3", "offline", "com.example.more") + "]");
        Pandora.create(app, "identity").active_app_list();
        await(() -> AppState.appListReady);
        assertEquals(1, AppState.appListItems.size());
        assertEquals("a2", AppState.appListItems.get(0).id);
        AppListJsonParser.parseAppList("");
        assertEquals("the stored offline item", "a3", AppState.appListItems.get(0).id);
        AppListJsonParser.parseAppList("[" + String.format(item, "u1", "online", "com.example.game").replace("download_", "update_") + "]");
        assertTrue("its update is installed", AppState.appListItems.isEmpty());
    }

    @Test
    public void eachAppListFetchesTheImagesOfItsOfflineItems() throws Exception {
        for (String image : new String[]{"/a.png", "/b.png"}) {
            AppListJsonParser.parseAppList("[{\"adID\":\"o1\",\"type\":\"offline\",\"image_url\":\"http://" + server.address() + image + "\"}]");
            await(() -> !server.requested(image).isEmpty());
        }
    }

    @Test
    public void logsFollowTheReportLevelAndOfflineBannersAreCounted() throws Exception {
        EventReporter.reportLog("t", ErrorCodes.medium, "1", "below", "", false);
        EventReporter.reportLog("t", ErrorCodes.low, "2", "forced", "", true);
        EventReporter.reportLog("t", ErrorCodes.critical, "3", "above", "", false);
        await(() -> server.requested("/log3/").size() == 2);
        assertTrue(server.requested("below").isEmpty());
        AppState.reportLevel = "none";
        EventReporter.reportLog("t", ErrorCodes.critical, "4", "off", "", false);
        BannerEntry offlineBanner = banner("u", false);
        offlineBanner.mode = "offline";
        AppState.bannerList.add(offlineBanner);
        AppState.currentIndex = 0;
        EventReporter.reportBannerView("b7", 5);
        EventReporter.sendOfflineReports();
        await(() -> server.requested("/viwof3/").size() == 1);
        assertTrue(server.requested("/viwof3/").get(0).contains("/banner/b7/1/"));
        assertTrue(server.requested("/4,off").isEmpty());
    }

    @Test
    public void offlineReportsOutlastAnOfflineStartAndGoAtTheNextConnectedOne() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo connected = cm.getActiveNetworkInfo();
        offline();
        EventReporter.reportPlacementView("x9", AdConfig.OfflineApplist);
        Pandora.create(app, "identity").active_app_list();
        await(() -> AppState.appListReady);
        assertEquals("still recorded", 0, new OfflineRecorder().nextRecordId());
        shadowOf(cm).setActiveNetworkInfo(connected);
        Pandora.create(app, "identity");
        await(() -> server.requested("/viwof3/").size() == 1);
        assertTrue(server.requested("/viwof3/").get(0).contains("/OfflineApplist/x9/1/"));
    }
}
