package com.pelribex.souns2afm.utils;

import android.graphics.Bitmap;

public class BlurImage {

    // scales the bitmap, then box-blurs it with the given radius (a horizontal and a vertical pass)
    public static Bitmap fastblur(Bitmap sentBitmap, float scale, int radius) {
        int w = Math.max(1, Math.round(sentBitmap.getWidth() * scale));
        int h = Math.max(1, Math.round(sentBitmap.getHeight() * scale));
        Bitmap bitmap = Bitmap.createScaledBitmap(sentBitmap, w, h, false).copy(Bitmap.Config.ARGB_8888, true);
        if (radius < 1)
            return bitmap;
        int[] pix = new int[w * h];
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);
        blur(pix, w, h, 1, w, radius);
        blur(pix, h, w, w, 1, radius);
        bitmap.setPixels(pix, 0, w, 0, 0, w, h);
        return bitmap;
    }

    // averages each line of n pixels (step apart; lines are stride apart) over a window of 2 * radius + 1
    private static void blur(int[] pix, int n, int lines, int step, int stride, int radius) {
        int[] line = new int[n];
        for (int l = 0; l < lines; l++) {
            int base = l * stride;
            for (int i = 0; i < n; i++)
                line[i] = pix[base + i * step];
            for (int i = 0; i < n; i++) {
                int a = 0, r = 0, g = 0, b = 0, count = 0;
                for (int k = Math.max(0, i - radius); k <= Math.min(n - 1, i + radius); k++, count++) {
                    int c = line[k];
                    a += c >>> 24;
                    r += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                }
                pix[base + i * step] = (a / count) << 24 | (r / count) << 16 | (g / count) << 8 | b / count;
            }
        }
    }
}
