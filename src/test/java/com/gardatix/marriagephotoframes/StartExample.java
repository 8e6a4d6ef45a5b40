package com.gardatix.marriagephotoframes;

import android.app.Activity;
import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start, not a test: mvn -q test -Dtest=StartExample -Dphoto=some.png opens the app on that
 * photo and writes the screen to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    @Test
    public void start() throws Exception {
        Activity editor = Host.start(new File(System.getProperty("photo")).getAbsoluteFile());
        File screen = new File("target/start-screen.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(screen)) {
            Host.draw(editor.getWindow().getDecorView()).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + screen);
    }
}
