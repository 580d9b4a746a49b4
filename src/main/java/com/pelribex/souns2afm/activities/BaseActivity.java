package com.pelribex.souns2afm.activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import com.pelribex.souns2afm.PTAManager;
import com.pelribex.souns2afm.utils.MediaPlayerService;
import com.pelribex.souns2afm.utils.Music;
import com.pelribex.souns2afm.utils.SharedPref;

public class BaseActivity extends Activity {
    public static MediaPlayerService player;
    public static boolean serviceBound = false;
    protected SharedPref shared;

    protected ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            player = ((MediaPlayerService.LocalBinder) service).getService();
            serviceBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            serviceBound = false;
        }
    };

    // what MediaPlayerService tells the screen
    protected BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String state = intent.getStringExtra("state");
            if ("prepared".equals(state))
                prepared();
            else if ("changed".equals(state))
                initial_player_views(shared.loadMusic());
            else if ("paused".equals(state))
                pauseMedia();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        shared = new SharedPref(this);
    }

    public void prepared() {
    }

    public void initial_player_views(Music music) {
    }

    public void pauseMedia() {
    }

    public void onShowInterstitialAd(int key) {
    }

    // an interstitial first, then the action the key names
    public void showSplashAd(int key) {
        PTAManager.getInstance(this).showPTAManagerInterstitialAd();
        onShowInterstitialAd(key);
    }
}
