package com.pelribex.souns2afm.utils;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.Random;

// plays assets/musics/<file>.mp3 of the "musicIndex" song; tells the activities through the local "Broadcast"
public class MediaPlayerService extends Service implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {
    private static final String TAG = MediaPlayerService.class.getSimpleName();
    public static final String Broadcast_PLAY_NEW_AUDIO = "com.pooyesh.musicoffline.PlayNewAudio";
    private final IBinder binder = new LocalBinder();
    private final Random random = new Random();
    private MediaPlayer mediaPlayer;
    private SharedPref shared;

    private final BroadcastReceiver playNewAudio = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            initMediaPlayer();
        }
    };

    public class LocalBinder extends Binder {
        public MediaPlayerService getService() {
            return MediaPlayerService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        shared = new SharedPref(this);
        IntentFilter filter = new IntentFilter(Broadcast_PLAY_NEW_AUDIO);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            registerReceiver(playNewAudio, filter, Context.RECEIVER_NOT_EXPORTED);
        else
            registerReceiver(playNewAudio, filter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        initMediaPlayer();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    private void initMediaPlayer() {
        Music music = shared.loadMusic();
        if (music == null)
            return;
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
        }
        mediaPlayer.reset();
        String file = "musics/" + music.getFile().substring(0, music.getFile().length() - 4) + ".mp3";
        send("changed");
        try (AssetFileDescriptor afd = getAssets().openFd(file)) {
            mediaPlayer.setDataSource(afd);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            Log.e(TAG, file + ": " + e.getMessage());
            send("paused");
        }
    }

    private void send(String state) {
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("Broadcast").putExtra("state", state));
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
        send("prepared");
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (!move(1))
            send("paused");
    }

    public void play_pause_player() {
        if (mediaPlayer.isPlaying())
            mediaPlayer.pause();
        else
            mediaPlayer.start();
    }

    public void skipToNext() {
        move(1);
    }

    public void skipToPrevious() {
        move(-1);
    }

    // shuffle: any other song; else the next / previous one, at the ends of the list round to the other end
    // when repeat is on; returns false when there is nothing to move to
    private boolean move(int step) {
        ArrayList<Music> musics = shared.loadMusics();
        int size = musics.size();
        int index = shared.get_int_value("musicIndex");
        if (shared.get_boolean_value("shuffle") && size > 1)
            index = (index + 1 + random.nextInt(size - 1)) % size;
        else if (index + step >= 0 && index + step < size)
            index += step;
        else if (shared.get_boolean_value("repeat") && size > 0)
            index = step > 0 ? 0 : size - 1;
        else
            return false;
        shared.set_int_value("musicIndex", index);
        initMediaPlayer();
        return true;
    }

    public void seekTo(int position) {
        mediaPlayer.seekTo(position);
    }

    public int getDuration() {
        return mediaPlayer.getDuration();
    }

    public int getCurrentPosition() {
        return mediaPlayer.getCurrentPosition();
    }

    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(playNewAudio);
        if (mediaPlayer != null)
            mediaPlayer.release();
    }
}
