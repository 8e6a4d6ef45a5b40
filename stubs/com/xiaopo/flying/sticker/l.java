/*
 * Part of a small working replacement for an outside sticker library, written from its callers;
 * the class and member names are the obfuscated ones that the app calls.
 */
package com.xiaopo.flying.sticker;

import android.view.MotionEvent;

/** Icon event: dragging the icon scales the selected sticker by its distance from the centre. */
public class l implements f {
    private float startScale;
    private float startDistance;

    @Override
    public void a(StickerView view, MotionEvent event) {
        this.startScale = view.selected.scale;
        this.startDistance = distance(view.selected, event);
    }

    @Override
    public void b(StickerView view, MotionEvent event) {
        view.selected.scale = this.startScale * distance(view.selected, event) / this.startDistance;
        view.invalidate();
    }

    @Override
    public void c(StickerView view, MotionEvent event) {
        view.listener.d(view.selected);
    }

    private static float distance(h sticker, MotionEvent event) {
        return (float) Math.hypot(event.getX() - sticker.x, event.getY() - sticker.y);
    }
}
