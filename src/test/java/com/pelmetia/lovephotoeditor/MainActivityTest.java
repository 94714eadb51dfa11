/*
 * Exercises MainActivity's home cards, its storage-permission prompt and its back-press rating
 * prompt. launch grants permissions before building the activity. click and reply clear the
 * shadow's started-activity queue, then return whatever the click or the delivered result started.
 * A gallery pick or camera shot is carried through uCrop's real activity and on to
 * EditingActivity.
 */
package com.pelmetia.lovephotoeditor;

import static android.Manifest.permission.*;
import static android.app.Activity.*;
import static android.content.DialogInterface.*;
import static android.content.pm.PackageManager.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;
import com.yalantis.ucrop.view.UCropView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;

/**
 * Native graphics let uCrop decode and crop the real PNG.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest extends AppTest {
    static final String PKG = "com.pelmetia.lovephotoeditor";
    /**
     * Order matters, because permissionResult pairs these with its results by position.
     */
    static final String[] PERMS = {WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE, CAMERA};

    static MainActivity launch(String... granted) {
        // Permissions are granted before the activity is built, so both onCreate and later clicks
        // see them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(granted);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static byte[] png() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A blank 200 by 100 PNG, enough for decoding and cropping.
        Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    static IntentForResult click(MainActivity a, int id) {
        // Clearing the queue first means the returned request is the one this click started, or
        // null if it started none.
        shadowOf(a).clearNextStartedActivities();
        a.findViewById(id).performClick();
        return shadowOf(a).getNextStartedActivityForResult();
    }

    static Intent reply(MainActivity a, Intent request, int code, Intent data) {
        shadowOf(a).clearNextStartedActivities();
        // Delivers the code and data to the activity as the result of request.
        shadowOf(a).receiveResult(request, code, data);
        return shadowOf(a).getNextStartedActivity();
    }

    static void opens(Class<?> c, Intent i) {
        assertEquals(c.getName(), i.getComponent().getClassName());
    }

    @Test
    public void galleryPickIsCroppedThenEdited() throws Exception {
        MainActivity a = launch(READ_EXTERNAL_STORAGE);
        var pick = click(a, R.id.card_gallery);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(101, pick.requestCode);
        assertNull(reply(a, pick.intent, RESULT_CANCELED, null));
        File src = new File(a.getCacheDir(), "pick.png");
        Files.write(src.toPath(), png());
        reply(a, click(a, R.id.card_gallery).intent, RESULT_OK, new Intent().setData(Uri.fromFile(src)));
        var crop = shadowOf(a).getNextStartedActivityForResult();
        opens(UCropActivity.class, crop.intent);
        assertEquals(UCrop.REQUEST_CROP, crop.requestCode);
        Uri dst = crop.intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        assertEquals(a.getExternalFilesDir(Environment.DIRECTORY_PICTURES), new File(dst.getPath()).getParentFile());
        var u = Robolectric.buildActivity(UCropActivity.class, crop.intent).setup().get();
        UCropView view = u.findViewById(com.yalantis.ucrop.R.id.ucrop);
        // The crop action is fired only once the crop view holds a bitmap; then the looper runs
        // until uCrop finishes.
        idleUntil(() -> view.getCropImageView().getViewBitmap() != null);
        ((Toolbar) u.findViewById(com.yalantis.ucrop.R.id.toolbar)).getMenu().performIdentifierAction(com.yalantis.ucrop.R.id.menu_crop, 0);
        idleUntil(u::isFinishing);
        assertEquals(RESULT_OK, shadowOf(u).getResultCode());
        // uCrop's real result goes back to MainActivity, which opens the editor with the crop's
        // output URI as the "output" extra.
        var edit = reply(a, crop.intent, RESULT_OK, shadowOf(u).getResultIntent());
        opens(EditingActivity.class, edit);
        assertEquals(dst.toString(), edit.getStringExtra("output"));
        assertNotNull(BitmapFactory.decodeFile(Uri.parse(edit.getStringExtra("output")).getPath()));
    }

    @Test
    public void cameraWritesThroughProviderAndCropsInPlace() throws Exception {
        MainActivity a = launch(READ_EXTERNAL_STORAGE);
        // Without CAMERA, the click only asks for that permission, and the request goes out under
        // code 200.
        assertEquals(200, click(a, R.id.card_camera).requestCode);
        assertArrayEquals(new String[]{CAMERA}, shadowOf(a).getLastRequestedPermission().requestedPermissions);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA);
        // FileProvider must be registered before the content resolver can open the capture URI for
        // writing.
        Robolectric.setupContentProvider(FileProvider.class);
        var cam = click(a, R.id.card_camera);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, cam.intent.getAction());
        assertEquals(102, cam.requestCode);
        Uri out = cam.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals(PKG + ".provider", out.getAuthority());
        byte[] bytes = png();
        try (OutputStream os = a.getContentResolver().openOutputStream(out)) { os.write(bytes); }
        Uri photo = Uri.parse(a.photoUri);
        // Bytes written through the content URI land in the file photoUri names, so the camera's
        // target and the crop input are one file.
        assertArrayEquals(bytes, Files.readAllBytes(new File(photo.getPath()).toPath()));
        var crop = reply(a, cam.intent, RESULT_OK, null);
        assertEquals(photo, crop.getParcelableExtra(UCrop.EXTRA_INPUT_URI));
        // The input and output URIs are the same, so the photo is cropped in place.
        assertEquals(photo, crop.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI));
    }

    static AlertDialog permissionResult(MainActivity a, int... results) {
        // Request code 0 matches the storage request, and the results pair with PERMS by index.
        a.onRequestPermissionsResult(0, PERMS, results);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static void press(AlertDialog d, int button) {
        d.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void storagePermissionIsAskedAndDenialOffersSettingsOrExit() {
        MainActivity a = launch();
        // Without storage permission, the gallery click starts the permission request under code
        // 0, for all three permissions.
        assertEquals(0, click(a, R.id.card_gallery).requestCode);
        assertArrayEquals(PERMS, shadowOf(a).getLastRequestedPermission().requestedPermissions);
        // When all are denied, a dialog appears that cannot be cancelled; its positive button
        // opens this app's details in Settings.
        var d = permissionResult(a, PERMISSION_DENIED, PERMISSION_DENIED, PERMISSION_DENIED);
        assertEquals("App requires Storage permissions to work perfectly..!", ((TextView) d.findViewById(android.R.id.message)).getText().toString());
        assertFalse(shadowOf(d).isCancelable());
        press(d, BUTTON_POSITIVE);
        var i = shadowOf(a).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, i.getAction());
        assertEquals("package:" + PKG, i.getDataString());
        MainActivity b = launch();
        // An empty result array still brings the dialog, and its negative button finishes the
        // activity.
        press(permissionResult(b), BUTTON_NEGATIVE);
        assertTrue(b.isFinishing());
        // Java evaluates the first argument before the call, so an unchanged latest dialog shows
        // that granting the first permission brings no new prompt.
        assertSame(ShadowDialog.getLatestDialog(), permissionResult(launch(), PERMISSION_GRANTED, PERMISSION_DENIED, PERMISSION_DENIED));
    }

    static MainActivity back() {
        MainActivity a = launch();
        a.onBackPressed();
        return a;
    }

    @Test
    public void everyFifthBackPressAsksForRating() {
        // count in app_preferences outlives each activity: four back presses finish at once, and
        // the fifth shows the rating dialog and resets count to 0.
        for (int i = 0; i < 4; i++) assertTrue(back().isFinishing());
        MainActivity a = back();
        assertFalse(a.isFinishing());
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals(0, a.getSharedPreferences("app_preferences", 0).getInt("count", -1));
        d.findViewById(R.id.txtNo).performClick();
        assertFalse(d.isShowing());
        // Setting count to 4 makes the next back press the fifth again.
        a.getSharedPreferences("app_preferences", 0).edit().putInt("count", 4).commit();
        MainActivity b = back();
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_yes).performClick();
        // Yes opens the market details URI for this package and finishes.
        assertEquals("market://details?id=" + PKG, shadowOf(b).getNextStartedActivity().getDataString());
        assertTrue(b.isFinishing());
    }

    @Test
    public void creationsOpenWithTheLoadedInterstitial() throws Exception {
        MainActivity a = launch(WRITE_EXTERNAL_STORAGE);
        // The interstitial arrives asynchronously, so the looper runs until the field is set.
        idleUntil(() -> a.interstitialAd != null);
        boolean[] shown = {false};
        a.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override public void onAdShowedFullScreenContent() { shown[0] = true; }
        });
        a.findViewById(R.id.card_creation).performClick();
        opens(MyCreationActivity.class, shadowOf(a).getNextStartedActivity());
        assertTrue(a.isFinishing());
        assertTrue(shown[0]);
    }
}
