package com.gardatix.marriagephotoframes;

import android.content.Context;
import android.widget.TextView;

/**
 * The text that the user writes over the photo.
 */
public class OverlayTextView extends TextView {
    public OverlayTextView(Context context) {
        super(context);
    }
}
