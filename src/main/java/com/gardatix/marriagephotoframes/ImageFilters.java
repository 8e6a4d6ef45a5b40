package com.gardatix.marriagephotoframes;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Per-pixel filters. Each returns a new bitmap, keeps alpha and keeps every channel in 0..255.
 */
public class ImageFilters {
    private interface ChannelRule {
        int apply(int channel, int value);
    }

    /** Adds value to red, green and blue. */
    public Bitmap applyBrightness(Bitmap src, final int value) {
        return filter(src, (channel, v) -> v + value);
    }

    /** Multiplies red, green and blue by their factors. */
    public Bitmap applyColorFilter(Bitmap src, double red, double green, double blue) {
        final double[] factors = {red, green, blue};
        return filter(src, (channel, v) -> (int) (v * factors[channel]));
    }

    /** Rounds each channel down to a multiple of step. */
    public Bitmap decreaseColorDepth(Bitmap src, final int step) {
        return filter(src, (channel, v) -> v - v % step);
    }

    private static Bitmap filter(Bitmap src, ChannelRule rule) {
        int width = src.getWidth();
        int height = src.getHeight();
        int[] pixels = new int[width * height];
        src.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            pixels[i] = Color.argb(Color.alpha(p), clamp(rule.apply(0, Color.red(p))),
                    clamp(rule.apply(1, Color.green(p))), clamp(rule.apply(2, Color.blue(p))));
        }
        Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        out.setPixels(pixels, 0, width, 0, 0, width, height);
        return out;
    }

    private static int clamp(int v) {
        return Math.max(0, Math.min(255, v));
    }
}
