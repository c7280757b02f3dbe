/*
 * Watches connectivity for one listener through the system connectivity broadcast. start() reports
 * the current state directly and then registers the receiver; each later broadcast is checked
 * again against the active network before it is reported. The registered flag makes start and stop
 * idempotent: repeated starts add no second registration, and stop before start does nothing.
 * Every report passes the stored status as the id, with connected and its negation as the two
 * flags.
 */
package com.bellaren.musiclyricvideowithphoto.network.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.bellaren.musiclyricvideowithphoto.commonclass.CommonUtils;
import com.bellaren.musiclyricvideowithphoto.network.DownloadEvents;

/**
 * Reports connectivity to the callback as onDownloadUpdate(status, connected, !connected): once
 * when started, then on every CONNECTIVITY_ACTION broadcast until stopped.
 */
public class ReceiverNetworkMonitor implements DownloadEvents {

    private final Context context;
    private final DownloadEvents.DownloadCallback callback;
    /**
     * Sent back as the id of every report.
     */
    private final int status;
    private boolean registered;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            // The sticky broadcast handed over at registration repeats what start() reported.
            if (isInitialStickyBroadcast()) {
                return;
            }
            // A broadcast can claim connectivity while the active network is not yet connected, so
            // both must agree before connected is reported.
            boolean connected = !intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false)
                    && CommonUtils.isNetworkAvailable(context);
            report(connected);
        }
    };

    public ReceiverNetworkMonitor(Context context, DownloadEvents.DownloadCallback callback, int status) {
        // Holding the application context means a registered receiver does not tie up an activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.callback = callback;
        this.status = status;
    }

    @Override
    public void start() {
        // Reporting before registering gives the listener a state at once, even if no broadcast
        // ever arrives.
        report(CommonUtils.isNetworkAvailable(context));
        if (!registered) {
            context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            registered = true;
        }
    }

    @Override
    public void stop() {
        if (!registered) {
            return;
        }
        // Cleared first, so a repeated stop returns early even if unregistering throws.
        registered = false;
        try {
            context.unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            // Already gone.
        }
    }

    private void report(boolean connected) {
        // With a null callback, the monitor reports nothing.
        if (callback != null) {
            callback.onDownloadUpdate(status, connected, !connected);
        }
    }
}
