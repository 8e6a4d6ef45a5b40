/*
 * Robolectric tests for the portrait editor's text dialog, where each test opens the editor, types
 * into the dialog's text field, then presses OK or Cancel. The result is read from the overlay,
 * the first child of the frame_txt container. The OK test also picks the third style entry and the
 * fifth colour swatch, then checks the overlay's text, colour, size and font.
 */
package com.gardatix.marriagephotoframes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.gardatix.marriagephotoframes.frames.portrait.PortraitEdit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TextTest {
    /**
     * Set by textDialog, so assertions can reach the overlay after the dialog closes.
     */
    private PortraitEdit editor;

    @Test
    public void okPutsTheTrimmedTextInThePickedColourAndFontOnThePhoto() throws Exception {
        Dialog dialog = textDialog("  Anna & Ravi  ");
        ((Spinner) dialog.findViewById(R.id.spinner_text_style)).setSelection(2);
        // A Spinner reports a selection through a posted callback, so the looper is run before the
        // next click.
        Host.idle();
        dialog.findViewById(R.id.ibtn_color_text).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ViewGroup swatches = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        // Child index 4 is the fifth swatch, which the test expects to give Color.GREEN.
        swatches.getChildAt(4).performClick();
        assertFalse(picker.isShowing());
        dialog.findViewById(R.id.btn_ok).performClick();

        assertFalse(dialog.isShowing());
        TextView overlay = overlay(this.editor);
        assertEquals("Anna & Ravi", overlay.getText().toString());
        assertEquals(Color.GREEN, overlay.getCurrentTextColor());
        // The expected size is 58 × 3 = 174.
        assertEquals(58f * 3, overlay.getTextSize(), 0.01);
        // Fonts are compared by the width of the same text, measured at the same size with the
        // "3.ttf" asset face.
        assertEquals(width(this.editor, "3.ttf", overlay), overlay.getPaint().measureText("Anna & Ravi"), 0.01);
    }

    @Test
    public void cancelLeavesTheTextAsItWas() throws Exception {
        Dialog dialog = textDialog("Other");
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertFalse(dialog.isShowing());
        // The typed "Other" must not reach the overlay, which keeps empty text.
        assertEquals("", overlay(this.editor).getText().toString());
    }

    /** Opens the editor and its text dialog, and types the text. */
    private Dialog textDialog(String text) throws Exception {
        this.editor = Host.openEditor();
        Host.click(this.editor, "Text");
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_view)).setText(text);
        return dialog;
    }

    private static TextView overlay(PortraitEdit editor) {
        return (TextView) ((ViewGroup) editor.findViewById(R.id.frame_txt)).getChildAt(0);
    }

    private static float width(PortraitEdit editor, String font, TextView overlay) {
        Paint paint = new Paint();
        paint.setTextSize(overlay.getTextSize());
        paint.setTypeface(Typeface.createFromAsset(editor.getAssets(), font));
        return paint.measureText("Anna & Ravi");
    }
}
