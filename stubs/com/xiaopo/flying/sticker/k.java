/*
 * Part of a small working replacement for an outside sticker library, written from its callers;
 * the class and member names are the obfuscated ones that the app calls.
 */
package com.xiaopo.flying.sticker;

import android.graphics.Canvas;
import android.graphics.Paint;

/** A text sticker. */
public class k extends h {
    private final String text;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public k(String text) {
        this.text = text;
        this.paint.setTextSize(48f);
    }

    /** Sets the text colour. */
    public void v(int color) {
        this.paint.setColor(color);
    }

    @Override
    int width() {
        return (int) Math.ceil(this.paint.measureText(this.text));
    }

    @Override
    int height() {
        return (int) Math.ceil(this.paint.descent() - this.paint.ascent());
    }

    @Override
    void drawContent(Canvas canvas) {
        canvas.drawText(this.text, 0, -this.paint.ascent(), this.paint);
    }
}
