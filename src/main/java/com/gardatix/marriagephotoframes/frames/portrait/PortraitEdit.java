/*
 * Shows a photo held by the Global application object under a portrait frame, and lets the user
 * change the frame, apply color effects, add stickers and a styled text overlay, then save or
 * share the result. onCreate wires three panels (frames, effects, stickers) that start hidden.
 * Their visibility is mirrored by three boolean flags that selectframe, selecteffect and
 * selectSticker keep mutually exclusive, and onClick closes the frames and effects panels after
 * each click it handles. The chosen frame passes through the static FramesTypeList.tabIndex into
 * frameResIds and then frameImg, while effects one to six redraw from the bitmap that Global
 * holds. Saving renders the R.id.rl layout into a PNG in saveToGallery; saveImage runs that in an
 * AsyncTask, and share calls it directly before opening a chooser.
 */
package com.gardatix.marriagephotoframes.frames.portrait;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import com.makeramen.roundedimageview.RoundedImageView;
import com.gardatix.marriagephotoframes.FullScreenActivity;
import com.gardatix.marriagephotoframes.Global;
import com.gardatix.marriagephotoframes.R;
import com.gardatix.marriagephotoframes.colorpicker.dialog.ColorPickerDialog;
import com.gardatix.marriagephotoframes.frames.FramesTypeList;
import com.gardatix.marriagephotoframes.ImageFilters;
import com.gardatix.marriagephotoframes.ResourceStrings;
import com.gardatix.marriagephotoframes.OverlayTextView;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.b_2;
import com.xiaopo.flying.sticker.c_2;
import com.xiaopo.flying.sticker.e;
import com.xiaopo.flying.sticker.h;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class PortraitEdit extends Activity implements View.OnClickListener {
    /**
     * The edit field of the text dialog now open; addtxt reassigns it each time a dialog opens,
     * and that dialog's OK listener reads it.
     */
    EditText ET_textview;
    FrameLayout container_txt;
    /**
     * Rebuilt on every save or share call, each time with READ_EXTERNAL_STORAGE and request code
     * 100.
     */
    c.c.a.a_2 permissionRequester;
    private StickerView stickerView;
    /**
     * Written on the save worker thread from saveToGallery's return value and read in
     * onPostExecute, which hands it to Global.
     */
    private Uri savedUri;
    Global app;
    ProgressDialog saveDialog;
    ProgressDialog filterDialog;
    ProgressDialog downloadDialog;
    ImageView frameImg;
    ResourceStrings strings;
    Spinner fontSpinner;
    ImageButton colorButton;
    OverlayTextView overlayText;
    /**
     * Absolute path under the public Pictures directory, set by saveToGallery on every Android
     * version, including when the file is written through MediaStore. saveImage passes it to
     * FullScreenActivity as the "image" extra.
     */
    private String savedPath;
    /**
     * After any select* call at most one of these three flags is true, and each matches the
     * visibility of its panel.
     */
    boolean framesVisible = false;
    boolean effectsVisible = false;
    boolean stickersVisible = false;
    /**
     * Only read, in onBackPressed, where a value of 0 or below opens the exit dialog; it starts at
     * 0.
     */
    private int panelState = 0;
    View framesPanel;
    View effectsPanel;
    View stickersPanel;
    /**
     * Asset file names indexed by spinner position. The font index stored in Global must stay in
     * 0..7, because the OK listener and FontSpinnerAdapter index this array with it.
     */
    String[] fontFiles = {"1.ttf", "2.ttf", "3.ttf", "4.ttf", "5.ttf", "6.ttf", "7.ttf", "8.ttf"};
    ImageView photoImage;
    ImageView effect1View;
    ImageView effect2View;
    ImageView effect3View;
    ImageView effect4View;
    ImageView effect5View;
    ImageView effect6View;
    ImageView effect7View;
    FrameAdapter frameAdapter;
    RecyclerView frameRecycler;
    /**
     * Holds 30 frames. FrameAdapter reports 30 items and indexes this array by adapter position,
     * and GalleryAdapter uses its length, so the thumbnail count and this array must stay the same
     * size.
     */
    Integer[] frameResIds = {R.drawable.portrait_frame1, R.drawable.portrait_frame2, R.drawable.portrait_frame3, R.drawable.portrait_frame4, R.drawable.portrait_frame5, R.drawable.portrait_frame6, R.drawable.portrait_frame7, R.drawable.portrait_frame8, R.drawable.portrait_frame9, R.drawable.portrait_frame10, R.drawable.portrait_frame11, R.drawable.portrait_frame12, R.drawable.portrait_frame13, R.drawable.portrait_frame14, R.drawable.portrait_frame15, R.drawable.portrait_frame16, R.drawable.portrait_frame17, R.drawable.portrait_frame18, R.drawable.portrait_frame19, R.drawable.portrait_frame20, R.drawable.portrait_frame21, R.drawable.portrait_frame22, R.drawable.portrait_frame23, R.drawable.portrait_frame24, R.drawable.portrait_frame25, R.drawable.portrait_frame26, R.drawable.portrait_frame27, R.drawable.portrait_frame28, R.drawable.portrait_frame29, R.drawable.portrait_frame30};
    /**
     * Supplies the brightness, color filter and color depth effects that applyEffect uses.
     */
    ImageFilters imageFilters = new ImageFilters();

    /**
     * Each addStickerN method loads one drawable, wraps it and passes it to the sticker view; only
     * the drawable differs between them. The unused View parameter gives the (View) signature that
     * a layout onClick attribute needs.
     */
    public void addSticker1(View view) {
        Drawable d = ContextCompat.getDrawable(this, R.drawable.ic_sticker_1);
        this.stickerView.a(new com.xiaopo.flying.sticker.d_2(d));
    }

    public void addSticker2(View view) {
        Drawable d = ContextCompat.getDrawable(this, R.drawable.ic_sticker_2);
        this.stickerView.a(new com.xiaopo.flying.sticker.d_2(d));
    }

    public void addSticker3(View view) {
        Drawable d = ContextCompat.getDrawable(this, R.drawable.ic_sticker_3);
        this.stickerView.a(new com.xiaopo.flying.sticker.d_2(d));
    }

    public void addSticker4(View view) {
        Drawable d = ContextCompat.getDrawable(this, R.drawable.ic_sticker_4);
        this.stickerView.a(new com.xiaopo.flying.sticker.d_2(d));
    }

    public void addSticker5(View view) {
        Drawable d = ContextCompat.getDrawable(this, R.drawable.ic_sticker_5);
        this.stickerView.a(new com.xiaopo.flying.sticker.d_2(d));
    }

    public void addSticker6(View view) {
        Drawable d = ContextCompat.getDrawable(this, R.drawable.ic_sticker_6);
        this.stickerView.a(new com.xiaopo.flying.sticker.d_2(d));
    }

    public void addSticker7(View view) {
        Drawable d = ContextCompat.getDrawable(this, R.drawable.ic_sticker_7);
        this.stickerView.a(new com.xiaopo.flying.sticker.d_2(d));
    }

    public void addSticker8(View view) {
        Drawable d = ContextCompat.getDrawable(this, R.drawable.ic_sticker_8);
        this.stickerView.a(new com.xiaopo.flying.sticker.d_2(d));
    }

    public void addSticker9(View view) {
        Drawable d = ContextCompat.getDrawable(this, R.drawable.ic_sticker_9);
        this.stickerView.a(new com.xiaopo.flying.sticker.d_2(d));
    }

    public void addSticker10(View view) {
        Drawable d = ContextCompat.getDrawable(this, R.drawable.ic_sticker_10);
        this.stickerView.a(new com.xiaopo.flying.sticker.d_2(d));
    }

    public void addSticker11(View view) {
        Drawable d = ContextCompat.getDrawable(this, R.drawable.ic_sticker_11);
        this.stickerView.a(new com.xiaopo.flying.sticker.d_2(d));
    }

    public void addSticker12(View view) {
        Drawable d = ContextCompat.getDrawable(this, R.drawable.ic_sticker_12);
        this.stickerView.a(new com.xiaopo.flying.sticker.d_2(d));
    }

    public void addSticker13(View view) {
        Drawable d = ContextCompat.getDrawable(this, R.drawable.ic_sticker_13);
        this.stickerView.a(new com.xiaopo.flying.sticker.d_2(d));
    }

    public void addSticker14(View view) {
        Drawable d = ContextCompat.getDrawable(this, R.drawable.ic_sticker_14);
        this.stickerView.a(new com.xiaopo.flying.sticker.d_2(d));
    }

    public void addSticker15(View view) {
        Drawable d = ContextCompat.getDrawable(this, R.drawable.ic_sticker_15);
        this.stickerView.a(new com.xiaopo.flying.sticker.d_2(d));
    }

    public void addSticker16(View view) {
        Drawable d = ContextCompat.getDrawable(this, R.drawable.ic_sticker_16);
        this.stickerView.a(new com.xiaopo.flying.sticker.d_2(d));
    }

    public void addSticker17(View view) {
        Drawable d = ContextCompat.getDrawable(this, R.drawable.ic_sticker_17);
        this.stickerView.a(new com.xiaopo.flying.sticker.d_2(d));
    }

    public void addSticker18(View view) {
        Drawable d = ContextCompat.getDrawable(this, R.drawable.ic_sticker_18);
        this.stickerView.a(new com.xiaopo.flying.sticker.d_2(d));
    }

    public void addSticker19(View view) {
        Drawable d = ContextCompat.getDrawable(this, R.drawable.ic_sticker_19);
        this.stickerView.a(new com.xiaopo.flying.sticker.d_2(d));
    }

    public void addSticker20(View view) {
        Drawable d = ContextCompat.getDrawable(this, R.drawable.ic_sticker_20);
        this.stickerView.a(new com.xiaopo.flying.sticker.d_2(d));
    }

    /**
     * Opens a dialog prefilled with the overlay's current text, trimmed. Nothing reaches the
     * overlay until OK: it then takes its color from Global, its typeface from fontFiles at
     * Global's font index, and the trimmed edit text. The spinner and the color picker write to
     * Global immediately, so a Cancel still keeps those choices for the next dialog.
     */
    public void addtxt(View view) {
        final Dialog textDialog = new Dialog(this);
        // The title must be dropped before setContentView.
        textDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Only the layout's own background shows.
        textDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        textDialog.setContentView(R.layout.text_custom_dialog);
        // Back and outside touches do not close the dialog; only the Cancel and OK buttons do.
        textDialog.setCancelable(false);
        this.ET_textview = (EditText) textDialog.findViewById(R.id.et_view);
        this.ET_textview.setText(this.overlayText.getText().toString().trim());
        textDialog.setTitle(this.strings.getString(R.string.text_appearance));
        textDialog.show();
        this.fontSpinner = (Spinner) textDialog.findViewById(R.id.spinner_text_style);
        this.colorButton = (ImageButton) textDialog.findViewById(R.id.ibtn_color_text);
        FontSpinnerAdapter fontAdapter = new FontSpinnerAdapter(this, R.layout.spinner_row, this.fontFiles);
        this.fontSpinner.setAdapter(fontAdapter);
        // A selection is written to Global at once, before OK is pressed, and the OK listener
        // reads it back from there.
        this.fontSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View row, int position, long id) {
                PortraitEdit.this.app.setFontIndex(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        // The swatch starts at the color stored in Global, which is the color the picker opens
        // with.
        this.colorButton.setBackgroundColor(this.app.getTextColor());
        TextView colorTextView = (TextView) textDialog.findViewById(R.id.color_label);
        colorTextView.setText(this.strings.getString(R.string.color));
        TextView fontTextView = (TextView) textDialog.findViewById(R.id.font_label);
        fontTextView.setText(this.strings.getString(R.string.font));
        // The picker updates only Global and this swatch; the overlay receives the color when OK
        // is pressed.
        this.colorButton.setOnClickListener(v -> showColorPicker());
        Button cancelButton = (Button) textDialog.findViewById(R.id.btn_cancel);
        cancelButton.setText(this.strings.getString(R.string.cancel));
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textDialog.dismiss();
            }
        });
        Button okButton = (Button) textDialog.findViewById(R.id.btn_ok);
        okButton.setText(this.strings.getString(R.string.ok));
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PortraitEdit.this.overlayText.setTextColor(PortraitEdit.this.app.getTextColor());
                // createFromAsset is called on every OK, and it needs an index from 0 to 7.
                Typeface tf = Typeface.createFromAsset(PortraitEdit.this.getAssets(), PortraitEdit.this.fontFiles[PortraitEdit.this.app.getFontIndex()]);
                PortraitEdit.this.overlayText.setTypeface(tf);
                // Trimming means text that is only spaces leaves the overlay empty.
                String etstring = PortraitEdit.this.ET_textview.getText().toString().trim();
                PortraitEdit.this.overlayText.setText(etstring);
                textDialog.dismiss();
            }
        });
        // Set every time addtxt runs, whether the user then presses OK or Cancel.
        this.overlayText.setTextSize(58.0f);
        // onCreate attaches a listener of the same type to photoImage.
        this.overlayText.setOnTouchListener(new c.d.a.a_2());
    }

    @Override
    public void onBackPressed() {
        // Pressing back asks for confirmation through showExitDialog unless panelState is
        // positive, and only then falls through to the default finish.
        if (this.panelState <= 0) {
            showExitDialog();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Receives clicks from the seven effect views, which onCreate registers, and from any view
     * with id frame1. Whatever the view, it then hides the frames and effects panels and clears
     * their flags; the stickers panel is left as it is.
     */
    @Override
    public void onClick(View v) {
        int ivid = v.getId();
        // frame1 loads R.drawable.frame1, which is outside frameResIds, and leaves
        // FramesTypeList.tabIndex unchanged.
        if (ivid == R.id.frame1) {
            this.frameImg.setImageResource(R.drawable.frame1);
        }
        switch (v.getId()) {
            case R.id.effect1:
            case R.id.effect2:
            case R.id.effect3:
            case R.id.effect4:
            case R.id.effect5:
            case R.id.effect6:
            case R.id.effect7:
                applyEffect(v.getId());
                break;
        }
        if (this.framesVisible) {
            this.framesVisible = false;
            this.framesPanel.setVisibility(View.GONE);
        }
        if (this.effectsVisible) {
            this.effectsVisible = false;
            this.effectsPanel.setVisibility(View.GONE);
        }
    }

    /**
     * The order of steps matters. strings must exist before the progress dialog message is read,
     * the panels are fetched before being hidden, app must be set before photoImage shows its
     * bitmap, and overlayText must exist before addtxt can run.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.portrait_edit);
        // Setup continues without waiting for the answer. Both are asked in one request, as a
        // second request made while the first is pending is dropped.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Request code 1 is not matched anywhere in this class.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
        // A single ResourceStrings instance serves the dialogs and toasts that use this.strings.
        this.strings = new ResourceStrings(getApplicationContext());
        this.downloadDialog = new ProgressDialog(this);
        this.downloadDialog.setMessage(this.strings.getString(R.string.downloading_frame));
        this.downloadDialog.setCancelable(false);
        this.frameRecycler = (RecyclerView) findViewById(R.id.recyclerView);
        // The frame thumbnails scroll horizontally in a single row.
        LinearLayoutManager ltManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        this.frameRecycler.setLayoutManager(ltManager);
        this.frameAdapter = new FrameAdapter(getApplicationContext());
        this.frameRecycler.setAdapter(this.frameAdapter);
        this.framesPanel = findViewById(R.id.frames_scroll);
        this.effectsPanel = findViewById(R.id.effects_scroll);
        this.stickersPanel = findViewById(R.id.stickers_scroll);
        // All three panels start hidden to match the false flags.
        this.framesPanel.setVisibility(View.GONE);
        this.effectsPanel.setVisibility(View.GONE);
        this.stickersPanel.setVisibility(View.GONE);
        LinearLayout lay = (LinearLayout) findViewById(R.id.frames_select);
        // The frames_select row is shown only on API 23 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            lay.setVisibility(View.VISIBLE);
        } else {
            lay.setVisibility(View.GONE);
        }
        this.stickerView = (StickerView) findViewById(R.id.sticker_view);
        // The close, scale and flip drawables are each wrapped with their own int and handler
        // object, and setIcons receives them as a list in that order.
        b_2 deleteIcon = new b_2(ContextCompat.getDrawable(this, R.drawable.sticker_ic_close_white_18dp), 0);
        deleteIcon.A(new c_2());
        b_2 scaleIcon = new b_2(ContextCompat.getDrawable(this, R.drawable.sticker_ic_scale_white_18dp), 3);
        scaleIcon.A(new com.xiaopo.flying.sticker.l());
        b_2 flipIcon = new b_2(ContextCompat.getDrawable(this, R.drawable.sticker_ic_flip_white_18dp), 1);
        flipIcon.A(new e());
        this.stickerView.setIcons(Arrays.asList(deleteIcon, scaleIcon, flipIcon));
        this.effect1View = (ImageView) findViewById(R.id.effect1);
        this.effect2View = (ImageView) findViewById(R.id.effect2);
        this.effect3View = (ImageView) findViewById(R.id.effect3);
        this.effect4View = (ImageView) findViewById(R.id.effect4);
        this.effect5View = (ImageView) findViewById(R.id.effect5);
        this.effect6View = (ImageView) findViewById(R.id.effect6);
        this.effect7View = (ImageView) findViewById(R.id.effect7);
        this.effect1View.setOnClickListener(this);
        this.effect2View.setOnClickListener(this);
        this.effect3View.setOnClickListener(this);
        this.effect4View.setOnClickListener(this);
        this.effect5View.setOnClickListener(this);
        this.effect6View.setOnClickListener(this);
        this.effect7View.setOnClickListener(this);
        ((Gallery) findViewById(R.id.gallery)).setAdapter(new GalleryAdapter(this));
        // Built in code and added to frame_txt, so it sits inside that container rather than
        // coming from the layout.
        this.overlayText = new OverlayTextView(getApplicationContext());
        this.container_txt = (FrameLayout) findViewById(R.id.frame_txt);
        this.container_txt.addView(this.overlayText);
        this.frameImg = (ImageView) findViewById(R.id.imageview_id);
        this.photoImage = (ImageView) findViewById(R.id.iv_mov);
        this.app = (Global) getApplication();
        // Global holds the source bitmap. It is shown unchanged here, and applyEffect reads it
        // again for every effect.
        this.photoImage.setImageBitmap(this.app.getBitmap());
        this.photoImage.setOnTouchListener(new c.d.a.a_2());
        // The margins are raw pixels.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // For example, on a 1080 pixel wide container these margins leave at most 680 pixels of
        // width for the wrapped photo.
        lp.setMargins(200, 100, 200, 100);
        this.photoImage.setLayoutParams(lp);
        // tabIndex is static, so it carries the last frame picked in FrameAdapter into this and
        // later PortraitEdit instances. A value outside 0..29 makes the next line throw
        // ArrayIndexOutOfBoundsException.
        int framepos = FramesTypeList.tabIndex;
        this.frameImg.setImageResource(this.frameResIds[framepos]);
        this.stickerView.j();
        // Of the seven callbacks only e does anything, and only for stickers of type k. It passes
        // Color.RED to v, hands the sticker to y and then invalidates the view so it redraws.
        this.stickerView.A(new StickerView.b_2() {
            @Override
            public void a(h sticker) {
            }

            @Override
            public void b(h sticker) {
            }

            @Override
            public void c(h sticker) {
            }

            @Override
            public void d(h sticker) {
            }

            @Override
            public void e(h sticker) {
                if (sticker instanceof com.xiaopo.flying.sticker.k) {
                    ((com.xiaopo.flying.sticker.k) sticker).v(Color.RED);
                    PortraitEdit.this.stickerView.y(sticker);
                    PortraitEdit.this.stickerView.invalidate();
                }
            }

            @Override
            public void f(h sticker) {
            }

            @Override
            public void g(h sticker) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Requests a garbage collection before the normal destroy steps run.
        System.gc();
        super.onDestroy();
    }

    public void saveImage() {
        // onPreExecute and onPostExecute run on the UI thread, and doInBackground runs on a worker
        // thread. doInBackground returns the IOException's message, or null on success; only a
        // success shows the saved toast, stores savedUri and opens the viewer.
        class SaveTask extends AsyncTask<String, String, String> {
            @Override
            protected String doInBackground(String... aurl) {
                try {
                    // An IOException from saveToGallery becomes the returned message; any other
                    // exception is not caught here.
                    PortraitEdit.this.savedUri = PortraitEdit.this.saveToGallery();
                    return null;
                } catch (IOException e) {
                    e.printStackTrace();
                    // String.valueOf turns a null message into the text "null", so onPostExecute
                    // still sees an error and never mistakes it for success.
                    return String.valueOf(e.getMessage());
                }
            }

            @Override
            protected void onPostExecute(String error) {
                super.onPostExecute(error);
                // The dialog is made cancelable and dismissed in both the success and the error
                // case.
                PortraitEdit.this.saveDialog.setCancelable(true);
                PortraitEdit.this.saveDialog.dismiss();
                if (error != null) {
                    Toast.makeText(PortraitEdit.this, PortraitEdit.this.strings.getString(R.string.image_not_saved), Toast.LENGTH_SHORT).show();
                    return;
                }
                Toast.makeText(PortraitEdit.this, PortraitEdit.this.strings.getString(R.string.image_saved_sd_card), Toast.LENGTH_SHORT).show();
                ((Global) PortraitEdit.this.getApplication()).setSavedUri(PortraitEdit.this.savedUri);
                Intent intent = new Intent(PortraitEdit.this, FullScreenActivity.class);
                // The viewer receives a file path on every version, including when the image was
                // written through MediaStore.
                intent.putExtra("image", PortraitEdit.this.savedPath);
                PortraitEdit.this.startActivity(intent);
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Each save builds a new ProgressDialog, which replaces the field's previous one.
                PortraitEdit.this.saveDialog = new ProgressDialog(PortraitEdit.this);
                PortraitEdit.this.saveDialog.setMessage(PortraitEdit.this.strings.getString(R.string.saving_image));
                PortraitEdit.this.saveDialog.setCancelable(false);
                PortraitEdit.this.saveDialog.show();
            }
        }
        // doInBackground ignores the argument.
        new SaveTask().execute("");
    }

    /**
     * Draws the R.id.rl layout at its current pixel size into an ARGB_8888 bitmap and writes it as
     * a PNG. The name is "image", the current time in milliseconds and ".png", for example
     * image1700000000000.png. It returns a content Uri on Android 10 and later and a file Uri
     * before that. It throws IOException when the MediaStore insert returns null, when compress
     * returns false or when a stream operation fails, and the stream is closed in finally in every
     * case.
     */
    public Uri saveToGallery() throws IOException {
        FrameLayout reLayout = (FrameLayout) findViewById(R.id.rl);
        String mCurrentPhotoPath = "image" + Calendar.getInstance().getTimeInMillis() + ".png";
        // The layout must already have been laid out: a width or height of 0 makes createBitmap
        // throw IllegalArgumentException.
        Bitmap bm = Bitmap.createBitmap(reLayout.getWidth(), reLayout.getHeight(), Bitmap.Config.ARGB_8888);
        reLayout.draw(new Canvas(bm));
        // Built from the same folder and file name as both write paths use.
        this.savedPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + File.separator + getString(R.string.path_name_portrait) + File.separator + mCurrentPhotoPath;
        File mediaFile = null;
        Uri uri = null;
        OutputStream fos = null;
        try {
            // Android 10+ writes through MediaStore; older versions write the file directly
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentResolver resolver = getContentResolver();
                ContentValues values = new ContentValues();
                // The file lands in Pictures/<path_name_portrait>.
                values.put(MediaStore.MediaColumns.DISPLAY_NAME, mCurrentPhotoPath);
                values.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
                values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + getString(R.string.path_name_portrait));
                Uri collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                // The insert creates the MediaStore record before any bytes are written.
                Uri item = resolver.insert(collection, values);
                if (item == null) {
                    throw new IOException("Failed to create new MediaStore record.");
                }
                fos = resolver.openOutputStream(item);
                uri = item;
            } else {
                File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString() + File.separator + getString(R.string.path_name_portrait));
                // mkdir creates only the last folder level, under the public Pictures directory.
                if (!mediaStorageDir.exists()) {
                    mediaStorageDir.mkdir();
                }
                mediaFile = new File(mediaStorageDir, mCurrentPhotoPath);
                fos = new FileOutputStream(mediaFile);
            }
            // PNG is lossless, so the quality value 100 is ignored.
            if (!bm.compress(Bitmap.CompressFormat.PNG, 100, fos)) {
                throw new IOException("Failed to save bitmap.");
            }
            fos.flush();
        } finally {
            if (fos != null) {
                fos.close();
            }
        }
        // mediaFile is set only in the pre-Android 10 branch. Scanning registers the file with the
        // media store asynchronously, and the file Uri becomes the result.
        if (mediaFile != null) {
            MediaScannerConnection.scanFile(this, new String[]{mediaFile.toString()}, null, null);
            uri = Uri.fromFile(mediaFile);
        }
        return uri;
    }

    /**
     * Builds a requester for READ_EXTERNAL_STORAGE and registers four callbacks. Callback b starts
     * saveImage, c shows the storage_access toast, and a and d do nothing.
     */
    public void save(View v) {
        this.permissionRequester = new c.c.a.a_2(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 100);
        this.permissionRequester.g(new c.c.a.a_2.a_3() {
            @Override
            public void a(String[] grantedPermission) {
            }

            @Override
            public void b() {
                PortraitEdit.this.saveImage();
            }

            @Override
            public void c() {
                Toast.makeText(PortraitEdit.this.getApplicationContext(), PortraitEdit.this.strings.getString(R.string.storage_access), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void d() {
            }
        });
    }

    /**
     * Toggles the stickers panel. Opening it hides the other two panels and clears their flags,
     * and closing it changes only this panel.
     */
    public void selectSticker(View v) {
        if (this.stickersVisible) {
            this.stickersPanel.setVisibility(View.GONE);
            this.stickersVisible = false;
            return;
        }
        this.stickersPanel.setVisibility(View.VISIBLE);
        this.effectsPanel.setVisibility(View.GONE);
        this.framesPanel.setVisibility(View.GONE);
        this.framesVisible = false;
        this.effectsVisible = false;
        this.stickersVisible = true;
    }

    /**
     * Toggles the effects panel in the same way, keeping at most one panel visible.
     */
    public void selecteffect(View v) {
        if (this.effectsVisible) {
            this.effectsPanel.setVisibility(View.GONE);
            this.effectsVisible = false;
            return;
        }
        this.effectsPanel.setVisibility(View.VISIBLE);
        this.framesPanel.setVisibility(View.GONE);
        this.stickersPanel.setVisibility(View.GONE);
        this.stickersVisible = false;
        this.framesVisible = false;
        this.effectsVisible = true;
    }

    /**
     * Toggles the frames panel in the same way. A frame tap in FrameAdapter also closes it.
     */
    public void selectframe(View v) {
        if (this.framesVisible) {
            this.framesVisible = false;
            this.framesPanel.setVisibility(View.GONE);
            return;
        }
        this.framesPanel.setVisibility(View.VISIBLE);
        this.effectsPanel.setVisibility(View.GONE);
        this.stickersPanel.setVisibility(View.GONE);
        this.effectsVisible = false;
        this.framesVisible = true;
        this.stickersVisible = false;
    }

    /**
     * Same requester setup as save, but callback b calls saveToGallery on the calling thread with
     * no progress dialog, then shares the returned Uri through a chooser. An IOException shows the
     * image_not_saved toast and no chooser opens.
     */
    public void share(View view) {
        this.permissionRequester = new c.c.a.a_2(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 100);
        this.permissionRequester.g(new c.c.a.a_2.a_3() {
            @Override
            public void a(String[] grantedPermission) {
            }

            @Override
            public void b() {
                try {
                    Uri photoURI = PortraitEdit.this.saveToGallery();
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    // FLAG_ACTIVITY_NEW_TASK is set on the inner intent, and the read grant is
                    // added alongside it.
                    shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, photoURI);
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    shareIntent.setType("image/jpg");
                    // The chooser title is a literal string rather than coming from
                    // ResourceStrings.
                    Intent chooser = Intent.createChooser(shareIntent, "Share File");
                    // Every matching app gets read and write access to the Uri, so whichever
                    // target is picked can open a content Uri.
                    List<ResolveInfo> resInfoList = PortraitEdit.this.getPackageManager().queryIntentActivities(chooser, PackageManager.MATCH_DEFAULT_ONLY);
                    for (ResolveInfo resolveInfo : resInfoList) {
                        String packageName = resolveInfo.activityInfo.packageName;
                        PortraitEdit.this.grantUriPermission(packageName, photoURI, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    }
                    PortraitEdit.this.startActivity(chooser);
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(PortraitEdit.this.getApplicationContext(), PortraitEdit.this.strings.getString(R.string.image_not_saved), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void c() {
                Toast.makeText(PortraitEdit.this.getApplicationContext(), PortraitEdit.this.strings.getString(R.string.storage_access), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void d() {
            }
        });
    }

    /**
     * Shows a progress dialog, then applies the effect 1000 ms later on the main thread. The
     * Handler is created on the calling thread and runOnUiThread adds a hop, so the lambda runs on
     * the UI thread. The color filter is cleared first so a grayscale filter from effect 7 does
     * not stay over a bitmap effect.
     */
    void applyEffect(final int id) {
        this.photoImage.clearColorFilter();
        this.filterDialog = new ProgressDialog(this);
        this.filterDialog.setTitle(new ResourceStrings(getApplicationContext()).getString(R.string.apply_filter));
        this.filterDialog.setMessage(new ResourceStrings(getApplicationContext()).getString(R.string.wait));
        this.filterDialog.show();
        new Handler().postDelayed(() -> runOnUiThread(() -> {
            if (id == R.id.effect1) {
                // Effects one to six each start from Global's bitmap, so effects never stack. For
                // example, effect 2 after effect 1 gives plain grayscale, not grayscale sepia.
                this.photoImage.setImageBitmap(toSepia(this.app.getBitmap()));
            } else if (id == R.id.effect2) {
                this.photoImage.setImageBitmap(toGrayscale(this.app.getBitmap()));
            } else if (id == R.id.effect3) {
                // Effect 3 puts back Global's bitmap unchanged.
                this.photoImage.setImageBitmap(this.app.getBitmap());
            } else if (id == R.id.effect4) {
                // The arguments are 80 for brightness, 255/0/0 for the color filter and 64 for
                // color depth, each passed as shown to ImageFilters.
                this.photoImage.setImageBitmap(this.imageFilters.applyBrightness(this.app.getBitmap(), 80));
            } else if (id == R.id.effect5) {
                this.photoImage.setImageBitmap(this.imageFilters.applyColorFilter(this.app.getBitmap(), 255.0, 0.0, 0.0));
            } else if (id == R.id.effect6) {
                this.photoImage.setImageBitmap(this.imageFilters.decreaseColorDepth(this.app.getBitmap(), 64));
            } else if (id == R.id.effect7) {
                // Effect 7 keeps whatever bitmap is shown and grays it through a view-level
                // saturation 0 filter; the next applyEffect call clears that filter.
                ColorMatrix matrix = new ColorMatrix();
                matrix.setSaturation(0.0f);
                ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
                this.photoImage.setColorFilter(filter);
            }
            // Closes the dialog only after the new bitmap or filter is set.
            this.filterDialog.cancel();
        }), 1000L);
    }

    /**
     * Both the closed spinner and its dropdown rows come from getCustomView, so every row shows
     * the same sample word in its own font.
     */
    public class FontSpinnerAdapter extends ArrayAdapter<String> {
        public FontSpinnerAdapter(Context ctx, int txtViewResourceId, String[] objects) {
            super(ctx, txtViewResourceId, objects);
        }

        @Override
        public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
            return getCustomView(position, cnvtView, prnt);
        }

        @Override
        public View getView(int pos, View cnvtView, ViewGroup prnt) {
            return getCustomView(pos, cnvtView, prnt);
        }

        /**
         * A new row is inflated on every call and convertView is not reused. Position pos takes
         * its typeface from fontFiles[pos], loaded from assets again for each row.
         */
        public View getCustomView(int pos, View convertView, ViewGroup parent) {
            LayoutInflater inflater = PortraitEdit.this.getLayoutInflater();
            View mySpinner = inflater.inflate(R.layout.spinner_row, parent, false);
            TextView main_text = (TextView) mySpinner.findViewById(R.id.textView1);
            main_text.setText("Marriage");
            main_text.setTypeface(Typeface.createFromAsset(PortraitEdit.this.getAssets(), PortraitEdit.this.fontFiles[pos]));
            return mySpinner;
        }
    }

    /**
     * Builds a confirmation dialog with a transparent window background and a native ad placed in
     * native_ad_view through Global. Back and outside touches do not close it: Yes dismisses it
     * and finishes the activity, and No only dismisses it.
     */
    public void showExitDialog() {
        View promptsView = LayoutInflater.from(this).inflate(R.layout.dialog_save, null);
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setView(promptsView);
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        FrameLayout adContainer = (FrameLayout) promptsView.findViewById(R.id.native_ad_view);
        ((Global) getApplication()).showNativeAd(this, adContainer);
        TextView tv_title = (TextView) promptsView.findViewById(R.id.tvTitle);
        TextView tv_desc = (TextView) promptsView.findViewById(R.id.tvDesc);
        TextView tv_no = (TextView) promptsView.findViewById(R.id.tvNo);
        TextView tv_yes = (TextView) promptsView.findViewById(R.id.tvYes);
        tv_title.setText(new ResourceStrings(getApplicationContext()).getString(R.string.message));
        tv_desc.setText(new ResourceStrings(getApplicationContext()).getString(R.string.cancel_message));
        tv_no.setText(new ResourceStrings(getApplicationContext()).getString(R.string.no));
        tv_yes.setText(new ResourceStrings(getApplicationContext()).getString(R.string.yes));
        tv_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                PortraitEdit.this.finish();
            }
        });
        tv_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * The picker opens on Global's current text color. A chosen color goes to the dialog's swatch
     * and to Global; the overlay gets it only when the text dialog's OK is pressed.
     */
    public void showColorPicker() {
        int currentColor = this.app.getTextColor();
        ColorPickerDialog colorPickerDialog = new ColorPickerDialog(this, currentColor, new ColorPickerDialog.ColorPickerListener() {
            @Override
            public void onColorSelected(int newColor) {
                PortraitEdit.this.colorButton.setBackgroundColor(newColor);
                PortraitEdit.this.app.setTextColor(newColor);
            }
        });
        colorPickerDialog.show();
    }

    /**
     * Returns a new ARGB_8888 bitmap of the same size as the input and leaves the input unchanged.
     * The original is drawn through a saturation 0 color matrix, so each pixel becomes gray.
     */
    public Bitmap toGrayscale(Bitmap bmpOriginal) {
        int width = bmpOriginal.getWidth();
        int height = bmpOriginal.getHeight();
        Bitmap bmpGrayscale = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmpGrayscale);
        Paint paint = new Paint();
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(0.0f);
        ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
        paint.setColorFilter(f);
        c.drawBitmap(bmpOriginal, 0.0f, 0.0f, paint);
        return bmpGrayscale;
    }

    /**
     * Returns a new ARGB_8888 bitmap the size of the original and leaves the original unchanged.
     * Alpha is not copied from the original, because Color.rgb always writes full opacity.
     */
    public Bitmap toSepia(Bitmap orig) {
        int width = orig.getWidth();
        int height = orig.getHeight();
        Bitmap sepia = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(sepia);
        Paint paint = new Paint();
        ColorMatrix cm = new ColorMatrix();
        cm.setScale(0.3f, 0.3f, 0.3f, 1.0f);
        ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
        paint.setColorFilter(f);
        canvas.drawBitmap(orig, 0.0f, 0.0f, paint);
        // Each pixel becomes its channel average, shifted toward red and green
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                int color = orig.getPixel(x, y);
                int r = Color.red(color);
                int g = Color.green(color);
                int b = Color.blue(color);
                // Integer division truncates. For example, (100 + 150 + 200) / 3 = 150, which
                // gives tr 190, tg 170 and tb 150.
                int avg = (r + g + b) / 3;
                int tr = avg + 40;
                int tg = avg + 20;
                int tb = avg + 0;
                // Clamping keeps each channel within 0..255. For example, avg 230 gives tr 270,
                // clamped to 255, and tg 250, which stays.
                if (tr > 255) {
                    tr = 255;
                }
                if (tg > 255) {
                    tg = 255;
                }
                if (tb > 255) {
                    tb = 255;
                }
                sepia.setPixel(x, y, Color.rgb(tr, tg, tb));
            }
        }
        return sepia;
    }

    /**
     * Supplies the Gallery with one 200 by 200 pixel FIT_XY thumbnail per entry in frameResIds.
     * Each thumbnail has 3 pixel padding and the background taken from the Gallery1 styled
     * attribute. getItem returns null and getItemId returns 0 for every position.
     */
    public class GalleryAdapter extends BaseAdapter {
        private final Activity activity;
        private ImageView imageView;
        int itemBackground;

        public GalleryAdapter(Activity context) {
            this.activity = context;
            TypedArray withItemBackground = PortraitEdit.this.obtainStyledAttributes(R.styleable.Gallery1);
            // Index 0 is the first attribute in R.styleable.Gallery1, and 1 is returned if it is
            // unset. recycle must come after the read.
            this.itemBackground = withItemBackground.getResourceId(0, 1);
            withItemBackground.recycle();
        }

        @Override
        public int getCount() {
            return PortraitEdit.this.frameResIds.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0L;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // When no view is recycled, a new ImageView is created and tagged with its holder.
            // Otherwise the holder is recovered from convertView's tag, which works only for views
            // this adapter created.
            GalleryItemHolder galleryItemHolder;
            if (convertView == null) {
                galleryItemHolder = new GalleryItemHolder();
                this.imageView = new ImageView(this.activity);
                this.imageView.setPadding(3, 3, 3, 3);
                galleryItemHolder.imageView = this.imageView;
                galleryItemHolder.imageView.setTag(galleryItemHolder);
            } else {
                galleryItemHolder = (GalleryItemHolder) convertView.getTag();
            }
            // Picasso loads the drawable resource at this position of frameResIds into the
            // holder's view.
            Picasso.with(this.activity).load(PortraitEdit.this.frameResIds[position]).into(galleryItemHolder.imageView);
            galleryItemHolder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            galleryItemHolder.imageView.setLayoutParams(new Gallery.LayoutParams(200, 200));
            galleryItemHolder.imageView.setBackgroundResource(this.itemBackground);
            return this.imageView;
        }

        private class GalleryItemHolder {
            ImageView imageView;
        }
    }

    /**
     * Lists 30 frame thumbnails from the p_thumbs assets folder. Tapping one makes it the current
     * frame, saves the choice in FramesTypeList.tabIndex and closes the frames panel.
     */
    public class FrameAdapter extends RecyclerView.Adapter<FrameAdapter.FrameViewHolder> {
        Context context;
        DisplayMetrics metrics;
        int screenWidth;
        float density;

        public FrameAdapter(Context context) {
            this.context = context;
            this.metrics = new DisplayMetrics();
            ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(this.metrics);
            // The screen width and density are read once, when the adapter is built.
            this.screenWidth = this.metrics.widthPixels;
            this.density = this.metrics.density;
            context.getSharedPreferences("FramePrefs", Context.MODE_PRIVATE);
        }

        @Override
        public FrameViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View v = LayoutInflater.from(this.context).inflate(R.layout.p_small_frame_item, viewGroup, false);
            return new FrameViewHolder(v);
        }

        @Override
        public void onBindViewHolder(FrameViewHolder holder, int position) {
            // Thumbnails are numbered from 1 while positions start at 0. For example, position 4
            // loads p_thumbs/5.jpg, and tapping it selects frameResIds[4], which is
            // portrait_frame5.
            Picasso.with(this.context).load("file:///android_asset/p_thumbs/" + (position + 1) + ".jpg").into(holder.imageView);
        }

        @Override
        public int getItemCount() {
            // Must equal frameResIds.length, because a click indexes that array with the adapter
            // position.
            return 30;
        }

        public class FrameViewHolder extends RecyclerView.ViewHolder {
            RoundedImageView imageView;

            public FrameViewHolder(View itemView) {
                super(itemView);
                this.imageView = (RoundedImageView) itemView.findViewById(R.id.frame);
                this.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = FrameViewHolder.this.getAdapterPosition();
                        // Storing the choice in the static field means a later onCreate opens on
                        // this frame.
                        FramesTypeList.tabIndex = position;
                        PortraitEdit.this.frameImg.setImageResource(PortraitEdit.this.frameResIds[position]);
                        PortraitEdit.this.framesPanel.setVisibility(View.GONE);
                        PortraitEdit.this.framesVisible = false;
                    }
                });
            }
        }
    }
}
