package com.prirovio.Banner;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.prirovio.config.AppState;
import com.prirovio.config.BannerEntry;
import com.prirovio.device.EventReporter;

import java.io.File;

/**
 * The banner view: shows the current banner's cached page (its url when it is not cached) with
 * {@link BannerJsInterface} attached, and the next banner after the current one's display time.
 */
public class ad extends WebView {

    /** Name under which the pages reach the JavaScript interfaces. */
    public static final String JS_NAME = "Android";
    /** Hands the page's html to processHTML once it has loaded. */
    public static final String CHECK_PAGE = "javascript:window." + JS_NAME
            + ".processHTML('<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>');";

    private static final Handler uiHandler = new Handler(Looper.getMainLooper());
    private final BannerTimer timer = new BannerTimer(this);
    private boolean killed = false;

    public ad(Context context) {
        super(context);
        AppState.bannerView = this;
        AppState.bannerContext = context;
        getSettings().setJavaScriptEnabled(true);
        getSettings().setAllowFileAccess(true);
        addJavascriptInterface(new BannerJsInterface(context), JS_NAME);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                view.loadUrl(CHECK_PAGE);
            }
        });
        setVisibility(INVISIBLE);
    }

    /** Hides the banner view until a banner is shown. */
    public static void invis_at_first() {
        final View view = AppState.bannerView;
        if (view != null)
            uiHandler.post(new Runnable() {
                public void run() {
                    view.setVisibility(INVISIBLE);
                }
            });
    }

    /** Reports the current banner's view and shows the next one (on the main thread). */
    public void changeAd() {
        uiHandler.post(new Runnable() {
            public void run() {
                showNext();
            }
        });
    }

    /** Hides the banner view for good. */
    public void killBanner() {
        uiHandler.post(new Runnable() {
            public void run() {
                reportView();
                killed = true;
                timer.stop();
                setVisibility(GONE);
            }
        });
    }

    private void showNext() {
        if (killed)
            return;
        reportView();
        int index = BannerCore.advanceIndex();
        BannerTimer.startTime = System.currentTimeMillis();
        if (index < 0) {
            setVisibility(INVISIBLE);
            return;
        }
        BannerEntry banner = AppState.bannerList.get(index);
        banner.lastShownTime = BannerTimer.startTime;
        String path = AppState.getBannerPath(banner.htmlPath);
        File page = new File(path.toLowerCase().endsWith(".html") ? path : path + ".html");
        loadUrl(page.exists() ? Uri.fromFile(page).toString() : banner.url);
        setVisibility(VISIBLE);
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            public void run() {
                BannerCore.showOrDownloadBanner();
            }
        });
    }

    private void reportView() {
        int index = AppState.currentIndex;
        if (index >= 0 && index < AppState.bannerList.size() && getVisibility() == VISIBLE)
            EventReporter.reportBannerView(AppState.bannerList.get(index).bannerId,
                    (System.currentTimeMillis() - BannerTimer.startTime) / 1000);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!killed)
            timer.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        timer.stop();
        super.onDetachedFromWindow();
    }
}
