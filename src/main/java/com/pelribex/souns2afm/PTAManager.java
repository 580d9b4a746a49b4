/*
 * Chooses an ad source at random for each banner or interstitial request and falls back to other
 * sources when the chosen one has nothing ready or reports an error. The sources are the Tapsell
 * Plus, AppBrain and Pandora libraries, and Pandora offers both a middle splash and an app list.
 * One shared instance holds the current context, the Tapsell interstitial zone id, a preloaded
 * AppBrain interstitial builder, a loaded flag and the last listener passed to each network.
 * Callers run initializePTAAds and initializePandora before any show call. The two public show
 * methods start a chain of private helpers, and each helper draws from a smaller set of sources.
 */
package com.pelribex.souns2afm;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.appbrain.AdId;
import com.appbrain.AppBrainBanner;
import com.appbrain.BannerListener;
import com.appbrain.InterstitialBuilder;
import com.appbrain.InterstitialListener;
import com.prirovio.Banner.ad;
import com.prirovio.Pandora;

import ir.tapsell.plus.AdRequestCallback;
import ir.tapsell.plus.AdShowListener;
import ir.tapsell.plus.TapsellPlus;
import ir.tapsell.plus.TapsellPlusBannerType;

import java.util.Random;

public class PTAManager {
    private static final String TAG = PTAManager.class.getSimpleName();
    /**
     * Created on the first getInstance call and reused afterwards, so every caller shares the zone
     * id, the builder and the listener fields.
     */
    private static PTAManager mInstance = null;
    private Context context;
    private static final String SHOW_PANDORA_AD = "show_pandora_ad";
    private static final String SHOW_TAPSELL_AD = "show_tapsell_ad";
    private static final String SHOW_APPBRAIN_AD = "show_appbrain_ad";
    private static final String SHOW_APP_LIST = "show_app_list";
    private String tapsellInterstitialId;
    private InterstitialBuilder interstitialBuilder;
    /**
     * Static, so it is shared across the process. onAdLoaded sets it to true. It is cleared when
     * an ad is shown or when loading fails.
     */
    private static boolean isAppbrainLoaded;
    /**
     * Holds the listener from the most recent AppBrain show call. The builder's callbacks read
     * this field instead of capturing a listener, so a newer show call replaces the target of an
     * older one.
     */
    private IAppbrainInterstitialListener mAppbrainInterstitialListener;
    /**
     * Holds the listener from the latest Tapsell show call. It may be null, and the show listener
     * checks for that before each call.
     */
    private ITapsellInterstitialListener mTapsellInterstitialListener;

    public static PTAManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new PTAManager(context);
        }
        // The stored context is replaced on every call, so later ad calls use the latest caller's
        // context. The Tapsell paths cast it to Activity, so it must be an Activity when they run.
        mInstance.context = context;
        return mInstance;
    }

    private PTAManager(Context context) {
        this.context = context;
    }

    /**
     * Must run before any Tapsell or AppBrain show. It sets tapsellInterstitialId and creates
     * interstitialBuilder, which the show methods use directly.
     */
    public void initializePTAAds() {
        initializeTapsell();
        initializeAppbrain();
    }

    private void initializeTapsell() {
        // Throws ClassCastException if the stored context is not an Activity.
        TapsellPlus.initialize((Activity) context, context.getString(R.string.tapsell_key));
        initializeTapsellInterstitialAd();
    }

    private void initializeTapsellInterstitialAd() {
        tapsellInterstitialId = context.getString(R.string.tapsell_interstitial_banner);

        // Requests the first interstitial as soon as the zone id is known, so an ad may be ready
        // by the first showAd call.
        loadInterstitialAd();
    }

    private void loadInterstitialAd() {
        // Both callbacks are empty, so no ready flag is kept for Tapsell. The show path learns
        // that no ad is available only through its own listener.
        TapsellPlus.requestInterstitial((Activity) context, tapsellInterstitialId, new AdRequestCallback() {
            @Override
            public void response() {
                //Callback on response
            }

            @Override
            public void error(String message) {
                //Callback on error
            }
        });
    }

    private void showTapsellBanner(ViewGroup viewTapsell) {
        String tapsellBannerId = context.getString(R.string.tapsell_standard_banner);

        // Places a 320x50 banner for the standard zone into the given view group. Results are not
        // reported back, so no fallback follows a Tapsell banner.
        TapsellPlus.showBannerAd((Activity) context, viewTapsell, tapsellBannerId, TapsellPlusBannerType.BANNER_320x50, new AdRequestCallback() {
            @Override
            public void response() {
                //Callback on response
            }

            @Override
            public void error(String message) {
                //Callback on error
            }
        });
    }

    private void showTapsellInterstitialAd(ITapsellInterstitialListener iTapsellInterstitialListener) {
        // Stored before showAd so the asynchronous callbacks below reach the listener for this
        // call. Passing null means a failure ends the fallback chain.
        mTapsellInterstitialListener = iTapsellInterstitialListener;
        TapsellPlus.showAd((Activity) context, tapsellInterstitialId, new AdShowListener(){

            @Override
            public void onClosed() {
                super.onClosed();
                if (mTapsellInterstitialListener != null)
                    mTapsellInterstitialListener.onInterstitialAdClosed();
                // Requests a new interstitial after each close so the next show call has one to
                // use.
                loadInterstitialAd();
            }

            @Override
            public void onError(String message) {
                super.onError(message);
                if (mTapsellInterstitialListener != null)
                    mTapsellInterstitialListener.onInterstitialAdNotLoaded();
                // Also reloads after an error, so a later show can succeed even when this one
                // failed.
                loadInterstitialAd();
            }
        });
    }

    public void initializePandora() {
        // Turns on end splash, middle splash, app list and banner. Every Pandora method below goes
        // through Pandora.get() and expects this setup to have run already.
        Pandora.create(context, "identity")
                .active_end_splash()
                .active_middle_splash()
                .active_app_list()
                .active_banner();
    }

    private void showPandoraBanner(ViewGroup viewGroup) {
        // Adds a Pandora banner view at wrap-content size, then calls active_banner again on the
        // shared Pandora object.
        ad PandoraBanner = new ad(context);
        viewGroup.addView(PandoraBanner, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        Pandora.get().active_banner();
    }

    public void showPandoraEndSplash() {
        // Does nothing when the splash code is not ready; no other source is tried.
        if (Pandora.get().is_Splash_Code_Ready()) {
            Pandora.get().displayEndSplash();
        }
    }

    private void showPandoraMiddleSplash() {
        if (Pandora.get().is_Splash_Code_Ready()) {
            Pandora.get().displayMiddleSplash();
        }
    }

    public void showPandoraAppsList() {
        // The app list shows only when its status is both ready and true; otherwise nothing
        // happens.
        if (Pandora.get().is_ApplistStatus_Ready() && Pandora.get().get_ApplistStatus()) {
            Pandora.get().displayAppList();
        }
    }

    /**
     * Does nothing unless get_Applist_Code() is positive. It then picks the app list or the middle
     * splash, with equal odds, and each falls back to the other. For example, if the app list is
     * picked but its status is false, the middle splash runs, and it shows only if the splash code
     * is ready.
     */
    private void showPandoraInterstitialAd() {
        if (Pandora.get().get_Applist_Code() > 0) {
            final String[] adsList = new String[]{SHOW_APP_LIST, SHOW_PANDORA_AD};
            String adType = getRandomAds(adsList);
            if (adType.equals(SHOW_APP_LIST)) {
                if (Pandora.get().is_ApplistStatus_Ready()) {
                    if (Pandora.get().get_ApplistStatus()) {
                        Pandora.get().displayAppList();
                    } else {
                        showPandoraMiddleSplash();
                    }
                } else {
                    showPandoraMiddleSplash();
                }
            } else {
                if (Pandora.get().is_Splash_Code_Ready()) {
                    Pandora.get().displayMiddleSplash();
                } else {
                    showPandoraAppsList();
                }
            }
        }
    }

    /**
     * Preloads one AppBrain interstitial. The listener reports the result through isAppbrainLoaded
     * and mAppbrainInterstitialListener.
     */
    private void initializeAppbrain() {
        interstitialBuilder = InterstitialBuilder.create()
                .setAdId(AdId.LEVEL_COMPLETE)
                .setListener(new InterstitialListener() {
                    @Override
                    public void onPresented() {
                        //Shown
                    }

                    @Override
                    public void onClick() {
                        //Clicked
                    }

                    @Override
                    public void onDismissed(boolean clicked) {
                        if (mAppbrainInterstitialListener != null)
                            mAppbrainInterstitialListener.onInterstitialAdClosed();
                        // Cleared after the dismissal is reported, so a later load failure during
                        // preloading does not reach a finished caller.
                        mAppbrainInterstitialListener = null;
                    }

                    @Override
                    public void onAdLoaded() {
                        isAppbrainLoaded = true;
                    }

                    @Override
                    public void onAdFailedToLoad(InterstitialError interstitialError) {
                        // This can also fire during the reload started by the done callback, when
                        // no show is pending; at that point the field is usually null.
                        if (mAppbrainInterstitialListener != null)
                            mAppbrainInterstitialListener.onInterstitialAdNotLoaded();
                        isAppbrainLoaded = false;
                    }
                })
                .setOnDoneCallback(() -> interstitialBuilder.preload(context))
                .preload(context);
    }

    /**
     * Reports failure right away, inside this call, when nothing is loaded, so the caller's
     * fallback runs at once rather than on a later callback.
     */
    private void showAppbrainInterstitialAd(IAppbrainInterstitialListener iInterstitialListener) {
        mAppbrainInterstitialListener = iInterstitialListener;
        if (isAppbrainLoaded) {
            // Cleared before show, so a second call made before the next onAdLoaded reports "not
            // loaded" instead of showing the same ad again.
            isAppbrainLoaded = false;
            interstitialBuilder.show(context);
        } else {
            if (mAppbrainInterstitialListener != null)
                mAppbrainInterstitialListener.onInterstitialAdNotLoaded();
        }
    }

    /**
     * adType is the source that showPTAManagerBannerAd picked. It decides the fallback when
     * AppBrain shows nothing. SHOW_PANDORA_AD means the Pandora banner was already found not
     * ready, so Tapsell is used. SHOW_APPBRAIN_AD tries Pandora first, then Tapsell.
     */
    private void showAppbrainBanner(final ViewGroup viewGroup, final String adType) {
        final AppBrainBanner banner = new AppBrainBanner(context);
        // The banner is added to the layout before its listener is set.
        viewGroup.addView(banner);
        banner.setBannerListener(new BannerListener() {
            @Override
            public void onAdRequestDone(boolean bannerShown) {
                if (!bannerShown) {
                    if (adType.equals(SHOW_PANDORA_AD)) {
                        showTapsellBanner(viewGroup);
                    } else {
                        if (adType.equals(SHOW_APPBRAIN_AD)) {
                            if (Pandora.get().is_Banner_Code_Ready()) {
                                showPandoraBanner(viewGroup);
                            } else {
                                showTapsellBanner(viewGroup);
                            }
                        }
                    }
                } else {
                    // When the banner did appear, a logo view is added next to it in the same
                    // group.
                    addAdsLogo(viewGroup);
                }
            }

            @Override
            public void onClick() {
                //Clicked
            }
        });
    }

    private void addAdsLogo(ViewGroup viewGroup) {
        ImageView ads_logo = new ImageView(context);
        ads_logo.setImageResource(R.drawable.ads_logo_);
        // The logo is 40 by 40 pixels, because this addView overload takes its width and height in
        // pixels.
        viewGroup.addView(ads_logo, 40, 40);
    }

    /**
     * Picks the app list or a Tapsell interstitial, with equal odds. A Tapsell error leads to
     * showPandoraAppsList. If the app list is unavailable, Tapsell runs with a null listener, so a
     * failure there ends the chain.
     */
    private void showTApplistInterstitialAd() {
        final String[] adsList = new String[]{SHOW_APP_LIST, SHOW_TAPSELL_AD};
        String adType = getRandomAds(adsList);
        if (adType.equals(SHOW_TAPSELL_AD)) {
            showTapsellInterstitialAd(new ITapsellInterstitialListener() {
                @Override
                public void onInterstitialAdClosed() {

                }

                @Override
                public void onInterstitialAdNotLoaded() {
                    showPandoraAppsList();
                }
            });
        } else if (adType.equals(SHOW_APP_LIST)) {
            if (Pandora.get().is_ApplistStatus_Ready()) {
                if (Pandora.get().get_ApplistStatus()) {
                    Pandora.get().displayAppList();
                } else {
                    showTapsellInterstitialAd(null);
                }
            } else {
                showTapsellInterstitialAd(null);
            }
        }
    }

    /**
     * Chooses between Tapsell and AppBrain. Each falls back once to the other, using a null
     * listener, so at most two sources are tried.
     */
    private void showTAInterstitialAd() {
        final String[] adsList = new String[]{SHOW_TAPSELL_AD, SHOW_APPBRAIN_AD};
        String adType = getRandomAds(adsList);
        if (adType.equals(SHOW_TAPSELL_AD)) {
            showTapsellInterstitialAd(new ITapsellInterstitialListener() {
                @Override
                public void onInterstitialAdClosed() {

                }

                @Override
                public void onInterstitialAdNotLoaded() {
                    showAppbrainInterstitialAd(null);
                }
            });
        } else if (adType.equals(SHOW_APPBRAIN_AD)) {
            showAppbrainInterstitialAd(new IAppbrainInterstitialListener() {
                @Override
                public void onInterstitialAdClosed() {

                }

                @Override
                public void onInterstitialAdNotLoaded() {
                    showTapsellInterstitialAd(null);
                }
            });
        }
    }

    /**
     * Chooses between the app list and AppBrain. Each falls back once to the other; the final
     * AppBrain attempt has no listener.
     */
    private void showAAInterstitialAd() {
        final String[] adsList = new String[]{SHOW_APP_LIST, SHOW_APPBRAIN_AD};
        String adType = getRandomAds(adsList);
        if (adType.equals(SHOW_APPBRAIN_AD)) {
            showAppbrainInterstitialAd(new IAppbrainInterstitialListener() {
                @Override
                public void onInterstitialAdClosed() {

                }

                @Override
                public void onInterstitialAdNotLoaded() {
                    showPandoraAppsList();
                }
            });
        } else if (adType.equals(SHOW_APP_LIST)) {
            if (Pandora.get().is_ApplistStatus_Ready()) {
                if (Pandora.get().get_ApplistStatus()) {
                    Pandora.get().displayAppList();
                } else {
                    showAppbrainInterstitialAd(null);
                }
            } else {
                showAppbrainInterstitialAd(null);
            }
        }
    }

    /**
     * Chooses between the Pandora middle splash and Tapsell. A Tapsell error tries the splash only
     * if its code is ready, and the chain ends there.
     */
    private void showPTInterstitialAd() {
        final String[] adsList = new String[]{SHOW_PANDORA_AD, SHOW_TAPSELL_AD};
        String adType = getRandomAds(adsList);
        if (adType.equals(SHOW_PANDORA_AD)) {
            if (Pandora.get().is_Splash_Code_Ready()) {
                Pandora.get().displayMiddleSplash();
            } else {
                showTapsellInterstitialAd(null);
            }
        } else if (adType.equals(SHOW_TAPSELL_AD)) {
            showTapsellInterstitialAd(new ITapsellInterstitialListener() {
                @Override
                public void onInterstitialAdClosed() {

                }

                @Override
                public void onInterstitialAdNotLoaded() {
                    if (Pandora.get().is_Splash_Code_Ready()) {
                        Pandora.get().displayMiddleSplash();
                    }
                }
            });
        }
    }

    /**
     * Picks from three sources, each with odds of one in three. Each fallback goes to a two-source
     * helper that leaves out the source that just failed. For example, if Pandora is picked with
     * its splash not ready, showAAInterstitialAd then chooses between the app list and AppBrain.
     */
    private void showPAAInterstitialAd() {
        final String[] adsList = new String[]{SHOW_APP_LIST, SHOW_PANDORA_AD, SHOW_APPBRAIN_AD};
        String adType = getRandomAds(adsList);
        if (adType.equals(SHOW_PANDORA_AD)) {
            if (Pandora.get().is_Splash_Code_Ready()) {
                Pandora.get().displayMiddleSplash();
            } else {
                showAAInterstitialAd();
            }
        } else if (adType.equals(SHOW_APP_LIST)) {
            if (Pandora.get().is_ApplistStatus_Ready()) {
                if (Pandora.get().get_ApplistStatus()) {
                    Pandora.get().displayAppList();
                } else {
                    showPAInterstitialAd();
                }
            } else {
                showPAInterstitialAd();
            }
        } else if (adType.equals(SHOW_APPBRAIN_AD)) {
            showAppbrainInterstitialAd(new IAppbrainInterstitialListener() {
                @Override
                public void onInterstitialAdClosed() {

                }

                @Override
                public void onInterstitialAdNotLoaded() {
                    // showPandoraInterstitialAd tries nothing at all unless get_Applist_Code() is
                    // positive.
                    showPandoraInterstitialAd();
                }
            });
        }
    }

    /**
     * Chooses between the Pandora middle splash and AppBrain. Each falls back once to the other,
     * and the last step tries no further source.
     */
    private void showPAInterstitialAd() {
        final String[] adsList = new String[]{SHOW_PANDORA_AD, SHOW_APPBRAIN_AD};
        String adType = getRandomAds(adsList);
        if (adType.equals(SHOW_PANDORA_AD)) {
            if (Pandora.get().is_Splash_Code_Ready()) {
                Pandora.get().displayMiddleSplash();
            } else {
                showAppbrainInterstitialAd(null);
            }
        } else if (adType.equals(SHOW_APPBRAIN_AD)) {
            showAppbrainInterstitialAd(new IAppbrainInterstitialListener() {
                @Override
                public void onInterstitialAdClosed() {

                }

                @Override
                public void onInterstitialAdNotLoaded() {
                    showPandoraMiddleSplash();
                }
            });
        }
    }

    /**
     * Picks the app list, Tapsell or AppBrain. A failure moves to the two-source helper without
     * the failed source: showAAInterstitialAd, showTAInterstitialAd or showTApplistInterstitialAd.
     */
    private void showTAAInterstitialAd() {
        final String[] adsList = new String[]{SHOW_APP_LIST, SHOW_TAPSELL_AD, SHOW_APPBRAIN_AD};
        String adType = getRandomAds(adsList);
        if (adType.equals(SHOW_TAPSELL_AD)) {
            showTapsellInterstitialAd(new ITapsellInterstitialListener() {
                @Override
                public void onInterstitialAdClosed() {

                }

                @Override
                public void onInterstitialAdNotLoaded() {
                    showAAInterstitialAd();
                }
            });
        } else if (adType.equals(SHOW_APP_LIST)) {
            if (Pandora.get().is_ApplistStatus_Ready()) {
                if (Pandora.get().get_ApplistStatus()) {
                    Pandora.get().displayAppList();
                } else {
                    showTAInterstitialAd();
                }
            } else {
                showTAInterstitialAd();
            }
        } else if (adType.equals(SHOW_APPBRAIN_AD)) {
            showAppbrainInterstitialAd(new IAppbrainInterstitialListener() {
                @Override
                public void onInterstitialAdClosed() {

                }

                @Override
                public void onInterstitialAdNotLoaded() {
                    showTApplistInterstitialAd();
                }
            });
        }
    }

    /**
     * Picks the app list, the Pandora splash or Tapsell. A failure moves to the two-source helper
     * that leaves out the failed source.
     */
    private void showTPApplistInterstitialAd() {
        final String[] adsList = new String[]{SHOW_APP_LIST, SHOW_PANDORA_AD, SHOW_TAPSELL_AD};
        String adType = getRandomAds(adsList);
        if (adType.equals(SHOW_TAPSELL_AD)) {
            showTapsellInterstitialAd(new ITapsellInterstitialListener() {
                @Override
                public void onInterstitialAdClosed() {

                }

                @Override
                public void onInterstitialAdNotLoaded() {
                    showPandoraInterstitialAd();
                }
            });
        } else if (adType.equals(SHOW_PANDORA_AD)) {
            if (Pandora.get().is_Splash_Code_Ready()) {
                Pandora.get().displayMiddleSplash();
            } else {
                showTApplistInterstitialAd();
            }
        } else if (adType.equals(SHOW_APP_LIST)) {
            if (Pandora.get().is_ApplistStatus_Ready()) {
                if (Pandora.get().get_ApplistStatus()) {
                    Pandora.get().displayAppList();
                } else {
                    showPTInterstitialAd();
                }
            } else {
                showPTInterstitialAd();
            }
        }
    }

    /**
     * Picks the Pandora splash, Tapsell or AppBrain. A failure moves to showTAInterstitialAd,
     * showPAInterstitialAd or showPTInterstitialAd, each of which lacks the source that failed.
     */
    private void showPTAInterstitialAd() {
        final String[] adsList = new String[]{SHOW_PANDORA_AD, SHOW_TAPSELL_AD, SHOW_APPBRAIN_AD};
        String adType = getRandomAds(adsList);
        if (adType.equals(SHOW_PANDORA_AD)) {
            if (Pandora.get().is_Splash_Code_Ready()) {
                Pandora.get().displayMiddleSplash();
            } else {
                showTAInterstitialAd();
            }
        } else if (adType.equals(SHOW_TAPSELL_AD)) {
            showTapsellInterstitialAd(new ITapsellInterstitialListener() {
                @Override
                public void onInterstitialAdClosed() {

                }

                @Override
                public void onInterstitialAdNotLoaded() {
                    showPAInterstitialAd();
                }
            });
        } else if (adType.equals(SHOW_APPBRAIN_AD)) {
            showAppbrainInterstitialAd(new IAppbrainInterstitialListener() {
                @Override
                public void onInterstitialAdClosed() {

                }

                @Override
                public void onInterstitialAdNotLoaded() {
                    showPTInterstitialAd();
                }
            });
        }
    }

    /**
     * Picks Pandora or AppBrain with equal odds. If the Pandora banner is not ready, AppBrain
     * still receives SHOW_PANDORA_AD, so its own fallback goes straight to Tapsell without trying
     * Pandora again.
     */
    public void showPTAManagerBannerAd(ViewGroup viewGroup) {
        final String[] adsList = new String[]{SHOW_PANDORA_AD, SHOW_APPBRAIN_AD};
        String adType = getRandomAds(adsList);
        if(adType.equals(SHOW_PANDORA_AD)){
            if(Pandora.get().is_Banner_Code_Ready()){
                showPandoraBanner(viewGroup);
            } else {
                showAppbrainBanner(viewGroup, adType);
            }
            } else if (adType.equals(SHOW_APPBRAIN_AD)) {
            showAppbrainBanner(viewGroup, adType);
        }
    }

    /**
     * Top of the interstitial chain, choosing among four sources with odds of one in four each. In
     * every helper below, each fallback leaves out the source that just failed, so one request
     * tries at most four sources. For example, if AppBrain is picked but not loaded,
     * showTPApplistInterstitialAd runs inside this call. If Tapsell then errors,
     * showPandoraInterstitialAd tries the app list or the splash, and the last step falls back to
     * the other.
     */
    public void showPTAManagerInterstitialAd() {
        final String[] adsList = new String[]{SHOW_APP_LIST, SHOW_PANDORA_AD, SHOW_TAPSELL_AD, SHOW_APPBRAIN_AD};
        String adType = getRandomAds(adsList);
        if (adType.equals(SHOW_TAPSELL_AD)) {
            showTapsellInterstitialAd(new ITapsellInterstitialListener() {
                @Override
                public void onInterstitialAdClosed() {

                }

                @Override
                public void onInterstitialAdNotLoaded() {
                    showPAAInterstitialAd();
                }
            });
        } else if (adType.equals(SHOW_PANDORA_AD)) {
            if (Pandora.get().is_Splash_Code_Ready()) {
                Pandora.get().displayMiddleSplash();
            } else {
                showTAAInterstitialAd();
            }
        } else if (adType.equals(SHOW_APP_LIST)) {
            if (Pandora.get().is_ApplistStatus_Ready()) {
                if (Pandora.get().get_ApplistStatus()) {
                    Pandora.get().displayAppList();
                } else {
                    showPTAInterstitialAd();
                }
            } else {
                showPTAInterstitialAd();
            }
        } else if (adType.equals(SHOW_APPBRAIN_AD)) {
            showAppbrainInterstitialAd(new IAppbrainInterstitialListener() {
                @Override
                public void onInterstitialAdClosed() {

                }

                @Override
                public void onInterstitialAdNotLoaded() {
                    showTPApplistInterstitialAd();
                }
            });
        }
    }

    /**
     * A new Random is made on every call, and the pick is uniform. For a three-entry list,
     * nextInt(3) returns 0, 1 or 2. An empty array would make nextInt throw, but every caller here
     * passes two to four entries.
     */
    private String getRandomAds(String[] adsList) {
        Random random = new Random();
        return adsList[random.nextInt(adsList.length)];
    }

    /**
     * Used by showAppbrainInterstitialAd. onInterstitialAdNotLoaded fires both when nothing is
     * loaded at show time and when a later load fails.
     */
    public interface IAppbrainInterstitialListener {
        void onInterstitialAdClosed();

        void onInterstitialAdNotLoaded();
    }

    /**
     * Used by showTapsellInterstitialAd. onInterstitialAdClosed follows the show listener's
     * onClosed, and onInterstitialAdNotLoaded follows its onError.
     */
    public interface ITapsellInterstitialListener {
        void onInterstitialAdClosed();

        void onInterstitialAdNotLoaded();
    }
}
