/*
 * Turns the photos chosen in SelectPhotoPreviewActivity into a finished video. onCreate copies and
 * clears the shared photo list, checks that a template is set, builds the output path and the
 * FFmpeg arguments, and runs them. runFFmpeg turns FFmpeg's time= log lines into a percentage of
 * the expected length. It opens the result on success and deletes a partial file on failure.
 * totalSeconds and outputPath are set before the run and read by its callbacks.
 */
package com.bellaren.musiclyricvideowithphoto.activities;

import android.os.Bundle;
import android.widget.Toast;

import com.bellaren.musiclyricvideowithphoto.R;
import com.bellaren.musiclyricvideowithphoto.commonclass.AppFolders;
import com.bellaren.musiclyricvideowithphoto.commonclass.BaseActivity;
import com.bellaren.musiclyricvideowithphoto.commonclass.CommonUtils;
import com.bellaren.musiclyricvideowithphoto.commonclass.CustomTextView;
import com.bellaren.musiclyricvideowithphoto.image.PhotoEntry;
import com.bellaren.musiclyricvideowithphoto.model.Frame;
import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;

import java.io.File;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.itangqi.waveloadingview.WaveLoadingView;

/**
 * Makes the final video with FFmpeg: the saved photos as a slideshow behind the template's lyric
 * video (blended in screen mode, so the white lyrics show over the photos), with the template's
 * song, 720x1280. On success the saved video opens in ShareVideoActivity.
 */
public class VideoCreatingFFMpegActivity extends BaseActivity {
    /**
     * Each photo stays this many seconds on screen.
     */
    static final int SECONDS_PER_PHOTO = 2;
    /**
     * Matches FFmpeg progress text such as "time=00:00:05.40", capturing hours, minutes and
     * seconds with an optional fraction.
     */
    private static final Pattern TIME_PATTERN = Pattern.compile("time=(\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");

    WaveLoadingView waveView;
    CustomTextView progressText;
    ArrayList<String> photoPaths = new ArrayList<>();
    String outputPath;
    float totalSeconds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.progress_activity);
        waveView = findViewById(R.id.waveLoadingView);
        progressText = (CustomTextView) findViewById(R.id.txt_progress);
        showProgress(0);

        // The shared list is consumed here, so a later run starts from an empty list.
        for (PhotoEntry entry : SelectPhotoPreviewActivity.photoEntries) {
            photoPaths.add(entry.getPath());
        }
        SelectPhotoPreviewActivity.photoEntries.clear();

        Frame template = currentVideo;
        // With no photos or no template, the screen ends with the failure toast before FFmpeg is
        // started.
        if (photoPaths.isEmpty() || template == null) {
            onCreationFailed();
            return;
        }
        // Folders are created only while the video directory path is still unset; this also gives
        // outputPath its directory.
        if (AppFolders.createVideoDir == null) {
            AppFolders.createFolders();
        }
        // The lyric video is output.mp4 in the template's folder under the saved directory. A
        // missing file surfaces as an FFmpeg failure.
        String lyricVideo = CommonUtils.getSavedDirectory(this) + CommonUtils.getFolderName(template.getUrl()) + "/output.mp4";
        // The current time in milliseconds gives each run a distinct file name.
        outputPath = AppFolders.createVideoDir + "/video_" + System.currentTimeMillis() + ".mp4";
        // Example: 5 photos give 10 s, which is both the progress denominator and the output
        // length.
        totalSeconds = photoPaths.size() * SECONDS_PER_PHOTO;
        runFFmpeg(buildCommand(photoPaths, lyricVideo, outputPath), template);
    }

    /**
     * The FFmpeg arguments (without "ffmpeg"): one looped 2 s input per photo, then the lyric
     * video looped; the photos are concatenated and blended under the lyrics, the lyric video's
     * audio is kept, and the output is cut to the slideshow's length.
     */
    static String[] buildCommand(ArrayList<String> photos, String lyricVideo, String output) {
        int count = photos.size();
        ArrayList<String> args = new ArrayList<>();
        // -y lets FFmpeg overwrite an existing output file without asking.
        args.add("-y");
        StringBuilder filter = new StringBuilder();
        StringBuilder concatInputs = new StringBuilder();
        for (int i = 0; i < count; i++) {
            args.add("-loop");
            args.add("1");
            args.add("-framerate");
            args.add("25");
            args.add("-t");
            args.add(String.valueOf(SECONDS_PER_PHOTO));
            args.add("-i");
            args.add(photos.get(i));
            // Each photo is scaled to exactly 720x1280 with square pixels, so concat gets frames
            // of equal size. The aspect ratio is not kept.
            filter.append("[").append(i).append(":v]scale=720:1280,setsar=1[p").append(i).append("];");
            concatInputs.append("[p").append(i).append("]");
        }
        // -stream_loop -1 must come before its -i. It repeats the lyric video without end, so a
        // short template still covers the whole slideshow.
        args.add("-stream_loop");
        args.add("-1");
        args.add("-i");
        args.add(lyricVideo);
        // Screen blending is done in RGB, so the photo colours stay and the white text is added.
        filter.append(concatInputs).append("concat=n=").append(count).append(":v=1:a=0,format=gbrp[slides];");
        // The lyric input index is count because the photos take inputs 0 to count-1; with 3
        // photos it is [3:v].
        filter.append("[").append(count).append(":v]scale=720:1280,setsar=1,fps=25,format=gbrp[lyric];");
        // shortest=1 ends the blend when the finite slideshow ends, since the looped lyric stream
        // never ends.
        filter.append("[slides][lyric]blend=all_mode=screen:shortest=1,format=yuv420p[out]");
        args.add("-filter_complex");
        args.add(filter.toString());
        args.add("-map");
        args.add("[out]");
        args.add("-map");
        // The trailing ? makes the audio map optional, so a lyric video without sound still
        // encodes.
        args.add(count + ":a?");
        args.add("-c:v");
        args.add("libx264");
        args.add("-preset");
        args.add("veryfast");
        args.add("-pix_fmt");
        args.add("yuv420p");
        args.add("-c:a");
        args.add("aac");
        args.add("-t");
        // Example: 4 photos give -t 8, cutting the looped audio to the slideshow's length.
        args.add(String.valueOf(count * SECONDS_PER_PHOTO));
        args.add("-shortest");
        args.add(output);
        return args.toArray(new String[0]);
    }

    void runFFmpeg(String[] command, final Frame template) {
        FFmpeg.getInstance(this).execute(command, new ExecuteBinaryResponseHandler() {
            @Override
            public void onProgress(String line) {
                Matcher matcher = TIME_PATTERN.matcher(line);
                if (matcher.find() && totalSeconds > 0) {
                    // Example: time=00:01:02.50 gives 62.5 s. With 40 s expected that is 156%,
                    // which showProgress caps at 100.
                    float seconds = Integer.parseInt(matcher.group(1)) * 3600
                            + Integer.parseInt(matcher.group(2)) * 60
                            + Float.parseFloat(matcher.group(3));
                    showProgress((int) (seconds * 100 / totalSeconds));
                }
            }

            @Override
            public void onSuccess(String output) {
                // Forced to 100 because the last time line FFmpeg logs may fall short of the full
                // length.
                showProgress(100);
                openSavedVideo(template, outputPath);
                finish();
            }

            @Override
            public void onFailure(String output) {
                // Removes any partly written output so it does not show up in the list of created
                // videos.
                new File(outputPath).delete();
                onCreationFailed();
            }
        });
    }

    void showProgress(int percent) {
        // Clamped to 0..100 because a parsed time can pass the expected length.
        percent = Math.max(0, Math.min(100, percent));
        waveView.setProgressValue(percent);
        progressText.setText("Creating video... " + percent + "%");
    }

    void onCreationFailed() {
        Toast.makeText(this, "Video creation failed", Toast.LENGTH_SHORT).show();
        finish();
    }
}
