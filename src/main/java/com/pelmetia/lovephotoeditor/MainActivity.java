/*
 * Runs the home screen, whose three cards start a gallery pick, a camera capture or the saved
 * creations list. A picked or captured image is cropped with UCrop, and the cropped URI goes to
 * EditingActivity in the output extra; onActivityResult tells the returning flows apart by request
 * code. On API 29 and above, createImageFile records photoUri before the capture so the camera
 * result can find the file. Back presses are counted in the app_preferences file, and every fifth
 * one shows a rating dialog instead of leaving. An interstitial follows each crop start and each
 * opening of the creations list.
 */
package com.pelmetia.lovephotoeditor;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import app.editor.AppSettingsClickListener;
import app.editor.FinishDialogClickListener;
import app.editor.MainDismissListener;
import app.editor.MainValueListener;
import app.editor.RateAppClickListener;

import androidx.appcompat.app.AlertDialog;

import com.chartboost.sdk.Chartboost;
import com.firebase.client.Firebase;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.pelmetia.lovephotoeditor.MoreAppsActivities.adsimp;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.util.FileUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Request code for the combined storage and camera request in checkPermissions, which
     * onRequestPermissionsResult matches.
     */
    public static final int permissionRequestCode = 0;
    /**
     * Distinct codes let onActivityResult tell camera and gallery results apart, from each other
     * and from UCrop's crop result.
     */
    public int cameraRequestCode = 102, galleryRequestCode = 101;
    /**
     * The file: URI of the newest file made by createImageFile, and empty until the first call.
     */
    public String photoUri = "";
    public CardView galleryCard, cameraCard, creationCard;
    /**
     * Restored from app_preferences in onCreate, so the count carries over between launches.
     */
    public int backPressCount=0;

    public String cachedPath;
    public Context context;

    /**
     * Nothing in this class assigns it; while it is null, showInterstitialAd uses Chartboost
     * instead.
     */
    public InterstitialAd interstitialAd;

    public final void openCamera() {
        // Without camera permission no capture starts: the permission is requested with code 200,
        // and the user must tap the card again.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // From API 29 the camera writes the full image into a file made here, and photoUri
            // records that file for onActivityResult. Below that, no output is given, so the
            // camera returns only a small bitmap in the result's data extra.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                try {
                    File f = createImageFile();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(context, getPackageName() + ".provider", f));
                    } else {
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
                    }
                    startActivityForResult(takePictureIntent, cameraRequestCode);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                startActivityForResult(takePictureIntent, cameraRequestCode);
            }

        } else {
            ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.CAMERA}, 200);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results of any request are ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == cameraRequestCode) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // The capture is cropped in place: source and destination are the same file,
                    // so the cropped image replaces the photo.
                    Uri imageUri = Uri.parse(photoUri);
                    startCrop(imageUri, imageUri);
                } else {
                    Bitmap photo = (Bitmap) data.getExtras().get("data");
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    // The small bitmap is saved as a JPEG at quality 100 in the app's pictures
                    // folder, named by the current time in milliseconds, so that UCrop can take it
                    // as a file: URI.
                    photo.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                    File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), System.currentTimeMillis() + ".jpg");
                    try {
                        file.createNewFile();
                        try (FileOutputStream output = new FileOutputStream(file)) {
                            output.write(stream.toByteArray());
                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    Uri imageUri = Uri.parse("file:" + file.getAbsolutePath());
                    startCrop(imageUri, imageUri);
                }
            } else if (requestCode == galleryRequestCode) {
                if (data != null) {
                    try {
                        // The loaded bitmap isn't kept, but an exception here, for example from an
                        // unreadable URI, skips the crop.
                        MediaStore.Images.Media.getBitmap(context.getContentResolver(), data.getData());

                        Uri imageUri = data.getData();
                        try {
                            // The picked image is cropped into a new temp file, leaving the
                            // gallery original untouched; this call also overwrites photoUri.
                            startCrop(imageUri, Uri.fromFile(createImageFile()));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        e.getMessage();
                    }
                }
            } else if (requestCode == UCrop.REQUEST_CROP) {
                Uri finalUri = UCrop.getOutput(data);
                if (finalUri != null) {
                    final String filePath = FileUtils.getPath(context, finalUri);
                    // Only local paths are turned into a file
                    if (filePath != null && !filePath.startsWith("http://") && !filePath.startsWith("https://")) {
                        new File(filePath);
                    }
                }
                Intent intent = new Intent(MainActivity.this, EditingActivity.class);
                // EditingActivity receives the cropped image as a URI string in the output extra.
                intent.putExtra("output", finalUri.toString());
                startActivity(intent);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The count is saved on every press. If the stored count is 3, the second press after
        // reopening reaches 5: the count is reset to 0 in memory and in the preferences, and the
        // rating dialog appears instead of the app going back.
        backPressCount++;
        SharedPreferences pref = getSharedPreferences("app_preferences", 0);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("count", backPressCount);
        editor.apply();
        if (backPressCount == 5) {
            backPressCount=0;
            pref = getSharedPreferences("app_preferences", 0);
            editor = pref.edit();
            editor.putInt("count",0);
            editor.apply();
            try {
                // Back and outside taps can't dismiss it, and only its txtNo and txt_yes views get
                // handlers. The transparent window background leaves only the layout's own drawing
                // visible.
                final Dialog dialogRate = new Dialog(MainActivity.this);
                dialogRate.setContentView(R.layout.dialog_rate_app);
                dialogRate.setCancelable(false);
                dialogRate.setCanceledOnTouchOutside(false);
                dialogRate.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                final RatingBar ratingBar = dialogRate.findViewById(R.id.rating_bar);
                LinearLayout no = dialogRate.findViewById(R.id.txtNo);
                LinearLayout submit = dialogRate.findViewById(R.id.txt_yes);

                no.setOnClickListener(new MainDismissListener(dialogRate));

                submit.setOnClickListener(new RateAppClickListener(this,ratingBar));
                dialogRate.show();


            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            // On the other four presses of each cycle, back works as usual.
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The home screen's interstitial id is read from Firebase. The listener stays attached and
        // receives every later change until the screen is destroyed.
        new MainValueListener(this).listen(new Firebase(adsimp.mainInterstitialPath));
       SharedPreferences pref = getSharedPreferences("app_preferences", 0);
        if(pref.contains("count")){
            backPressCount = pref.getInt("count" , 0);
        }
        context = MainActivity.this;

        galleryCard = findViewById(R.id.card_gallery);
        cameraCard = findViewById(R.id.card_camera);
        creationCard = findViewById(R.id.card_creation);

        galleryCard.setOnClickListener(this::onClick);
        cameraCard.setOnClickListener(this::onClick);
        creationCard.setOnClickListener(this::onClick);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case permissionRequestCode: {
                // Only the first result decides, which is WRITE_EXTERNAL_STORAGE because it comes
                // first in checkPermissions' request. A grant does nothing more, and the user taps
                // the card again. A denial, or an empty result such as an interrupted request,
                // shows a dialog that can't be cancelled and offers two buttons.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                } else {

                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(MainActivity.this);

                    alertDialog.setCancelable(false);
                    alertDialog.setMessage("App requires Storage permissions to work perfectly..!");
                    alertDialog.setPositiveButton("Ok", new AppSettingsClickListener(this));
                    alertDialog.setNegativeButton("Exit", new FinishDialogClickListener(this));
                    alertDialog.create().show();

                }
            }
        }
    }

    /**
     * Returns true as soon as any one of storage write, storage read or camera is granted. If none
     * is, it requests all three with permissionRequestCode and returns false, so the tapped action
     * stops. Below API 23 it returns false, but onClick only calls it on API 23 and above.
     */
    public boolean checkPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED ||
                    checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED ||
                    checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                return true;
            }
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, permissionRequestCode);
        }
        return false;
    }

    public final File createImageFile() throws IOException {

        String imageFileName = "Photo" + System.currentTimeMillis() + '_';
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // createTempFile puts a random number between the prefix and the .jpg suffix, so two calls
        // in the same millisecond still get different files. The file is created empty on disk.
        File file = File.createTempFile(imageFileName, ".jpg", storageDir);
        // The camera result reads this back, and the gallery flow overwrites it.
        photoUri = "file:" + file.getAbsolutePath();
        return file;
    }


    public final void startCrop(Uri sourceUri, Uri destinationUri) {
        // UCrop keeps the source's own aspect ratio and reports back to onActivityResult with
        // UCrop.REQUEST_CROP.
        UCrop.of(sourceUri, destinationUri)
                .useSourceImageAspectRatio()
                .start(MainActivity.this);
       showInterstitialAd();

    }


    public final void showInterstitialAd(){
        if (interstitialAd!=null) {
            interstitialAd.show(MainActivity.this);
        } else {
            // With no interstitialAd set, a Chartboost interstitial is cached and shown at the
            // location named Default.
            Chartboost.cacheInterstitial("Default");
            Chartboost.showInterstitial("Default");
        }
    }
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.card_gallery:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // When checkPermissions returns false it has just requested permissions, so
                    // this click does nothing more.
                    if (checkPermissions()) {
                        intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    } else {
                        return;
                    }
                } else {
                    intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                }
                startActivityForResult(intent, galleryRequestCode);
                break;
            case R.id.card_camera:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (checkPermissions()) {
                        openCamera();
                    }
                } else {
                    openCamera();
                }
                break;
            case R.id.card_creation:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (checkPermissions()) {
                        intent = new Intent(MainActivity.this, MyCreationActivity.class);
                    } else {
                        return;
                    }
                } else {
                    intent = new Intent(MainActivity.this, MyCreationActivity.class);
                }
                // The creations screen starts, the interstitial is shown, and this activity
                // finishes, so going back from there doesn't return home.
                startActivity(intent);
                showInterstitialAd();
                finish();
                break;
            default:
                break;
        }
    }



}
