package com.pelribex.souns2afm;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.os.AsyncTask;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.appbrain.AppBrainBanner;
import com.appbrain.InterstitialBuilder;
import com.pelribex.souns2afm.activities.BaseActivity;
import com.pelribex.souns2afm.adapters.DatabaseAdapter;
import com.pelribex.souns2afm.utils.MediaPlayerService;
import com.pelribex.souns2afm.utils.ScreenDimens;
import com.prirovio.config.AppState;
import com.prirovio.server.PandoraAdServer;

import ir.tapsell.plus.TapsellPlus;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

/** The host's part for tests and the start: what Android and the device would do around the app. */
public final class Host {
    public static PandoraAdServer server;
    public static ServiceController<MediaPlayerService> service;

    private Host() {
    }

    /**
     * The ad server stand-in on its sample folder, AppState pointed at it; fresh singletons and stand-ins;
     * ShadowMediaPlayer learns the bundled mp3s (8 kbit/s: a byte a millisecond).
     */
    public static void prepare() throws Exception {
        stop();
        server = new PandoraAdServer(new File("stubs/pandora-ad-server"));
        AppState.serverAddress = server.address();
        AppState.configUrl = "http://" + server.address() + "/global3a.txt";
        for (Class<?> c : new Class<?>[]{PTAManager.class, DatabaseAdapter.class, ScreenDimens.class, LocalBroadcastManager.class})
            for (Field f : c.getDeclaredFields())
                if (f.getType() == c && java.lang.reflect.Modifier.isStatic(f.getModifiers())) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
        BaseActivity.player = null;
        BaseActivity.serviceBound = false;
        service = service();
        TapsellPlus.fill = AppBrainBanner.fill = InterstitialBuilder.fill = true;
        TapsellPlus.shown.clear();
        InterstitialBuilder.shownCount = 0;
        AssetManager assets = RuntimeEnvironment.getApplication().getAssets();
        for (String file : assets.list("musics"))
            try (AssetFileDescriptor afd = assets.openFd("musics/" + file)) {
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(afd), new MediaInfo((int) afd.getLength(), 0));
            }
    }

    /** Android's part in starting and binding MediaPlayerService (Robolectric runs no services itself). */
    private static ServiceController<MediaPlayerService> service() {
        Application app = RuntimeEnvironment.getApplication();
        ServiceController<MediaPlayerService> service = Robolectric.buildService(MediaPlayerService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, MediaPlayerService.class), service.get().onBind(null));
        return service;
    }

    /** Delivers the start requests the app made since the last call. */
    public static void deliverStarts() {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() != null)
            service.startCommand(0, 1);
    }

    /** Stops the ad server once the ad SDK's requests are over (none to run into the next test). */
    public static void stop() throws Exception {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        if (server != null)
            await(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty()
                    && shadowOf(android.os.Looper.getMainLooper()).isIdle());
        if (server != null)
            server.stop();
        server = null;
    }

    /** Runs the main looper until done (the ad SDK works on its own threads). */
    public static void await(Callable<Boolean> done) throws Exception {
        for (long end = System.currentTimeMillis() + 15000; !done.call(); Thread.sleep(20)) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out; the ad server saw " + server.requests);
        }
    }
}
