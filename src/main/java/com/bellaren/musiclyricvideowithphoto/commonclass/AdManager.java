/*
 * Keeps one shared instance that loads and shows three kinds of ads: an interstitial, a native ad
 * and a banner. loadInterstitial must run before showInterstitialAd, which otherwise reports back
 * at once without an ad. When an ad is shown, the interstitial's listener runs the stored
 * AdDismissListener and reloads after each close. showNativeAd and showBannerAd first inflate a
 * loader into loaderView and then start the load. Each load copies that loader so its callback
 * hides the right one. For native ads only the latest UnifiedNativeAd is kept, and the earlier one
 * is destroyed.
 */
package com.bellaren.musiclyricvideowithphoto.commonclass;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.bellaren.musiclyricvideowithphoto.R;

public class AdManager {

    /**
     * Created on the first getInstance call, so every caller shares interstitialAd, adCallback and
     * the stored native ad.
     */
    private static AdManager instance;

    /**
     * Built in loadInterstitial and reused for each later interstitial reload, both in onAdClosed
     * and in showInterstitialAd.
     */
    AdRequest adRequest;
    /**
     * Null until loadInterstitial runs; each call replaces it with a new ad bound to that call's
     * activity.
     */
    public InterstitialAd interstitialAd;
    /**
     * The listener waiting on the current interstitial. Every branch that runs it sets it back to
     * null, so a stored listener fires at most once.
     */
    AdDismissListener adCallback;
    /**
     * Kept only so that the next native load can call destroy() on it.
     */
    private UnifiedNativeAd nativeAd;
    /**
     * Set by the most recent showNativeAd or showBannerAd. The load methods copy it when they are
     * called.
     */
    private LinearLayout loaderView;

    public static AdManager getInstance() {

        if (instance == null)
            instance = new AdManager();
        return instance;
    }


    /**
     * When false, showInterstitialAd skips the ad and runs the listener at once.
     */
    boolean showInterstitial = true;

    /**
     * Registers every asset view from the layout with adView before setNativeAd, then fills each
     * asset from the ad. A missing icon uses GONE and gives up its space, while the other missing
     * assets use INVISIBLE and keep their place in the layout.
     */
    private void populateNativeAd(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        // Set the media view.
        MediaView mediaView = adView.findViewById(R.id.ad_media);
        adView.setMediaView(mediaView);

        // Set other ad assets.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        // Assets the ad does not provide are hidden.
        if (nativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }

        if (nativeAd.getCallToAction() == null)
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }

        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        adView.setNativeAd(nativeAd);

    }

    public void loadInterstitial(Activity activity) {
        // Each call makes a new interstitial for this activity, so an earlier one, and its
        // listener, are no longer referenced here.
        interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId(activity.getResources().getString(R.string.Admob_Interstitial));
        adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);

        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();

                // Runs the waiting listener once and clears it, so a later close that no new show
                // call started does not run it again.
                if (adCallback != null) {
                    adCallback.onDismissed();
                    adCallback = null;
                }
                // Load the next ad
                interstitialAd.loadAd(adRequest);
            }
        });
    }

    /**
     * The loader is inflated unattached and stored in loaderView before loadNativeAd copies it. It
     * is added to the container afterwards.
     */
    public void showNativeAd(Activity activity, FrameLayout adContainer) {
        loaderView = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.loadernative_dialog, adContainer, false);
        loadNativeAd(activity, adContainer);
        adContainer.addView(loaderView);

    }

    public void showBannerAd(Activity activity, LinearLayout adContainer) {
       // loadBannerAd appends the AdView before the loader is added here, so in the LinearLayout
       // the banner comes first and the loader second.
       loaderView = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.loaderbanner_dialog, adContainer, false);
        loadBannerAd(activity, adContainer);
        adContainer.addView(loaderView);

    }


    /**
     * Every path hands control back through the listener. It runs immediately when ads are
     * disabled, when there is no interstitial, or when isLoaded() is false. When it is true,
     * it runs from the interstitial listener's onAdClosed() callback instead.
     */
    public void showInterstitialAd(Activity activity, AdDismissListener listener) {
        // Stored before any check so that each branch below can run it and clear it.
        adCallback = listener;
        if (!showInterstitial) {
            if (adCallback != null) {
                adCallback.onDismissed();
                adCallback = null;
            }
            return;
        }

        // Reached when loadInterstitial has never been called.
        if (interstitialAd == null) {
            if (adCallback != null) {
                adCallback.onDismissed();
                adCallback = null;
            }
            return;
        }

        // The loader dialog shows for 1000 ms before show() is called on the interstitial. The
        // listener stays stored until the interstitial listener runs it.
        if (interstitialAd.isLoaded()) {
            // Show the loader for a moment before the ad
            LoaderDialogManager.getInstance().show(activity);
            // new Handler() uses the calling thread's looper, so this must run on a thread that
            // has one, normally the main thread. After 1000 ms the loader is hidden and the ad
            // shown.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    LoaderDialogManager.getInstance().hide();
                    interstitialAd.show();
                }
            }, 1000);
        } else {
            // When isLoading() is false, a new load starts with the last request. Either way the caller
            // continues without an ad.
            if (!interstitialAd.isLoading()) {
                interstitialAd.loadAd(adRequest);
                if (adCallback != null) {
                    adCallback.onDismissed();
                    adCallback = null;
                }
                return;
            }
            // The interstitial is still loading, so the caller gets the callback right away and
            // that load continues.
            if (adCallback != null) {
                adCallback.onDismissed();
                adCallback = null;
            }
        }

    }

    /**
     * Each newly loaded ad replaces the previous one, which has destroy() called on it first. Load
     * failures are ignored, which leaves the loader visible.
     */
    public void loadNativeAd(Activity activity, FrameLayout adContainer) {
        // This ad's own loader, as a later show call replaces loaderView.
        final View nativeLoader = loaderView;

        // The listener passed to forUnifiedNativeAd runs only on a successful load. The ad unit id
        // comes from string resources.
        final AdLoader adLoader = new AdLoader.Builder(activity, activity.getString(R.string.Admob_Native))
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {

                        // The earlier ad is destroyed before its reference is overwritten, so it
                        // is released.
                        if (AdManager.this.nativeAd != null) {
                            AdManager.this.nativeAd.destroy();
                        }

                        AdManager.this.nativeAd = nativeAd;
                        UnifiedNativeAdView adView = (UnifiedNativeAdView) activity.getLayoutInflater().inflate(R.layout.admobnativelarge, null);
                        populateNativeAd(nativeAd, adView);
                        // Clears the whole container, including the loader that showNativeAd
                        // added, before the ad view goes in.
                        adContainer.removeAllViews();
                        adContainer.addView(adView);
                        nativeLoader.setVisibility(View.GONE);
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int _int) {

                    }
                })
                .build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * The banner is appended next to the loader rather than replacing it. The loader is hidden
     * only in onAdLoaded(), so it stays visible if that callback never runs.
     */
    public void loadBannerAd(Activity activity, LinearLayout adContainer) {
        // Each call makes a new AdView of standard banner size and sends its own fresh request,
        // separate from the interstitial's adRequest.
        AdView mAdView = new AdView(activity);
        mAdView.setAdSize(AdSize.BANNER);
        mAdView.setAdUnitId(activity.getString(R.string.Admob_Banner));

        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // This banner's own loader, as a later show call replaces loaderView.
        final View bannerLoader = loaderView;
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();

                bannerLoader.setVisibility(View.GONE);


            }
        });
        // Added at once, before it has loaded, so the container holds the banner while the loader
        // is still showing.
        adContainer.addView(mAdView);
    }

    /**
     * Passed to showInterstitialAd and run when the caller may go on, either after the ad closes
     * or at once when no ad is shown.
     */
    public interface AdDismissListener {
        void onDismissed();
    }
}
