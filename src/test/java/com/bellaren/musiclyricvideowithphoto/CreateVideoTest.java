/*
 * Robolectric tests of the template screen, driven from outside the way a user would. The screen
 * is opened from the home button or directly; the test waits for the template and category lists
 * to fill, then drags the list, taps categories and switches the shadow network state. The helpers
 * share the screen and its two lists as fields, so open() must run before any of them. The cases
 * cover paging to eight templates, asking again for a failed page, stopping after an empty page,
 * switching category, and recovering from being offline.
 */
package com.bellaren.musiclyricvideowithphoto;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellaren.musiclyricvideowithphoto.activities.CreateVideoActivity;
import com.bellaren.musiclyricvideowithphoto.activities.MainActivity;
import com.bellaren.musiclyricvideowithphoto.commonclass.AdManager;
import com.bellaren.musiclyricvideowithphoto.commonclass.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CreateVideoTest {
    CreateVideoActivity screen;
    RecyclerView templates;
    RecyclerView categories;

    @Before
    public void setUp() throws Exception {
        // Runs before every test. aFailedPageIsAskedForAgain calls it again after pointing the app
        // at a closed address, to get pages loading again.
        TestHost.server();
        // AdManager is a singleton that outlives each test, so any interstitial left from an
        // earlier test is cleared here.
        AdManager.getInstance().interstitialAd = null;
    }

    void open(Intent intent) {
        // setup() drives the activity through create, start and resume before the lists are looked
        // up.
        screen = Robolectric.buildActivity(CreateVideoActivity.class, intent).setup().get();
        templates = screen.findViewById(R.id.rv_frame_list);
        categories = screen.findViewById(R.id.RVvideoCate);
    }

    void waitForTemplates(int count) {
        // Also waits for laid-out children, because an adapter count alone does not mean there are
        // rows to read titles from.
        TestHost.waitUntil(count + " templates", () -> templates.getAdapter() != null
                && templates.getAdapter().getItemCount() == count && templates.getChildCount() > 0);
    }

    String title(RecyclerView list, int child, int id) {
        return ((TextView) list.getChildAt(child).findViewById(id)).getText().toString();
    }

    /** A finger dragged over the list: up (dy > 0) scrolls towards its end. */
    void drag(int dy) {
        long t = SystemClock.uptimeMillis();
        // The finger starts low for an upward drag and high for a downward one, so it stays on the
        // screen: dy 800 runs from y 900 to 100, and dy -600 runs from 100 to 700.
        float x = templates.getWidth() / 2f, y = dy > 0 ? 900 : 100;
        templates.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves, 10 ms apart and each a tenth of dy, give the list a steady drag.
        for (int i = 1; i <= 10; i++) {
            templates.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x, y - dy * i / 10f, 0));
        }
        templates.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x, y - dy, 0));
    }

    void network(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Replaces the active network with a Wi-Fi one that is either connected or disconnected;
        // CommonUtils.isNetworkAvailable reads this state through isConnected.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true,
                on ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
    }

    @Test
    public void homeOpensTheCategoriesAndTemplatesAndScrollingLoadsTheNextPage() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.btn_videomaker).performClick();
        // The intent from the home button is used as it is, so the screen gets whatever extras the
        // home screen put in.
        open(shadowOf(home).getNextStartedActivity());
        // The first page holds six templates.
        waitForTemplates(6);
        TestHost.waitUntil("categories", () -> categories.getChildCount() == 4);
        String[] names = {"Trending", "Love", "Sad", "Party"};
        for (int i = 0; i < 4; i++) assertEquals(names[i], title(categories, i, R.id.txt_category));
        assertEquals("Love Forever", title(templates, 0, R.id.tv_theme_name));
        List<String> inserted = new ArrayList<>();
        templates.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                inserted.add(start + "+" + count);
            }
        });
        // Scrolling to the end must add exactly one page of two after the six already shown, which
        // the observer records as "6+2".
        scrollUntil(8);
        assertEquals(List.of("6+2"), inserted);
    }

    void scrollUntil(int count) {
        // At most ten drags, each one waiting for the progress view to hide, before the count is
        // checked.
        for (int i = 0; i < 10 && templates.getAdapter().getItemCount() != count; i++) {
            drag(800);
            TestHost.waitUntil("loaded", () -> !screen.findViewById(R.id.lv_progress_container).isShown());
        }
        assertEquals(count, templates.getAdapter().getItemCount());
    }

    /** A page that fails hides the progress, and the next scroll to the end asks for it again. */
    @Test
    public void aFailedPageIsAskedForAgain() throws Exception {
        open(null);
        waitForTemplates(6);
        TestHost.waitUntil("categories", () -> categories.getChildCount() == 4);
        View progress = screen.findViewById(R.id.lv_progress_container);
        // Later requests go to an address that refuses them, so the next page request fails.
        AppPreferences.setUrl(TestHost.closedUrl());
        // Drags until the progress view shows, which marks the page request as sent.
        for (int i = 0; i < 10 && progress.getVisibility() != View.VISIBLE; i++) drag(800);
        // Requires GONE, not just invisible: a failure must remove the progress view entirely.
        TestHost.waitUntil("the failure", () -> progress.getVisibility() == View.GONE);
        TestHost.server();
        // Dragging back first moves away from the end, so the next drag to it counts as reaching
        // the end again.
        drag(-600);
        scrollUntil(8);
    }

    /** Page 3 is empty: it is asked for once, and reaching the end after it asks for nothing. */
    @Test
    public void pagingStopsAfterAnEmptyPage() {
        open(null);
        waitForTemplates(6);
        View progress = screen.findViewById(R.id.lv_progress_container);
        int askedPastTheLast = 0;
        // Every third drag (i = 2, 5, 8, 11) goes back by 600 before the next drag towards the
        // end.
        for (int i = 0; i < 12; i++) { // towards the end, back a little every third drag
            // Read before the drag, so only drags that start with all eight templates loaded are
            // counted.
            boolean all = templates.getAdapter().getItemCount() == 8;
            drag(i % 3 == 2 ? -600 : 800);
            if (all && progress.getVisibility() == View.VISIBLE) askedPastTheLast++;
            TestHost.waitUntil("loaded", () -> progress.getVisibility() == View.GONE);
        }
        // Exactly one request after all eight are loaded: the one for the empty third page.
        // Reaching the end afterwards asks for nothing more.
        assertEquals(1, askedPastTheLast);
        assertEquals(8, templates.getAdapter().getItemCount());
    }

    /** Positions index the row without the dropped second category; the first goes back to trending. */
    @Test
    public void choosingACategoryListsItsTemplates() {
        open(null);
        waitForTemplates(6);
        TestHost.waitUntil("categories", () -> categories.getChildCount() == 4);
        // Tapping position 3 and then position 2 at once checks that only the last choice's page
        // is shown, even though the earlier request went out first.
        categories.getChildAt(3).performClick();
        categories.getChildAt(2).performClick(); // before the first one's page arrives
        waitForTemplates(3);
        assertEquals("Rainy Days", title(templates, 0, R.id.tv_theme_name));
        categories.getChildAt(3).performClick();
        waitForTemplates(3);
        assertEquals("Dance Floor", title(templates, 0, R.id.tv_theme_name));
        // Position 0 goes back to the trending list, which again holds six templates.
        categories.getChildAt(0).performClick();
        waitForTemplates(6);
        assertEquals("Love Forever", title(templates, 0, R.id.tv_theme_name));
    }

    @Test
    public void offlineShowsTheDialogWhoseTapRetriesAndReconnectingReloads() {
        // Offline before opening, so the screen shows its no-connection dialog and view instead of
        // loading.
        network(false);
        open(null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        View noInternet = screen.findViewById(R.id.rv_no_internet);
        assertEquals(View.VISIBLE, noInternet.getVisibility());
        network(true);
        // With the network back, a tap on the dialog's layout retries the load.
        dialog.findViewById(R.id.dialog_ll).performClick();
        waitForTemplates(6);
        assertFalse(dialog.isShowing());
        assertEquals(View.GONE, noInternet.getVisibility());

        // No broadcast is sent for this change, so only the next action, the category tap, finds
        // out the device is offline.
        network(false);
        TestHost.waitUntil("categories", () -> categories.getChildCount() == 4);
        categories.getChildAt(0).performClick();
        // A new dialog is shown, not the earlier one again.
        assertNotSame(dialog, ShadowDialog.getLatestDialog());
        assertNull(templates.getAdapter());
        network(true);
        // The test sends the connectivity broadcast itself, so the screen's receiver sees the
        // network return and reloads.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitForTemplates(6);
        assertTrue(templates.isShown());
    }
}
