/*
 * Builds a dialog holding a single horizontal row of colour swatches, one for each entry in
 * COLORS. The swatch whose colour equals the colour passed in gets a dark grey outline, and every
 * other swatch gets light grey. Tapping a swatch hands its colour to the listener and then
 * dismisses the dialog.
 */
package com.gardatix.marriagephotoframes.colorpicker.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A row of colour swatches; the current colour is outlined. A tap hands its colour to the
 * listener and closes the dialog.
 */
public class ColorPickerDialog extends Dialog {
    private static final int[] COLORS = {Color.RED, Color.BLACK, Color.WHITE, Color.YELLOW,
            Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA};

    public interface ColorPickerListener {
        void onColorSelected(int color);
    }

    public ColorPickerDialog(Context context, int currentColor, final ColorPickerListener listener) {
        super(context);
        LinearLayout row = new LinearLayout(context);
        // The swatch side is 40 dp converted to pixels; at density 3.0 that is 120 px, with a 12
        // px outline from size / 10.
        int size = (int) (40 * context.getResources().getDisplayMetrics().density);
        for (final int color : COLORS) {
            View swatch = new View(context);
            GradientDrawable shape = new GradientDrawable();
            shape.setColor(color);
            // If currentColor is not in COLORS, no swatch gets the dark outline.
            shape.setStroke(size / 10, color == currentColor ? Color.DKGRAY : Color.LTGRAY);
            swatch.setBackground(shape);
            swatch.setOnClickListener(v -> {
                listener.onColorSelected(color);
                dismiss();
            });
            row.addView(swatch, new LinearLayout.LayoutParams(size, size));
        }
        setContentView(row);
    }
}
