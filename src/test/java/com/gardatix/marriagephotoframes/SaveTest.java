/*
 * Robolectric tests of Save and Share in the editor. AsyncTask work runs inline, so each click
 * finishes its save before the assertions. With read access granted, Save must write a PNG the
 * size of the editor area R.id.rl, record its Uri in Global, toast success and start
 * FullScreenActivity on a path under Pictures. Share must start a chooser wrapping ACTION_SEND
 * with the saved stream. Without access, both only toast storage_access. A media store that
 * refuses inserts must produce the image_not_saved toast and no viewer.
 */
package com.gardatix.marriagephotoframes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.gardatix.marriagephotoframes.frames.portrait.PortraitEdit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class SaveTest {
    private PortraitEdit editor;
    private View area;

    @Before
    public void openEditor() throws Exception {
        // Makes AsyncTask bodies run on the calling thread, so the toast and started intents exist
        // as soon as click returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        this.editor = Host.openEditor();
        this.area = this.editor.findViewById(R.id.rl);
    }

    @After
    public void resetExecutor() {
        // Restores the default executor, so other test classes are unaffected.
        ShadowPausedAsyncTask.overrideExecutor(null);
    }

    @Test
    public void saveWritesTheEditorAreaAndOpensItInTheViewer() throws Exception {
        // Granting read access alone is enough here for the save to proceed.
        shadowOf(this.editor.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Host.click(this.editor, "Save");
        assertEquals(this.editor.getString(R.string.image_saved_sd_card), ShadowToast.getTextOfLatestToast());
        // Global has no getter for savedUri, so the private field is read by reflection; renaming
        // it breaks this test.
        Field savedUri = Global.class.getDeclaredField("savedUri");
        savedUri.setAccessible(true);
        Uri saved = (Uri) savedUri.get(this.editor.getApplication());
        Bitmap png = read(saved);
        // The PNG's size equals the editor area's size, so the whole area is what gets rendered.
        assertEquals(this.area.getWidth(), png.getWidth());
        assertEquals(this.area.getHeight(), png.getHeight());

        Intent viewer = shadowOf(this.editor).getNextStartedActivity();
        // The viewer takes the file path from the "image" extra, the same key FullScreenActivity
        // reads.
        File path = new File(viewer.getStringExtra("image"));
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                this.editor.getString(R.string.path_name_portrait));
        assertEquals(folder, path.getParentFile());
        // The file name must be "image", then digits, then ".png".
        assertTrue(path.getName().matches("image\\d+\\.png"));
        // The host's part: on a phone MediaStore keeps the record's bytes at that path.
        folder.mkdirs();
        // This copy has to happen before the viewer is built, because FullScreenActivity decodes
        // the path in onCreate.
        try (InputStream in = this.editor.getContentResolver().openInputStream(saved)) {
            Files.copy(in, path.toPath());
        }
        // FullScreenActivity's ImageView is its content view, so it is the first child of
        // android.R.id.content.
        ImageView shown = (ImageView) ((ViewGroup) Host.build(viewer).findViewById(android.R.id.content)).getChildAt(0);
        // sameAs compares size, config and pixels, so the viewer must show exactly the saved
        // picture.
        assertTrue(((BitmapDrawable) shown.getDrawable()).getBitmap().sameAs(png));
    }

    @Test
    public void shareSavesANewPictureAndOffersIt() throws Exception {
        shadowOf(this.editor.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Host.click(this.editor, "Share");
        Intent chooser = shadowOf(this.editor).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The ACTION_SEND intent sits inside the chooser under EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // Only the width of the shared image is checked against the editor area.
        assertEquals(this.area.getWidth(), read(send.getParcelableExtra(Intent.EXTRA_STREAM)).getWidth());
    }

    @Test
    public void withoutStorageAccessNothingIsSaved() {
        Host.click(this.editor, "Save");
        assertEquals(this.editor.getString(R.string.storage_access), ShadowToast.getTextOfLatestToast());
        // Clears the Save toast, so the next assertion can only pass on Share's own toast.
        ShadowToast.reset();
        Host.click(this.editor, "Share");
        assertEquals(this.editor.getString(R.string.storage_access), ShadowToast.getTextOfLatestToast());
        // Drains every started intent; none may be a chooser or carry an "image" path for the
        // viewer.
        for (Intent started; (started = shadowOf(this.editor).getNextStartedActivity()) != null; ) {
            assertNotEquals(Intent.ACTION_CHOOSER, started.getAction());
            assertFalse(started.hasExtra("image"));
        }
    }

    @Test
    public void aSaveThatCannotWriteSaysSoAndOpensNoViewer() {
        shadowOf(this.editor.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Replaces the media store for MediaStore.AUTHORITY, so every insert during the save gets
        // null.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new NoRoomProvider());
        Host.click(this.editor, "Save");
        assertEquals(this.editor.getString(R.string.image_not_saved), ShadowToast.getTextOfLatestToast());
        // Any intents started before the failure are allowed, as long as none opens the viewer.
        for (Intent started; (started = shadowOf(this.editor).getNextStartedActivity()) != null; ) {
            assertFalse(started.hasExtra("image"));
        }
    }

    /** A media store that can take no new record, as when storage is full or gone. */
    private static final class NoRoomProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The editor is expected to answer this null Uri with the image_not_saved toast.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Decodes whatever the content resolver returns for the Uri; the result is null if the bytes
     * are not an image.
     */
    private Bitmap read(Uri uri) throws Exception {
        try (InputStream in = this.editor.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        }
    }
}
