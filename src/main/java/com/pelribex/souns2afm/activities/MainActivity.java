package com.pelribex.souns2afm.activities;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelribex.souns2afm.PTAManager;
import com.pelribex.souns2afm.R;
import com.pelribex.souns2afm.adapters.DatabaseAdapter;
import com.pelribex.souns2afm.adapters.MusicsAdapter;
import com.pelribex.souns2afm.interfaces.ClickMusicListener;
import com.pelribex.souns2afm.utils.MediaPlayerService;
import com.pelribex.souns2afm.utils.Music;

import java.util.ArrayList;

public class MainActivity extends BaseActivity implements ClickMusicListener {
    private static final int PAGE_SIZE = 5;
    public static boolean isExpand = false;
    private final ArrayList<Music> musics = new ArrayList<>();
    private DatabaseAdapter database;
    private MusicsAdapter adapter;
    private LinearLayoutManager layoutManager;
    private boolean isLoading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        PTAManager.getInstance(this).initializePTAAds();
        PTAManager.getInstance(this).initializePandora();
        database = DatabaseAdapter.getInstance(this);
        database.openDatabase();
        shared.storeMusics(database.getMusics(Integer.MAX_VALUE, 0));
        RecyclerView recycler = findViewById(R.id.recycler_musics);
        layoutManager = new LinearLayoutManager(this);
        recycler.setLayoutManager(layoutManager);
        adapter = new MusicsAdapter(this, musics, this);
        recycler.setAdapter(adapter);
        recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // the loading row came into view: load the next page (after this layout pass)
                if (!isLoading && !musics.isEmpty() && musics.get(musics.size() - 1) == null
                        && layoutManager.findLastVisibleItemPosition() == musics.size() - 1) {
                    isLoading = true;
                    recyclerView.post(() -> load_page());
                }
            }
        });
        findViewById(R.id.img_app_list).setOnClickListener(view -> PTAManager.getInstance(this).showPandoraAppsList());
        load_page();
        LocalBroadcastManager.getInstance(this).registerReceiver(mBroadcastReceiver, new IntentFilter("Broadcast"));
    }

    // next page of songs; a loading row (null) at the end while more can load
    private void load_page() {
        if (!musics.isEmpty() && musics.get(musics.size() - 1) == null)
            musics.remove(musics.size() - 1);
        ArrayList<Music> page = database.getMusics(PAGE_SIZE, musics.size());
        musics.addAll(page);
        if (page.size() == PAGE_SIZE)
            musics.add(null);
        adapter.notifyDataSetChanged();
        isLoading = false;
    }

    @Override
    public void onClickMusic(Music music, int pos) {
        if (pos == adapter.currentSong) {
            startActivity(new Intent(this, PlayerActivity.class).putExtra("pos", pos));
            return;
        }
        select(pos);
        shared.set_int_value("musicIndex", pos);
        if (!serviceBound) {
            Intent playerIntent = new Intent(this, MediaPlayerService.class);
            startService(playerIntent);
            bindService(playerIntent, serviceConnection, Context.BIND_AUTO_CREATE);
        } else {
            sendBroadcast(new Intent(MediaPlayerService.Broadcast_PLAY_NEW_AUDIO));
        }
    }

    private void select(int pos) {
        adapter.setCurrentSong(pos);
        adapter.currentSong = pos;
    }

    @Override
    public void onClickPlayPause() {
        player.play_pause_player();
    }

    @Override
    public void prepared() {
        adapter.setStatePlayCurrentSong(adapter.currentSong, true);
    }

    @Override
    public void initial_player_views(Music music) {
        int pos = shared.get_int_value("musicIndex");
        if (pos != adapter.currentSong)
            select(pos);
    }

    @Override
    public void pauseMedia() {
        adapter.setStatePlayCurrentSong(adapter.currentSong, false);
    }

    @Override
    public void onBackPressed() {
        PTAManager.getInstance(this).showPandoraEndSplash();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mBroadcastReceiver);
        if (serviceBound) {
            unbindService(serviceConnection);
            serviceBound = false;
        }
        super.onDestroy();
    }
}
