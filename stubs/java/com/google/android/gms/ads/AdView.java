// Stand-in for the ad service's banner view: a plain view that "loads" at once and shows its unit.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout {

    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** Shows a label naming the ad unit, dark on orange so it reads on any screen, and reports onAdLoaded on the main looper. */
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                removeAllViews();
                TextView label = new TextView(getContext());
                label.setText("Ad: " + adUnitId);
                label.setGravity(Gravity.CENTER);
                label.setBackgroundColor(0xFFFF9800);
                label.setTextColor(0xFF212121);
                int height = LayoutParams.WRAP_CONTENT;
                if (adSize != null) {
                    height = (int) (adSize.heightDp * getResources().getDisplayMetrics().density);
                }
                addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, height));
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        });
    }
}
