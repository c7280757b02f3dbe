// Stand-in for the ad service's ad listener: a() loaded, onAdFailedToLoad, b() opened, c() closed.
package com.google.android.gms.ads;

public abstract class AdListener {

    /** The ad has loaded. */
    public void a() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    /** The ad has opened (shown). */
    public void b() {
    }

    /** The ad has closed. */
    public void c() {
    }
}
