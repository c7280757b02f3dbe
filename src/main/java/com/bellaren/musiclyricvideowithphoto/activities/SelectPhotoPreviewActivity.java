/*
 * Shows the photos picked on the previous screen in a two-column grid. On Next, it turns each one
 * into a 720×1280 portrait frame saved as a numbered JPEG, then opens the video-rendering screen.
 * SavePhotosTask does the work. In the background, each photo is decoded with its EXIF rotation
 * applied, center-cropped and blurred to fill the frame, overlaid with the whole photo fitted
 * inside, and written to AppFolders.imagesDir as 0.jpg, 1.jpg and so on. On the UI thread it then
 * appends a PhotoEntry per file to the static photoEntries and starts VideoCreatingFFMpegActivity.
 */
package com.bellaren.musiclyricvideowithphoto.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellaren.musiclyricvideowithphoto.R;
import com.bellaren.musiclyricvideowithphoto.adapter.PhotoPreviewAdapter;
import com.bellaren.musiclyricvideowithphoto.blur.BitmapBlur;
import com.bellaren.musiclyricvideowithphoto.model.Frame;
import com.bellaren.musiclyricvideowithphoto.model.PhotoItem;
import com.bellaren.musiclyricvideowithphoto.commonclass.ActivityTransitions;
import com.bellaren.musiclyricvideowithphoto.commonclass.AdManager;
import com.bellaren.musiclyricvideowithphoto.commonclass.AppFolders;
import com.bellaren.musiclyricvideowithphoto.commonclass.BaseActivity;
import com.bellaren.musiclyricvideowithphoto.commonclass.CustomTextView;
import com.bellaren.musiclyricvideowithphoto.image.BitmapSaver;
import com.bellaren.musiclyricvideowithphoto.image.PhotoEntry;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class SelectPhotoPreviewActivity extends BaseActivity {
    ArrayList<Bitmap> scaledBitmaps = new ArrayList<>();
    ArrayList<PhotoItem> selectedPhotos;
    /**
     * Static fields reassigned in each onCreate, so they refer to the views of the most recently
     * created instance.
     */
    public static ProgressBar cropProgress;
    ImageView backButton;
    Frame settings;
    public static RelativeLayout nextLayout;
    /**
     * Static and shared: openVideoCreation appends to it and nothing in this class clears it, so
     * entries from an earlier save stay ahead of new ones.
     */
    public static ArrayList<PhotoEntry> photoEntries = new ArrayList();
    CustomTextView loadingText;
    PhotoPreviewAdapter previewAdapter;
    RecyclerView photoRecycler;
    /**
     * Output frame size: every saved photo is 720 wide by 1280 tall.
     */
    int targetWidth = 720;
    int targetHeight = 1280;
    ProgressDialog progressDialog;
    ArrayList<String> photoPaths = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.selectphotopreview_activity);
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        FrameLayout admobnativeLayout = (FrameLayout) findViewById(R.id.admobNativeLarge);
        AdManager.getInstance().showNativeAd(this, admobnativeLayout);
        // settings is read only in openVideoCreation, for its mode.
        settings = currentVideo;
        photoRecycler = (RecyclerView) findViewById(R.id.RV_Pic);
        backButton = (ImageView) findViewById(R.id.iv_back);
        nextLayout = (RelativeLayout) findViewById(R.id.rl_next);
        cropProgress = (ProgressBar) findViewById(R.id.progress_crop);

        loadingText = (CustomTextView) findViewById(R.id.txtLoading);
        // The same list object SelectPhotosActivity holds, not a copy, so the grid adapter and the
        // save task both see the selection as that screen left it.
        selectedPhotos = SelectPhotosActivity.selectedPhotos;
        loadingText.setVisibility(View.GONE);
        photoRecycler.setVisibility(View.VISIBLE);
        progressDialog = new ProgressDialog(SelectPhotoPreviewActivity.this);
        RecyclerView.LayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        photoRecycler.setLayoutManager(gridLayoutManager);
        previewAdapter = new PhotoPreviewAdapter(this, selectedPhotos);
        photoRecycler.setAdapter(previewAdapter);


        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        nextLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap starts a new task. The empty String array becomes doInBackground's
                // params as is, which is why the String[] cast there succeeds.
                new SavePhotosTask().execute(new String[0]);
            }
        });
    }

    @SuppressLint("StaticFieldLeak")
    class SavePhotosTask extends AsyncTask {
        protected String savePhotos(String... params) {
            SelectPhotoPreviewActivity.this.scaledBitmaps.clear();
            SelectPhotoPreviewActivity.this.scaledBitmaps = new ArrayList();
            SelectPhotoPreviewActivity.this.photoPaths = new ArrayList();

            for (int i = 0; i < selectedPhotos.size(); i++) {
                Bitmap mainBitmap = loadOrientedBitmap(selectedPhotos.get(i).getPath());
                // A photo that cannot be decoded stops the save; photoPaths null tells
                // openVideoCreation to open nothing.
                if (mainBitmap == null) {
                    SelectPhotoPreviewActivity.this.photoPaths = null;
                    return null;
                }


                // fillBitmap covers the whole frame and only becomes the blurred background;
                // mainBitmap is drawn over it uncropped.
                Bitmap fillBitmap = centerCrop(mainBitmap, targetWidth, targetHeight);


                Bitmap finalPhoto = composeWithBlurBackground(mainBitmap, fillBitmap, targetWidth, targetHeight, SelectPhotoPreviewActivity.this);

                // Forces exactly 720×1280, whatever size the blurred background has, with
                // filtering off.
                finalPhoto = Bitmap.createScaledBitmap(finalPhoto, targetWidth, targetHeight, false);


                // Files are named by position, so a later save overwrites the earlier 0.jpg, 1.jpg
                // and so on, and openVideoCreation can rebuild the same names from the index.
                File photoFile = new File(new File(AppFolders.imagesDir), String.format("%d.jpg", i));
                try {
                    if (photoFile.exists()) {
                        photoFile.delete();
                    }
                    // The path is added before the stream opens, so photoPaths.get(i) below is
                    // this photo's path. A failed write is only printed, and the loop goes on to
                    // the next photo.
                    photoPaths.add(photoFile.getAbsolutePath());
                    FileOutputStream out = new FileOutputStream(photoFile);
                    finalPhoto.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    BitmapSaver.save(SelectPhotoPreviewActivity.this.photoPaths.get(i), finalPhoto);
                    out.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }

            return null;
        }

        /**
         * Dismisses the dialog and stops when nothing was selected or a photo failed to decode.
         */
        protected void openVideoCreation(String result) {
            super.onPostExecute(result);
            if (selectedPhotos.size() == 0 || photoPaths == null) {
                progressDialog.dismiss();
                return;
            }
            for (int i = 0; i < selectedPhotos.size(); i++) {
                // Rebuilds each path from the index with the same directory and name that
                // savePhotos used, rather than reading photoPaths.
                String photoPath = AppFolders.imagesDir + "/" + i + ".jpg";
                PhotoEntry photoEntry = new PhotoEntry();
                photoEntry.setPath(photoPath);
                SelectPhotoPreviewActivity.photoEntries.add(photoEntry);
            }

            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            try {
                // Either mode value opens VideoCreatingFFMpegActivity. If settings or its mode is
                // null, the exception is caught and printed, and no screen opens.
                if (SelectPhotoPreviewActivity.this.settings.getMode().equals("1")) {
                    Intent intent = new Intent(SelectPhotoPreviewActivity.this, VideoCreatingFFMpegActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent2 = new Intent(SelectPhotoPreviewActivity.this, VideoCreatingFFMpegActivity.class);
                    startActivity(intent2);
                }
                ActivityTransitions.applyForwardTransition(SelectPhotoPreviewActivity.this);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return savePhotos((String[]) params);
        }

        @Override
        protected void onPostExecute(Object s) {
            openVideoCreation((String) s);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // If the dialog cannot be shown, the error is printed and the task still runs.
            try {
                progressDialog.setMessage("Loading Data...");
                progressDialog.show();
            } catch (Exception e) {
                try {
                    e.printStackTrace();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }
    }

    /**
     * Scales src uniformly by the larger of the two ratios so it covers the whole window, centers
     * it, and lets the overflow fall outside the new bitmap. Example: 1000×1000 into 720×1280
     * gives ratios 0.72 and 1.28, so 1.28 is used; the image becomes 1280×1280 with paddingX =
     * (720 − 1280)/2 = −280, so 280 px are cut from each side. Input already at the window size is
     * returned as is, not copied.
     */
    public static Bitmap centerCrop(Bitmap src, int windowWidth, int windowHeight) {
        int width = src.getWidth();
        int height = src.getHeight();

        if (width == windowWidth && height == windowHeight)
            return src;

        float aspRatio = Math.max((float) windowWidth / (float) width, (float) windowHeight / (float) height);


        float scaledWidth = (float) width * aspRatio;
        float scaledHeight = (float) height * aspRatio;
        float paddingX = ((float) windowWidth - scaledWidth) / 2.0f;
        float paddingY = ((float) windowHeight - scaledHeight) / 2.0f;
        RectF targetPoint = new RectF(paddingX, paddingY, scaledWidth + paddingX,
                scaledHeight + paddingY);


        // The new bitmap takes src's pixel config.
        Bitmap cropImage = Bitmap.createBitmap(windowWidth, windowHeight, src.getConfig());
        Canvas canvas = new Canvas(cropImage);
        canvas.drawBitmap(src, null, targetPoint, null);
        return cropImage;
    }

    /**
     * Blurs original at radius 25 as the background, then draws foreground over it, scaled to fit
     * inside width × height and centered along the axis with room to spare. The canvas draws into
     * the bitmap BitmapBlur returns, and that same bitmap is the result.
     */
    public static Bitmap composeWithBlurBackground(Bitmap foreground, Bitmap original, int width, int height, Activity activity) {


        int radius = 25;


        Bitmap blurImage = BitmapBlur.blur(original, radius, true, activity);


        Canvas c = new Canvas(blurImage);
        Paint paint = new Paint();
        float hh = (float) height;
        float ww = (float) width;

        float frgw = (float) foreground.getWidth();
        float frgh = (float) foreground.getHeight();


        float scale = ww / frgw;

        float sy = hh / frgh;
        float offy = 0;
        float offx = 0;


        // Fit the foreground by width, or by height when it would overflow vertically
        float hdiff = hh - frgh * scale;
        // Dividing by 1024³ keeps hdiff's sign, so the branch turns on whether fitting by width
        // overflows. Example at 720×1280: a 1000×2000 photo at scale 0.72 is 1440 tall, so hdiff =
        // −160; scale becomes 0.64, the photo is 640 wide, offx = 40, and offy is −160/1024³, a
        // tiny fraction of a pixel. A 1000×1000 photo keeps 0.72 and gets offy = 280.
        float dif = hdiff / ((float) 1024 * 1024 * 1024);

        if (dif < 0) {

            scale = sy;


            float wdif = ww - (frgw * scale);

            offx = wdif / 2f;
            offy = dif;
        } else
            offy = hdiff / 2f;
        Matrix m = new Matrix();

        m.postTranslate(offx, offy);

        // postTranslate followed by preScale makes the matrix scale first and translate second, so
        // the offsets are in output pixels.
        m.preScale(scale, scale);

        c.drawBitmap(foreground, m, paint);
        return blurImage;
    }

    /**
     * Decodes at full size and rotates by the EXIF tag. A file that will not decode leaves bm
     * null, so getWidth throws and the catch returns null, which savePhotos treats as a stop.
     */
    public static Bitmap loadOrientedBitmap(String path) {

        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // This pass fills only bounds.outWidth and outHeight, used below as the region size.
        BitmapFactory.decodeFile(path, bounds);


        BitmapFactory.Options bo = new BitmapFactory.Options();
        Bitmap bm = BitmapFactory.decodeFile(path, bo);

        try {
            ExifInterface exif = null;
            try {
                exif = new ExifInterface(path);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Rotation follows the orientation tag: 90, 180 or 270 degrees as it says, and 0 when
            // the tag is absent, says another orientation, or EXIF cannot be read.
            int orientation = exif != null ? exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL) : ExifInterface.ORIENTATION_NORMAL;
            int rotationAngle = 0;
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                rotationAngle = 90;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                rotationAngle = 180;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                rotationAngle = 270;
            }
            Matrix matrix = new Matrix();
            matrix.setRotate(rotationAngle, (float) bm.getWidth() / 2, (float) bm.getHeight() / 2);
            // Neither decode uses sampling, so the region is the whole bitmap. A rotation of 90 or
            // 270 swaps the result's width and height.
            bm = Bitmap.createBitmap(bm, 0, 0, bounds.outWidth, bounds.outHeight, matrix, true);

        } catch (Throwable t) {
            t.printStackTrace();
            return null;
        }
        return bm;
    }
}
