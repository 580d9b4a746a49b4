package com.pelribex.souns2afm.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

public class ScreenDimens {
    private static ScreenDimens instance;
    private final int width;
    private final int height;

    private ScreenDimens(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        width = metrics.widthPixels;
        height = metrics.heightPixels;
    }

    public static ScreenDimens getInstance(Activity activity) {
        if (instance == null)
            instance = new ScreenDimens(activity);
        return instance;
    }

    public int getPercentWidth(int percent) {
        return width * percent / 100;
    }

    public int getPercentHeight(int percent) {
        return height * percent / 100;
    }
}
