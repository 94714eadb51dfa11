/*
 * Shows the images saved in this app's own folder as a two-column staggered grid, or a placeholder
 * image when there is nothing to show. onCreate fills the static paths list from the folder and
 * hands it to AlbumAdapter. The static updateSelection lets other code add or remove one path
 * later and then re-syncs the grid and placeholder, so its view update only has an effect after
 * onCreate has set the static views. Tapping a cell opens ImagePreviewActivity with that file's
 * path and closes this screen.
 */
package com.pelmetia.lovephotoeditor;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import androidx.appcompat.app.AppCompatActivity;

import app.editor.MyCreationAdListener;
import app.editor.CloseClickListener;
import app.editor.listener.ItemClickListener;
import app.photo.editor.adapter.AlbumAdapter;

import com.firebase.client.Firebase;
import com.google.android.gms.ads.AdView;
import com.pelmetia.lovephotoeditor.MoreAppsActivities.adsimp;

import java.io.File;
import java.util.ArrayList;

public class MyCreationActivity extends AppCompatActivity {
    public static ArrayList<String> paths = new ArrayList<>();
    public static RecyclerView albumList;
    public static AlbumAdapter albumAdapter;
    public static ImageView noPhotoView;
    public static String selectedPath;
    public Context context;
    public File albumDir;
    public String[] fileNames;
    public RelativeLayout bannerContainer;
    public ImageView backButton;
    public AdView adView;
    public String lastSelectedPath;
    public Toolbar toolbar;

    /**
     * shouldRemove true removes the first equal path, and false appends the path even if it is
     * already present. The list is changed before the try, so it stays updated even when the view
     * update throws (for example while albumAdapter is still null), and that exception is
     * swallowed.
     */
    public static void updateSelection(String path, boolean shouldRemove) {
        if (shouldRemove)
            paths.remove(path);
        else {
            paths.add(path);
        }
        try {
            // refresh the adapter's data observers
            albumAdapter.notifyDataSetChanged();
            if (paths.size() >= 1) {
                albumList.setVisibility(View.VISIBLE);
                noPhotoView.setVisibility(View.GONE);
            } else {
                albumList.setVisibility(View.GONE);
                noPhotoView.setVisibility(View.VISIBLE);
            }


        } catch (Exception e) {

        }

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_creation);
        context = this;
        new MyCreationAdListener(this).listen(new Firebase(adsimp.creationBannerPath));
        toolbar=(Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);


        albumList = (RecyclerView) findViewById(R.id.RecycViewAlbum);
        noPhotoView = (ImageView) findViewById(R.id.imgNoPhoto);
        backButton = (ImageView) findViewById(R.id.iv_back);
        backButton.setOnClickListener(new CloseClickListener(this));
        // paths is static and outlives the activity, so without clearing it, reopening this screen
        // on a folder of 3 files would list 6 entries.
        paths.clear();
        // From API 30 (R) the app-specific external files directory is the root, and older
        // versions use the shared Pictures directory. In both cases the album folder under that
        // root is named after the app_name string.
        String root = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) ?
                ((context.getExternalFilesDir("/")).toString()) :
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString();

        albumDir = new File(root + "/" + getString(R.string.app_name));
        if (albumDir.isDirectory()) {
            // File.list returns bare names in no guaranteed order, so each name is prefixed with
            // the folder path to make a full path, and the grid order follows the file system.
            fileNames = albumDir.list();
            for (int i = 0; i < fileNames.length; i++) {
                paths.add(albumDir.toString() + "/" + fileNames[i]);
            }
        }

        if (paths.size() >= 1) {
            albumList.setVisibility(View.VISIBLE);
            noPhotoView.setVisibility(View.GONE);
        } else {
            albumList.setVisibility(View.GONE);
            noPhotoView.setVisibility(View.VISIBLE);
        }

        albumList.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        albumAdapter = new AlbumAdapter(context, paths);
        albumList.setAdapter(albumAdapter);

        // register the item touch listener directly in the list's listener collection
        albumList.addOnItemTouchListener(new ItemClickListener(context, new ItemClickListener.ItemClickCallback() {

            @Override
            public void onItemClick(View v, int pos) {
                // pos indexes the static paths list, and the chosen path is also kept in the
                // static selectedPath. finish() drops this screen, so going back from the preview
                // does not return here.
                selectedPath = paths.get(pos);
                Intent intent = new Intent(MyCreationActivity.this, ImagePreviewActivity.class);
                intent.putExtra("final_image_path", selectedPath);
                startActivity(intent);
                finish();

            }
        }));
    }

}
