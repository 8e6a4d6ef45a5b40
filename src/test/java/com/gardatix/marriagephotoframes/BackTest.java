/*
 * Robolectric test of the editor's back button. Back shows a confirm dialog whose title,
 * description, No and Yes texts come from string resources, with the ad slot hidden. No closes the
 * dialog and keeps the editor open. A second back followed by Yes closes the dialog and finishes
 * the editor.
 */
package com.gardatix.marriagephotoframes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.gardatix.marriagephotoframes.frames.portrait.PortraitEdit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class BackTest {
    @Test
    public void backAsksBeforeLeavingTheEditor() throws Exception {
        PortraitEdit editor = Host.openEditor();
        editor.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(editor.getString(R.string.message), text(dialog, R.id.tvTitle));
        assertEquals(editor.getString(R.string.cancel_message), text(dialog, R.id.tvDesc));
        assertEquals(editor.getString(R.string.no), text(dialog, R.id.tvNo));
        assertEquals(editor.getString(R.string.yes), text(dialog, R.id.tvYes));
        // The dialog's ad container is expected to be GONE in this run.
        assertEquals(View.GONE, dialog.findViewById(R.id.native_ad_view).getVisibility());

        // Tapping No must dismiss the dialog without starting to finish the activity.
        dialog.findViewById(R.id.tvNo).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(editor.isFinishing());

        // A fresh back press shows a new dialog, so the latest dialog is fetched again before Yes
        // is tapped.
        editor.onBackPressed();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.findViewById(R.id.tvYes).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(editor.isFinishing());
    }

    private static String text(AlertDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
