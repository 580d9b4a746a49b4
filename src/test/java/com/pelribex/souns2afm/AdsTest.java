package com.pelribex.souns2afm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.appbrain.AppBrainBanner;
import com.appbrain.InterstitialBuilder;
import com.pelribex.souns2afm.activities.MainActivity;
import com.pelribex.souns2afm.activities.PlayerActivity;
import com.pelribex.souns2afm.utils.SharedPref;
import com.prirovio.Banner.ad;
import com.prirovio.Pandora;

import ir.tapsell.plus.TapsellPlus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;

/** PTAManager's banners and interstitials from Pandora (on the ad server stand-in), AppBrain and Tapsell. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        Host.prepare();
    }

    @After
    public void tearDown() throws Exception {
        Host.stop();
    }

    private MainActivity start() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Pandora pandora = Pandora.get();
        Host.await(() -> pandora.is_Banner_Code_Ready() && pandora.is_Splash_Code_Ready() && pandora.is_ApplistStatus_Ready());
        return main;
    }

    private static String nextPandoraAd(Application app) {
        Intent shown = shadowOf(app).getNextStartedActivity();
        return shown == null ? null : shown.getStringExtra("activity_extera_adType");
    }

    // one step of PTAManager's chains, reached directly (its choices are random)
    private static void call(MainActivity main, String name, Object... args) throws Exception {
        for (Method m : PTAManager.class.getDeclaredMethods())
            if (m.getName().equals(name)) {
                m.setAccessible(true);
                m.invoke(PTAManager.getInstance(main), args);
            }
    }

    @Test
    public void adsAroundTheMusic() throws Exception {
        MainActivity main = start();
        main.findViewById(R.id.img_app_list).performClick();
        assertEquals("Applist", nextPandoraAd(app));

        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class).setup().get();
        Host.deliverStarts();
        ViewGroup banner = player.findViewById(R.id.adBanner);
        assertEquals(player, banner.getChildAt(0).getContext()); // made for the screen that shows it
        assertTrue(banner.getChildAt(0) instanceof ad || banner.getChildAt(0) instanceof AppBrainBanner);
        if (banner.getChildAt(0) instanceof AppBrainBanner)
            assertTrue(banner.getChildAt(1) instanceof ImageView); // the ads logo

        player.findViewById(R.id.layout_next).performClick();
        int shown = (nextPandoraAd(app) != null ? 1 : 0) + TapsellPlus.shown.size() + InterstitialBuilder.shownCount;
        assertEquals(1, shown);
        assertEquals(1, new SharedPref(app).get_int_value("musicIndex"));

        main.onBackPressed();
        assertEquals("Endsplash", nextPandoraAd(app));
    }

    @Test
    public void appBrainBannerNotShownFallsBackToPandoraOrTapsell() throws Exception {
        MainActivity main = start();
        AppBrainBanner.fill = false;
        LinearLayout chosenAppBrain = new LinearLayout(main), chosenPandora = new LinearLayout(main);
        call(main, "showAppbrainBanner", chosenAppBrain, "show_appbrain_ad");
        call(main, "showAppbrainBanner", chosenPandora, "show_pandora_ad"); // Pandora's was not ready then
        assertEquals(2, chosenAppBrain.getChildCount());
        assertTrue(chosenAppBrain.getChildAt(1) instanceof ad);
        assertEquals(2, chosenPandora.getChildCount());
        assertEquals("tapsell-banner-zone", chosenPandora.getChildAt(1).getContentDescription());
    }

    @Test
    public void appBrainInterstitialFallsBackOnlyForItsOwnShow() throws Exception {
        MainActivity main = start();
        InterstitialBuilder.fill = false; // the preload after the show finds no ad
        int[] fallbacks = {0};
        call(main, "showAppbrainInterstitialAd", new PTAManager.IAppbrainInterstitialListener() {
            @Override
            public void onInterstitialAdClosed() {
            }

            @Override
            public void onInterstitialAdNotLoaded() {
                fallbacks[0]++;
            }
        });
        assertEquals(1, InterstitialBuilder.shownCount);
        assertEquals(0, fallbacks[0]);
    }

    @Test
    public void tapsellInterstitialNotLoadedFallsToTheNextInItsChain() throws Exception {
        TapsellPlus.fill = false;
        MainActivity main = start();
        for (int i = 0; i < 20; i++)
            call(main, "showTAInterstitialAd"); // Tapsell or AppBrain: AppBrain's every time
        assertEquals(20, InterstitialBuilder.shownCount);
        assertTrue(TapsellPlus.shown.isEmpty());
    }
}
