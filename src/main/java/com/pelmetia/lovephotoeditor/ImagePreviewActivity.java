/*
 * Shows a saved image whose path arrives in the final_image_path intent extra, and offers four
 * actions on it: share, set as wallpaper, delete, and open the creations list. onCreate reads the
 * path, measures the screen and decodes a reduced bitmap into the image view. It then routes all
 * four buttons to onClick, which picks the action by the tapped view's id. The path, the decoded
 * bitmap and the screen size set up in onCreate are the state that onClick relies on.
 */
package com.pelmetia.lovephotoeditor;

import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import app.editor.DeleteImageClickListener;
import app.editor.MainDismissListener;
import app.editor.PreviewValueListener;

import com.firebase.client.Firebase;
import com.google.android.gms.ads.AdView;
import com.pelmetia.lovephotoeditor.MoreAppsActivities.adsimp;

import java.io.File;
import java.io.IOException;

public class ImagePreviewActivity extends AppCompatActivity implements View.OnClickListener{


    public static final int defaultCode = 0;
	public Toolbar toolbar;
    public String imagePath;
    public android.os.Bundle extras;
    public String tempPath;
    public Bitmap bitmap;
    public ImageView photoView;
    /**
     * Screen size in pixels, taken in onCreate, which the wallpaper action scales the bitmap to.
     */
    public int screenWidth;
    public int screenHeight;
    public LinearLayout shareButton,setWallButton,deleteButton,galleryButton;
    public Context context;
    public RelativeLayout bannerContainer;
    public AdView adView;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.shareLayout:
                try {
                    // A null imagePath makes this throw, and the catch below reports that the
                    // image was not shared.
                    File shareImageFile = new File(imagePath);
                    Intent shareintent = new Intent(Intent.ACTION_SEND);
                    shareintent.setType("image/*");
                    Uri uri = null;

                    // From API 23 the image is shared through the app's FileProvider, whose
                    // authority is the package name followed by .provider; older versions pass a
                    // plain file URI.
                    if (Build.VERSION.SDK_INT > 22) {
                        uri = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".provider", shareImageFile);
                    } else {
						uri = Uri.parse("file://" +imagePath);
					}
                    shareintent.putExtra(Intent.EXTRA_STREAM, uri);
                    // Lets the receiving app read the content URI.
                    shareintent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    shareintent.putExtra(Intent.EXTRA_TEXT, "Try this app : https://play.google.com/store/apps/details?id=" + getPackageName());
                    startActivity(Intent.createChooser(shareintent, "share image using"));
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(context, "Image not shared", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.setWallLayout:
                // Below API 24 the system "Set as" chooser takes the file. From API 24 the
                // wallpaper is set directly from the bitmap decoded in onCreate, if it decoded.
                if (Build.VERSION.SDK_INT < 24) {
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    Uri fileUri = Uri.fromFile(new File(imagePath));
                    intent.setDataAndType(fileUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(Intent.createChooser(intent, "Set as"));
                } else if (bitmap != null) {
                    try {
                        WallpaperManager wallpaperManager = WallpaperManager.getInstance(getApplicationContext());
                        // Subtracts 10 pixels from each dimension: on a 1080 by 2340 screen the
                        // wallpaper bitmap is 1070 by 2330, scaled from the subsampled bitmap that
                        // onCreate decoded.
                        Bitmap resizedBitmap = Bitmap.createScaledBitmap(bitmap, screenWidth - 10, screenHeight - 10, true);
                        wallpaperManager.setBitmap(resizedBitmap);
                        Toast.makeText(context, "Wallpaper Updated successfully", Toast.LENGTH_SHORT).show();
                    } catch (IOException e) {
                        e.printStackTrace();
                        e.getMessage();
                    }
                }
                break;
            case R.id.deleteLayout:
                Dialog openDialog = new Dialog(ImagePreviewActivity.this);
                openDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                openDialog.setContentView(R.layout.delete_dialog);
                // Not cancelable, so the back key and outside taps don't close it; only its two
                // buttons, txtNo and txtYes, get handlers.
                openDialog.setCancelable(false);
                openDialog.findViewById(R.id.txtNo).setOnClickListener(new MainDismissListener(openDialog));
                openDialog.findViewById(R.id.txtYes).setOnClickListener(new DeleteImageClickListener(this,openDialog));
                openDialog.show();

                break;
            case R.id.galleryLayout:
                Intent intent=new Intent(ImagePreviewActivity.this,MyCreationActivity.class);
                startActivity(intent);
                // Finishing removes this preview from the back stack, so going back from the
                // creations screen doesn't return here.
                finish();
                break;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_preview);
        context=ImagePreviewActivity.this;
        // The album ad settings are read from Firebase. The listener stays attached and receives
        // every later change until the screen is destroyed.
        new PreviewValueListener(this).listen(new Firebase(adsimp.previewBannerPath));

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayShowTitleEnabled(false);


        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;

        photoView = findViewById(R.id.imgPhoto);
        shareButton = findViewById(R.id.shareLayout);
        setWallButton = findViewById(R.id.setWallLayout);
        deleteButton = findViewById(R.id.deleteLayout);
        galleryButton = findViewById(R.id.galleryLayout);

        BitmapFactory.Options options = new BitmapFactory.Options();
        // A sample size above 1 makes the decoder return a smaller, subsampled bitmap, which keeps
        // memory use down for large photos.
        options.inSampleSize = 3;
        extras = getIntent().getExtras();
        // Without extras, imagePath stays null.
        if (extras != null) {
            imagePath = extras.getString("final_image_path");
        }
        bitmap = BitmapFactory.decodeFile(imagePath, options);
        // If decoding fails, bitmap stays null: the view keeps its layout content and the
        // wallpaper action does nothing on API 24 and above.
        if (bitmap != null) {
            photoView.setImageBitmap(bitmap);
        }

        // All four buttons share onClick, which tells them apart by view id.
        shareButton.setOnClickListener(this::onClick);
        setWallButton.setOnClickListener(this::onClick);
        deleteButton.setOnClickListener(this::onClick);
        galleryButton.setOnClickListener(this::onClick);
    }


}
