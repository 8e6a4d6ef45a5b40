/*
 * Part of a small working replacement for an outside sticker library, written from its callers;
 * the class and member names are the obfuscated ones that the app calls.
 */
package com.xiaopo.flying.sticker;

import android.view.MotionEvent;

/** Icon event: flips the selected sticker horizontally. */
public class e implements f {
    @Override
    public void c(StickerView view, MotionEvent event) {
        view.selected.flipped = !view.selected.flipped;
        view.listener.f(view.selected);
        view.invalidate();
    }
}
