/*
 * Part of a small working replacement for an outside sticker library, written from its callers;
 * the class and member names are the obfuscated ones that the app calls.
 */
package com.xiaopo.flying.sticker;

import android.graphics.Canvas;
import android.graphics.RectF;

/** A sticker: its centre on the view, its scale and its horizontal flip. */
public abstract class h {
    float x;
    float y;
    float scale = 1f;
    boolean flipped;

    abstract int width();

    abstract int height();

    /** Draws the sticker's content in its own box, 0..width by 0..height. */
    abstract void drawContent(Canvas canvas);

    void draw(Canvas canvas) {
        canvas.save();
        canvas.translate(this.x, this.y);
        canvas.scale(this.flipped ? -this.scale : this.scale, this.scale);
        canvas.translate(-width() / 2f, -height() / 2f);
        drawContent(canvas);
        canvas.restore();
    }

    RectF bounds() {
        float halfWidth = width() * this.scale / 2f;
        float halfHeight = height() * this.scale / 2f;
        return new RectF(this.x - halfWidth, this.y - halfHeight, this.x + halfWidth, this.y + halfHeight);
    }
}
