/*
 * Runs the photo editing screen. It decodes the picked image at a reduced size and shows it sharp
 * in front of a blurred copy. Panels let the user change the background blur or color, add
 * patterns and stickers, apply filters and pick an aspect ratio. onCreate must run first, because
 * it fills sourceBitmap, the asset path lists and every view field that the click handlers, slider
 * listeners and onItemSelected read later. Tapping done hides the sticker handles, saves the
 * display layout as a JPEG in outputDir and passes its path to the preview screen before this
 * screen closes.
 */
package com.pelmetia.lovephotoeditor;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import androidx.appcompat.app.AppCompatActivity;

import app.editor.AdConfigListener;
import app.editor.AdConfigListenerB;
import app.editor.AssetLoaderTask;
import app.editor.BackPressClickListener;
import app.editor.MainDismissListener;
import app.editor.FinishAndDismissClickListener;
import app.editor.LayoutItemClickListener;
import app.editor.PreviewItemClickListener;
import app.editor.adapter.EffectAdapter;
import app.editor.adapter.PatternAdapter;
import app.editor.adapter.StickerAdapter;
import app.editor.listener.ItemClickListener;
import app.editor.listener.ItemSelectListener;
import app.editor.touch.ImageTouchListener;
import app.editor.sticker.StickerView;

import com.chartboost.sdk.Chartboost;
import com.firebase.client.Firebase;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.utils.ThumbnailItem;
import com.rtugeek.android.colorseekbar.ColorSeekBar;
import com.pelmetia.lovephotoeditor.MoreAppsActivities.adsimp;
import com.pelmetia.lovephotoeditor.common.AspectRatioImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Acts as the click listener for the tool and ratio buttons, and as the ItemSelectListener that
 * the effect adapter calls with the chosen filter.
 */
public class EditingActivity extends AppCompatActivity implements View.OnClickListener, ItemSelectListener {
    /**
     * bgImageView shows the blurred or solid-color background and squareImageView shows the sharp
     * or filtered photo. Every ratio change sets both views to the same value so they keep the
     * same shape.
     */
    public AspectRatioImageView bgImageView,squareImageView;
    public ArrayList<String> patternPaths;
    public ArrayList<String> stickerPaths;
    public AppCompatSeekBar blurSeekBar;
    public ColorSeekBar colorSlider;
    /**
     * Zero, used only as the left and top edge of the rectangle that fills the color background.
     */
    public static final int NONE = 0;
    /**
     * Radius for the first background blur in onCreate. The blur slider passes its progress
     * straight to blurBitmap and does not update this field.
     */
    public int blurRadius = 10;
    public ImageView patternImage, randomImage, stickerImage, effectImage,adjustImage;
    public RelativeLayout ratioLayout,displayLayout,effectLayout,patternLayout,blurLayout,stickerLayout,stickerContainer;
    public TextView autoText, oneByOneText, sixteenByNineText, fourByThreeText, threeByFourText, nineBySixteenText;
    public RecyclerView patternRecycler, effectRecycler, stickerRecycler;
    /**
     * sourceBitmap is the downsampled decode of the picked image, and the shown code only reads or
     * copies it. Both the blur and each filter start from it, so edits never stack on each other.
     */
    public Bitmap sourceBitmap, filteredBitmap;
    public EffectAdapter effectAdapter;
    public Toolbar toolbar;
    public List<ThumbnailItem> effectItems = new ArrayList<>();
    /**
     * outputPath holds the incoming "output" extra, which is parsed as a content URI, so it is not
     * the save location. saveDirPath and outputDir name the save folder, and fileName is rebuilt
     * on every save.
     */
    public String outputPath,saveDirPath,fileName;
    public File outputDir,outputFile;
    public LinearLayout patternButtonBg,randomButtonBg,stickerButtonBg,effectButtonBg,ratioButtonBg;
    public RelativeLayout bannerContainer;
    /**
     * Copy of the last capture of displayLayout, written out as the JPEG.
     */
    public Bitmap savedBitmap;
    public Context context;
    public AdView adView;
    public InterstitialAd interstitialAd;
    public String adPlacement, adUnitId;
    public Uri imageUri;

    // Loads the 'NativeImageProcessor' native library.
    static {
        // The static initializer runs when the class loads, before onCreate. The native code is
        // therefore in place before onItemSelected applies any filter.
        System.loadLibrary("NativeImageProcessor");
    }

    /**
     * Hides the border, scale, delete and flip handles of every StickerView in stickerContainer
     * and skips any other child views. INVISIBLE keeps each sticker's layout unchanged. The tool
     * buttons call this before switching panels, and the save path calls it before the capture so
     * the handles never appear in the saved image.
     */
    public void hideStickerControls() {
        for(int i=0;i<stickerContainer.getChildCount();i++){
            if (stickerContainer.getChildAt(i) instanceof StickerView) {
                StickerView childAt = (StickerView) stickerContainer.getChildAt(i);
                childAt.borderView.setVisibility(View.INVISIBLE);
                childAt.scaleView.setVisibility(View.INVISIBLE);
                childAt.deleteView.setVisibility(View.INVISIBLE);
                childAt.flipView.setVisibility(View.INVISIBLE);
            }
        }
    }

    // Reads the image bounds first, then decodes it with a power-of-two sample size based on a 500 px limit.
    public Bitmap loadBitmap(Uri uri) throws IOException {
        // The first pass sets inJustDecodeBounds, so it reads only the width and height and
        // allocates no pixels. The stream is closed here and a new one is opened for the real
        // decode, because decodeStream has already consumed this one.
        InputStream boundsStream = this.getContentResolver().openInputStream(uri);
        BitmapFactory.Options boundsOptions = new BitmapFactory.Options();
        boundsOptions.inJustDecodeBounds = true;
        boundsOptions.inDither = true;
        boundsOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
        BitmapFactory.decodeStream(boundsStream, null, boundsOptions);
        boundsStream.close();
        // The bounds stay at -1 when the data cannot be decoded. In that case the method returns
        // null, and onCreate then closes the screen.
        if (boundsOptions.outWidth != -1 && boundsOptions.outHeight != -1) {
            int width = boundsOptions.outWidth;
            int height = boundsOptions.outHeight;
            int maxSide = height;
            if (width > height) {
                maxSide = width;
            }
            // The sample size comes from the longer side divided by 500, with a minimum of 1. For
            // a 4000x3000 image, 4000/500 = 8, which gives a 500x375 bitmap. For 1800 px, 1800/500
            // = 3, which rounds down to 2 and gives a 900 px long side.
            int ratio = maxSide / 500;
            ratio = ratio > 1 ? ratio : 1;
            BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
            // highestOneBit rounds the ratio down to a power of two, so the decoder subsamples in
            // whole steps such as 1, 2, 4 or 8.
            int highestOneBit = Integer.highestOneBit(ratio);
            int sampleSize = highestOneBit;
            if (highestOneBit == 0) {
                sampleSize = 1;
            }

            decodeOptions.inSampleSize = sampleSize;
            decodeOptions.inDither = true;
            decodeOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
            InputStream decodeStream = this.getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(decodeStream, null, decodeOptions);
            decodeStream.close();
            return bitmap;
        } else {
            return null;
        }
    }

    /**
     * Needs outputFile to point at a file already written by onOptionsItemSelected. The preview
     * starts first. If interstitialAd is non-null it is shown, otherwise a Chartboost interstitial
     * is cached and shown. The final finish() removes this editor, so going back from the preview
     * does not return here.
     */
    public final void openPreview() {
        Intent intent = new Intent(context, ImagePreviewActivity.class);
        intent.putExtra("final_image_path", outputFile.getAbsolutePath());
        startActivity(intent);
        if (interstitialAd != null) {
            interstitialAd.show(this);
        } else {
            Chartboost.cacheInterstitial("Default");
            Chartboost.showInterstitial("Default");
        }
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editing);
        // The adapters, the touch listener and the save path use this activity as their Context.
        context=this;

        // Two separate Firebase references each get their own listener. Both stay registered for
        // as long as the screen lives.
        Firebase ref = new Firebase(adsimp.editorInterstitialPath);
        new AdConfigListener(this).listen(ref);
        Firebase refb = new Firebase(adsimp.editorBannerPath);
        new AdConfigListenerB(this).listen(refb);


        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        View back = findViewById(R.id.iv_back);
        back.setOnClickListener(new BackPressClickListener(this));

        // The picked image arrives as a URI string under "output". With no extras, imageUri stays
        // null.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            outputPath = extras.getString("output");
            imageUri = Uri.parse(outputPath);
        }
        bgImageView = findViewById(R.id.bgImage);
        squareImageView = findViewById(R.id.squareImage);

        // A failed read only prints the stack trace. It leaves sourceBitmap null, which the check
        // below turns into finish().
        try {
            sourceBitmap = loadBitmap(imageUri);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Without a readable image there is nothing to edit, so the screen closes.
        if (sourceBitmap == null) {
            finish();
            return;
        }

        // The first background is the source scaled by 2 and blurred with radius 10. A 500x375
        // source becomes a 1000x750 blurred bitmap.
        bgImageView.setImageBitmap(blurBitmap(sourceBitmap, 2f, blurRadius));
        squareImageView.setImageBitmap(sourceBitmap);

        bgImageView.setAspectRatioEnabled(true);
        squareImageView.setAspectRatioEnabled(true);

        // Both views start square, matching the one_by_one choice.
        bgImageView.setAspectRatio(1);
        squareImageView.setAspectRatio(1);

        // Only the foreground photo gets the touch listener, so gestures move it and not the
        // background.
        squareImageView.setOnTouchListener(new ImageTouchListener());


        // From Android 11 (R) the save folder is under the app's own external files directory.
        // Older versions use the shared Pictures directory.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            saveDirPath =
                    context.getExternalFilesDir(
                            "/").toString();
        } else {
            saveDirPath =
                    Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES).toString();
        }
        // An app-name subfolder is added. mkdirs runs only when it is not already a directory, and
        // its result is not checked.
        saveDirPath = saveDirPath + File.separator + getString(R.string.app_name);
        outputDir = new File(saveDirPath);
        if (!outputDir.isDirectory()) {
            outputDir.mkdirs();
        }

        patternPaths = new ArrayList<>();
        patternPaths.clear();
        try {
            // Each asset file name gets its folder prefix so adapters can open it from the asset
            // root. If listing fails, the stack trace is printed and the list keeps whatever was
            // added, possibly nothing.
            String[] files = getAssets().list("patterns");
            if (files != null) for (String filename : files) {
                patternPaths.add("patterns/" + filename);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        stickerPaths = new ArrayList<>();
        stickerPaths.clear();
        try {
            String[] files = getAssets().list("stickers");
            if (files != null) for (String filename : files) {
                stickerPaths.add("stickers/" + filename);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }





        patternImage = findViewById(R.id.imgPattern);
        randomImage = findViewById(R.id.imgRandom);
        stickerImage = findViewById(R.id.imgSticker);
        effectImage = findViewById(R.id.imgEffect);
        adjustImage = findViewById(R.id.imgAdjust);

        ratioLayout = findViewById(R.id.ratio_layout);
        displayLayout = findViewById(R.id.imgDisplay);
        effectLayout = findViewById(R.id.effectLayout);
        patternLayout = findViewById(R.id.patternLayout);
        blurLayout = findViewById(R.id.blurLayout);
        stickerLayout = findViewById(R.id.stickerLayout);
        stickerContainer = findViewById(R.id.addRlSticker);



        autoText = findViewById(R.id.auto);
        oneByOneText = findViewById(R.id.one_by_one);
        sixteenByNineText = findViewById(R.id.sixteen_by_nine);
        fourByThreeText = findViewById(R.id.four_by_three);
        threeByFourText = findViewById(R.id.three_by_four);
        nineBySixteenText = findViewById(R.id.nine_by_sixteen);



        patternRecycler = findViewById(R.id.recyc_pattern);
        effectRecycler = findViewById(R.id.recyc_effect);
        stickerRecycler = findViewById(R.id.recyc_sticker);

        blurSeekBar = findViewById(R.id.blur_seekBar);
        colorSlider = findViewById(R.id.colorSlider);

        patternButtonBg = findViewById(R.id.li_p_bg);
        randomButtonBg = findViewById(R.id.li_b_bg);
        stickerButtonBg = findViewById(R.id.li_s_bg);
        effectButtonBg = findViewById(R.id.li_eff_bg);
        ratioButtonBg = findViewById(R.id.li_ratio_bg);

        // The five tool buttons, the display area and the six ratio labels all go through the
        // single onClick switch below.
        displayLayout.setOnClickListener(this::onClick);
        patternImage.setOnClickListener(this::onClick);
        randomImage.setOnClickListener(this::onClick);
        stickerImage.setOnClickListener(this::onClick);
        effectImage.setOnClickListener(this::onClick);
        adjustImage.setOnClickListener(this::onClick);

        autoText.setOnClickListener(this::onClick);
        oneByOneText.setOnClickListener(this::onClick);
        sixteenByNineText.setOnClickListener(this::onClick);
        fourByThreeText.setOnClickListener(this::onClick);
        threeByFourText.setOnClickListener(this::onClick);
        nineBySixteenText.setOnClickListener(this::onClick);

        // AssetLoaderTask runs on its own thread. It is started only after every view and path
        // list above has been assigned.
        AssetLoaderTask assetLoaderTask = new AssetLoaderTask(this, null);
        Thread thread = new Thread(assetLoaderTask);
        thread.start();

        patternRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        PatternAdapter patternAdapter = new PatternAdapter(context, patternPaths);
        patternRecycler.setAdapter(patternAdapter);

        // Stickers appear in a horizontally scrolling grid with two rows.
        stickerRecycler.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.HORIZONTAL));
        StickerAdapter stickerAdapter = new StickerAdapter(context, stickerPaths);
        stickerRecycler.setAdapter(stickerAdapter);

        effectRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // The adapter gets the effectItems list, which starts empty here, and reports each pick to
        // onItemSelected.
        effectAdapter = new EffectAdapter(context, effectItems, this::onItemSelected);
        effectRecycler.setAdapter(effectAdapter);


        blurSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Each slider move blurs again from sourceBitmap, scaled by 1.3, with the progress
                // as the radius. Progress 0 makes blurBitmap return null, so the background is
                // cleared.
                bgImageView.setImageBitmap(blurBitmap(sourceBitmap, 1.3f, progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        colorSlider.setOnColorChangeListener(new ColorSeekBar.OnColorChangeListener() {
            @Override
            public void onColorChangeListener(int colorBarPosition, int alphaBarPosition, int color) {
                // Builds a new ARGB bitmap the size of sourceBitmap and fills it with the picked
                // color. It replaces the blurred background until the blur slider moves again.
                Bitmap bm = sourceBitmap;

                int w = bm.getWidth();
                int h = bm.getHeight();
                Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

                Canvas canvas = new Canvas(result);
                Paint paint = new Paint();
                paint.setColor(color);
                canvas.drawRect(NONE, NONE, w, h, paint);

                bgImageView.setImageBitmap(result);
            }
        });


        // Taps on pattern and sticker items go through ItemClickListener wrappers built with this
        // activity, which they can use to change this screen.
        patternRecycler.addOnItemTouchListener(new ItemClickListener(context, new PreviewItemClickListener(this)));
        stickerRecycler.addOnItemTouchListener(new ItemClickListener(context, new LayoutItemClickListener(this)));



    }








    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.btn_done) {
            // Sticker handles are hidden first, so the capture below holds only the picture and
            // its stickers.
            hideStickerControls();
            // The drawing cache is turned on only for this capture. createBitmap copies it, so the
            // cache can be released right after.
            displayLayout.setDrawingCacheEnabled(true);
            savedBitmap = Bitmap.createBitmap(displayLayout.getDrawingCache());
            displayLayout.setDrawingCacheEnabled(false);

            // The name has one-second resolution, so two saves in the same second share a name and
            // the earlier file is deleted.
            SimpleDateFormat timeStampFormat = new SimpleDateFormat("ddMMyy_HHmmss");
            Date myDate = Calendar.getInstance().getTime();
            String timeStamp = timeStampFormat.format(myDate);

            fileName = "Image-" + timeStamp + ".jpg";
            outputFile = new File(outputDir, fileName);
            if (outputFile.exists()) {
                outputFile.delete();
            }
            try {
                FileOutputStream out = new FileOutputStream(outputFile);
                // JPEG at quality 90. On API levels below R, the lines below register it in the
                // media store by its absolute path.
                savedBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                out.flush();
                out.close();

                String filePath = outputFile.getAbsolutePath();
                // Registers the saved image in the media store
                ContentValues values = new ContentValues();
                values.put("datetaken", Long.valueOf(System.currentTimeMillis()));
                values.put("mime_type", "image/jpeg");
                values.put("_data", filePath);
                // From Android 11 the file is in the app's own folder, where the media store takes no _data path
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                    context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                }

                // Runs only after the JPEG has been written and closed, so the path it gets points
                // at a complete file.
                MyCreationActivity.updateSelection(outputFile.getAbsolutePath(), false);

                // Reached only when every save step succeeded. On any exception the stack trace is
                // printed, a toast tells the image was not saved and the user stays in the editor.
                openPreview();

            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(context, "Image not saved", Toast.LENGTH_SHORT).show();
            }

        }

        // Every item, done included, also goes to the superclass handler.
        return super.onOptionsItemSelected(item);
    }


    /**
     * Applies a two-pass stack blur and returns a new mutable bitmap, leaving the input unchanged.
     * The input is first scaled by scaleFactor without filtering and copied into a mutable bitmap.
     * A radius below 1 returns null, after that scaling has already been done.
     */
    public static Bitmap blurBitmap(Bitmap bitmap, float scaleFactor, int radius) {
        // Stack Blur algorithm
        int width = Math.round(bitmap.getWidth() * scaleFactor);
        int height = Math.round(bitmap.getHeight() * scaleFactor);
        Bitmap bitmapScaled = Bitmap.createScaledBitmap(bitmap, width, height, false);
        Bitmap bitmapNew = bitmapScaled.copy(bitmapScaled.getConfig(), true);
        if (radius < 1) {
            return (null);
        }
        int w = bitmapNew.getWidth();
        int h = bitmapNew.getHeight();
        int[] pix = new int[w * h];
        bitmapNew.getPixels(pix, 0, w, 0, 0, w, h);
        int wm = w - 1;
        int hm = h - 1;
        int wh = w * h;
        // The window covers radius pixels on each side plus the centre. Radius 10 gives a 21-pixel
        // window.
        int div = radius + radius + 1;
        int[] r = new int[wh];
        int[] g = new int[wh];
        int[] b = new int[wh];
        int[] a = new int[wh];
        int rSum, gSum, bSum, aSum;
        int x, y, i, p, yp, yi, yw;
        int[] vMin = new int[Math.max(w, h)];
        // divSum is (radius+1)^2, the total of the triangle weights. Radius 10 gives 121, and
        // dv[s] is s/121. The largest weighted sum is 255*121 = 30855, which stays below the table
        // size of 256*121 = 30976.
        int divSum = (div + 1) >> 1;
        divSum *= divSum;
        int[] dv = new int[256 * divSum];
        for (i = 0; i < 256 * divSum; i++) {
            dv[i] = (i / divSum);
        }
        yw = yi = 0;
        // A ring buffer that holds the div pixels currently in the window, one row of four
        // channels each.
        int[][] stack = new int[div][4];
        int stackPointer;
        int stackStart;
        int[] sir;
        int rbs;
        int r1 = radius + 1;
        int routSum, goutSum, boutSum, aoutSum;
        int rinSum, ginSum, binSum, ainSum;
        // The horizontal pass blurs each row into the separate r, g, b and a arrays.
        for (y = 0; y < h; y++) {
            aoutSum = goutSum = boutSum = routSum = gSum = rSum = bSum = ginSum = binSum = rinSum = ainSum = aSum = 0;
            // Fills the first window for this row. The offset is clamped to column 0 or wm, so
            // pixels past either edge repeat the edge pixel.
            for (i = -radius; i <= radius; i++) {
                p = pix[yi + Math.min(wm, Math.max(i, 0))];
                sir = stack[i + radius];
                sir[0] = (p & 0xff0000) >> 16;
                sir[1] = (p & 0x00ff00) >> 8;
                sir[2] = (p & 0x0000ff);
                sir[3] = (p >> 24) & 0xff;
                // The weight falls linearly from radius+1 at the centre to 1 at the window ends.
                // Radius 2 gives weights 1,2,3,2,1, which add up to 9, or (2+1)^2.
                rbs = r1 - Math.abs(i);
                rSum += sir[0] * rbs;
                gSum += sir[1] * rbs;
                bSum += sir[2] * rbs;
                aSum += sir[3] * rbs;
                // Pixels right of the centre go into the "in" sums, and the centre and left pixels
                // go into the "out" sums. Sliding one step adds one "in" sum and removes one "out"
                // sum, which shifts the whole triangle.
                if (i > 0) {
                    rinSum += sir[0];
                    ginSum += sir[1];
                    binSum += sir[2];
                    ainSum += sir[3];
                } else {
                    routSum += sir[0];
                    goutSum += sir[1];
                    boutSum += sir[2];
                    aoutSum += sir[3];
                }
            }
            stackPointer = radius;
            for (x = 0; x < w; x++) {
                // dv turns the weighted sum into an average without a division per pixel.
                r[yi] = dv[rSum];
                g[yi] = dv[gSum];
                b[yi] = dv[bSum];
                a[yi] = dv[aSum];
                rSum -= routSum;
                gSum -= goutSum;
                bSum -= boutSum;
                aSum -= aoutSum;
                // The oldest entry, radius steps behind the centre, leaves the window. Its slot is
                // reused for the new pixel entering on the right.
                stackStart = stackPointer - radius + div;
                sir = stack[stackStart % div];
                routSum -= sir[0];
                goutSum -= sir[1];
                boutSum -= sir[2];
                aoutSum -= sir[3];
                // vMin holds the column of each pixel entering the window, clamped to the last
                // column. It is filled only on the first row, because every row has the same
                // width.
                if (y == 0) {
                    vMin[x] = Math.min(x + radius + 1, wm);
                }
                p = pix[yw + vMin[x]];
                sir[0] = (p & 0xff0000) >> 16;
                sir[1] = (p & 0x00ff00) >> 8;
                sir[2] = (p & 0x0000ff);
                sir[3] = (p >> 24) & 0xff;
                rinSum += sir[0];
                ginSum += sir[1];
                binSum += sir[2];
                ainSum += sir[3];
                rSum += rinSum;
                gSum += ginSum;
                bSum += binSum;
                aSum += ainSum;
                stackPointer = (stackPointer + 1) % div;
                sir = stack[(stackPointer) % div];
                routSum += sir[0];
                goutSum += sir[1];
                boutSum += sir[2];
                aoutSum += sir[3];
                rinSum -= sir[0];
                ginSum -= sir[1];
                binSum -= sir[2];
                ainSum -= sir[3];
                yi++;
            }
            yw += w;
        }
        // The vertical pass blurs each column of the channel arrays and writes the result back
        // into pix.
        for (x = 0; x < w; x++) {
            aoutSum = goutSum = boutSum = routSum = gSum = rSum = bSum = ginSum = binSum = rinSum = ainSum = aSum = 0;
            // yp starts radius rows above the top, and max(0, yp) clamps those rows to row 0.
            yp = -radius * w;
            for (i = -radius; i <= radius; i++) {
                yi = Math.max(0, yp) + x;
                sir = stack[i + radius];
                sir[0] = r[yi];
                sir[1] = g[yi];
                sir[2] = b[yi];
                sir[3] = a[yi];
                rbs = r1 - Math.abs(i);
                rSum += r[yi] * rbs;
                gSum += g[yi] * rbs;
                bSum += b[yi] * rbs;
                aSum += a[yi] * rbs;
                if (i > 0) {
                    rinSum += sir[0];
                    ginSum += sir[1];
                    binSum += sir[2];
                    ainSum += sir[3];
                } else {
                    routSum += sir[0];
                    goutSum += sir[1];
                    boutSum += sir[2];
                    aoutSum += sir[3];
                }
                // yp stops advancing once it reaches the last row. In an image shorter than the
                // window, the bottom row is repeated.
                if (i < hm) {
                    yp += w;
                }
            }
            yi = x;
            stackPointer = radius;
            for (y = 0; y < h; y++) {
                // Packs the averaged channels back into ARGB, with alpha in the top byte.
                pix[yi] = ( dv[aSum] << 24 ) | ( dv[rSum] << 16 ) | ( dv[gSum] << 8 ) | dv[bSum];
                rSum -= routSum;
                gSum -= goutSum;
                bSum -= boutSum;
                aSum -= aoutSum;
                stackStart = stackPointer - radius + div;
                sir = stack[stackStart % div];
                routSum -= sir[0];
                goutSum -= sir[1];
                boutSum -= sir[2];
                aoutSum -= sir[3];
                // Here vMin holds the row offset (row times w) of the pixel entering the window,
                // clamped to the last row. It is filled only for column 0 and reused for every
                // column.
                if (x == 0) {
                    vMin[y] = Math.min(y + r1, hm) * w;
                }
                p = x + vMin[y];
                sir[0] = r[p];
                sir[1] = g[p];
                sir[2] = b[p];
                sir[3] = a[p];
                rinSum += sir[0];
                ginSum += sir[1];
                binSum += sir[2];
                ainSum += sir[3];
                rSum += rinSum;
                gSum += ginSum;
                bSum += binSum;
                aSum += ainSum;
                stackPointer = (stackPointer + 1) % div;
                sir = stack[stackPointer];
                routSum += sir[0];
                goutSum += sir[1];
                boutSum += sir[2];
                aoutSum += sir[3];
                rinSum -= sir[0];
                ginSum -= sir[1];
                binSum -= sir[2];
                ainSum -= sir[3];
                yi += w;
            }
        }
        // The blurred pixels go into the mutable copy, so the caller's bitmap is not changed.
        bitmapNew.setPixels(pix, 0, w, 0, 0, w, h);
        return (bitmapNew);
    }

    /**
     * Each filter starts from a fresh mutable ARGB copy of sourceBitmap, so choosing a second
     * filter replaces the first instead of applying on top of it.
     */
    @Override
    public void onItemSelected(Filter filter) {
        filteredBitmap = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
        squareImageView.setImageBitmap(filter.processFilter(filteredBitmap));
    }

    /**
     * The superclass is not called, so Back never closes the screen directly. It shows the discard
     * dialog, where txtCancel gets a listener built from the dialog alone and txtSave one built
     * from this activity and the dialog.
     */
    @Override
    public void onBackPressed() {
         Dialog dialog = new Dialog(this);
            dialog.setContentView(R.layout.discard_dialog);
            dialog.findViewById(R.id.txtCancel).setOnClickListener(new MainDismissListener(dialog));
            dialog.findViewById(R.id.txtSave).setOnClickListener(new FinishAndDismissClickListener(this, dialog));
            dialog.show();
    }



    @Override
    public void onClick(View v) {
        // The five tool buttons each hide the other four panels, clear their highlight backgrounds
        // and hide the sticker handles. They then toggle their own panel, so at most one panel is
        // open at a time.
        switch (v.getId()) {

            case R.id.imgPattern:
                hideStickerControls();
                effectLayout.setVisibility(View.GONE);
                ratioLayout.setVisibility(View.GONE );
                blurLayout.setVisibility(View.GONE );
                stickerLayout.setVisibility(View.GONE);
                randomButtonBg.setBackground(null);
                stickerButtonBg.setBackground(null);
                effectButtonBg.setBackground(null);
                ratioButtonBg.setBackground(null);
                // A second tap on the same button closes its panel and removes the highlight.
                // Otherwise the panel opens and the button gets the round highlight.
                if(patternLayout.getVisibility() == View.VISIBLE){
                    patternLayout.setVisibility(View.GONE);
                    patternButtonBg.setBackground(null);
                }else{
                    patternLayout.setVisibility(View.VISIBLE);
                    patternButtonBg.setBackground(getResources().getDrawable(R.drawable.shape_round));
                }
                break;
            case R.id.imgRandom:
                hideStickerControls();
                effectLayout.setVisibility(View.GONE);
                ratioLayout.setVisibility(View.GONE );
                patternLayout.setVisibility(View.GONE );
                stickerLayout.setVisibility(View.GONE);
                patternButtonBg.setBackground(null);
                stickerButtonBg.setBackground(null);
                effectButtonBg.setBackground(null);
                ratioButtonBg.setBackground(null);
                if(blurLayout.getVisibility() == View.VISIBLE){
                    blurLayout.setVisibility(View.GONE);
                    randomButtonBg.setBackground(null);
                }else{
                    blurLayout.setVisibility(View.VISIBLE);
                    randomButtonBg.setBackground(getResources().getDrawable(R.drawable.shape_round));
                }
                break;
            case R.id.imgSticker:
                hideStickerControls();
                patternLayout.setVisibility(View.GONE);
                ratioLayout.setVisibility(View.GONE );
                blurLayout.setVisibility(View.GONE );
                effectLayout.setVisibility(View.GONE);
                randomButtonBg.setBackground(null);
                patternButtonBg.setBackground(null);
                effectButtonBg.setBackground(null);
                ratioButtonBg.setBackground(null);
                if(stickerLayout.getVisibility() == View.VISIBLE){
                    stickerLayout.setVisibility(View.GONE);
                    stickerButtonBg.setBackground(null);
                }else{
                    stickerLayout.setVisibility(View.VISIBLE);
                    stickerButtonBg.setBackground(getResources().getDrawable(R.drawable.shape_round));
                }
                break;
            case R.id.imgEffect:
                hideStickerControls();
                patternLayout.setVisibility(View.GONE);
                ratioLayout.setVisibility(View.GONE );
                blurLayout.setVisibility(View.GONE );
                stickerLayout.setVisibility(View.GONE);
                randomButtonBg.setBackground(null);
                stickerButtonBg.setBackground(null);
                patternButtonBg.setBackground(null);
                ratioButtonBg.setBackground(null);
                if(effectLayout.getVisibility() == View.VISIBLE){
                    effectLayout.setVisibility(View.GONE);
                    effectButtonBg.setBackground(null);
                }else{
                    effectLayout.setVisibility(View.VISIBLE);
                    effectButtonBg.setBackground(getResources().getDrawable(R.drawable.shape_round));
                }
                break;
            case R.id.imgAdjust:
                hideStickerControls();
                effectLayout.setVisibility(View.GONE);
                patternLayout.setVisibility(View.GONE);
                blurLayout.setVisibility(View.GONE );
                stickerLayout.setVisibility(View.GONE);
                randomButtonBg.setBackground(null);
                stickerButtonBg.setBackground(null);
                effectButtonBg.setBackground(null);
                patternButtonBg.setBackground(null);
                if(ratioLayout.getVisibility() == View.VISIBLE){
                    ratioLayout.setVisibility(View.GONE);
                    ratioButtonBg.setBackground(null);
                }else{
                    ratioLayout.setVisibility(View.VISIBLE);
                    ratioButtonBg.setBackground(getResources().getDrawable(R.drawable.shape_round));
                }
                break;
            // A tap on the picture area only hides the sticker handles, which ends sticker
            // editing.
            case R.id.imgDisplay:
                hideStickerControls();
                break;


            case R.id.auto:
                // Auto passes the display area's height divided by its width, so the image takes
                // the shape of the whole area. The fixed ratios below use the same
                // height-over-width form.
                bgImageView.setAspectRatio(displayLayout.getHeight() / (float) displayLayout.getWidth());
                squareImageView.setAspectRatio(displayLayout.getHeight() / (float) displayLayout.getWidth());
                break;
            case R.id.one_by_one:
                bgImageView.setAspectRatio(1f);
                squareImageView.setAspectRatio(1f);
                break;
            case R.id.sixteen_by_nine:
                // 16:9 passes 9/16 = 0.5625 for a wide frame. nine_by_sixteen passes 16/9 ≈ 1.78
                // for a tall one.
                bgImageView.setAspectRatio(9 / 16f);
                squareImageView.setAspectRatio(9 / 16f);
                break;
            case R.id.nine_by_sixteen:
                bgImageView.setAspectRatio(16f / 9);
                squareImageView.setAspectRatio(16f / 9);
                break;
            case R.id.four_by_three:
                // 4:3 passes 0.75 and 3:4 passes about 1.33, again as height over width.
                bgImageView.setAspectRatio(3 / 4f);
                squareImageView.setAspectRatio(3 / 4f);
                break;
            case R.id.three_by_four:
                bgImageView.setAspectRatio(4 / 3f);
                squareImageView.setAspectRatio(4 / 3f);
                break;

        }


    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the menu that holds the done button handled in onOptionsItemSelected. Returning
        // true makes the menu appear.
        getMenuInflater().inflate(R.menu.edit_save_menu, menu);
        return true;
    }
}
