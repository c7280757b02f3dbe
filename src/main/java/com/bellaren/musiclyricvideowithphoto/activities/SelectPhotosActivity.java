/*
 * Finds every folder on external storage that holds images and shows the folders as a list.
 * LoadFoldersTask runs the recursive scanFolder off the main thread, sorts the result by name and
 * binds it on the main thread. A folder tap copies that folder's photos into the static
 * selectedPhotos list and only then starts the preview screen, which reads that list.
 */
package com.bellaren.musiclyricvideowithphoto.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellaren.musiclyricvideowithphoto.R;
import com.bellaren.musiclyricvideowithphoto.adapter.VideoFolderAdapter;
import com.bellaren.musiclyricvideowithphoto.commonclass.BaseActivity;
import com.bellaren.musiclyricvideowithphoto.commonclass.CustomTextView;
import com.bellaren.musiclyricvideowithphoto.model.PhotoItem;
import com.bellaren.musiclyricvideowithphoto.model.VideoFolder;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

/**
 * Lists the folders of images found under external storage. A tap on a folder's thumbnail takes
 * that folder's photos to SelectPhotoPreviewActivity.
 */
public class SelectPhotosActivity extends BaseActivity {
    /**
     * The chosen photos; SelectPhotoPreviewActivity reads this same list object.
     */
    public static ArrayList<PhotoItem> selectedPhotos = new ArrayList<>();
    RecyclerView folderRecycler;
    ProgressBar progressBar;
    CustomTextView noDataText;
    /**
     * Replaced by the task's list when the scan finishes. The click listener indexes into it, so
     * tapped positions match what the adapter shows.
     */
    ArrayList<VideoFolder> folders = new ArrayList<>();
    VideoFolderAdapter folderAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.selectphotos_activity);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        folderRecycler = (RecyclerView) findViewById(R.id.rv_folders);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        noDataText = (CustomTextView) findViewById(R.id.txtnodatafound);
        folderRecycler.setLayoutManager(new LinearLayoutManager(this));

        // The scan starts on every onCreate, so a recreated activity scans storage again.
        new LoadFoldersTask().execute();
    }

    /**
     * Walks dir and its subfolders (dot-folders skipped) and adds each folder that directly holds
     * images, its photos in name order.
     */
    static void scanFolder(File dir, ArrayList<VideoFolder> found) {
        // listFiles returns null for an unreadable path or a non-folder, which ends this branch
        // quietly.
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        // Sorting the File objects orders them by path, which within one folder means by name.
        // This sets both the photo order and the order in which subfolders are visited.
        Arrays.sort(files);
        ArrayList<PhotoItem> photos = new ArrayList<>();
        for (File current : files) {
            if (current.isDirectory()) {
                if (!current.getName().startsWith(".")) {
                    // Subfolders are added to found before their parent, because the parent is
                    // added only after its loop ends; the task's final sort reorders them anyway.
                    scanFolder(current, found);
                }
            } else if (isImage(current.getName())) {
                photos.add(new PhotoItem(current.getAbsolutePath()));
            }
        }
        if (!photos.isEmpty()) {
            // Only the folder's own name is kept, so two folders with the same name in different
            // places appear as separate entries with the same label.
            found.add(new VideoFolder(dir.getName(), photos));
        }
    }

    static boolean isImage(String name) {
        String lower = name.toLowerCase();
        // The test looks only at the extension, ignoring case. "IMG.JPG" matches, while
        // "photo.jpg.txt" or a GIF does not.
        return lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".png") || lower.endsWith(".webp");
    }

    /**
     * Scans storage in doInBackground and binds the folders in onPostExecute.
     */
    private class LoadFoldersTask extends AsyncTask<String, Void, String> {
        /**
         * Filled on the background thread and handed over only in onPostExecute, so the UI never
         * reads it mid-scan.
         */
        ArrayList<VideoFolder> found = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... strings) {
            scanFolder(Environment.getExternalStorageDirectory(), found);
            Collections.sort(found, new Comparator<VideoFolder>() {
                @Override
                public int compare(VideoFolder a, VideoFolder b) {
                    // Case is ignored, so "camera" and "Camera" sort together; ties keep their
                    // scan order because Collections.sort is stable.
                    return a.getName().compareToIgnoreCase(b.getName());
                }
            });
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressBar.setVisibility(View.GONE);
            folders = found;
            folderAdapter = new VideoFolderAdapter(SelectPhotosActivity.this, folders, new VideoFolderAdapter.OnFolderClickListener() {
                @Override
                public void onItemClick(int i) {
                    // Clearing and refilling keeps the same list object, which the preview screen
                    // reads, instead of replacing it.
                    selectedPhotos.clear();
                    selectedPhotos.addAll(folders.get(i).getItems());
                    startActivity(new Intent(SelectPhotosActivity.this, SelectPhotoPreviewActivity.class));
                }
            });
            folderRecycler.setAdapter(folderAdapter);
            // An empty scan, including one where storage could not be listed, shows the no-data
            // text.
            noDataText.setVisibility(folders.size() > 0 ? View.GONE : View.VISIBLE);
        }
    }
}
