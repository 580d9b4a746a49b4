package com.prirovio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.prirovio.Interfaces.PandoraStatusClass;
import com.prirovio.config.AppState;
import com.prirovio.server.PandoraAdServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

/** Starts the ad server stand-in (on the sample folder unless a test gives files) and points AppState at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class PandoraTestBase {
    protected Application app;
    protected PandoraAdServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppState.appContext = app;
        AppState.reset();
        AppState.settings = new PandoraStatusClass();
        AppState.reportLevel = "high";
        serve(new File("stubs/pandora-ad-server"));
    }

    /** restarts the stand-in on a folder holding the given (path, content) pairs */
    protected void serve(String... files) throws Exception {
        File dir = Files.createTempDirectory("pandora").toFile();
        for (int i = 0; i < files.length; i += 2) {
            File f = new File(dir, files[i]);
            f.getParentFile().mkdirs();
            Files.write(f.toPath(), files[i + 1].getBytes("UTF-8"));
        }
        serve(dir);
    }

    private void serve(File dir) throws Exception {
        if (server != null) server.stop();
        server = new PandoraAdServer(dir);
        AppState.serverAddress = server.address();
        AppState.configUrl = "http://" + server.address() + "/global3a.txt";
    }

    @After
    public void tearDown() {
        server.stop();
    }

    protected void offline() {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    protected void await(Callable<Boolean> done) throws Exception {
        for (long end = System.currentTimeMillis() + 15000; !done.call(); Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out; server saw " + server.requests);
        }
    }
}
