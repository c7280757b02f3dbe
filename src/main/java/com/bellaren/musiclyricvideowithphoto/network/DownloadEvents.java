/*
 * Contract between a connectivity monitor and its listener: start and stop bound the reporting,
 * and each report carries the monitor's id and two flags.
 */
package com.bellaren.musiclyricvideowithphoto.network;

/**
 * A connectivity monitor tied to a download. start() begins reporting, stop() ends it.
 */
public interface DownloadEvents {

    void start();

    void stop();

    interface DownloadCallback {
        /**
         * success is true while connected; failed is true once the connection is gone.
         */
        void onDownloadUpdate(int id, boolean success, boolean failed);
    }
}
