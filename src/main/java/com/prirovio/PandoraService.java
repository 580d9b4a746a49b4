package com.prirovio;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.prirovio.config.AdConstants;
import com.prirovio.config.AppState;
import com.prirovio.device.AdUtils;

/**
 * Runs what the SDK's notifications ask for ("PandoraServiceType" extra): install_apk asks to install the
 * downloaded apk of AppState.downloadItems at the AppState.downloadIndexKey extra.
 */
public class PandoraService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            if (intent != null && AdConstants.ServiceType.install_apk.toString().equals(intent.getStringExtra("PandoraServiceType")))
                AdUtils.installDownloadedApk(this, intent.getIntExtra(AppState.downloadIndexKey, -1));
        } catch (Exception e) {
            AdUtils.logError(" ", e);
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
