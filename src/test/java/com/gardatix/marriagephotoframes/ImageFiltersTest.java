/*
 * Robolectric checks of ImageFilters on Host's 4x4 photo. The left half is argb(128,250,5,100) and
 * the right half is rgb(63,64,255), read at (0,0) and (3,0).
 */
package com.gardatix.marriagephotoframes;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageFiltersTest {
    private final ImageFilters filters = new ImageFilters();
    private final Bitmap source = Host.photo(Color.argb(128, 250, 5, 100), Color.rgb(63, 64, 255));

    @Test
    public void brightnessClampsEachChannelAndKeepsAlpha() {
        // 63+80=143, 64+80=144, 255+80 clamps to 255.
        assertEquals(Color.rgb(143, 144, 255), this.filters.applyBrightness(this.source, 80).getPixel(3, 0));
        // 63−100 and 64−100 clamp to 0; 255−100=155.
        assertEquals(Color.rgb(0, 0, 155), this.filters.applyBrightness(this.source, -100).getPixel(3, 0));
        // The semi-transparent left pixel keeps alpha 128.
        assertEquals(128, Color.alpha(this.filters.applyBrightness(this.source, 80).getPixel(0, 0)));
    }

    @Test
    public void colorFilterMultipliesEachChannelAndClamps() {
        // 63×0.5=31.5 truncates to 31, 64×4=256 clamps to 255, 255×0=0.
        assertEquals(Color.rgb(31, 255, 0), this.filters.applyColorFilter(this.source, 0.5, 4.0, 0.0).getPixel(3, 0));
    }

    @Test
    public void colorDepthRoundsEachChannelDownToTheStep() {
        // 63−63=0, 64−0=64, 255−63=192.
        assertEquals(Color.rgb(0, 64, 192), this.filters.decreaseColorDepth(this.source, 64).getPixel(3, 0));
    }
}
