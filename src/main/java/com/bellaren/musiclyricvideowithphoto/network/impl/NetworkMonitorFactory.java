package com.bellaren.musiclyricvideowithphoto.network.impl;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import com.bellaren.musiclyricvideowithphoto.network.DownloadEvents;

public class NetworkMonitorFactory {

    /**
     * Callers always get a monitor they can start and stop. Only a granted ACCESS_NETWORK_STATE
     * gives the receiver-backed one; any other result gives the no-op one.
     */
    public DownloadEvents createMonitor(Context context, int status, DownloadEvents.DownloadCallback callback) {
        boolean hasPermission = androidx.core.content.ContextCompat.checkSelfPermission(
                context, Manifest.permission.ACCESS_NETWORK_STATE) == PackageManager.PERMISSION_GRANTED;

        if (hasPermission) {
            return new ReceiverNetworkMonitor(context, callback, status);
        }
        return new NoOpNetworkMonitor();
    }
}
