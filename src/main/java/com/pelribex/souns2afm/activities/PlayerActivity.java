/*
 * Runs the full-screen music player screen. It sizes the views from the screen width and shows the
 * current song's title, duration, cover and blurred background. It wires the buttons to shuffle,
 * repeat, play/pause and skip. Playback goes through the inherited player and a MediaPlayerService
 * that play_music starts and binds. The stored "musicIndex" value decides whether the song in the
 * "pos" extra is already loaded. A Handler reruns mUpdateTimeTask every 100 ms to move the seek
 * bar and the elapsed-time text, and dragging the bar pauses that loop until the seek is applied.
 */
package com.pelribex.souns2afm.activities;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.pelribex.souns2afm.PTAManager;
import com.pelribex.souns2afm.R;
import com.pelribex.souns2afm.utils.BlurImage;
import com.pelribex.souns2afm.utils.MediaPlayerService;
import com.pelribex.souns2afm.utils.Music;
import com.pelribex.souns2afm.utils.ScreenDimens;
import com.pelribex.souns2afm.utils.Utils;

/**
 * Implements the seek bar listener so a drag can stop the polling loop, seek the player on release
 * and then restart the loop.
 */
public class PlayerActivity extends BaseActivity implements SeekBar.OnSeekBarChangeListener {
    @BindView(R.id.layout_top)
    LinearLayout layout_top;
    @BindView(R.id.layout_bottom)
    LinearLayout layout_bottom;
    @BindView(R.id.bg_player)
    ImageView bg_player;
    @BindView(R.id.img_fave_player)
    ImageView img_fave;
    @BindView(R.id.txt_title_player)
    TextView txt_title;
    @BindView(R.id.layout_back_player)
    LinearLayout layout_back;
    @BindView(R.id.img_cover_music_player)
    ImageView img_cover;
    @BindView(R.id.layout_ad)
    LinearLayout layout_ad;
    @BindView(R.id.layout_shuffle)
    LinearLayout layout_shuffle;
    @BindView(R.id.layout_prev)
    LinearLayout layout_prev;
    @BindView(R.id.layout_play_pause)
    LinearLayout layout_play_pause;
    @BindView(R.id.img_play_pause)
    ImageView img_play_pause;
    @BindView(R.id.layout_next)
    LinearLayout layout_next;
    @BindView(R.id.layout_repeat)
    LinearLayout layout_repeat;
    @BindView(R.id.img_repeat)
    ImageView img_repeat;
    @BindView(R.id.img_shuffle)
    ImageView img_shuffle;
    @BindView(R.id.txt_current_time_music)
    TextView txt_current_time_music;
    @BindView(R.id.txt_time_music)
    TextView txt_time_music;
    @BindView(R.id.seekbar)
    SeekBar seekbar;
    @BindView(R.id.layout_of_frame)
    RelativeLayout layout_of_frame;
    private ScreenDimens dimens;
    private Music music;
    /**
     * Created while the activity is constructed on the UI thread, so the Handler posts to the main
     * looper and mUpdateTimeTask may touch views.
     */
    private Handler mHandler = new Handler();
    private static String ad_type = "";
    public static boolean flag_banner = true;
    /**
     * Reads the duration and position, turns them into a seek bar value with
     * Utils.getProgressPercentage and shows the elapsed time. It then reposts itself, so it loops
     * until removeCallbacks is called.
     */
    private Runnable mUpdateTimeTask = new Runnable() {
        @Override
        public void run() {
            try {
                long totalDuration = BaseActivity.player.getDuration();
                long currentDuration = BaseActivity.player.getCurrentPosition();
                int progress = Utils.getProgressPercentage(currentDuration, totalDuration);
                seekbar.setProgress(progress);
                txt_current_time_music.setText(Utils.split_time(currentDuration));
                // The repost sits inside the try after the player calls, so any exception above,
                // such as a null player, ends the loop until updateProgressBar runs again.
                mHandler.postDelayed(this, 100);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_player);
        initial_views();

    }

    private void initial_views() {
        ButterKnife.bind(this);
        dimens = ScreenDimens.getInstance(this);
        ad_type = getResources().getString(R.string.ad_type);
        // Both bars get height 0 with weights, so they share the parent's height. Before KitKat
        // the split is 0.1/0.9, and on later versions it is 0.15/0.85.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            LinearLayout.LayoutParams layout_top_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 0.1f);
            layout_top.setLayoutParams(layout_top_params);

            LinearLayout.LayoutParams layout_bottom_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 0.9f);
            layout_bottom.setLayoutParams(layout_bottom_params);
        } else {
            LinearLayout.LayoutParams layout_top_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 0.15f);
            layout_top.setLayoutParams(layout_top_params);

            LinearLayout.LayoutParams layout_bottom_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 0.85f);
            layout_bottom.setLayoutParams(layout_bottom_params);
        }

        // Both sides use the same width-based value, so the cover frame is square and fixed to 70
        // percent of the screen width, whatever the height.
        LinearLayout.LayoutParams layout_of_frame_params = new LinearLayout.LayoutParams(dimens.getPercentWidth(70),
                dimens.getPercentWidth(70));
        layout_of_frame.setLayoutParams(layout_of_frame_params);

        // The cover's height is only known after layout, so the square size is applied from a
        // global layout listener.
        ViewTreeObserver vto = img_cover.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // The listener removes itself first so it runs only once, because the new layout
                // params cause another layout pass. Before API 16 only the older method name
                // exists.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    img_cover.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    img_cover.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                int height = img_cover.getMeasuredHeight();
                final FrameLayout.LayoutParams cover_params = new FrameLayout.LayoutParams(height, height);
                img_cover.setLayoutParams(cover_params);
            }
        });
        // The position defaults to 0 when the extra is missing. If a player exists and the
        // position matches the stored index, the song is already loaded, so only the progress loop
        // and the button icon are restored.
        int pos = getIntent().getIntExtra("pos", 0);
        if (player != null && pos == shared.get_int_value("musicIndex")) {
            updateProgressBar();
            img_play_pause.setImageResource(player.isPlaying() ? R.drawable.pause_player_btn : R.drawable.play_player_btn);
        } else {
            // The index is stored before playback starts, and the song lookup below reads it back.
            shared.set_int_value("musicIndex", pos);
            play_music();
        }
        //Music
        music = shared.getSongByIndex(shared.get_int_value("musicIndex"));
        // getSongByIndex can return null, and then the title, time and cover keep their layout
        // defaults.
        if (music != null)
            initial_player_items();
        // BackgroundBlur!
        if (shared.loadMusic() != null) {
            // Line breaks are stripped from the cover name before it is joined into the asset URL.
            String cover = shared.loadMusic().getCover().replace("\n", "").replace("\r", "");
            Picasso.with(this).load("file:///android_asset/covers/" + cover).
                    resize(250, 250)
                    .into(new Target() {
                        @Override
                        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                            // The cover is loaded at 250 by 250 and blurred for the background. If
                            // loading fails, the launcher icon is shown instead.
                            bg_player.setImageBitmap(BlurImage.fastblur(bitmap, 1f, 70));
                        }

                        @Override
                        public void onBitmapFailed(Drawable errorDrawable) {
                            bg_player.setImageResource(R.drawable.ic_launcher);
                        }

                        @Override
                        public void onPrepareLoad(Drawable placeHolderDrawable) {

                        }
                    });
        }


        layout_back.setOnClickListener(view -> {
            onBackPressed();
        });
        // Key -1 matches neither branch in onShowInterstitialAd, so this button only shows the ad.
        layout_ad.setOnClickListener(view -> {
            //Interstitial...
            showSplashAd(-1);
        });
        layout_shuffle.setOnClickListener(view -> {
            event_click_shuffle();
        });
        layout_repeat.setOnClickListener(view -> {
            event_click_repeat();
        });
        // The skip itself runs in onShowInterstitialAd when it receives key 2 (previous) or key 3
        // (next).
        layout_prev.setOnClickListener(view -> {
            //Interstitial...
            showSplashAd(2);
        });
        layout_play_pause.setOnClickListener(view -> {
            event_click_play_pause();
        });
        layout_next.setOnClickListener(view -> {
            //Interstitial...
            showSplashAd(3);
        });
        seekbar.setOnSeekBarChangeListener(this);
        // For repeat...
        if (shared.get_boolean_value("repeat"))
            img_repeat.setColorFilter(ContextCompat.getColor(this, R.color.colorAccent));
        else
            img_repeat.setColorFilter(ContextCompat.getColor(this, android.R.color.transparent));
        // For shuffle...
        if (shared.get_boolean_value("shuffle"))
            img_shuffle.setColorFilter(ContextCompat.getColor(this, R.color.colorAccent));
        else
            img_shuffle.setColorFilter(ContextCompat.getColor(this, android.R.color.white));

    }


    private void play_music() {
        // On the first call the service is started, so it runs apart from the binding, and is then
        // bound with BIND_AUTO_CREATE. Once bound, a broadcast asks the running service to play
        // new audio instead.
        if (!serviceBound) {
            Intent playerIntent = new Intent(this, MediaPlayerService.class);
            startService(playerIntent);
            bindService(playerIntent, serviceConnection, Context.BIND_AUTO_CREATE);
        } else {
            //Service is active
            //Send a broadcast to the service -> PLAY_NEW_AUDIO
            sendBroadcast(new Intent(MediaPlayerService.Broadcast_PLAY_NEW_AUDIO));
        }
    }

    private void initial_player_items() {
        txt_title.setText(music.getMusic());
        txt_current_time_music.setText("0:0");
        // The last four characters of the file name are replaced with ".mp3" under "musics/", so
        // "song.wav" becomes "musics/song.mp3". A name shorter than four characters makes
        // substring throw.
        String file = music.getFile().replace("\n", "").replace("\r", "");
        txt_time_music.setText(Utils.get_duration_music("musics/" + file.substring(0, file.length() - 4) + ".mp3", this));
        String cover = music.getCover().replace("\n", "").replace("\r", "");
        Picasso.with(this).load("file:///android_asset/covers/" + cover).resize(300, 300)
                .into(img_cover);

    }

    private void event_click_shuffle() {
        // Flips the stored flag and updates the tint before saving the new value.
        boolean isShuffle = !shared.get_boolean_value("shuffle");
        if (isShuffle) {
            img_shuffle.setColorFilter(ContextCompat.getColor(this, R.color.colorAccent));
        } else {
            img_shuffle.setColorFilter(ContextCompat.getColor(this, android.R.color.white));
        }
        shared.set_boolean_value("shuffle", isShuffle);

    }

    private void event_click_repeat() {
        boolean isRepeat = !shared.get_boolean_value("repeat");
        if (isRepeat) {
            img_repeat.setColorFilter(ContextCompat.getColor(this, R.color.colorAccent));
        } else {
            img_repeat.setColorFilter(ContextCompat.getColor(this, android.R.color.transparent));
        }
        shared.set_boolean_value("repeat", isRepeat);
    }

    private void event_click_prev() {
        if (player != null)
            player.skipToPrevious();
    }

    private void event_click_play_pause() {
        try {
            if (player != null) {

                // The icon is chosen from the state before toggling: a playing track gets the play
                // icon, and then play_pause_player switches the playback.
                if (player.isPlaying()) {
                    pauseMedia();
                } else {
                    playMedia();
                }

                player.play_pause_player();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void event_click_next() {
        if (player != null) {
            // The bar is reset before skipping so the old position is not shown until the next
            // track is prepared.
            seekbar.setProgress(0);
            player.skipToNext();
        }
    }

    /**
     * Key 2 maps to previous and key 3 to next. Any other key only reaches the base class.
     */
    @Override
    public void onShowInterstitialAd(int key) {
        super.onShowInterstitialAd(key);
        if (key == 2)
            event_click_prev();
        else if (key == 3)
            event_click_next();
    }

    /**
     * Runs when a track is ready. It sets the bar to a 0–100 scale for the percentage values,
     * restarts the polling loop and shows the pause icon.
     */
    @Override
    public void prepared() {
        super.prepared();
        seekbar.setProgress(0);
        seekbar.setMax(100);
        updateProgressBar();
        playMedia();

    }

    /**
     * Keeps the new song so initial_player_items can refresh the title, duration and cover from
     * it.
     */
    @Override
    public void initial_player_views(Music music) {
        super.initial_player_views(music);
        this.music = music;
        initial_player_items();

    }

    public void playMedia() {
        try {
            img_play_pause.setImageResource(R.drawable.pause_player_btn);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void pauseMedia() {
        try {
            img_play_pause.setImageResource(R.drawable.play_player_btn);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Stops polling so the loop does not pull the thumb back while the user drags it.
        mHandler.removeCallbacks(mUpdateTimeTask);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Converts the released progress into milliseconds of the track with
        // Utils.progressToTimer, seeks there and restarts polling. With no player it returns
        // early, and the loop stays stopped.
        mHandler.removeCallbacks(mUpdateTimeTask);
        if (player == null)
            return;
        int totalDuration = player.getDuration();
        int currentPosition = Utils.progressToTimer(seekBar.getProgress(), totalDuration);
        player.seekTo(currentPosition);
        updateProgressBar();
    }

    public void updateProgressBar() {
        // Removing the task before posting keeps repeated calls from running two copies of the
        // loop at once.
        mHandler.removeCallbacks(mUpdateTimeTask);
        mHandler.postDelayed(mUpdateTimeTask, 100);
    }

    @Override
    protected void onDestroy() {
        // Stops the loop so the task does not touch views after the activity is destroyed.
        mHandler.removeCallbacks(mUpdateTimeTask);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // Each resume shows the banner and registers the receiver for the "Broadcast" action.
        super.onResume();
        setupBannerAd();
        LocalBroadcastManager.getInstance(this).registerReceiver(mBroadcastReceiver, new IntentFilter("Broadcast"));
    }
    private void setupBannerAd() {
        PTAManager.getInstance(PlayerActivity.this).showPTAManagerBannerAd(findViewById(R.id.adBanner));

    }
    @Override
    public void onBackPressed() {
        // The receiver is unregistered before the screen closes.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mBroadcastReceiver);
        super.onBackPressed();
    }
}
