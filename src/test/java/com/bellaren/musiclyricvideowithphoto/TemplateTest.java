/*
 * Builds on a template tapped in CreateVideoActivity and opened in VideoPreviewActivity. Tests
 * playback and its release across the lifecycle, the pack download with progress and a server-side
 * download count, a pack already on disk skipping the download, and cancel, a lost network and
 * retry. setUp records each data source given to the media player, so tests can check which path
 * is played. The helpers share fields: tapTemplate() fills previewIntent, openPreview() builds
 * controller and preview from it, and awaitStarted() reads from that preview, so they must run in
 * that order.
 */
package com.bellaren.musiclyricvideowithphoto;

import static android.Manifest.permission.*;
import static android.os.Looper.getMainLooper;
import static android.view.View.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellaren.musiclyricvideowithphoto.activities.CreateVideoActivity;
import com.bellaren.musiclyricvideowithphoto.activities.SelectPhotosActivity;
import com.bellaren.musiclyricvideowithphoto.activities.VideoPreviewActivity;
import com.bellaren.musiclyricvideowithphoto.commonclass.AppPreferences;
import com.bellaren.musiclyricvideowithphoto.commonclass.BaseActivity;
import com.bellaren.musiclyricvideowithphoto.commonclass.CommonUtils;
import com.bellaren.musiclyricvideowithphoto.model.Frame;
import com.sasank.roundedhorizontalprogress.RoundedHorizontalProgressBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.*;
import java.util.regex.*;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/** Jobs 3 and 4: a template tapped in CreateVideoActivity, its preview and download. */
@RunWith(RobolectricTestRunner.class)
public class TemplateTest {
    private final android.app.Application app = RuntimeEnvironment.getApplication();
    /**
     * Every data source handed to a media player, in order; tests read the first or the last
     * entry.
     */
    private final List<DataSource> played = new ArrayList<>();
    private Intent previewIntent;
    private Intent started;
    private ActivityController<VideoPreviewActivity> controller;
    private VideoPreviewActivity preview;

    @Before
    public void setUp() throws Exception {
        TestHost.server();
        // As TestHost.media(), noting what the player is given.
        ShadowMediaPlayer.setMediaInfoProvider(s -> { played.add(s); return new ShadowMediaPlayer.MediaInfo(3000, 100); });
        // Cleared so the template tap is what sets the current pack.
        BaseActivity.currentVideo = null;
        // Granted at install on a device.
        shadowOf(app).grantPermissions(ACCESS_NETWORK_STATE);
    }

    /** Leaving the app releases the player; coming back plays it again. */
    @Test
    public void previewPlaysPausesAndBackReleasesIt() {
        Frame template = tapTemplate();
        openPreview();
        // The first source played is the template's own path, since no pack is saved yet.
        assertEquals(DataSource.toDataSource(template.getPath()), played.get(0));
        assertTrue(VideoPreviewActivity.exoPlayer.isPlaying());
        View playPause = preview.findViewById(R.id.bt_full_player);
        playPause.performClick();
        assertEquals(VISIBLE, preview.findViewById(R.id.iv_play).getVisibility());
        assertFalse(VideoPreviewActivity.exoPlayer.isPlaying());
        playPause.performClick();
        assertEquals(VISIBLE, preview.findViewById(R.id.iv_pause).getVisibility());
        assertEquals(GONE, preview.findViewById(R.id.iv_play).getVisibility());
        assertTrue(VideoPreviewActivity.exoPlayer.isPlaying());
        // Stopping the screen releases the player and sets the static field to null; restart and
        // resume must build and start a new one.
        controller.pause().stop();
        assertNull(VideoPreviewActivity.exoPlayer);
        controller.restart().resume();
        TestHost.waitUntil("playing again", 100, () -> VideoPreviewActivity.exoPlayer.isPlaying());
        preview.findViewById(R.id.ib_icon_back).performClick();
        // Back pauses playback and finishes the preview.
        assertFalse(VideoPreviewActivity.exoPlayer.isPlaying());
        assertTrue(preview.isFinishing());
    }

    @Test
    public void createDownloadsThePackReportsItAndOpensPhotos() throws Exception {
        Frame template = tapTemplate();
        // The template's count on the server before the download, compared after it.
        int count = downloads(template.getVideoId());
        View create = openPreview();
        create.performClick();
        // Without storage permission the click only shows a toast, and no download dialog opens.
        assertEquals(app.getString(R.string.no_permission_text), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        grantStorage();
        create.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(template.getName(), ((TextView) dialog.findViewById(R.id.tv_effect_name)).getText().toString());
        RoundedHorizontalProgressBar bar = dialog.findViewById(R.id.rh_progress_bar);
        // Task by task, to see the progress before the end.
        long end = System.currentTimeMillis() + 30000;
        while (bar.getProgress() == 0 && System.currentTimeMillis() < end) {
            if (shadowOf(getMainLooper()).isIdle()) Thread.sleep(10); else shadowOf(getMainLooper()).runOneTask();
        }
        assertTrue(bar.getProgress() > 0 && bar.getProgress() < 100);
        awaitStarted(SelectPhotosActivity.class);
        // The same Frame object stays current through to the photo screen.
        assertSame(template, BaseActivity.currentVideo);
        assertFalse(dialog.isShowing());
        assertTrue(packOutput(template).length() > 0);
        // The server's count rose by one, so the app reported the finished download.
        assertEquals(count + 1, downloads(template.getVideoId()));
        // Done: a lost network asks for no retry.
        NetworkInfo online = offline();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(getMainLooper()).idle();
        // The latest dialog has no dialog_ll, so no no-internet dialog appeared after the pack was
        // done.
        assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ll));
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(online);
    }

    @Test
    public void aSavedPackPlaysFromItsFolderAndSkipsTheDownload() throws Exception {
        Frame template = tapTemplate();
        File output = packOutput(template);
        output.getParentFile().mkdirs();
        // An empty output.mp4 made before the preview opens is enough for the pack to count as
        // saved.
        assertTrue(output.createNewFile());
        View create = openPreview();
        // The last source played is the saved file's absolute path, not the template URL.
        assertEquals(DataSource.toDataSource(output.getAbsolutePath()), played.get(played.size() - 1));
        grantStorage();
        create.performClick();
        // A saved pack skips the download dialog and goes straight to the photo screen.
        assertNull(ShadowDialog.getLatestDialog());
        awaitStarted(SelectPhotosActivity.class);
    }

    @Test
    public void cancelOrALostNetworkStopsTheDownloadAndRetryGoesOnThoughTheReportFails() throws Exception {
        File output = packOutput(tapTemplate());
        View create = openPreview();
        grantStorage();
        create.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.bt_cancel).performClick();
        assertFalse(dialog.isShowing());
        // The sleep gives the download thread time to stop; 2 s of looper time then runs its
        // delayed work, after which the pack folder must not exist.
        Thread.sleep(500);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(output.getParentFile().exists());

        create.performClick();
        // Going offline after the second create shows the no-internet dialog and hides the
        // download dialog.
        NetworkInfo online = offline();
        TestHost.waitUntil("no-internet dialog", 0, () -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ll) != null);
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(preview).getNextStartedActivity());
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(online);
        // With the report address set to TestHost.closedUrl(), retry must still open the photo
        // screen and save the pack.
        AppPreferences.setUrl(TestHost.closedUrl());
        // Tapping the no-internet dialog retries, and the download dialog shows again.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ll).performClick();
        assertTrue(dialog.isShowing());
        awaitStarted(SelectPhotosActivity.class);
        assertTrue(output.exists());
    }

    /** Takes the network away; what it was. */
    private NetworkInfo offline() {
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // A DISCONNECTED Wi-Fi network info as the active network is what the app sees as offline.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        return online;
    }

    private Frame tapTemplate() {
        CreateVideoActivity screen = Robolectric.buildActivity(CreateVideoActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.rv_frame_list);
        TestHost.waitUntil("templates", () -> list.getChildCount() > 0);
        // Tapping the first template's image sets BaseActivity.currentVideo and queues the preview
        // intent kept here.
        list.getChildAt(0).findViewById(R.id.iv_theme_image).performClick();
        previewIntent = shadowOf(screen).getNextStartedActivity();
        return BaseActivity.currentVideo;
    }

    /** Opens the preview, waits for the player; the create button. */
    private View openPreview() {
        controller = Robolectric.buildActivity(VideoPreviewActivity.class, previewIntent).setup();
        preview = controller.get();
        View create = preview.findViewById(R.id.create_button);
        // The create button shows only once the player is ready, so its visibility marks the end
        // of loading.
        TestHost.waitUntil("the player", 100, () -> create.getVisibility() == VISIBLE);
        return create;
    }

    private void awaitStarted(Class<?> screen) {
        // After the ad loader's 1 s.
        TestHost.waitUntil(screen.getSimpleName(), 2000, () -> (started = shadowOf(preview).getNextStartedActivity()) != null);
        // The started intent is kept in the field, so a test could still inspect it afterwards.
        assertEquals(screen.getName(), started.getComponent().getClassName());
    }

    private void grantStorage() {
        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
    }

    private File packOutput(Frame template) {
        // The saved directory plus the folder name taken from the pack URL, then output.mp4 inside
        // it.
        return new File(CommonUtils.getSavedDirectory(app) + CommonUtils.getFolderName(template.getUrl()), "output.mp4");
    }

    /** The template's download count in the server's trending listing. */
    private static int downloads(String videoId) throws Exception {
        // Searches trending pages 1 to 3 and returns -1 if the template is on none of them.
        for (int page = 1; page < 4; page++) {
            String json = new OkHttpClient().newCall(new Request.Builder()
                    .url(TestHost.server().getUrl() + "api/videos?status=trending&page=" + page).build())
                    .execute().body().string();
            // Matches the videoId and then, inside the same object (no closing brace between), the
            // downloads number; for "videoId":"7","name":"x","downloads":12 it yields 12.
            Matcher m = Pattern.compile("\"videoId\":\"" + videoId + "\"[^}]*\"downloads\":(\\d+)").matcher(json);
            if (m.find()) return Integer.parseInt(m.group(1));
        }
        return -1;
    }
}
