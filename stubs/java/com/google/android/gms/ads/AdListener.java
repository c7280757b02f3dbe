// Stand-in for the ad service's ad listener: loaded, failed, opened, closed.
package com.google.android.gms.ads;

public abstract class AdListener {

    /** The ad has loaded. */
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    /** The ad has opened (shown). */
    public void onAdOpened() {
    }

    /** The ad has closed. */
    public void onAdClosed() {
    }
}
