package com.pelribex.souns2afm.utils;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.text.format.DateUtils;
import android.util.Log;

import java.util.Locale;

public class Utils {

    // duration of an mp3 in the assets, as m:ss
    public static String get_duration_music(String path, Context context) {
        MediaPlayer mediaPlayer = new MediaPlayer();
        try (AssetFileDescriptor afd = context.getAssets().openFd(path)) {
            mediaPlayer.setDataSource(afd);
            mediaPlayer.prepare();
            return split_time(mediaPlayer.getDuration());
        } catch (Exception e) {
            Log.e("Utils", "" + e.getMessage());
            return "";
        } finally {
            mediaPlayer.release();
        }
    }

    public static String split_time(long millis) {
        return String.format(Locale.US, "%d:%02d", millis / DateUtils.MINUTE_IN_MILLIS, millis / DateUtils.SECOND_IN_MILLIS % 60);
    }

    public static int getProgressPercentage(long currentDuration, long totalDuration) {
        return totalDuration <= 0 ? 0 : (int) (currentDuration * 100 / totalDuration);
    }

    public static int progressToTimer(int progress, int totalDuration) {
        return (int) ((long) progress * totalDuration / 100);
    }
}
