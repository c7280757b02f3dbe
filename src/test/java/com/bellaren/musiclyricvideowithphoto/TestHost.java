/*
 * Gives tests one lazily started stub content server, a loopback URL that refuses connections, and
 * fixed Robolectric media info. Its waits poll a condition while draining the paused main looper,
 * so results that background threads post there get delivered; the stepMs form also moves the
 * looper clock on for delayed posts.
 */
package com.bellaren.musiclyricvideowithphoto;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bellaren.musiclyricvideowithphoto.commonclass.AppPreferences;

import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.ContentServer;

/**
 * What the tests share: the stub content server the app is pointed at, the host's media, and
 * waiting on the paused main looper while background work (OkHttp, AsyncTask, ffmpeg) runs.
 */
public final class TestHost {
    /**
     * Static and started once with port 0, so the system picks a free port; later calls reuse it.
     */
    private static ContentServer server;

    /** One server per sandbox; the app's server setting points at it. */
    public static ContentServer server() throws IOException {
        if (server == null) {
            server = ContentServer.start(0);
        }
        // Runs on every call, not only the first, so each test re-points the app at the server
        // even if an earlier test changed the setting.
        AppPreferences.setUrl(server.getUrl());
        return server;
    }

    /** A URL on this machine where nothing listens, so every request to it fails. */
    public static String closedUrl() throws IOException {
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            return "http://127.0.0.1:" + socket.getLocalPort() + "/";
        }
    }

    /** The host's media: every data source lasts 3 s and is prepared after 100 ms. */
    public static void media() {
        // Every data source gets a 3000 ms duration and a 100 ms prepare delay on the looper
        // clock; with waitUntil stepping 50 ms, preparation completes on the second step.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 100));
    }

    /** As below, running the main looper's clock on by stepMs each time, for work posted with a delay. */
    public static void waitUntil(String what, long stepMs, BooleanSupplier condition) {
        waitUntil(what, () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(stepMs));
            return condition.getAsBoolean();
        });
    }

    /**
     * Checks before idling, so a condition that is already true returns at once; idle() runs only
     * tasks already due without moving the clock, and the 30 s limit is wall-clock time.
     */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
