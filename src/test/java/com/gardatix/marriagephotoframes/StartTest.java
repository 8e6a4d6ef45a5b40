/*
 * Robolectric tests of the start path. A picked photo must reach the editor with its left-half
 * colour intact and the first portrait frame in place. The editor must ask for read and write
 * storage in one permission request. When the pick is cancelled, the launcher must finish and
 * start nothing after the pick intent.
 */
package com.gardatix.marriagephotoframes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.widget.ImageView;

import com.gardatix.marriagephotoframes.frames.FramesTypeList;
import com.gardatix.marriagephotoframes.frames.portrait.PortraitEdit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void thePickedPhotoOpensInTheEditorUnderTheFirstFrame() throws Exception {
        PortraitEdit editor = Host.openEditor();
        ImageView photo = editor.findViewById(R.id.iv_mov);
        // The bottom left pixel comes from the left half, rgb(100,150,200), so the photo arrives
        // unchanged.
        assertEquals(Color.rgb(100, 150, 200), Host.color(photo));
        // tabIndex starts at 0, which selects portrait_frame1.
        assertEquals(Host.color(R.drawable.portrait_frame1), Host.color((ImageView) editor.findViewById(R.id.imageview_id)));
        assertTrue(photo.getWidth() > 0);
    }

    @Test
    public void theEditorAsksForBothStorageAccessesInOneRequest() throws Exception {
        PortraitEdit editor = Host.openEditor();
        // The order matters: read first, then write, in a single array.
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(editor).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void aCancelledPickClosesTheLauncher() {
        // Built directly instead of through Host.start, so no result is sent automatically.
        Activity launcher = Robolectric.buildActivity(FramesTypeList.class).setup().get();
        ShadowActivity shadow = shadowOf(launcher);
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals("image/*", pick.getType());
        // A cancel with null data must go to finish without reading the data.
        shadow.receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertTrue(launcher.isFinishing());
        // The pick is recorded as a started activity too; it must be the only one, so the null
        // check proves no editor was started.
        assertEquals(Intent.ACTION_GET_CONTENT, shadow.getNextStartedActivity().getAction());
        assertNull(shadow.getNextStartedActivity());
    }
}
