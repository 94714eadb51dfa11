/*
 * Drives EditingActivity under Robolectric with real graphics, through the clicks, touches and
 * menu items a user would send. launch writes a 1200x800 PNG, red on the left half and blue on the
 * right. It passes the file URI as the "output" extra and stores the activity in a. click, fingers
 * and onlyOpen all read a, so each test calls launch first.
 */
package com.pelmetia.lovephotoeditor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import app.editor.adapter.PatternAdapter;
import app.editor.sticker.StickerView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

/**
 * Native mode makes decoding, blurring, getPixel and sameAs work on real pixels.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditingActivityTest extends AppTest {
    /**
     * Paired by index with PANELS: TOOLS[i] toggles PANELS[i], and onlyOpen relies on this order
     * and on there being five of each.
     */
    static final int[] TOOLS = {R.id.imgPattern, R.id.imgRandom, R.id.imgSticker, R.id.imgEffect, R.id.imgAdjust};
    static final int[] PANELS = {R.id.patternLayout, R.id.blurLayout, R.id.stickerLayout, R.id.effectLayout, R.id.ratio_layout};
    EditingActivity a;

    /** A PNG of w x h, left half red, right half blue. */
    static Uri png(int w, int h) throws Exception {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        c.drawColor(Color.RED);
        // Clipping to x from w/2 on makes the second fill blue only on the right half; for w 1200,
        // columns 600 to 1199 are blue.
        c.clipRect(w / 2, 0, w, h);
        c.drawColor(Color.BLUE);
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "in" + w + ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(f);
    }

    EditingActivity launch() throws Exception {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), EditingActivity.class).putExtra("output", png(1200, 800).toString());
        a = Robolectric.buildActivity(EditingActivity.class, i).setup().get();
        // Runs the work the activity posted during setup, so the photo is in place before a test
        // reads it.
        idle();
        return a;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Bitmap bmp(ImageView v) {
        return ((BitmapDrawable) v.getDrawable()).getBitmap();
    }

    void click(int id) {
        a.findViewById(id).performClick();
        idle();
    }

    static void touch(View v, float x, float y, int... actions) {
        for (int act : actions) v.dispatchTouchEvent(MotionEvent.obtain(0, 0, act, x, y, 0));
    }

    /** Taps the item at child index i of a laid-out RecyclerView. */
    static void tapItem(View rv, int i) {
        View c = ((android.view.ViewGroup) rv).getChildAt(i);
        // This is the child's centre in the RecyclerView's coordinates, and a down then an up
        // there makes a tap; the list must already be laid out for child i to exist.
        touch(rv, (c.getLeft() + c.getRight()) / 2f, (c.getTop() + c.getBottom()) / 2f, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP);
        idle();
    }

    /** One event of fingers with ids from first on, at the given x, y pairs, dispatched through the activity. */
    void fingers(int action, int first, float... xy) {
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] p = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] c = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            p[i] = new MotionEvent.PointerProperties();
            // Ids start at first so that, after finger 0 lifts, the remaining finger can be sent
            // alone under its own id 1.
            p[i].id = first + i;
            c[i] = new MotionEvent.PointerCoords();
            c[i].x = xy[2 * i];
            c[i].y = xy[2 * i + 1];
        }
        // The event is sent through the activity, so its coordinates are window coordinates and it
        // reaches the photo through the normal view tree.
        a.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, n, p, c, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    @Test
    public void dragAndPinchThePhoto() throws Exception {
        launch();
        View v = a.squareImageView;
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        fingers(MotionEvent.ACTION_DOWN, 0, x, y);
        fingers(MotionEvent.ACTION_MOVE, 0, x + 30, y + 20);
        fingers(MotionEvent.ACTION_UP, 0, x + 30, y + 20);
        // A one-finger drag of 30 by 20 moves the photo by exactly the finger's change.
        assertEquals(30, v.getTranslationX(), 0.01);
        assertEquals(20, v.getTranslationY(), 0.01);
        x += 30;
        y += 20;
        fingers(MotionEvent.ACTION_DOWN, 0, x - 60, y);
        // ACTION_POINTER_DOWN with index 1 shifted into the pointer-index bits adds the second
        // finger, 120 px from the first.
        fingers(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 0, x - 60, y, x + 60, y);
        for (int i = 0; i < 2; i++) {
            // Spreading the fingers to 240 apart gives scale 240 / 120 = 2. Repeating the same
            // move must still give 2, so the scale follows the distance since the pinch began.
            fingers(MotionEvent.ACTION_MOVE, 0, x - 120, y, x + 120, y);
            assertEquals(2, v.getScaleX(), 0.01);
            assertEquals(2, v.getScaleY(), 0.01);
        }
        fingers(MotionEvent.ACTION_POINTER_UP, 0, x - 120, y, x + 120, y);
        // Only finger 1 remains, last at x + 120; moving it to x + 130 adds 10, so translation x
        // goes from 30 to 40 and y stays 20.
        fingers(MotionEvent.ACTION_MOVE, 1, x + 130, y);
        assertEquals(40, v.getTranslationX(), 0.01);
        assertEquals(20, v.getTranslationY(), 0.01);
    }

    @Test
    public void loadsDownsampledPhotoOverBlurredBackground() throws Exception {
        launch();
        Bitmap src = a.sourceBitmap, bg = bmp(a.bgImageView);
        // The 1200x800 input decodes at half size, 600x400, while the background keeps full size
        // and blurs red and blue together at its centre.
        assertEquals(600, src.getWidth());
        assertEquals(400, src.getHeight());
        assertSame(src, bmp(a.squareImageView));
        assertEquals(1200, bg.getWidth());
        assertEquals(800, bg.getHeight());
        assertEquals(Color.RED, src.getPixel(299, 200));
        assertEquals(Color.BLUE, src.getPixel(300, 200));
        int p = bg.getPixel(600, 400);
        assertTrue(Color.red(p) > 20 && Color.blue(p) > 20);
    }

    @Test
    public void loadBitmapUsesPowerOfTwoSampleUnder500Rule() throws Exception {
        launch();
        // Each row gives an input width and the expected decoded width. 900 stays whole, 1500 is
        // halved, and 2000 and 3000 are quartered. The numbers match halving for as long as the
        // halved width stays at 500 or more.
        int[][] table = {{900, 900}, {1500, 750}, {2000, 500}, {3000, 750}};
        for (int[] t : table) assertEquals(t[0] + "", t[1], a.loadBitmap(png(t[0], 100)).getWidth());
        File txt = new File(a.getCacheDir(), "x.txt");
        Files.write(txt.toPath(), "no image".getBytes());
        // Bytes that are no image give null, and an activity started with such a file finishes at
        // once.
        assertNull(a.loadBitmap(Uri.fromFile(txt)));
        Intent i = new Intent(a, EditingActivity.class).putExtra("output", Uri.fromFile(txt).toString());
        assertTrue(Robolectric.buildActivity(EditingActivity.class, i).setup().get().isFinishing());
    }

    @Test
    public void backgroundFromBlurColourAndPattern() throws Exception {
        launch();
        a.blurSeekBar.setProgress(5);
        // Blur progress 5 yields a 780 by 520 background, 0.65 of the 1200 by 800 input.
        assertEquals(780, bmp(a.bgImageView).getWidth());
        assertEquals(520, bmp(a.bgImageView).getHeight());
        click(R.id.imgRandom);
        // A down at the slider's middle, 5 px from its top, picks a colour; the background becomes
        // a 600x400 bitmap, the source's size, with cyan at its centre.
        touch(a.colorSlider, a.colorSlider.getWidth() / 2f, 5, MotionEvent.ACTION_DOWN);
        Bitmap bg = bmp(a.bgImageView);
        assertEquals(600, bg.getWidth());
        assertEquals(400, bg.getHeight());
        assertEquals(Color.CYAN, bg.getPixel(300, 200));
        click(R.id.imgPattern);
        tapItem(a.patternRecycler, 1);
        // Tapping pattern item 1 makes that asset, pixel for pixel, the background.
        assertTrue(bmp(a.bgImageView).sameAs(PatternAdapter.loadAsset(a, a.patternPaths.get(1))));
    }

    @Test
    public void stickerAddsFlipsHidesAndDeletes() throws Exception {
        launch();
        click(R.id.imgSticker);
        tapItem(a.stickerRecycler, 1);
        assertEquals(1, a.stickerContainer.getChildCount());
        StickerView s = (StickerView) a.stickerContainer.getChildAt(0);
        assertTrue(bmp(s.imageView).sameAs(PatternAdapter.loadAsset(a, a.stickerPaths.get(1))));
        s.flipView.performClick();
        assertEquals(-1f, s.imageView.getScaleX(), 0);
        click(R.id.imgPattern);
        for (View h : new View[]{s.borderView, s.deleteView, s.flipView, s.scaleView}) assertEquals(View.INVISIBLE, h.getVisibility());
        // performClick ignores visibility, so the hidden delete handle still removes the sticker.
        s.deleteView.performClick();
        assertEquals(0, a.stickerContainer.getChildCount());
    }

    @Test
    public void effectFiltersPhotoButKeepsSource() throws Exception {
        launch();
        // Effect items fill in after launch, so the looper runs until the list has some.
        idleUntil(() -> !a.effectItems.isEmpty());
        // A copy is kept so the view can be shown to change while the source stays the same.
        Bitmap before = a.sourceBitmap.copy(Bitmap.Config.ARGB_8888, false);
        click(R.id.imgEffect);
        a.effectRecycler.getChildAt(2).performClick();
        assertFalse(bmp(a.squareImageView).sameAs(before));
        assertTrue(a.sourceBitmap.sameAs(before));
    }

    @Test
    public void ratioTextsSetBothAspectRatios() throws Exception {
        launch();
        View d = a.displayLayout;
        // A square display area would make auto equal to 1:1, and the two rows could not be told
        // apart.
        assertTrue(d.getWidth() > 0 && d.getHeight() != d.getWidth());
        // Ratios are height over width: auto uses the display area's own ratio, and 16:9 gives
        // 9/16.
        Object[][] table = {{R.id.auto, d.getHeight() / (float) d.getWidth()}, {R.id.one_by_one, 1f}, {R.id.sixteen_by_nine, 9 / 16f},
                {R.id.four_by_three, 3 / 4f}, {R.id.three_by_four, 4 / 3f}, {R.id.nine_by_sixteen, 16 / 9f}};
        // An exact width of 300 with an unspecified height leaves the height to the ratio; 16:9
        // gives 300 × 9/16 = 168.75, rounded to 169.
        int exact = View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), any = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        for (Object[] t : table) {
            click((int) t[0]);
            for (View v : new View[]{a.bgImageView, a.squareImageView}) {
                v.measure(exact, any);
                assertEquals(Math.round(300 * (float) t[1]), v.getMeasuredHeight());
            }
        }
    }

    void onlyOpen(int i) {
        // With i of -1 no j matches, so every panel must be GONE.
        for (int j = 0; j < 5; j++) assertEquals(i + "/" + j, j == i ? View.VISIBLE : View.GONE, a.findViewById(PANELS[j]).getVisibility());
    }

    @Test
    public void eachToolTogglesItsPanelAndClosesOthers() throws Exception {
        launch();
        for (int i = 0; i < 5; i++) {
            for (int k = 0; k < 5; k++)
                if (k != i) {
                    // Opening another tool first checks that i's click both opens its own panel
                    // and closes the panel k left open.
                    click(TOOLS[k]);
                    click(TOOLS[i]);
                    onlyOpen(i);
                }
            // A second click on the open tool closes its panel, so the next round starts with all
            // panels closed.
            click(TOOLS[i]);
            onlyOpen(-1);
        }
    }

    @Test
    public void doneSavesJpegAndOpensPreview() throws Exception {
        launch();
        a.onOptionsItemSelected(new RoboMenuItem(R.id.btn_done));
        File f = a.outputFile;
        assertEquals(new File(a.getExternalFilesDir("/"), a.getString(R.string.app_name)).toPath(), f.getParentFile().toPath());
        assertTrue(f.getName().matches("Image-\\d{6}_\\d{6}\\.jpg"));
        BitmapFactory.Options o = new BitmapFactory.Options();
        Bitmap saved = BitmapFactory.decodeFile(f.getPath(), o);
        // outMimeType comes from the decoded bytes, so this checks the format itself, not just the
        // name.
        assertEquals("image/jpeg", o.outMimeType);
        assertEquals(a.displayLayout.getWidth(), saved.getWidth());
        // The new file joins MyCreationActivity's static paths list.
        assertTrue(MyCreationActivity.paths.contains(f.getAbsolutePath()));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ImagePreviewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(f.getAbsolutePath(), next.getStringExtra("final_image_path"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void backAsksBeforeDiscarding() throws Exception {
        launch();
        a.onBackPressed();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        d.findViewById(R.id.txtCancel).performClick();
        assertFalse(d.isShowing());
        assertFalse(a.isFinishing());
        click(R.id.iv_back);
        Dialog d2 = ShadowDialog.getLatestDialog();
        assertNotSame(d, d2);
        assertTrue(d2.isShowing());
        assertFalse(a.isFinishing());
        d2.findViewById(R.id.txtSave).performClick();
        assertFalse(d2.isShowing());
        assertTrue(a.isFinishing());
    }
}
