/*
 * Part of a small working replacement for an outside sticker library, written from its callers;
 * the class and member names are the obfuscated ones that the app calls.
 */
package com.xiaopo.flying.sticker;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/** A sticker that draws a drawable at its intrinsic size. */
public class d_2 extends h {
    private final Drawable drawable;

    public d_2(Drawable drawable) {
        this.drawable = drawable;
    }

    @Override
    int width() {
        return this.drawable.getIntrinsicWidth();
    }

    @Override
    int height() {
        return this.drawable.getIntrinsicHeight();
    }

    @Override
    void drawContent(Canvas canvas) {
        this.drawable.setBounds(0, 0, width(), height());
        this.drawable.draw(canvas);
    }
}
