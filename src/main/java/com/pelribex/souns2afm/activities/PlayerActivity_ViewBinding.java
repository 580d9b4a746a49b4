/*
 * Wires the player screen's views into the fields of a PlayerActivity and later releases them,
 * using ButterKnife's Unbinder contract. The constructor looks up each view by resource id under a
 * root view and assigns it to the matching activity field. unbind() reverses that by nulling the
 * same fields, and it can succeed only once per binding instance.
 */
package com.pelribex.souns2afm.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelribex.souns2afm.R;

public class PlayerActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind(); a null value marks the binding as already cleared.
   */
  private PlayerActivity target;

  /**
   * Searches the whole window by using the activity's decor view as the root.
   */
  public PlayerActivity_ViewBinding(PlayerActivity target) {
    // The decor view only contains these ids once the activity's layout has been set, so this
    // binding has to be created after that.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Binds against an arbitrary root view, so it also works when the layout is inflated elsewhere.
   */
  public PlayerActivity_ViewBinding(PlayerActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception naming the quoted field if the id is absent
    // under source or the view is not of the requested class.
    target.layout_top = Utils.findRequiredViewAsType(source, R.id.layout_top, "field 'layout_top'", LinearLayout.class);
    target.layout_bottom = Utils.findRequiredViewAsType(source, R.id.layout_bottom, "field 'layout_bottom'", LinearLayout.class);
    target.bg_player = Utils.findRequiredViewAsType(source, R.id.bg_player, "field 'bg_player'", ImageView.class);
    target.img_fave = Utils.findRequiredViewAsType(source, R.id.img_fave_player, "field 'img_fave'", ImageView.class);
    target.txt_title = Utils.findRequiredViewAsType(source, R.id.txt_title_player, "field 'txt_title'", TextView.class);
    target.layout_back = Utils.findRequiredViewAsType(source, R.id.layout_back_player, "field 'layout_back'", LinearLayout.class);
    target.img_cover = Utils.findRequiredViewAsType(source, R.id.img_cover_music_player, "field 'img_cover'", ImageView.class);
    target.layout_ad = Utils.findRequiredViewAsType(source, R.id.layout_ad, "field 'layout_ad'", LinearLayout.class);
    target.layout_shuffle = Utils.findRequiredViewAsType(source, R.id.layout_shuffle, "field 'layout_shuffle'", LinearLayout.class);
    target.layout_prev = Utils.findRequiredViewAsType(source, R.id.layout_prev, "field 'layout_prev'", LinearLayout.class);
    target.layout_play_pause = Utils.findRequiredViewAsType(source, R.id.layout_play_pause, "field 'layout_play_pause'", LinearLayout.class);
    target.img_play_pause = Utils.findRequiredViewAsType(source, R.id.img_play_pause, "field 'img_play_pause'", ImageView.class);
    target.layout_next = Utils.findRequiredViewAsType(source, R.id.layout_next, "field 'layout_next'", LinearLayout.class);
    target.layout_repeat = Utils.findRequiredViewAsType(source, R.id.layout_repeat, "field 'layout_repeat'", LinearLayout.class);
    target.img_repeat = Utils.findRequiredViewAsType(source, R.id.img_repeat, "field 'img_repeat'", ImageView.class);
    target.img_shuffle = Utils.findRequiredViewAsType(source, R.id.img_shuffle, "field 'img_shuffle'", ImageView.class);
    target.txt_current_time_music = Utils.findRequiredViewAsType(source, R.id.txt_current_time_music, "field 'txt_current_time_music'", TextView.class);
    target.txt_time_music = Utils.findRequiredViewAsType(source, R.id.txt_time_music, "field 'txt_time_music'", TextView.class);
    target.seekbar = Utils.findRequiredViewAsType(source, R.id.seekbar, "field 'seekbar'", SeekBar.class);
    // The frame container is cast to RelativeLayout, unlike the LinearLayout rows above.
    target.layout_of_frame = Utils.findRequiredViewAsType(source, R.id.layout_of_frame, "field 'layout_of_frame'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    // The field is copied to a local and cleared before the views are released, so a second call
    // hits the check and throws.
    PlayerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every view field releases the activity's references to the view hierarchy.
    target.layout_top = null;
    target.layout_bottom = null;
    target.bg_player = null;
    target.img_fave = null;
    target.txt_title = null;
    target.layout_back = null;
    target.img_cover = null;
    target.layout_ad = null;
    target.layout_shuffle = null;
    target.layout_prev = null;
    target.layout_play_pause = null;
    target.img_play_pause = null;
    target.layout_next = null;
    target.layout_repeat = null;
    target.img_repeat = null;
    target.img_shuffle = null;
    target.txt_current_time_music = null;
    target.txt_time_music = null;
    target.seekbar = null;
    target.layout_of_frame = null;
  }
}
