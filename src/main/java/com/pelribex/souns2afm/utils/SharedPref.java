package com.pelribex.souns2afm.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class SharedPref {
    private final SharedPreferences preferences;

    public SharedPref(Context context) {
        preferences = context.getSharedPreferences("souns2afm", Context.MODE_PRIVATE);
    }

    public int get_int_value(String key) {
        return preferences.getInt(key, 0);
    }

    public void set_int_value(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public boolean get_boolean_value(String key) {
        return preferences.getBoolean(key, false);
    }

    public void set_boolean_value(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    // the song list the player walks through (every song of data.db, in the order of the main screen's pages)
    public void storeMusics(ArrayList<Music> musics) {
        preferences.edit().putString("musics", new Gson().toJson(musics)).apply();
    }

    public ArrayList<Music> loadMusics() {
        return new Gson().fromJson(preferences.getString("musics", "[]"),
                new TypeToken<ArrayList<Music>>() {}.getType());
    }

    public Music getSongByIndex(int index) {
        ArrayList<Music> musics = loadMusics();
        return index >= 0 && index < musics.size() ? musics.get(index) : null;
    }

    // the current song
    public Music loadMusic() {
        return getSongByIndex(get_int_value("musicIndex"));
    }
}
