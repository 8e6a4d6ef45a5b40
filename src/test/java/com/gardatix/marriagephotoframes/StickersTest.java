/*
 * Robolectric tests of the sticker layer. Touches are sent to the editor area R.id.rl, and pixels
 * are read from a fresh drawing of it. One test adds stickers 3 and 7 at the area's centre, then
 * uses the selected seventh to drag, flip, scale and delete it through its corner icons, checking
 * that the third stays put. The other adds one sticker and checks that a drag on the photo's
 * centre moves the photo by exactly the drag distance.
 */
package com.gardatix.marriagephotoframes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.gardatix.marriagephotoframes.frames.portrait.PortraitEdit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Stickers are 192 px triangles (64 px at xxhdpi) filling their lower left half; icons sit on the
 * corners of the selected one.
 */
@RunWith(RobolectricTestRunner.class)
public class StickersTest {
    /**
     * Set in each test before drag or pixel is used, because both send to and draw this view.
     */
    private View editorArea;

    @Test
    public void stickersAreAddedDraggedFlippedScaledAndDeleted() throws Exception {
        PortraitEdit editor = Host.openEditor();
        this.editorArea = editor.findViewById(R.id.rl);
        Host.click(editor, "Stickers");
        assertTrue(editor.findViewById(R.id.stickers_scroll).isShown());
        ViewGroup tiles = (ViewGroup) ((ViewGroup) editor.findViewById(R.id.stickers_scroll)).getChildAt(0);
        // Children 2 and 6 are stickers 3 and 7; the seventh, added last, lies on top and is
        // selected.
        tiles.getChildAt(2).performClick();
        tiles.getChildAt(6).performClick();
        int third = Host.color(R.drawable.ic_sticker_3);
        int seventh = Host.color(R.drawable.ic_sticker_7);
        float cx = this.editorArea.getWidth() / 2f;
        float cy = this.editorArea.getHeight() / 2f;
        // The point lies 40 px in from the sticker's left and 150 px down from its top, inside the
        // filled lower left half.
        assertEquals(seventh, pixel(cx - 56, cy + 54));

        // Moving the seventh 300 px right uncovers the third, which was under it, and puts the
        // seventh at centre cx+300.
        drag(cx - 56, cy + 54, cx + 244, cy + 54);
        assertEquals(third, pixel(cx - 56, cy + 54));
        assertEquals(seventh, pixel(cx + 244, cy + 54));

        // Tap on the moved sticker's top right corner (cx+300+96, cy−96). Afterwards the lower
        // right half is filled: at 40 px in, 40+150 is below 192, so that point is empty, while at
        // 152 px in, 152+150 is above 192, so that point is covered.
        drag(cx + 396, cy - 96, cx + 396, cy - 96);
        assertNotEquals(seventh, pixel(cx + 244, cy + 54));
        assertEquals(seventh, pixel(cx + 356, cy + 54));

        assertNotEquals(seventh, pixel(cx + 150, cy + 170));
        // Dragging the bottom right icon from 96 px to 192 px off centre doubles the sticker to
        // 384 px, spanning cx+108..cx+492 and cy−192..cy+192, which then covers (cx+150, cy+170).
        drag(cx + 396, cy + 96, cx + 492, cy + 192);
        assertEquals(seventh, pixel(cx + 150, cy + 170));

        // A tap on the scaled sticker's top left corner removes the seventh; the third underneath
        // is unchanged.
        drag(cx + 108, cy - 192, cx + 108, cy - 192);
        assertNotEquals(seventh, pixel(cx + 150, cy + 170));
        assertEquals(third, pixel(cx - 56, cy + 54));
    }

    @Test
    public void aTouchThatMissesTheStickersDragsThePhoto() throws Exception {
        PortraitEdit editor = Host.openEditor();
        this.editorArea = editor.findViewById(R.id.rl);
        // Adds a sticker without opening the panel, passing null as the handler's view.
        editor.addSticker1(null);
        View photo = editor.findViewById(R.id.iv_mov);
        float x = photo.getLeft() + photo.getWidth() / 2f;
        float y = photo.getTop() + photo.getHeight() / 2f;
        drag(x, y, x + 50, y + 30);
        // Translation must equal the drag of 50 px and 30 px exactly, with no scaling.
        assertEquals(50f, photo.getTranslationX(), 0.01);
        assertEquals(30f, photo.getTranslationY(), 0.01);
    }

    /**
     * A single move carries the whole distance; equal start and end points make a tap.
     */
    private void drag(float fromX, float fromY, float toX, float toY) {
        Host.touch(this.editorArea, MotionEvent.ACTION_DOWN, fromX, fromY);
        Host.touch(this.editorArea, MotionEvent.ACTION_MOVE, toX, toY);
        Host.touch(this.editorArea, MotionEvent.ACTION_UP, toX, toY);
    }

    /**
     * Redraws the whole area on each call, so every read reflects the latest state; the casts
     * truncate fractional coordinates.
     */
    private int pixel(float x, float y) {
        return Host.draw(this.editorArea).getPixel((int) x, (int) y);
    }
}
