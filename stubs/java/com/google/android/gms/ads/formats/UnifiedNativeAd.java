// Stand-in for the ad service's native ad: a headline naming the ad unit, every other asset absent.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public class UnifiedNativeAd {

    private final String headline;

    public UnifiedNativeAd(String headline) {
        this.headline = headline;
    }

    /** Headline. */
    public String getHeadline() {
        return headline;
    }

    /** Body text. */
    public String getBody() {
        return null;
    }

    /** Icon. */
    public Image getIcon() {
        return null;
    }

    /** Call to action. */
    public String getCallToAction() {
        return null;
    }

    /** Advertiser. */
    public String getAdvertiser() {
        return null;
    }

    /** Star rating. */
    public Double getStarRating() {
        return null;
    }

    /** Store. */
    public String getStore() {
        return null;
    }

    /** Price. */
    public String getPrice() {
        return null;
    }

    /** Destroys the ad (it holds nothing to free). */
    public void destroy() {
    }

    /** An image asset; getDrawable() is its drawable. */
    public static class Image {

        private final Drawable drawable;

        public Image(Drawable drawable) {
            this.drawable = drawable;
        }

        public Drawable getDrawable() {
            return drawable;
        }
    }

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}
