// Stand-in for the FFmpeg wrapper: runs the machine's ffmpeg with the given arguments on one
// background thread, reporting each output line and the outcome on the main looper.
package com.github.hiteshsondhi88.libffmpeg;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FFmpeg {

    private static FFmpeg instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService executor = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "ffmpeg");
        thread.setDaemon(true);
        return thread;
    });

    private FFmpeg() {
    }

    /**
     * The context is ignored here, whereas the wrapper uses it to find its bundled binary.
     */
    public static synchronized FFmpeg getInstance(Context context) {
        if (instance == null) {
            instance = new FFmpeg();
        }
        return instance;
    }

    /** Runs ffmpeg with cmd (the arguments, without "ffmpeg" itself). */
    public void execute(final String[] cmd, final ExecuteBinaryResponseHandler handler) {
        handler.onStart();
        executor.execute(() -> {
            List<String> command = new ArrayList<>();
            command.add(new File("/usr/bin/ffmpeg").canExecute() ? "/usr/bin/ffmpeg" : "ffmpeg");
            command.addAll(Arrays.asList(cmd));
            StringBuilder output = new StringBuilder();
            boolean success;
            try {
                Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
                process.getOutputStream().close();
                try (BufferedReader reader = new BufferedReader(
                        new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
                    String line;
                    while ((line = reader.readLine()) != null) {
                        output.append(line).append('\n');
                        final String progressLine = line;
                        mainHandler.post(() -> handler.onProgress(progressLine));
                    }
                }
                success = process.waitFor() == 0;
            } catch (IOException e) {
                output.append(e.getMessage());
                success = false;
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                output.append("interrupted");
                success = false;
            }
            final boolean ok = success;
            final String result = output.toString();
            mainHandler.post(() -> {
                if (ok) {
                    handler.onSuccess(result);
                } else {
                    handler.onFailure(result);
                }
                handler.onFinish();
            });
        });
    }
}
