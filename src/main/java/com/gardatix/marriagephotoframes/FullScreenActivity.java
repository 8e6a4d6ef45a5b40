/*
 * Shows, full screen on a black background, the bitmap decoded from the file path passed in the
 * "image" string extra; the ImageView is built in code rather than from a layout.
 */
package com.gardatix.marriagephotoframes;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ImageView;

/**
 * Shows, full screen, the image file whose path comes in extra "image".
 */
public class FullScreenActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ImageView image = new ImageView(this);
        image.setBackgroundColor(Color.BLACK);
        // BitmapFactory.decodeFile returns null when the file cannot be decoded, which leaves only
        // the black background.
        image.setImageBitmap(BitmapFactory.decodeFile(getIntent().getStringExtra("image")));
        setContentView(image);
    }
}
