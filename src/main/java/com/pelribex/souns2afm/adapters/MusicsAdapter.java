/*
 * Shows Music rows in a RecyclerView, with null list entries drawn as loading rows. A map from
 * position to the bound holder lets setCurrentSong, setStatePlayCurrentSong and
 * change_ui_of_current_music restyle visible rows directly, without a rebind. Binding reads the
 * static MainActivity.player and MainActivity.isExpand to style the current row, and clicks are
 * forwarded to the ClickMusicListener. currentSong is public and only read here, so callers assign
 * it themselves.
 */
package com.pelribex.souns2afm.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.pelribex.souns2afm.R;
import com.pelribex.souns2afm.activities.MainActivity;
import com.pelribex.souns2afm.interfaces.ClickMusicListener;
import com.pelribex.souns2afm.utils.Music;
import com.pelribex.souns2afm.utils.ScreenDimens;
import com.pelribex.souns2afm.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

public class MusicsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private ArrayList<Music> musics;
    private ClickMusicListener listener;
    private ScreenDimens dimens;
    private static int item_view_type = 1;
    private static int loading_view_type = 2;

    /**
     * Maps each bound position to the holder currently showing it; rows that are off screen may
     * have no entry, so every lookup checks for null.
     */
    private HashMap<Integer, ItemMusicHolder> holders = new HashMap<>();

    /**
     * NO_POSITION means no row is selected yet.
     */
    public int currentSong = RecyclerView.NO_POSITION ;


    public MusicsAdapter(Context context, ArrayList<Music> musics, ClickMusicListener listener) {
        this.context = context;
        this.musics = musics;
        this.listener = listener;
        // The cast requires the context to be an Activity.
        this.dimens = ScreenDimens.getInstance((Activity) context);
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry in the list marks a loading placeholder row.
        if (musics.get(position) != null)
            return item_view_type;
        else
            return loading_view_type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == item_view_type)
            return new ItemMusicHolder(LayoutInflater.from(context).inflate(R.layout.layout_music_item, parent, false));
        else
            return new ItemLoading(LayoutInflater.from(context).inflate(R.layout.layout_loading_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ItemMusicHolder) {
            final ItemMusicHolder item_holder = (ItemMusicHolder) holder;
            // A recycled holder may still be keyed under its old position, so that entry is
            // dropped before the holder is stored under the new one.
            holders.values().remove(item_holder);
            holders.put(position, item_holder);
            Music music = musics.get(position);
            item_holder.txt_artist.setText(music.getArtist());
            item_holder.txt_name.setText(music.getMusic());
            // Line breaks are stripped from the stored file name before it is used as a path.
            String file = music.getFile().replace("\n", "").replace("\r", "");
            // The last four characters are replaced with .mp3 under musics/; for example track.wav
            // becomes musics/track.mp3, so the name needs at least four characters.
            item_holder.txt_duration.setText(Utils.get_duration_music("musics/" + file.substring(0, file.length() - 4) + ".mp3", context));
            // The selected row shows the pause or play icon to match the player, and its shadows
            // and background follow the expanded state.
            if (currentSong == position) {
                item_holder.img_pause_music.setVisibility(View.VISIBLE);
                item_holder.img_note_music.setVisibility(View.GONE);
                if (MainActivity.player != null && MainActivity.player.isPlaying())
                    item_holder.img_pause_music.setImageResource(R.drawable.pause_btn);
                else
                    item_holder.img_pause_music.setImageResource(R.drawable.play_btn);
                if (MainActivity.isExpand) {
                    item_holder.img_shadow_top.setVisibility(View.GONE);
                    item_holder.img_shadow_bottom.setVisibility(View.GONE);
                    item_holder.layout_music.setBackgroundColor(ContextCompat.getColor(context, R.color.selected_item_color));
                } else {
                    item_holder.img_shadow_top.setVisibility(View.VISIBLE);
                    item_holder.img_shadow_bottom.setVisibility(View.VISIBLE);
                    item_holder.layout_music.setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimaryDark));
                }
            } else {
                // Every other row is fully reset, because a recycled holder may still carry the
                // selected styling.
                item_holder.img_pause_music.setVisibility(View.GONE);
                item_holder.img_note_music.setVisibility(View.VISIBLE);
                item_holder.img_shadow_top.setVisibility(View.GONE);
                item_holder.img_shadow_bottom.setVisibility(View.GONE);
                item_holder.layout_music.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items.
        return musics == null ? 0 : musics.size();
    }


    /**
     * Reads currentSong as the previous selection, so it must run before currentSong is set to
     * pos; if both were already equal, the new row would be styled and then cleared again.
     */
    public void setCurrentSong(int pos) {

        ItemMusicHolder holder = holders.get(pos);
        if (holder != null) {
            // set state for select Music
            holder.img_pause_music.setVisibility(View.VISIBLE);
            holder.img_note_music.setVisibility(View.GONE);
            holder.layout_music.setBackgroundColor(ContextCompat.getColor(context, R.color.selected_item_color));

        }

        if (currentSong != RecyclerView.NO_POSITION) {
            // remove state from lastmusic
            ItemMusicHolder previous_holder = holders.get(currentSong);
            if (previous_holder != null) {
                previous_holder.img_pause_music.setVisibility(View.GONE);
                previous_holder.img_note_music.setVisibility(View.VISIBLE);
                previous_holder.layout_music.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
            }
        }


    }


    /**
     * Holds the views of one music row and wires its two click targets.
     */
    public class ItemMusicHolder extends RecyclerView.ViewHolder {

        private LinearLayout layout_music;
        private TextView txt_duration;
        private TextView txt_artist;
        private TextView txt_name;
        private RelativeLayout layout_img_pause_note;
        private ImageView img_pause_music;
        private ImageView img_note_music;

        private ImageView img_shadow_top;
        private ImageView img_shadow_bottom;

        public ItemMusicHolder(View itemView) {
            super(itemView);
            layout_music = itemView.findViewById(R.id.layout_music_item);
            txt_duration = itemView.findViewById(R.id.txt_duration_music_item);
            txt_artist = itemView.findViewById(R.id.txt_artist_music_item);
            txt_name = itemView.findViewById(R.id.txt_name_music_item);
            layout_img_pause_note = itemView.findViewById(R.id.layout_img_pause_note_music_item);
            img_pause_music = itemView.findViewById(R.id.img_pause_music_item);
            img_note_music = itemView.findViewById(R.id.img_note_music_item);
            img_shadow_top = itemView.findViewById(R.id.img_shadow_top_music_item);
            img_shadow_bottom = itemView.findViewById(R.id.img_shadow_bottom_music_item);
            // Vertical padding is 2% of the screen height, taken from ScreenDimens.
            layout_music.setPadding(0, dimens.getPercentHeight(2), 0, dimens.getPercentHeight(2));

            // Tapping the icon of another row selects that song; tapping it on the current row
            // flips the icon to the opposite of the player's current state and then asks the
            // listener to toggle playback, which needs MainActivity.player to be set.
            layout_img_pause_note.setOnClickListener(view -> {
                if (listener != null) {
                    if (currentSong != getAdapterPosition())
                        listener.onClickMusic(musics.get(getAdapterPosition()), getAdapterPosition());
                    else if (currentSong == getAdapterPosition()) {
                        if (listener != null) {
                            setStatePlayCurrentSong(getAdapterPosition(),!MainActivity.player.isPlaying());
                            listener.onClickPlayPause();
                        }
                    }
                }
            });

            // Tapping anywhere else on the row always reports a selection, even for the song that
            // is already current.
            itemView.setOnClickListener(view -> {
                if (listener != null) {
                    listener.onClickMusic(musics.get(getAdapterPosition()), getAdapterPosition());
                }
            });

        }
    }


    /**
     * Sets only the icon image; whether the icon is visible is left to binding and setCurrentSong.
     */
    public void setStatePlayCurrentSong(int pos, boolean isPlay) {
        if (pos != RecyclerView.NO_POSITION) {
            ItemMusicHolder holder = holders.get(pos);
            if (holder != null) {
                if (isPlay)
                    holder.img_pause_music.setImageResource(R.drawable.pause_btn);
                else
                    holder.img_pause_music.setImageResource(R.drawable.play_btn);
            }
        }
    }



    /**
     * Gives the row at pos the expanded look (no shadows, selected color) or the collapsed look
     * (shadows, dark background), and clears the shadows and background of the row at currentSong
     * when that is a different row.
     */
    public void change_ui_of_current_music(boolean isExpand, int pos) {

        ItemMusicHolder holder = holders.get(pos);

        if (holder != null) {
            if (isExpand) {
                holder.img_shadow_top.setVisibility(View.GONE);
                holder.img_shadow_bottom.setVisibility(View.GONE);
                holder.layout_music.setBackgroundColor(ContextCompat.getColor(context, R.color.selected_item_color));

            } else {
                holder.img_shadow_top.setVisibility(View.VISIBLE);
                holder.img_shadow_bottom.setVisibility(View.VISIBLE);
                holder.layout_music.setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimaryDark));

            }
        }

        if (currentSong != RecyclerView.NO_POSITION && currentSong != pos) {
            ItemMusicHolder current_holder = holders.get(currentSong);
            if (current_holder != null) {
                current_holder.img_shadow_top.setVisibility(View.GONE);
                current_holder.img_shadow_bottom.setVisibility(View.GONE);
                current_holder.layout_music.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
            }
        }
    }


    /**
     * Placeholder holder for loading rows; it binds no data.
     */
    public class ItemLoading extends RecyclerView.ViewHolder {
        public ItemLoading(View itemView) {
            super(itemView);
        }
    }

}
