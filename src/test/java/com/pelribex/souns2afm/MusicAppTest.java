package com.pelribex.souns2afm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelribex.souns2afm.activities.BaseActivity;
import com.pelribex.souns2afm.activities.MainActivity;
import com.pelribex.souns2afm.activities.PlayerActivity;
import com.pelribex.souns2afm.adapters.DatabaseAdapter;
import com.pelribex.souns2afm.utils.MediaPlayerService;
import com.pelribex.souns2afm.utils.SharedPref;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.time.Duration;

/** The song list, playing from it, the player screen; paging and the ends of the list. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // real pixels for the player screen's blurred cover
public class MusicAppTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private SharedPref shared;

    @Before
    public void setUp() throws Exception {
        Host.prepare();
        shared = new SharedPref(app);
    }

    @After
    public void tearDown() throws Exception {
        Host.stop();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void songListShowsTheBundledSongsWithTheirDurations() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.recycler_musics);
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Track 01", text(first, R.id.txt_name_music_item));
        assertEquals("Artist B", text(first, R.id.txt_artist_music_item));
        assertEquals("0:02", text(first, R.id.txt_duration_music_item)); // 28 frames of 72 ms
    }

    @Test
    public void pagesLoadBehindALoadingRowUntilTheLastSong() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.recycler_musics);
        RecyclerView.Adapter<?> adapter = list.getAdapter();
        // a loading row below the pages loaded so far; scrolling to it loads the next page
        assertEquals(2, adapter.getItemViewType(adapter.getItemCount() - 1));
        assertEquals(12, shared.loadMusics().size()); // the player walks every song from the start
        while (adapter.getItemViewType(adapter.getItemCount() - 1) == 2) {
            assertEquals(0, (adapter.getItemCount() - 1) % 5);
            list.scrollToPosition(adapter.getItemCount() - 1);
            idle();
        }
        assertEquals(12, adapter.getItemCount()); // a short last page: no loading row after it
        assertEquals("Track 12", shared.getSongByIndex(11).getMusic());
        shared.set_int_value("musicIndex", 0); // the service moves to the first song, scrolled out of view
        main.initial_player_views(null);
        for (int i = 0; i < list.getChildCount(); i++) // the recycled rows show other songs: none marked
            assertEquals(View.GONE, list.getChildAt(i).findViewById(R.id.img_pause_music_item).getVisibility());
    }

    @Test
    public void tappingASongPlaysItAndItsIconTogglesPlayback() {
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = screen.get();
        RecyclerView list = main.findViewById(R.id.recycler_musics);
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        row.performClick();
        Host.deliverStarts();
        idle();
        assertTrue(BaseActivity.player.isPlaying());
        assertEquals(1, shared.get_int_value("musicIndex"));
        ImageView icon = row.findViewById(R.id.img_pause_music_item);
        assertEquals(View.VISIBLE, icon.getVisibility());
        assertEquals(R.drawable.pause_btn, shadowOf(icon.getDrawable()).getCreatedFromResId());

        row.findViewById(R.id.layout_img_pause_note_music_item).performClick();
        assertFalse(BaseActivity.player.isPlaying());
        assertEquals(R.drawable.play_btn, shadowOf(icon.getDrawable()).getCreatedFromResId());

        View other = list.findViewHolderForAdapterPosition(2).itemView;
        other.performClick(); // the service is bound now: told by broadcast
        idle();
        assertTrue(BaseActivity.player.isPlaying());
        assertEquals(2, shared.get_int_value("musicIndex"));
        assertEquals(View.GONE, icon.getVisibility());
        other.performClick(); // the current song again: its player screen
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("pos", -1));
        screen.destroy(); // leaving the list unbinds the service
        assertFalse(BaseActivity.serviceBound);
    }

    @Test
    public void playerScreenPlaysSeeksTogglesAndMovesOnAfterTheInterstitial() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        ActivityController<PlayerActivity> screen = Robolectric.buildActivity(PlayerActivity.class,
                new Intent(app, PlayerActivity.class).putExtra("pos", 2)).create();
        PlayerActivity player = screen.get();
        SeekBar seekbar = player.findViewById(R.id.seekbar);
        player.onStopTrackingTouch(seekbar); // dragged before the service is connected
        screen.start().resume().visible();
        Host.deliverStarts();
        idle();
        assertEquals("Track 03", ((TextView) player.findViewById(R.id.txt_title_player)).getText().toString());
        assertEquals("0:01", ((TextView) player.findViewById(R.id.txt_time_music)).getText().toString());
        assertTrue(BaseActivity.player.isPlaying());

        player.findViewById(R.id.layout_play_pause).performClick();
        assertFalse(BaseActivity.player.isPlaying());
        ImageView playPause = player.findViewById(R.id.img_play_pause);
        assertEquals(R.drawable.play_player_btn, shadowOf(playPause.getDrawable()).getCreatedFromResId());

        seekbar.setProgress(50);
        player.onStopTrackingTouch(seekbar);
        idle();
        assertEquals(1008 / 2, BaseActivity.player.getCurrentPosition());

        player.findViewById(R.id.layout_shuffle).performClick();
        player.findViewById(R.id.layout_repeat).performClick();
        assertTrue(shared.get_boolean_value("shuffle") && shared.get_boolean_value("repeat"));
        player.findViewById(R.id.layout_shuffle).performClick();

        player.findViewById(R.id.layout_next).performClick();
        idle();
        assertEquals(3, shared.get_int_value("musicIndex"));
        assertEquals("Track 04", ((TextView) player.findViewById(R.id.txt_title_player)).getText().toString());
        assertTrue(BaseActivity.player.isPlaying());
        player.prepared(); // each new track: still one chain of progress updates
        assertEquals(1, pendingUpdates(player));

        player.findViewById(R.id.layout_back_player).performClick();
        assertTrue(player.isFinishing());
        screen.destroy();
        assertEquals(0, pendingUpdates(player));
    }

    // the player screen's progress updates waiting on the main looper
    private static int pendingUpdates(PlayerActivity screen) throws Exception {
        Field task = PlayerActivity.class.getDeclaredField("mUpdateTimeTask"), first = MessageQueue.class.getDeclaredField("mMessages"),
                next = Message.class.getDeclaredField("next");
        task.setAccessible(true);
        first.setAccessible(true);
        next.setAccessible(true);
        int count = 0;
        for (Message m = (Message) first.get(Looper.getMainLooper().getQueue()); m != null; m = (Message) next.get(m))
            if (m.getCallback() == task.get(screen))
                count++;
        return count;
    }

    @Test
    public void aSongWhoseFileIsMissingShowsThePlayIcon() {
        DatabaseAdapter.getInstance(app); // copies data.db, then a row names a file that isn't in assets/musics
        SQLiteDatabase.openDatabase(app.getDatabasePath("data.db").getPath(), null, SQLiteDatabase.OPEN_READWRITE)
                .execSQL("UPDATE music SET file = 'missing.mp3' WHERE id = 2");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View row = ((RecyclerView) main.findViewById(R.id.recycler_musics)).findViewHolderForAdapterPosition(1).itemView;
        row.performClick();
        Host.deliverStarts();
        idle();
        assertFalse(BaseActivity.player.isPlaying());
        ImageView icon = row.findViewById(R.id.img_pause_music_item);
        assertEquals(R.drawable.play_btn, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void nextAndPreviousWalkTheWholeListAndFollowRepeatAndShuffle() {
        Robolectric.buildActivity(MainActivity.class).setup(); // 10 songs on the screen, all 12 for the player
        MediaPlayerService service = Host.service.get();
        shared.set_int_value("musicIndex", 9);
        Host.service.startCommand(0, 1);
        idle();
        service.skipToNext();
        assertEquals(10, shared.get_int_value("musicIndex"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500)); // song 11 ends: song 12 plays
        assertEquals(11, shared.get_int_value("musicIndex"));
        assertTrue(service.isPlaying());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the last song ends; no repeat: it stops
        assertFalse(service.isPlaying());
        service.skipToNext(); // nor does next move on
        assertEquals(11, shared.get_int_value("musicIndex"));
        shared.set_boolean_value("repeat", true);
        service.skipToNext();
        assertEquals(0, shared.get_int_value("musicIndex"));
        service.skipToPrevious();
        assertEquals(11, shared.get_int_value("musicIndex"));
        shared.set_boolean_value("repeat", false);
        service.skipToPrevious();
        assertEquals(10, shared.get_int_value("musicIndex"));
        shared.set_boolean_value("shuffle", true);
        for (int i = 0; i < 10; i++) {
            int before = shared.get_int_value("musicIndex");
            service.skipToNext();
            assertNotEquals(before, shared.get_int_value("musicIndex"));
        }
    }
}
