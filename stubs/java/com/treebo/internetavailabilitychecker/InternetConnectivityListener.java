// Stand-in for the connectivity listener library's listener: told of each connectivity change.
package com.treebo.internetavailabilitychecker;

public interface InternetConnectivityListener {

    void onInternetConnectivityChanged(boolean connected);
}
