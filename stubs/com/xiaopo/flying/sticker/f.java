/*
 * Part of a small working replacement for an outside sticker library, written from its callers;
 * the class and member names are the obfuscated ones that the app calls.
 */
package com.xiaopo.flying.sticker;

import android.view.MotionEvent;

/** What touching an icon does: a on down, b on move, c on up, each on the selected sticker. */
public interface f {
    default void a(StickerView view, MotionEvent event) {
    }

    default void b(StickerView view, MotionEvent event) {
    }

    void c(StickerView view, MotionEvent event);
}
