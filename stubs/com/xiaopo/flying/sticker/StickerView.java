/*
 * Part of a small working replacement for an outside sticker library, written from its callers;
 * the class and member names are the obfuscated ones that the app calls.
 */
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws its stickers over its children. A touch on an icon of the selected sticker runs the icon's
 * event; a touch on a sticker selects it and drags it; a touch on neither passes to the views below.
 */
public class StickerView extends FrameLayout {
    /** Listener: a added, b deleted, c drag finished, d scale finished, e tapped, f flipped, g double tap. */
    public interface b_2 {
        void a(h sticker);

        void b(h sticker);

        void c(h sticker);

        void d(h sticker);

        void e(h sticker);

        void f(h sticker);

        void g(h sticker);
    }

    private final List<h> stickers = new ArrayList<>();
    private List<com.xiaopo.flying.sticker.b_2> icons = new ArrayList<>();
    b_2 listener;
    h selected;
    private com.xiaopo.flying.sticker.b_2 activeIcon;
    private float lastX;
    private float lastY;
    private boolean moved;

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Adds the sticker at the centre and selects it. */
    public void a(h sticker) {
        sticker.x = getWidth() / 2f;
        sticker.y = getHeight() / 2f;
        this.stickers.add(sticker);
        this.selected = sticker;
        this.listener.a(sticker);
        invalidate();
    }

    public void setIcons(List<com.xiaopo.flying.sticker.b_2> icons) {
        this.icons = icons;
        invalidate();
    }

    /** Removes every sticker. */
    public void j() {
        this.stickers.clear();
        this.selected = null;
        invalidate();
    }

    public void A(b_2 listener) {
        this.listener = listener;
    }

    /** Puts the sticker in place of the selected one, where that one stood. */
    public void y(h sticker) {
        if (this.selected == null) {
            return;
        }
        sticker.x = this.selected.x;
        sticker.y = this.selected.y;
        sticker.scale = this.selected.scale;
        sticker.flipped = this.selected.flipped;
        this.stickers.set(this.stickers.indexOf(this.selected), sticker);
        this.selected = sticker;
        invalidate();
    }

    void remove(h sticker) {
        this.stickers.remove(sticker);
        this.selected = null;
        this.listener.b(sticker);
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (h sticker : this.stickers) {
            sticker.draw(canvas);
        }
        if (this.selected != null) {
            RectF bounds = this.selected.bounds();
            for (com.xiaopo.flying.sticker.b_2 icon : this.icons) {
                icon.place(bounds);
                icon.draw(canvas);
            }
        }
    }

    private com.xiaopo.flying.sticker.b_2 iconAt(float x, float y) {
        if (this.selected != null) {
            RectF bounds = this.selected.bounds();
            for (com.xiaopo.flying.sticker.b_2 icon : this.icons) {
                icon.place(bounds);
                if (icon.hit(x, y)) {
                    return icon;
                }
            }
        }
        return null;
    }

    private h stickerAt(float x, float y) {
        for (int i = this.stickers.size() - 1; i >= 0; i--) {
            if (this.stickers.get(i).bounds().contains(x, y)) {
                return this.stickers.get(i);
            }
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                this.activeIcon = iconAt(x, y);
                if (this.activeIcon != null) {
                    this.activeIcon.event.a(this, event);
                } else {
                    this.selected = stickerAt(x, y);
                    this.moved = false;
                    invalidate();
                    if (this.selected == null) {
                        return false;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (this.activeIcon != null) {
                    this.activeIcon.event.b(this, event);
                } else if (this.selected != null) {
                    this.selected.x += x - this.lastX;
                    this.selected.y += y - this.lastY;
                    this.moved = true;
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (this.activeIcon != null) {
                    this.activeIcon.event.c(this, event);
                } else if (this.selected != null) {
                    if (this.moved) {
                        this.listener.c(this.selected);
                    } else {
                        this.listener.e(this.selected);
                    }
                }
                this.activeIcon = null;
                break;
            default:
                break;
        }
        this.lastX = x;
        this.lastY = y;
        return true;
    }
}
