/*
 * Robolectric test of the editor's effect tiles, run on Host's 4x4 photo with left half
 * rgb(100,150,200) and right half rgb(200,10,0). Each tile tap must show a wait dialog that closes
 * once the main looper advances one second. The test then reads back the bitmap the photo view
 * holds. Pixel (0,0) samples the left half and (3,0) the right half.
 */
package com.gardatix.marriagephotoframes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.gardatix.marriagephotoframes.frames.portrait.PortraitEdit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class EffectsTest {
    private PortraitEdit editor;
    private ImageView photo;

    @Test
    public void eachEffectTileFiltersThePhotoAfterTheWait() throws Exception {
        this.editor = Host.openEditor();
        this.photo = this.editor.findViewById(R.id.iv_mov);
        Host.click(this.editor, "Effects");
        assertTrue(this.editor.findViewById(R.id.effects_scroll).isShown());

        Bitmap sepia = apply(R.id.effect1);
        // Tile 1 must map left to (190,170,150) and right to (110,90,70).
        assertEquals(Color.rgb(190, 170, 150), sepia.getPixel(0, 0));
        assertEquals(Color.rgb(110, 90, 70), sepia.getPixel(3, 0));
        Bitmap grey = apply(R.id.effect2);
        // Tile 2 must give a grey of about 143 on the left, with the three channels equal.
        assertGrey(grey.getPixel(0, 0), 143);
        // Tile 3 puts back the very bitmap held in Global, not a copy.
        assertSame(((Global) this.editor.getApplication()).getBitmap(), apply(R.id.effect3));
        Bitmap bright = apply(R.id.effect4);
        // Adding 80 and clamping gives left 100+80=180, 150+80=230, 200+80=280→255, and right
        // 280→255, 90, 80.
        assertEquals(Color.rgb(180, 230, 255), bright.getPixel(0, 0));
        assertEquals(Color.rgb(255, 90, 80), bright.getPixel(3, 0));
        assertEquals(Color.rgb(255, 0, 0), apply(R.id.effect5).getPixel(0, 0));
        Bitmap depth = apply(R.id.effect6);
        // These match rounding down to a multiple of 64: 100→64, 150→128, 200→192 on the left, and
        // 200→192, 10→0, 0→0 on the right.
        assertEquals(Color.rgb(64, 128, 192), depth.getPixel(0, 0));
        assertEquals(Color.rgb(192, 0, 0), depth.getPixel(3, 0));

        // Tile 7 leaves the same bitmap object in place, yet the drawn view below shows grey 119
        // on the left, so this effect changes how the view draws rather than the bitmap.
        assertSame(depth, apply(R.id.effect7));
        Bitmap shown = Host.draw(this.photo);
        assertGrey(shown.getPixel(shown.getWidth() / 8, shown.getHeight() / 2), 119);
    }

    /** Taps the tile, checks the wait dialog, and returns the bitmap the photo shows after it. */
    private Bitmap apply(int tile) {
        this.editor.findViewById(tile).performClick();
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait.isShowing());
        // The wait dialog only closes after the paused main looper is advanced, so idling one
        // second must be enough.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(wait.isShowing());
        return ((BitmapDrawable) this.photo.getDrawable()).getBitmap();
    }

    private static void assertGrey(int pixel, int level) {
        // The red channel may be off by one from the expected level; green and blue must equal red
        // exactly.
        assertEquals(level, Color.red(pixel), 1);
        assertEquals(Color.red(pixel), Color.green(pixel));
        assertEquals(Color.red(pixel), Color.blue(pixel));
    }
}
