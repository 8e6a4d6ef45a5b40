package com.gardatix.marriagephotoframes;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;

import ads.NativeAds;

/**
 * Holds what the screens share: the picked photo, the text font index and colour, and the Uri of
 * the last saved image.
 */
public class Global extends Application {
    private Bitmap bitmap;
    private int fontIndex = 0;
    private int textColor = Color.RED;
    private Uri savedUri;

    public Bitmap getBitmap() {
        return this.bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public int getFontIndex() {
        return this.fontIndex;
    }

    public void setFontIndex(int fontIndex) {
        this.fontIndex = fontIndex;
    }

    public int getTextColor() {
        return this.textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setSavedUri(Uri savedUri) {
        this.savedUri = savedUri;
    }

    /**
     * Puts a native ad into the container, or hides the container when none comes.
     */
    public void showNativeAd(Activity activity, FrameLayout container) {
        View ad = NativeAds.load(activity);
        if (ad == null) {
            container.setVisibility(View.GONE);
            return;
        }
        container.addView(ad);
        container.setVisibility(View.VISIBLE);
    }
}
