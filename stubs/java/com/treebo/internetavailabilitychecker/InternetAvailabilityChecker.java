// Stand-in for the connectivity listener library's monitor: one instance that, once given the
// Application, tells its listeners of each connectivity change (CONNECTIVITY_ACTION broadcasts).
package com.treebo.internetavailabilitychecker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class InternetAvailabilityChecker {

    private static InternetAvailabilityChecker instance;

    private final List<InternetConnectivityListener> listeners = new CopyOnWriteArrayList<>();
    private Context context;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (isInitialStickyBroadcast()) {
                return;
            }
            boolean connected = isConnected(context);
            for (InternetConnectivityListener listener : listeners) {
                listener.onInternetConnectivityChanged(connected);
            }
        }
    };

    private InternetAvailabilityChecker() {
    }

    public static synchronized InternetAvailabilityChecker getInstance() {
        if (instance == null) {
            instance = new InternetAvailabilityChecker();
        }
        return instance;
    }

    /** Gives the monitor the application's context and starts listening there. */
    public static void init(Context application) {
        InternetAvailabilityChecker checker = getInstance();
        if (checker.context != null) {
            try {
                checker.context.unregisterReceiver(checker.receiver);
            } catch (IllegalArgumentException e) {
                // was not registered
            }
        }
        // A new Application is a new process: the listeners of the old one are gone with it.
        checker.listeners.clear();
        checker.context = application.getApplicationContext();
        checker.context.registerReceiver(checker.receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /** Adds a listener (once). */
    public void addInternetConnectivityListener(InternetConnectivityListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    private static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
