/*
 * Tests that photos chosen by folder, or added directly, are saved as 720x1280 frames: fitted over
 * a blurred crop of themselves and turned as their EXIF orientation says. An undecodable photo
 * must open nothing. setUp resets the folders, the static selections and the current pack, and
 * MakeVideoTest calls it directly. photo() writes a test image to external storage. next() taps
 * Next on the preview, waits for the video screen and decodes every saved entry. is() compares
 * colours loosely enough to survive JPEG and blur.
 */
package com.bellaren.musiclyricvideowithphoto;

import static android.media.ExifInterface.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.*;
import android.media.ExifInterface;
import android.os.Environment;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import com.bellaren.musiclyricvideowithphoto.activities.*;
import com.bellaren.musiclyricvideowithphoto.commonclass.*;
import com.bellaren.musiclyricvideowithphoto.model.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.shadows.ShadowDialog;

import java.io.*;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PhotosTest {

    @Before
    public void setUp() {
        // Folders must exist before any photo is saved into them.
        AppFolders.createFolders();
        // Both lists are static and outlive any activity, so each test starts them empty.
        SelectPhotosActivity.selectedPhotos.clear();
        SelectPhotoPreviewActivity.photoEntries.clear();
        // A pack on the local stub server in mode "1" stands as the template being filled.
        BaseActivity.currentVideo = new Frame();
        BaseActivity.currentVideo.setUrl("http://127.0.0.1/files/packs/love_forever.zip");
        BaseActivity.currentVideo.setMode("1");
    }

    /** A photo on storage: left half red, right half `right`, yellow top-left quarter if marked. */
    static String photo(String name, int w, int h, int right, boolean marked, int orientation) throws Exception {
        // The name is relative to the external storage root; the returned absolute path is what
        // PhotoItem takes.
        File f = new File(Environment.getExternalStorageDirectory(), name);
        f.getParentFile().mkdirs();
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        // The whole canvas is filled with the right-side colour first, then the left half is
        // painted red over it.
        c.drawColor(right);
        Paint p = new Paint();
        p.setColor(Color.RED);
        c.drawRect(0, 0, w / 2f, h, p);
        p.setColor(Color.YELLOW);
        // The yellow quarter is drawn after the red half, so it covers the red in the top-left
        // corner.
        if (marked) c.drawRect(0, 0, w / 4f, h / 4f, p);
        try (OutputStream o = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 95, o);
        }
        // An orientation of 0 writes no EXIF tag at all; any other value is stored as its decimal
        // string.
        if (orientation != 0) {
            ExifInterface e = new ExifInterface(f.getPath());
            e.setAttribute(TAG_ORIENTATION, "" + orientation);
            e.saveAttributes();
        }
        return f.getPath();
    }

    /** Next on the preview: the saved images once VideoCreatingFFMpegActivity opens. */
    static Bitmap[] next(SelectPhotoPreviewActivity preview) {
        preview.findViewById(R.id.rl_next).performClick();
        TestHost.waitUntil("the video screen", () -> shadowOf(preview).peekNextStartedActivity() != null);
        assertEquals(VideoCreatingFFMpegActivity.class.getName(),
                shadowOf(preview).getNextStartedActivity().getComponent().getClassName());
        // One bitmap per entry, in list order, and each must already be scaled to exactly
        // 720x1280.
        Bitmap[] saved = new Bitmap[SelectPhotoPreviewActivity.photoEntries.size()];
        for (int i = 0; i < saved.length; i++) {
            saved[i] = BitmapFactory.decodeFile(SelectPhotoPreviewActivity.photoEntries.get(i).getPath());
            assertEquals("720x1280", saved[i].getWidth() + "x" + saved[i].getHeight());
        }
        return saved;
    }

    /**
     * Checks the blue, green and red bytes (shifts 0, 8, 16) and ignores alpha; each may differ by
     * up to 60, so 0xFFE01010 still matches RED (31, 16, 16).
     */
    static boolean is(int pixel, int color) {
        for (int s = 0; s < 24; s += 8) {
            if (Math.abs((pixel >> s & 255) - (color >> s & 255)) > 60) return false;
        }
        return true;
    }

    @Test
    public void aFoldersPhotosAreSavedFittedOverTheirBlurredCrop() throws Exception {
        // Three photos sit in two folders, plus one under .thumbnails; the wait for exactly two
        // rows shows that folder is not listed.
        photo("DCIM/Camera/a.jpg", 1000, 500, Color.BLUE, false, 0);
        photo("DCIM/Camera/b.jpg", 500, 1000, Color.BLUE, false, 0);
        photo("Pictures/Other/c.png", 300, 300, Color.BLUE, false, 0);
        photo(".thumbnails/d.jpg", 300, 300, Color.BLUE, false, 0);
        SelectPhotosActivity select = Robolectric.buildActivity(SelectPhotosActivity.class).setup().get();
        RecyclerView folders = select.findViewById(R.id.rv_folders);
        TestHost.waitUntil("the folders", () -> folders.getChildCount() == 2);
        assertEquals("Camera", ((TextView) folders.getChildAt(0).findViewById(R.id.title)).getText().toString());
        // Camera holds a.jpg and b.jpg, so its count reads 2.
        assertEquals("2", ((TextView) folders.getChildAt(0).findViewById(R.id.count)).getText().toString());
        folders.getChildAt(0).findViewById(R.id.thumbnail).performClick();

        Intent intent = shadowOf(select).getNextStartedActivity();
        SelectPhotoPreviewActivity preview = Robolectric.buildActivity(SelectPhotoPreviewActivity.class, intent).setup().get();
        RecyclerView shown = preview.findViewById(R.id.RV_Pic);
        TestHost.waitUntil("the photos", () -> shown.getChildCount() == 2);
        // The 1000x500 photo scaled to 720 wide is 360 high, rows 460 to 820, so y 640 is inside
        // it, with red left of x 360 and blue to the right.
        Bitmap wide = next(preview)[0];
        // The photo spans the width, 360 high in the middle, sharp; above and below its blurred crop.
        assertTrue(is(wide.getPixel(5, 640), Color.RED) && is(wide.getPixel(340, 640), Color.RED));
        assertTrue(is(wide.getPixel(380, 640), Color.BLUE) && is(wide.getPixel(715, 640), Color.BLUE));
        // Row 200 is above the photo, in the blurred surround; x 350 sits next to the red/blue
        // edge, so blur gives a mix with strong red and some blue, while x 20 stays plain red.
        int border = wide.getPixel(350, 200);
        assertTrue(Color.red(border) > 150 && Color.blue(border) > 25);
        assertTrue(is(wide.getPixel(20, 200), Color.RED));
    }

    @Test
    public void aPhotoThatCannotBeDecodedClosesTheDialogAndOpensNothing() throws Exception {
        File bad = new File(Environment.getExternalStorageDirectory(), "DCIM/bad.jpg");
        bad.getParentFile().mkdirs();
        // Text bytes with a .jpg name cannot be decoded as an image.
        Files.write(bad.toPath(), "not a photo".getBytes());
        // Added straight to the static selection, skipping the folder screen.
        SelectPhotosActivity.selectedPhotos.add(new PhotoItem(bad.getPath()));
        SelectPhotoPreviewActivity preview = Robolectric.buildActivity(SelectPhotoPreviewActivity.class).setup().get();
        preview.findViewById(R.id.rl_next).performClick();
        // The loading dialog shown by the Next click; it must close even though saving failed.
        Dialog loading = ShadowDialog.getLatestDialog();
        TestHost.waitUntil("the dialog to close", () -> !loading.isShowing());
        assertNull(shadowOf(preview).getNextStartedActivity());
    }

    @Test
    public void tallPhotosFitTheHeightAndTurnAsTheirExifSays() throws Exception {
        // A tag of 0 writes no EXIF, so that photo is the unturned reference.
        int[] tags = {0, ORIENTATION_ROTATE_180, ORIENTATION_ROTATE_90, ORIENTATION_ROTATE_270};
        for (int tag : tags) {
            // Each photo is 400x1000 and red on both halves, so only the yellow top-left corner
            // marks how it was turned.
            SelectPhotosActivity.selectedPhotos.add(new PhotoItem(photo("p/" + tag + ".jpg", 400, 1000, Color.RED, true, tag)));
        }
        Bitmap[] saved = next(Robolectric.buildActivity(SelectPhotoPreviewActivity.class).setup().get());
        // Where the yellow corner lands, and a red point just past it.
        int[][] spots = {{220, 300, 95, 300}, {500, 980, 625, 980}, {560, 510, 560, 480}, {20, 770, 20, 800}};
        for (int i = 0; i < tags.length; i++) {
            assertTrue("tag " + tags[i], is(saved[i].getPixel(spots[i][0], spots[i][1]), Color.YELLOW));
            assertTrue("tag " + tags[i], is(saved[i].getPixel(spots[i][2], spots[i][3]), Color.RED));
        }
    }
}
