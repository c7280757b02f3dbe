/*
 * Tests the status-video screens: the list from the stub server, playback, download into the
 * WonderVideoStatus folder, the grid of downloaded videos with play, share and delete, and the
 * empty states. setUp points AppConstants.storageDirectory at that folder, then calls host(),
 * which SavedVideosTest also uses. host() empties FileProvider's cache by reflection, so a
 * provider built over another test's storage root is not reused, and then readies TestHost media
 * and the server. plays() delivers the surface a display would give and waits until the player is
 * playing.
 */
package com.bellaren.musiclyricvideowithphoto;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.*;
import android.view.View;
import android.widget.*;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bellaren.musiclyricvideowithphoto.activities.*;
import com.bellaren.musiclyricvideowithphoto.commonclass.AppConstants;
import com.bellaren.musiclyricvideowithphoto.videos.DownloadedVideo;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.*;
import java.util.Map;

import fm.jiecao.jcvideoplayer_lib.*;
import me.itangqi.waveloadingview.WaveLoadingView;

@RunWith(RobolectricTestRunner.class)
public class StatusVideosTest {
    /**
     * The stub clip served as Good Morning; downloads are compared with it byte for byte.
     */
    static final Path CLIP = Path.of("stubs/server/data/files/status/good_morning.mp4");
    File folder = new File(Environment.getExternalStorageDirectory(), "WonderVideoStatus");

    /** Server, media, and a FileProvider without an earlier test's storage root. */
    static void host() throws Exception {
        // Reads FileProvider's private static field sCache by reflection; if that field is
        // renamed, getDeclaredField throws.
        Field f = FileProvider.class.getDeclaredField("sCache");
        f.setAccessible(true);
        ((Map<?, ?>) f.get(null)).clear();
        TestHost.media();
        TestHost.server();
    }

    @Before
    public void setUp() throws Exception {
        // Set before any screen is built, so downloads and listings use this folder.
        AppConstants.storageDirectory = folder.getPath();
        host();
    }

    /** No compositor here: the player's texture gets its surface as a display would give it. */
    static Activity plays(ActivityController<?> screen) {
        JCVideoPlayer player = screen.setup().get().findViewById(R.id.videoplayer);
        // Without this callback the player never receives a surface and never reaches the playing
        // state; the texture is sized 720x400.
        JCMediaManager.textureView.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 720, 400);
        TestHost.waitUntil("playing", 50, () -> player.currentState == JCVideoPlayer.CURRENT_STATE_PLAYING);
        return screen.get();
    }

    @Test
    public void statusVideoPlaysAndDownloads() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.btn_videostatus).performClick();
        // The home button leads through another started screen first, so the test waits for it
        // before reading it.
        TestHost.waitUntil("the interstitial", 50, () -> shadowOf(home).peekNextStartedActivity() != null);
        Activity list = Robolectric.buildActivity(VideoStatusActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        RecyclerView rows = list.findViewById(R.id.rv_status);
        // Three rows must be present and the third thumbnail drawn, so all rows are bound before
        // any is read.
        TestHost.waitUntil("the thumbnails", 50, () -> rows.getChildCount() == 3
                && ((ImageView) rows.getChildAt(2).findViewById(R.id.img_videothumb)).getDrawable() != null);
        assertEquals("Stay Strong", ((TextView) rows.getChildAt(1).findViewById(R.id.txt_videotitle)).getText().toString());
        // Row 0 is Good Morning, the clip compared with CLIP after download.
        rows.getChildAt(0).findViewById(R.id.rel_mainlayout).performClick();

        ActivityController<?> screen = Robolectric.buildActivity(VideoPlayActivity.class, shadowOf(list).getNextStartedActivity());
        Activity play = plays(screen);
        assertEquals("Good Morning", ((TextView) play.findViewById(R.id.txt_videoname)).getText().toString());
        play.findViewById(R.id.btn_download).performClick();
        TestHost.waitUntil("the download", 50, () -> "Video Download Successfully ...".equals(ShadowToast.getTextOfLatestToast()));
        // The download is saved under the video's name plus .mp4.
        assertArrayEquals(Files.readAllBytes(CLIP), Files.readAllBytes(new File(folder, "Good Morning.mp4").toPath()));
        play.findViewById(R.id.img_back).performClick();
        assertTrue(play.isFinishing());
        // Pausing the finished screen is what releases the player.
        screen.pause(); // leaving releases the player

        // A URL on the same server with no file behind it, to reach the failed-download toast.
        Intent missing = new Intent().putExtra("videourl", TestHost.server().getUrl() + "files/status/missing.mp4").putExtra("videoname", "Missing");
        Robolectric.buildActivity(VideoPlayActivity.class, missing).setup().get().findViewById(R.id.btn_download).performClick();
        TestHost.waitUntil("the failed download", 50, () -> "Video Download Failed ...".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void downloadedVideosPlayShareAndDelete() throws Exception {
        folder.mkdirs();
        // Two copies of the same clip under two names give the grid two items.
        Files.copy(CLIP, new File(folder, "Good Morning.mp4").toPath());
        Files.copy(CLIP, new File(folder, "Stay Strong.mp4").toPath());
        Activity status = Robolectric.buildActivity(VideoStatusActivity.class).setup().get();
        status.findViewById(R.id.btn_downloads).performClick();
        Activity list = Robolectric.buildActivity(DownloadedVideoStatusActivity.class, shadowOf(status).getNextStartedActivity()).setup().get();
        GridView grid = list.findViewById(R.id.myGridView);
        TestHost.waitUntil("the videos", 50, () -> grid.getChildCount() == 2);
        // The path is read from the grid's item 0, so the test does not assume which name sorts
        // first.
        File first = new File(((DownloadedVideo) grid.getItemAtPosition(0)).getPath());

        grid.getChildAt(0).findViewById(R.id.rel_mainlayout).performClick();
        Intent play = shadowOf(list).getNextStartedActivity();
        assertEquals(first.getPath(), play.getStringExtra(AppConstants.videoPathKey));
        // The play screen gets the path through videoPathKey and must reach the playing state like
        // the streaming one.
        plays(Robolectric.buildActivity(DownloadedVideoPlayActivity.class, play));
        grid.getChildAt(0).findViewById(R.id.ivBtnshare).performClick();
        // The file name is URI-encoded, so "Good Morning.mp4" appears as "Good%20Morning.mp4".
        assertEquals("content://" + list.getPackageName() + ".provider/external_files/WonderVideoStatus/" + Uri.encode(first.getName()),
                shadowOf(list).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_STREAM).toString());
        grid.getChildAt(0).findViewById(R.id.ivBtnDelete).performClick();
        assertFalse(first.exists());
        // The file goes at once; the grid drops to one child after its refresh.
        TestHost.waitUntil("delete", 50, () -> grid.getChildCount() == 1);
    }

    /** No folder, then a file where the folder should be, which cannot be listed. */
    @Test
    public void noDownloadsShowsTheNoDataText() throws Exception {
        // Pass one runs with no folder at all; pass two runs after a one-byte file has been
        // written at the folder's path.
        for (int i = 0; i < 2; i++) {
            Activity list = Robolectric.buildActivity(DownloadedVideoStatusActivity.class).setup().get();
            TestHost.waitUntil("the no-data text", 50, () -> list.findViewById(R.id.txtnodatafound).getVisibility() == View.VISIBLE);
            Files.write(folder.toPath(), new byte[1]);
        }
    }

    @Test
    public void progressShowsItsWaveAtHalf() {
        // The progress screen's wave must start at 50.
        View wave = Robolectric.buildActivity(ProgressActivity.class).setup().get().findViewById(R.id.waveLoadingView);
        assertEquals(50, ((WaveLoadingView) wave).getProgressValue());
    }
}
