/*
 * Robolectric tests of the home screen: the native ad and the more-apps list, an error reply
 * leaving that list empty, the exit confirmation, the share and rate intents, and buttons opening
 * their screens behind the interstitial. setUp resets the shared singletons, with a direct field
 * write and with reflection, so each test starts with no loaded ad and no AppHelper. It then opens
 * home and discards the activity that its start-up launched.
 */
package com.bellaren.musiclyricvideowithphoto;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellaren.musiclyricvideowithphoto.activities.*;
import com.bellaren.musiclyricvideowithphoto.api.ApiClient;
import com.bellaren.musiclyricvideowithphoto.commonclass.AppPreferences;
import com.bellaren.musiclyricvideowithphoto.commonclass.AdManager;
import com.bellaren.musiclyricvideowithphoto.helper.AppHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;

import okhttp3.OkHttpClient;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    MainActivity home;

    @Before
    public void setUp() throws Exception {
        TestHost.server();
        AdManager.getInstance().interstitialAd = null;
        // AppHelper loads the interstitial only when it is first made, so its private instance is
        // cleared for every test to make a new one.
        Field helper = AppHelper.class.getDeclaredField("instance");
        helper.setAccessible(true);
        helper.set(null, null);
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(home).clearNextStartedActivities(); // the storage permission request
    }

    @Test
    public void homeShowsTheNativeAdAndTheServersMoreApps() throws Exception {
        RecyclerView moreApps = home.findViewById(R.id.recycler_moreapp);
        TestHost.waitUntil("more apps", () -> moreApps.getAdapter() != null && moreApps.getChildCount() > 0);
        // The server's list holds three apps.
        assertEquals(3, moreApps.getAdapter().getItemCount());
        FrameLayout ad = home.findViewById(R.id.admobNativeLarge);
        TextView headline = ad.findViewById(R.id.ad_headline);
        assertTrue(headline.getText().toString().contains("native-unit"));
        assertEquals(View.INVISIBLE, ad.findViewById(R.id.ad_body).getVisibility());
    }

    @Test
    public void anErrorFromTheServerLeavesMoreAppsEmpty() throws Exception {
        // An unknown path under the server address makes the more-apps request get an error reply.
        AppPreferences.setUrl(TestHost.server().getUrl() + "missing/");
        MainActivity other = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Relies on getRetrofit returning the same instance the screen's request used, so that the
        // test can reach its OkHttp dispatcher.
        OkHttpClient client = (OkHttpClient) ApiClient.getRetrofit(AppPreferences.getUrl()).callFactory();
        // No running calls means the reply has arrived; idling the main looper afterwards runs its
        // callback.
        TestHost.waitUntil("the reply", () -> client.dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
        // An error reply leaves the list with no adapter at all.
        assertNull(((RecyclerView) other.findViewById(R.id.recycler_moreapp)).getAdapter());
    }

    @Test
    public void backAsksBeforeExiting() {
        home.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        // No closes the dialog and keeps home open; Yes, on a second press, finishes home.
        exit.findViewById(R.id.txt_no).performClick();
        assertFalse(exit.isShowing());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_yes).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void shareAndRateSendTheStoreLink() {
        // The store link without its scheme: the share text only has to end with it, while the
        // rate intent must be exactly the http form.
        String link = "play.google.com/store/apps/details?id=" + home.getPackageName();
        home.findViewById(R.id.btn_shareapp).performClick();
        Intent share = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(link));
        home.findViewById(R.id.btn_rateus).performClick();
        Intent rate = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("http://" + link, rate.getDataString());
    }

    /** The first screen opens at once; a BaseActivity loads the interstitial, shown for 1 s before the next one (tapped twice here). */
    @Test
    public void buttonsOpenTheirScreensThroughTheInterstitial() {
        home.findViewById(R.id.btn_videomaker).performClick();
        Intent maker = shadowOf(home).getNextStartedActivity();
        assertEquals(CreateVideoActivity.class.getName(), maker.getComponent().getClassName());
        Robolectric.buildActivity(CreateVideoActivity.class, maker).setup();
        // Idling lets the interstitial load finish before the next taps.
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.btn_videostatus).performClick();
        // A second tap while the first is pending must not start anything either.
        home.findViewById(R.id.btn_videostatus).performClick();
        assertNull(shadowOf(home).getNextStartedActivity());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // After one second the loader dialogs are closed and the video status screen starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        for (Dialog loader : ShadowDialog.getShownDialogs()) assertFalse(loader.isShowing());
        assertEquals(VideoStatusActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // With the interstitial used up, the next button opens its screen at once.
        home.findViewById(R.id.btn_savedvideo).performClick();
        assertEquals(VideoCreationActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
