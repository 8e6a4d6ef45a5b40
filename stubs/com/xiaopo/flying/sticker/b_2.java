/*
 * Part of a small working replacement for an outside sticker library, written from its callers;
 * the class and member names are the obfuscated ones that the app calls.
 */
package com.xiaopo.flying.sticker;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * An icon drawn centred on one corner of the selected sticker: position 0 top left, 1 top right,
 * 2 bottom left, 3 bottom right.
 */
public class b_2 {
    private final Drawable drawable;
    private final int position;
    f event;
    private float x;
    private float y;

    public b_2(Drawable drawable, int position) {
        this.drawable = drawable;
        this.position = position;
    }

    /** Sets what touching this icon does. */
    public void A(f event) {
        this.event = event;
    }

    /** Puts the icon on its corner of the sticker bounds. */
    void place(RectF bounds) {
        this.x = this.position % 2 == 0 ? bounds.left : bounds.right;
        this.y = this.position < 2 ? bounds.top : bounds.bottom;
    }

    private float radius() {
        return Math.max(this.drawable.getIntrinsicWidth(), this.drawable.getIntrinsicHeight()) / 2f;
    }

    boolean hit(float px, float py) {
        return Math.hypot(px - this.x, py - this.y) <= radius();
    }

    void draw(Canvas canvas) {
        int r = (int) radius();
        this.drawable.setBounds((int) this.x - r, (int) this.y - r, (int) this.x + r, (int) this.y + r);
        this.drawable.draw(canvas);
    }
}
