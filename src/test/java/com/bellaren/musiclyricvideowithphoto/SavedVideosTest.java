/*
 * Tests the saved-videos list opened from the home screen: newest first, its preview with share
 * and delete, a reload after a delete, and the empty state. setUp clears the current pack, creates
 * the folders and calls StatusVideosTest.host() for the server, media and a fresh FileProvider.
 * video() copies a stub clip into the output folder with a chosen modified time, which sets the
 * row order. openFromHome() and tapFirst() drive the screens. tapFirst() stores the
 * started-for-result intent in started, which the delete test later uses to hand the preview's
 * result back to the list.
 */
package com.bellaren.musiclyricvideowithphoto;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bellaren.musiclyricvideowithphoto.activities.*;
import com.bellaren.musiclyricvideowithphoto.commonclass.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SavedVideosTest {
    File dir;
    /**
     * Set by tapFirst(); it carries both the request code and the intent needed to deliver the
     * preview's result.
     */
    ShadowActivity.IntentForResult started;

    @Before
    public void setUp() throws Exception {
        // With no current pack, the preview opens as a saved video rather than as a template.
        BaseActivity.currentVideo = null;
        AppFolders.createFolders();
        dir = new File(AppFolders.createVideoDir);
        StatusVideosTest.host();
    }

    File video(String name, long time) throws Exception {
        File file = new File(dir, name);
        Files.copy(new File("stubs/server/data/files/preview/heart_beats.mp4").toPath(), file.toPath());
        // The modified time orders the rows; Files.copy above throws if the name already exists in
        // the folder.
        file.setLastModified(time);
        return file;
    }

    VideoCreationActivity openFromHome() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.btn_savedvideo).performClick();
        return Robolectric.buildActivity(VideoCreationActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    Activity tapFirst(VideoCreationActivity list) {
        RecyclerView rows = list.findViewById(R.id.rv_videos);
        TestHost.waitUntil("the videos", () -> rows.getChildCount() > 0);
        rows.getChildAt(0).performClick();
        started = shadowOf(list).getNextStartedActivityForResult();
        // The list starts the preview for a result under PREVIEW_REQUEST_CODE, which is what lets
        // it reload after a delete.
        assertEquals(VideoCreationActivity.PREVIEW_REQUEST_CODE, started.requestCode);
        Activity preview = Robolectric.buildActivity(VideoPreviewActivity.class, started.intent).setup().get();
        // Advances the main looper 300 ms so the preview's delayed main-thread work has run before
        // any check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return preview;
    }

    @Test
    public void savedVideoPlaysSharesAndDeletesThenTheListReloads() throws Exception {
        // 2000000 is later than 1000000, so new.mp4 must be the first row.
        File old = video("old.mp4", 1000000L), made = video("new.mp4", 2000000L);
        VideoCreationActivity list = openFromHome();
        Activity preview = tapFirst(list);
        assertEquals(made.getPath(), started.intent.getStringExtra(AppKeys.savedFilePathKey));
        // For a saved video the preview shows neither the loader nor the create button.
        assertEquals(View.GONE, preview.findViewById(R.id.pb_loader).getVisibility());
        assertEquals(View.GONE, preview.findViewById(R.id.create_button).getVisibility());

        preview.findViewById(R.id.cv_share).performClick();
        Intent share = shadowOf(preview).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("content://" + preview.getPackageName() + ".provider/external_files/createVideo/new.mp4",
                share.getParcelableExtra(Intent.EXTRA_STREAM).toString());

        preview.findViewById(R.id.cv_delete).performClick();
        // Confirms the delete in the dialog; the file must be gone and the preview finishing.
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_yes).performClick();
        assertFalse(made.exists());
        assertTrue(preview.isFinishing());
        // Passes the preview's result code and intent back to the list, as onActivityResult would
        // on a device.
        shadowOf(list).receiveResult(started.intent, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
        RecyclerView rows = list.findViewById(R.id.rv_videos);
        // Only old.mp4 remains, so the reloaded list has one row, and tapping it opens that file.
        TestHost.waitUntil("the list reloaded", () -> rows.getChildCount() == 1);
        rows.getChildAt(0).performClick();
        assertEquals(old.getPath(), shadowOf(list).getNextStartedActivityForResult().intent.getStringExtra(AppKeys.savedFilePathKey));
    }

    @Test
    public void cancelKeepsTheVideo() throws Exception {
        File made = video("made.mp4", 1000000L);
        Activity preview = tapFirst(openFromHome());
        preview.findViewById(R.id.cv_delete).performClick();
        // Cancel must keep both the file and the open preview.
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_cancel).performClick();
        assertTrue(made.exists());
        assertFalse(preview.isFinishing());
    }

    @Test
    public void noVideosShowsTheNoDataText() {
        VideoCreationActivity list = openFromHome();
        // The output folder is empty, so the no-data text shows and the adapter has no items.
        assertEquals(View.VISIBLE, list.findViewById(R.id.txtnodatafound).getVisibility());
        assertEquals(0, ((RecyclerView) list.findViewById(R.id.rv_videos)).getAdapter().getItemCount());
    }
}
