package com.prirovio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.prirovio.Banner.BannerCore;
import com.prirovio.config.AdConstants.AdConfig;
import com.prirovio.config.AppState;
import com.prirovio.device.AdUtils;
import com.prirovio.device.EventReporter;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

/** Start-up, banners, splashes, the app list and reports from Pandora.create, as PTAManager.initializePandora calls it, against the stand-in on the sample folder. */
public class PandoraStartupTest extends PandoraTestBase {

    private Pandora start() throws Exception {
        Pandora pandora = Pandora.create(app, "identity").active_end_splash().active_middle_splash().active_app_list().active_banner();
        await(() -> AppState.bannerListReady && AppState.splashListParsed && AppState.appListReady);
        return pandora;
    }

    @Test
    public void startupReadsConfigAndRegistrationThenRequestsEachPlacement() throws Exception {
        Pandora pandora = start();
        assertTrue(AppState.configLoaded);
        assertEquals(3, AppState.configK);
        assertEquals(Arrays.asList("w1", "w2"), AppState.configW);
        assertTrue(pandora.is_Banner_Code_Ready());
        assertTrue(pandora.is_Splash_Code_Ready());
        assertTrue(pandora.is_ApplistStatus_Ready());
        assertTrue(pandora.get_ApplistStatus());
        assertEquals(1, pandora.get_Applist_Code());
        String key = AdUtils.encodeValue("identity");
        for (String request : new String[]{"/global3a.txt", "/ad.svc/wsreg/reg3/" + key, "/ad.svc/bannerreq/gb3/" + key,
                "/ad.svc/req/gs3/" + key, "/ad.svc/req/gal3/" + key})
            assertEquals(request, 1, server.requested(request).size());
    }

    @Test
    public void bannerIsCachedWithItsImage() throws Exception {
        start();
        BannerCore.showOrDownloadBanner();
        String id = AppState.bannerList.get(0).htmlPath;
        String page = new String(Files.readAllBytes(new File(AppState.getBannerPath(id + ".html")).toPath()), "UTF-8");
        assertTrue(page, page.contains("src=\"./" + id + "/banner1.png\""));
        assertTrue(new File(AppState.getBannerFilePath(id, "banner1.png")).isFile());
    }

    @Test
    public void splashesAreCached() throws Exception {
        start();
        assertEquals("m1", AppState.splashList.get(AppState.middleIndex).pageId);
        assertEquals("e1", AppState.splashQueue.get(AppState.endIndex).pageId);
        assertTrue(new File(AppState.getSplashPath(AppState.splashQueue.get(0).cacheName + ".html")).isFile());
    }

    @Test
    public void onlineViewsReachTheServerAndOfflineOnesAreSentLater() throws Exception {
        start();
        EventReporter.reportPlacementView("m1", AdConfig.Middlesplash);
        await(() -> server.requested("/viw3/").size() == 1);
        offline();
        EventReporter.reportPlacementView("x9", AdConfig.OfflineApplist);
        EventReporter.reportPlacementClick("x9", AdConfig.OfflineApplist);
        assertTrue(server.requested("x9").isEmpty());
        EventReporter.sendOfflineReports();
        await(() -> server.requested("/viwof3/").size() == 1 && server.requested("/clkof3/").size() == 1);
        assertTrue(server.requested("/viwof3/").get(0).contains("/OfflineApplist/x9/1/"));
    }
}
