package com.pelribex.souns2afm.interfaces;

import com.pelribex.souns2afm.utils.Music;

public interface ClickMusicListener {
    void onClickMusic(Music music, int pos);

    void onClickPlayPause();
}
