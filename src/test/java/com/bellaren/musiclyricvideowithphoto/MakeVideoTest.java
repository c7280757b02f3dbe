/*
 * Tests that the two chosen photos and a pack's lyric video become one finished video, which is
 * then played and shared, and that a missing lyric video fails with a toast. setUp first reuses
 * PhotosTest.setUp to reset folders, static lists and the current pack. It then writes two
 * solid-colour 720x1280 JPEGs as photo entries and unpacks the stub pack's first zip entry as the
 * lyric video. VideoCreatingFFMpegActivity reads the static photoEntries list, so setUp must run
 * before each test builds it. run() calls ffprobe and ffmpeg on the host so the real output file
 * can be checked.
 */
package com.bellaren.musiclyricvideowithphoto;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.*;
import android.net.Uri;
import android.widget.VideoView;

import com.bellaren.musiclyricvideowithphoto.activities.*;
import com.bellaren.musiclyricvideowithphoto.commonclass.*;
import com.bellaren.musiclyricvideowithphoto.image.PhotoEntry;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.shadows.ShadowToast;

import java.io.*;
import java.util.Arrays;
import java.util.zip.ZipInputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MakeVideoTest {
    /**
     * The unpacked lyric video; the failure test deletes it before starting creation.
     */
    File lyrics;

    @Before
    public void setUp() throws Exception {
        // Without this reset, photoEntries could still hold entries from an earlier test, and the
        // current pack would not be set.
        new PhotosTest().setUp();
        // Red goes to entry 0 and blue to entry 1; the frame checks in the first test use the same
        // order.
        int[] colors = {Color.RED, Color.BLUE};
        for (int i = 0; i < 2; i++) {
            Bitmap b = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
            b.eraseColor(colors[i]);
            PhotoEntry entry = new PhotoEntry();
            entry.setPath(AppFolders.imagesDir + "/" + i + ".jpg");
            try (OutputStream o = new FileOutputStream(entry.getPath())) {
                b.compress(Bitmap.CompressFormat.JPEG, 95, o);
            }
            SelectPhotoPreviewActivity.photoEntries.add(entry);
        }
        // The pack's folder under the saved directory, with output.mp4 as the file the creation
        // step combines with the photos.
        lyrics = new File(CommonUtils.getSavedDirectory(RuntimeEnvironment.getApplication()) + "love_forever/output.mp4");
        lyrics.getParentFile().mkdirs();
        try (ZipInputStream z = new ZipInputStream(new FileInputStream("stubs/server/data/files/packs/love_forever.zip"));
             OutputStream o = new FileOutputStream(lyrics)) {
            // Only the first entry of the zip is read; transferTo copies that entry's bytes up to
            // its end.
            z.getNextEntry();
            z.transferTo(o);
        }
    }

    /**
     * Merges stderr into stdout, so a failing command's message becomes the assertion message when
     * the exit code is not 0; returns the trimmed output.
     */
    static String run(String... command) throws Exception {
        Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
        // All output is read before waitFor, so a full pipe cannot stall the process.
        String out = new String(p.getInputStream().readAllBytes()).trim();
        assertEquals(out, 0, p.waitFor());
        return out;
    }

    @Test
    public void theVideoIsMadeThenPlayedAndShared() throws Exception {
        VideoCreatingFFMpegActivity making = Robolectric.buildActivity(VideoCreatingFFMpegActivity.class).setup().get();
        // setup() has already run create, start and resume, and by then the activity has emptied
        // the shared list.
        assertTrue(SelectPhotoPreviewActivity.photoEntries.isEmpty());
        // Creation runs off the main thread; the test waits until the activity queues its next
        // screen.
        TestHost.waitUntil("the video", () -> shadowOf(making).peekNextStartedActivity() != null);
        Intent opened = shadowOf(making).getNextStartedActivity();
        assertEquals(ShareVideoActivity.class.getName(), opened.getComponent().getClassName());
        String video = opened.getStringExtra(AppKeys.savedFilePathKey);
        assertTrue(video.startsWith(AppFolders.createVideoDir + "/"));
        // csv=p=0 prints one bare line per stream, so the output must be exactly one 720x1280
        // video stream followed by one audio stream.
        assertEquals("video,720,1280\naudio", run("ffprobe", "-v", "error", "-show_entries",
                "stream=codec_type,width,height", "-of", "csv=p=0", video));
        // The photos in turn, 2 s each, under the white lyrics.
        int[] colors = {Color.RED, Color.BLUE};
        for (int i = 0; i < 2; i++) {
            String frame = AppFolders.tempImagesDir + "/" + i + ".png";
            // With 2 s per photo, the seek is 1 + 2*i: 1 s is the middle of the red slot and 3 s
            // the middle of the blue one.
            run("ffmpeg", "-v", "error", "-ss", "" + (1 + 2 * i), "-i", video, "-frames:v", "1", frame);
            int[] px = new int[720 * 1280];
            BitmapFactory.decodeFile(frame).getPixels(px, 0, 720, 0, 0, 720, 1280);
            // px[50] is pixel (50,0) on the top row and must show the photo's colour; some pixel
            // anywhere must be white from the lyrics.
            assertTrue(PhotosTest.is(px[50], colors[i]) && Arrays.stream(px).anyMatch(c -> PhotosTest.is(c, Color.WHITE)));
        }

        // Called before the share screen is built, because that screen's VideoView must already be
        // playing after setup.
        TestHost.media();
        ShareVideoActivity share = Robolectric.buildActivity(ShareVideoActivity.class, opened).setup().get();
        VideoView player = share.findViewById(R.id.videoView);
        assertEquals(video, shadowOf(player).getVideoPath());
        assertTrue(player.isPlaying());
        share.findViewById(R.id.btn_share).performClick();
        // The share button starts a chooser; the actual send intent is carried in its
        // EXTRA_INTENT.
        Intent send = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream is a FileProvider URI with the authority package + ".provider", under the
        // external_files/createVideo path, with the video's file name.
        assertEquals("content://" + share.getPackageName() + ".provider/external_files/createVideo/"
                + new File(video).getName(), stream.toString());
    }

    @Test
    public void aMissingLyricVideoFailsWithAToastAndLeaves() {
        // Without output.mp4 in the pack folder, the creation has no lyric video to combine.
        lyrics.delete();
        VideoCreatingFFMpegActivity making = Robolectric.buildActivity(VideoCreatingFFMpegActivity.class).setup().get();
        // On failure the activity finishes itself; the test waits for that instead of for a
        // started screen.
        TestHost.waitUntil("the failure", making::isFinishing);
        assertEquals("Video creation failed", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(making).getNextStartedActivity());
        // No partial file may be left in the output folder.
        assertEquals(0, new File(AppFolders.createVideoDir).list().length);
    }
}
