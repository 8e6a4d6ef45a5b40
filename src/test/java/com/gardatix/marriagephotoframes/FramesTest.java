/*
 * Robolectric tests of the frames panel. A RecyclerView of 30 asset thumbnails must show
 * p_thumbs/1.jpg through 30.jpg at positions 0 to 29. Tapping position 2 sets both the frame
 * drawable and the static FramesTypeList.tabIndex, and closes the panel. The Gallery must list the
 * 30 portrait frame drawables. Because tabIndex is static, the @After method resets it.
 */
package com.gardatix.marriagephotoframes;

import static org.junit.Assert.assertEquals;

import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardatix.marriagephotoframes.frames.FramesTypeList;
import com.gardatix.marriagephotoframes.frames.portrait.PortraitEdit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class FramesTest {
    /**
     * Without this reset, later tests would open their editor on frame 3, the frame the first test
     * leaves set.
     */
    @After
    public void firstFrameAgain() {
        FramesTypeList.tabIndex = 0;
    }

    @Test
    public void theFramesPanelShowsThumbnailsAndATapSetsTheFrame() throws Exception {
        PortraitEdit editor = Host.openEditor();
        View panel = editor.findViewById(R.id.frames_scroll);
        ImageView frame = editor.findViewById(R.id.imageview_id);
        Host.click(editor, "Frames");
        assertEquals(View.VISIBLE, panel.getVisibility());

        RecyclerView list = editor.findViewById(R.id.recyclerView);
        // Thumbnail files are numbered from 1 while adapter positions start at 0, so position 29
        // shows 30.jpg.
        assertEquals(30, list.getAdapter().getItemCount());
        assertEquals(thumbnail(editor, 1), shownThumbnail(list, 0));
        list.scrollToPosition(29);
        // The main looper must run after scrolling before the holder for position 29 exists.
        Host.idle();
        assertEquals(thumbnail(editor, 30), shownThumbnail(list, 29));

        list.scrollToPosition(0);
        Host.idle();
        // Position 2 corresponds to portrait_frame3 and to tabIndex 2.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(Host.color(R.drawable.portrait_frame3), Host.color(frame));
        assertEquals(2, FramesTypeList.tabIndex);
        assertEquals(View.GONE, panel.getVisibility());

        editor.findViewById(R.id.frame1).performClick();
        assertEquals(Host.color(R.drawable.frame1), Host.color(frame));

        // A newly opened editor still shows portrait_frame3, so the frame choice carries over
        // through tabIndex alone.
        PortraitEdit next = Host.openEditor();
        assertEquals(Host.color(R.drawable.portrait_frame3), Host.color((ImageView) next.findViewById(R.id.imageview_id)));
    }

    @Test
    public void theGalleryShowsTheFrameDrawables() throws Exception {
        PortraitEdit editor = Host.openEditor();
        Host.click(editor, "Frames");
        Gallery gallery = editor.findViewById(R.id.gallery);
        assertEquals(30, gallery.getAdapter().getCount());
        ImageView first = (ImageView) gallery.getChildAt(0);
        // Gallery images load off the main thread, so the test polls until the drawable is set.
        Host.waitFor(() -> first.getDrawable() != null);
        assertEquals(Host.color(R.drawable.portrait_frame1), Host.color(first));
    }

    private static int thumbnail(PortraitEdit editor, int n) throws Exception {
        try (InputStream in = editor.getAssets().open("p_thumbs/" + n + ".jpg")) {
            // Samples pixel (24,24) of the decoded asset, which is compared with the centre pixel
            // of the drawn item.
            return BitmapFactory.decodeStream(in).getPixel(24, 24);
        }
    }

    private static int shownThumbnail(RecyclerView list, int position) throws Exception {
        ImageView item = (ImageView) list.findViewHolderForAdapterPosition(position).itemView;
        // The thumbnail loads asynchronously; the test waits for a drawable before it draws the
        // item.
        Host.waitFor(() -> item.getDrawable() != null);
        return Host.draw(item).getPixel(item.getWidth() / 2, item.getHeight() / 2);
    }
}
