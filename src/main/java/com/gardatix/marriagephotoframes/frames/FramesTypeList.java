/*
 * Launcher screen with no layout. On creation it asks the system for image content. When the
 * result is good, it decodes the chosen stream into the Global application's bitmap and starts
 * PortraitEdit. Whatever the result, it then finishes, so pressing back in the editor does not
 * return here.
 */
package com.gardatix.marriagephotoframes.frames;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.gardatix.marriagephotoframes.Global;
import com.gardatix.marriagephotoframes.frames.portrait.PortraitEdit;

import java.io.IOException;
import java.io.InputStream;

/**
 * The start: asks the gallery for a photo, hands it to Global and opens the editor on frame
 * tabIndex.
 */
public class FramesTypeList extends Activity {
    /**
     * Static and public, so the editor and the tests can read and set the chosen frame; the value
     * lasts as long as the process and is shared by every editor opened afterwards.
     */
    public static int tabIndex = 0;
    private static final int PICK_PHOTO = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.setType("image/*");
        startActivityForResult(pick, PICK_PHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or null data skips the decode and goes straight to finish, so no editor
        // is started.
        if (requestCode == PICK_PHOTO && resultCode == RESULT_OK && data != null) {
            try (InputStream in = getContentResolver().openInputStream(data.getData())) {
                ((Global) getApplication()).setBitmap(BitmapFactory.decodeStream(in));
                startActivity(new Intent(this, PortraitEdit.class));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Runs on every path, including after an IOException.
        finish();
    }
}
