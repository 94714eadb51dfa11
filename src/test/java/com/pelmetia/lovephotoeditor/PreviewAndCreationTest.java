/*
 * Tests the creations grid and the preview screen together, with real PNGs written into the album
 * folder under the app's external files. Both screens read MyCreationActivity's static paths list.
 * A path the grid lists can be opened in preview, and deleting it there updates a grid already on
 * screen. Sharing goes through FileProvider, and the wallpaper through a shadow that records the
 * bitmap.
 */
package com.pelmetia.lovephotoeditor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.gms.ads.AdView;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PreviewAndCreationTest extends AppTest {
    /**
     * The sandbox's application, used for folders, strings and intents.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Writes n solid red PNGs into the album folder; returns the last. */
    private File album(int n) throws Exception {
        // The same folder EditingActivity saves into; mkdirs is needed because it may not exist
        // yet, and n of 0 returns null.
        File dir = new File(app.getExternalFilesDir("/"), app.getString(R.string.app_name)), f = null;
        dir.mkdirs();
        Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.RED);
        for (int i = 0; i < n; i++) {
            try (FileOutputStream o = new FileOutputStream(f = new File(dir, "img" + i + ".png"))) {
                b.compress(Bitmap.CompressFormat.PNG, 100, o);
            }
        }
        return f;
    }

    private MyCreationActivity creations() {
        return Robolectric.buildActivity(MyCreationActivity.class).setup().get();
    }

    private ImagePreviewActivity preview(String path) {
        return Robolectric.buildActivity(ImagePreviewActivity.class,
                new Intent(app, ImagePreviewActivity.class).putExtra("final_image_path", path)).setup().get();
    }

    private static void assertGrid(Activity a, boolean shown) {
        // A shown grid means the placeholder is gone and the list is visible; an empty one means
        // the reverse.
        assertEquals(shown ? View.GONE : View.VISIBLE, a.findViewById(R.id.imgNoPhoto).getVisibility());
        assertEquals(shown ? View.VISIBLE : View.GONE, a.findViewById(R.id.RecycViewAlbum).getVisibility());
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /** Robolectric's own wallpaper shadow needs API 36's WallpaperDescription, absent at sdk 35. */
    @Implements(WallpaperManager.class)
    public static class Wallpaper {
        /**
         * Holds the last bitmap passed to setBitmap; a path with no file leaves it unset.
         */
        static Bitmap set;

        @Implementation
        protected int setBitmap(Bitmap b, Rect crop, boolean backup, int which) {
            set = b;
            return 1;
        }
    }

    @Test
    public void listsAlbumWithBannerAndTapOpensPreview() throws Exception {
        album(2);
        MyCreationActivity a = creations();
        RecyclerView list = a.findViewById(R.id.RecycViewAlbum);
        assertGrid(a, true);
        // Two album files give two grid items.
        assertEquals(2, list.getChildCount());
        ViewGroup banner = a.findViewById(R.id.banner_container);
        idleUntil(() -> banner.getChildCount() > 0);
        // The banner's unit id comes from the local database stubs.
        assertEquals("local-creation-banner", ((AdView) banner.getChildAt(0)).getAdUnitId());
        View item = list.getChildAt(1);
        float x = item.getLeft() + item.getWidth() / 2f, y = item.getTop() + item.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        // A down at time 0 and an up at 50 ms on item 1's centre make a tap on that item.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(ImagePreviewActivity.class.getName(), started.getComponent().getClassName());
        // The preview receives the tapped entry's path, and the grid closes.
        assertEquals(MyCreationActivity.paths.get(1), started.getStringExtra("final_image_path"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void emptyAlbumShowsPlaceholderAndBackFinishes() {
        MyCreationActivity a = creations();
        assertGrid(a, false);
        click(a, R.id.iv_back);
        assertTrue(a.isFinishing());
    }

    @Test
    public void shareSendsReadableContentUri() throws Exception {
        // Registers FileProvider so its content URI resolves when the stream is read back.
        Robolectric.setupContentProvider(FileProvider.class);
        File f = album(1);
        ImagePreviewActivity p = preview(f.getPath());
        click(p, R.id.shareLayout);
        Intent chooser = shadowOf(p).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        // The read grant lets the receiving app open the URI.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(app.getPackageName() + ".provider", uri.getAuthority());
        try (InputStream in = p.getContentResolver().openInputStream(uri)) {
            // The content URI serves exactly the file's bytes.
            assertArrayEquals(Files.readAllBytes(f.toPath()), in.readAllBytes());
        }
    }

    @Test
    @Config(shadows = Wallpaper.class)
    public void setsScaledWallpaper() throws Exception {
        // A path with no file sets no wallpaper.
        click(preview(app.getCacheDir() + "/none.png"), R.id.setWallLayout);
        assertNull(Wallpaper.set);
        ImagePreviewActivity p = preview(album(1).getPath());
        click(p, R.id.setWallLayout);
        Bitmap w = Wallpaper.set;
        // The 40 by 30 image is scaled to the screen size less 10 in each direction and stays red
        // at its centre.
        assertEquals(p.screenWidth - 10, w.getWidth());
        assertEquals(p.screenHeight - 10, w.getHeight());
        assertEquals(Color.RED, w.getPixel(w.getWidth() / 2, w.getHeight() / 2));
        assertEquals("Wallpaper Updated successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deleteAsksThenRemovesFileAndListEntry() throws Exception {
        File f = album(1);
        MyCreationActivity c = creations();
        String path = MyCreationActivity.paths.get(0);
        ImagePreviewActivity p = preview(path);
        click(p, R.id.deleteLayout);
        Dialog d = ShadowDialog.getLatestDialog();
        // The confirm dialog cannot be cancelled; No closes it and keeps the file.
        assertFalse(shadowOf(d).isCancelable());
        d.findViewById(R.id.txtNo).performClick();
        assertFalse(d.isShowing());
        assertTrue(f.exists());
        click(p, R.id.deleteLayout);
        d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.txtYes).performClick();
        // Yes deletes the file, drops its path from the shared list and finishes the preview.
        assertFalse(f.exists());
        assertTrue(MyCreationActivity.paths.isEmpty());
        assertFalse(d.isShowing());
        assertTrue(p.isFinishing());
        // The creations screen opened before the deletion now shows its placeholder without being
        // rebuilt.
        assertGrid(c, false);
        // Calling updateSelection with the path and false brings the grid back on that same
        // screen.
        MyCreationActivity.updateSelection(path, false);
        assertGrid(c, true);
    }

    @Test
    public void destroyedPreviewStopsListening() throws Exception {
        // Of two previews, after one is destroyed a changed preview_banner id must reach only the
        // live one.
        destroyedStopsListening(ImagePreviewActivity.class, R.id.banner_container, "preview_banner");
    }

    @Test
    public void galleryOpensCreations() throws Exception {
        ImagePreviewActivity p = preview(album(1).getPath());
        click(p, R.id.galleryLayout);
        // The gallery button opens the creations grid and closes the preview.
        assertEquals(MyCreationActivity.class.getName(), shadowOf(p).getNextStartedActivity().getComponent().getClassName());
        assertTrue(p.isFinishing());
    }
}
