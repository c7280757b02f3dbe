/*
 * A process-wide registry of connectivity monitors. Each callback added gets its own monitor,
 * created with a fresh id and started at once, and release() stops every monitor. The application
 * context is held, so the singleton does not keep an activity alive.
 */
package com.bellaren.musiclyricvideowithphoto.download;

import android.content.Context;

import com.bellaren.musiclyricvideowithphoto.network.DownloadEvents;
import com.bellaren.musiclyricvideowithphoto.network.impl.NetworkMonitorFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the connectivity monitors started for downloads, so release() can stop them all.
 */
public class DownloadTracker {

    private static DownloadTracker instance;

    private final Context context;
    private final List<DownloadEvents> monitors = new ArrayList<>();
    /**
     * Ids start at 0 and grow by one with each addCallback. They are never reused, even after
     * release.
     */
    private int nextId = 0;

    private DownloadTracker(Context context) {
        // Falls back to the given context when no application context is available.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized DownloadTracker getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadTracker(context);
        }
        return instance;
    }

    /**
     * Makes a monitor for the callback and starts it; the callback hears the current state at
     * once.
     */
    public void addCallback(DownloadEvents.DownloadCallback callback) {
        // The monitor gets the current id, and the counter then moves on.
        DownloadEvents monitor = new NetworkMonitorFactory().createMonitor(context, nextId++, callback);
        monitors.add(monitor);
        monitor.start();
    }

    public void release() {
        // Loops over a copy, so a stop that touches the list cannot disturb the loop.
        for (DownloadEvents monitor : new ArrayList<>(monitors)) {
            monitor.stop();
        }
        // The list is emptied after the stops, so a second release does nothing.
        monitors.clear();
    }
}
