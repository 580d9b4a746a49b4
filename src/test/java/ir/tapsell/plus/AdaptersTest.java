package ir.tapsell.plus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.unity3d.ads.UnityAds.FinishState;
import com.unity3d.ads.metadata.MetaData;
import com.unity3d.services.UnityServices;
import com.unity3d.services.monetization.UnityMonetization;
import com.unity3d.services.monetization.UnityMonetization.PlacementContentState;
import com.unity3d.services.monetization.placementcontent.ads.ShowAdPlacementContent;
import com.vungle.warren.Vungle;

import ir.tapsell.plus.model.AdNetworkEnum;
import ir.tapsell.plus.model.AdTypeEnum;
import ir.tapsell.plus.network.NetworkAdCallback;
import ir.tapsell.plus.reporting.ErrorReporter;
import ir.tapsell.plus.unity.UnityAdManager;
import ir.tapsell.plus.vungle.VungleAdManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Tapsell Plus core's use of the Unity Ads and Vungle adapters: requestAd, then showAd with a listener. */
@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {
    private final List<String> events = new ArrayList<>();
    private final Application app = RuntimeEnvironment.getApplication();
    private Activity activity;

    private final NetworkAdCallback requestCallback = new NetworkAdCallback() {
        @Override
        public void onResponse(AdNetworkEnum network) {
            events.add("response " + network);
        }

        @Override
        public void onError(String message) {
            events.add("request error " + message);
        }
    };

    private AdShowRequest showRequest() {
        return new AdShowRequest(new AdShowListener() {
            @Override
            public void onOpened() {
                events.add("opened");
            }

            @Override
            public void onClosed() {
                events.add("closed");
            }

            @Override
            public void onRewarded() {
                events.add("rewarded");
            }

            @Override
            public void onError(String message) {
                events.add("show error " + message);
            }
        });
    }

    private List<String> takeEvents() {
        List<String> taken = new ArrayList<>(events);
        events.clear();
        return taken;
    }

    /** A new process's Vungle adapter, started with the given app id. */
    private VungleAdManager newVungle(String appId) throws Exception {
        Field instance = VungleAdManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        AppConfig.getInstance().adNetworkIds.vungleId = appId;
        return VungleAdManager.getInstance(app);
    }

    @Before
    public void setUp() throws Exception {
        UnityServices.reset();
        UnityMonetization.reset();
        Vungle.reset();
        AdAnalytics.getInstance().sent.clear();
        ErrorReporter.sent.clear();
        AppConfig.getInstance().adNetworkIds.unityAdId = "unity-game";
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void unityRewardedVideo_requestReadyShowRewardedClosed() {
        UnityAdManager unity = new UnityAdManager(app);
        ShowAdPlacementContent content = new ShowAdPlacementContent("video", PlacementContentState.READY);
        UnityMonetization.fill("video", content);

        unity.requestAd(new AdRequest("r1", AdTypeEnum.REWARDED_VIDEO), "video", requestCallback);
        assertEquals(Arrays.asList("response UNITY_ADS"), takeEvents());
        assertEquals(Arrays.asList("request r1 UNITY_ADS", "response r1 UNITY_ADS"), AdAnalytics.getInstance().sent);

        unity.showAd(activity, showRequest(), "video", AdTypeEnum.REWARDED_VIDEO);
        assertEquals(Arrays.asList("opened"), takeEvents());
        content.finish(FinishState.COMPLETED);
        assertEquals(Arrays.asList("rewarded", "closed"), takeEvents());
    }

    @Test
    public void unityErrors_notReady_skipped_notRequested() {
        UnityAdManager unity = new UnityAdManager(app);
        unity.requestAd(new AdRequest("r1", AdTypeEnum.REWARDED_VIDEO), "video", requestCallback);
        assertEquals(Arrays.asList("request error Placement is not ready!"), takeEvents());
        assertEquals("error r1 UNITY_ADS Placement is not ready!", AdAnalytics.getInstance().sent.get(1));

        // ready twice: the second request answers from the kept placement without asking Unity again
        ShowAdPlacementContent content = new ShowAdPlacementContent("video", PlacementContentState.READY);
        UnityMonetization.fill("video", content);
        unity.requestAd(new AdRequest("r2", AdTypeEnum.REWARDED_VIDEO), "video", requestCallback);
        unity.requestAd(new AdRequest("r3", AdTypeEnum.REWARDED_VIDEO), "video", requestCallback);
        assertEquals(Arrays.asList("response UNITY_ADS", "response UNITY_ADS"), takeEvents());
        assertEquals(4, AdAnalytics.getInstance().sent.size());

        // skipped: closed without reward; the placement is used up
        unity.showAd(activity, showRequest(), "video", AdTypeEnum.REWARDED_VIDEO);
        content.finish(FinishState.SKIPPED);
        assertEquals(Arrays.asList("opened", "closed"), takeEvents());
        unity.showAd(activity, showRequest(), "video", AdTypeEnum.REWARDED_VIDEO);
        assertEquals(Arrays.asList("show error Ad is not ready"), takeEvents());
        assertEquals(Arrays.asList("PLUS_SHOW_ERROR: Ad is not ready"), ErrorReporter.sent);
    }

    @Test
    public void vungleInterstitialAndRewardedVideo() throws Exception {
        VungleAdManager vungle = newVungle("vungle-app");
        vungle.requestAd(new AdRequest("r1", AdTypeEnum.INTERSTITIAL), "inter", requestCallback);
        assertTrue(takeEvents().isEmpty());
        Vungle.completeLoad("inter", null);
        assertEquals(Arrays.asList("response VUNGLE"), takeEvents());
        vungle.showAd(activity, showRequest(), "inter", AdTypeEnum.INTERSTITIAL);
        Vungle.completePlay("inter", true);
        assertEquals(Arrays.asList("opened", "closed"), takeEvents());

        for (boolean completed : new boolean[]{true, false}) {
            vungle.requestAd(new AdRequest("r2", AdTypeEnum.REWARDED_VIDEO), "video", requestCallback);
            Vungle.completeLoad("video", null);
            vungle.showAd(activity, showRequest(), "video", AdTypeEnum.REWARDED_VIDEO);
            Vungle.completePlay("video", completed);
            assertEquals(completed ? Arrays.asList("response VUNGLE", "opened", "rewarded", "closed")
                    : Arrays.asList("response VUNGLE", "opened", "closed"), takeEvents());
        }
    }

    @Test
    public void vungleErrors_notInitialised_loadFailed_notLoaded() throws Exception {
        VungleAdManager vungle = newVungle(null);
        vungle.requestAd(new AdRequest("r0", AdTypeEnum.INTERSTITIAL), "inter", requestCallback);
        assertEquals(Arrays.asList("request error sdk not initialized"), takeEvents());

        AdAnalytics.getInstance().sent.clear();
        vungle = newVungle("vungle-app");
        vungle.requestAd(new AdRequest("r1", AdTypeEnum.REWARDED_VIDEO), "video", requestCallback);
        Vungle.completeLoad("video", new Exception("no fill"));
        assertEquals(Arrays.asList("request error onError no fill"), takeEvents());
        assertEquals("error r1 VUNGLE onError no fill", AdAnalytics.getInstance().sent.get(1));

        vungle.showAd(activity, showRequest(), "video", AdTypeEnum.REWARDED_VIDEO);
        vungle.showAd(activity, showRequest(), "inter", AdTypeEnum.INTERSTITIAL);
        assertEquals(Arrays.asList("show error Ad is not ready", "show error Ad is not ready"), takeEvents());
    }

    @Test
    public void gdprConsentForwardedToUnityAndVungle() {
        for (boolean agreed : new boolean[]{true, false}) {
            UnityAdManager.setGdprConsent(app, agreed);
            VungleAdManager.setGdprConsent(agreed);
            assertEquals(agreed, MetaData.STORAGE.get("gdpr.consent"));
            assertEquals(agreed ? Vungle.Consent.OPTED_IN : Vungle.Consent.OPTED_OUT, Vungle.getConsentStatus());
            assertEquals("1.0.0", Vungle.getConsentMessageVersion());
        }
    }
}
