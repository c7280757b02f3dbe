package com.bellaren.musiclyricvideowithphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellaren.musiclyricvideowithphoto.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void homeShowsTheNativeAdAndTheServersMoreApps() throws Exception {
        TestHost.server();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView moreApps = home.findViewById(R.id.recycler_moreapp);
        TestHost.waitUntil("more apps", () -> moreApps.getAdapter() != null && moreApps.getChildCount() > 0);
        assertEquals(3, moreApps.getAdapter().getItemCount());
        FrameLayout ad = home.findViewById(R.id.admobNativeLarge);
        TextView headline = ad.findViewById(R.id.ad_headline);
        assertTrue(headline.getText().toString().contains("native-unit"));
        assertEquals(View.INVISIBLE, ad.findViewById(R.id.ad_body).getVisibility());
    }
}
