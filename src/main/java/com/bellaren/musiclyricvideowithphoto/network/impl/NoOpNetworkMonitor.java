/*
 * Monitor whose start and stop do nothing, returned by NetworkMonitorFactory without network-state
 * permission.
 */
package com.bellaren.musiclyricvideowithphoto.network.impl;

import com.bellaren.musiclyricvideowithphoto.network.DownloadEvents;

public class NoOpNetworkMonitor implements DownloadEvents {

    @Override
    public void start() {}

    @Override
    public void stop() {}
}
