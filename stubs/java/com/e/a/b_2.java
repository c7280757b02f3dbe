// Stand-in for the connectivity listener library's monitor: one instance that, once given the
// Application, tells its listeners of each connectivity change (CONNECTIVITY_ACTION broadcasts).
package com.e.a;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class b_2 {

    private static b_2 instance;

    private final List<c_2> listeners = new CopyOnWriteArrayList<>();
    private Context context;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (isInitialStickyBroadcast()) {
                return;
            }
            boolean connected = isConnected(context);
            for (c_2 listener : listeners) {
                listener.a(connected);
            }
        }
    };

    private b_2() {
    }

    public static synchronized b_2 a() {
        if (instance == null) {
            instance = new b_2();
        }
        return instance;
    }

    /** Gives the monitor the application's context and starts listening there. */
    public void a(Application application) {
        if (context != null) {
            try {
                context.unregisterReceiver(receiver);
            } catch (IllegalArgumentException e) {
                // was not registered
            }
        }
        // A new Application is a new process: the listeners of the old one are gone with it.
        listeners.clear();
        context = application.getApplicationContext();
        context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /** Adds a listener (once). */
    public void a(c_2 listener) {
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
