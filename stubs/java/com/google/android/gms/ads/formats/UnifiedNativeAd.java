// Stand-in for the ad service's native ad: a headline naming the ad unit, every other asset absent.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public class UnifiedNativeAd {

    private final String headline;

    public UnifiedNativeAd(String headline) {
        this.headline = headline;
    }

    /** Headline. */
    public String a() {
        return headline;
    }

    /** Body text. */
    public String c() {
        return null;
    }

    /** Icon. */
    public Image d() {
        return null;
    }

    /** Call to action. */
    public String e() {
        return null;
    }

    /** Advertiser. */
    public String f() {
        return null;
    }

    /** Star rating. */
    public Double g() {
        return null;
    }

    /** Store. */
    public String h() {
        return null;
    }

    /** Price. */
    public String i() {
        return null;
    }

    /** Destroys the ad (it holds nothing to free). */
    public void k() {
    }

    /** An image asset; a() is its drawable. */
    public static class Image {

        private final Drawable drawable;

        public Image(Drawable drawable) {
            this.drawable = drawable;
        }

        public Drawable a() {
            return drawable;
        }
    }

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}
