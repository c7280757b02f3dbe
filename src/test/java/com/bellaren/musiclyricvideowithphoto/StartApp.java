/*
 * start() shows the home screen with the stub server behind it, and waits for the more-apps list
 * to fill before taking its texts and picture. printTexts() walks the view tree depth first.
 */
package com.bellaren.musiclyricvideowithphoto;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellaren.musiclyricvideowithphoto.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app here (README): the stub content server, the app's settings pointed at it, the
 * Application and the home screen under Robolectric; prints the visible texts and draws the window
 * to target/home.png. Not a test: surefire runs it only when asked by name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        // The server is reached through TestHost before the home screen is built, and its address
        // is printed first.
        System.out.println("Content server: " + TestHost.server().getUrl());
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView moreApps = home.findViewById(R.id.recycler_moreapp);
        // Waiting for the more-apps rows means the output includes content loaded from the server,
        // not just the static layout.
        TestHost.waitUntil("the home screen", () -> moreApps.getChildCount() > 0);
        View window = home.getWindow().getDecorView();
        printTexts(window);
        // The bitmap takes the decor view's laid-out size, which comes from the configured
        // w360dp-h640dp xhdpi screen.
        Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(picture));
        // The path is relative to the working directory, so the target folder must already exist
        // there.
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Drawn to target/home.png");
    }

    static void printTexts(View view) {
        // A view that is not VISIBLE is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only TextViews with non-empty text are printed, indented by two spaces.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        // Children are visited in their index order, so the printout follows the layout from top
        // to bottom.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
