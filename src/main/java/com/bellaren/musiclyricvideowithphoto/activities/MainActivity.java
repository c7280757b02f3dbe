/*
 * Runs the app's home screen. onCreate requests storage permissions, goes fullscreen, places a
 * native ad, fetches a list of other apps into a horizontal row, and wires five buttons. Two of
 * them open their screens only after an interstitial ad's dismiss callback, while saved videos,
 * share and rate act at once. Back presses go to a confirmation dialog: its Yes button finishes
 * this activity together with the activities below it that share its affinity, and its No button
 * only closes the dialog.
 */
package com.bellaren.musiclyricvideowithphoto.activities;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import retrofit2.Response;

import com.bellaren.musiclyricvideowithphoto.R;
import com.bellaren.musiclyricvideowithphoto.commonclass.AdManager;
import com.bellaren.musiclyricvideowithphoto.commonclass.CustomTextView;
import com.bellaren.musiclyricvideowithphoto.moreapp.ApiClient;
import com.bellaren.musiclyricvideowithphoto.moreapp.MoreAppAdapter;
import com.bellaren.musiclyricvideowithphoto.moreapp.MoreAppResponse;
import com.bellaren.musiclyricvideowithphoto.moreapp.MoreAppService;

import java.util.List;

public class MainActivity extends AppCompatActivity {
    /**
     * Set only when the more-apps request succeeds, so it stays null after a failed or
     * unsuccessful call.
     */
    MoreAppAdapter moreAppAdapter;
    RecyclerView moreAppRecycler;

    /**
     * Builds a new dialog on each call. The window feature is requested before setContentView, the
     * order Dialog requires. The transparent background lets the layout draw its own shape. With
     * setCancelable(false), a back press or an outside touch cannot close it, so only the two
     * buttons do.
     */
    public void showExitDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_exit);
        dialog.setCancelable(false);
        CustomTextView btnCancle =  dialog.findViewById(R.id.txt_no);
        CustomTextView btnexit =  dialog.findViewById(R.id.txt_yes);
        btnCancle.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btnexit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // finish closes this screen, and finishAffinity also finishes the activities below
                // it in the task that share its affinity. So Yes closes that whole stack rather
                // than returning to a previous screen.
                MainActivity.this.finish();
                MainActivity.this.finishAffinity();
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * super is not called, so back never closes this screen directly; it always goes through the
     * exit dialog.
     */
    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);
        // Template downloads need storage, which VideoPreviewActivity checks before downloading.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);

        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        FrameLayout admobnativeLayout = findViewById(R.id.admobNativeLarge);
        AdManager.getInstance().showNativeAd(this, admobnativeLayout);
        moreAppRecycler=findViewById(R.id.recycler_moreapp);
        // Only a successful response builds the list. An error status has no body, and the overload
        // that takes a Throwable is empty, so on failure the recycler keeps no adapter and shows
        // nothing.
        ApiClient.getClient().create(MoreAppService.class).getMoreApps().enqueue(new retrofit2.Callback<MoreAppResponse>() {
            @Override
            public void onResponse(retrofit2.Call<MoreAppResponse> call, Response<MoreAppResponse> response) {
                if (!response.isSuccessful()) {
                    return;
                }
                List<MoreAppResponse.MoreAppItem> moreapp = response.body().getAppList();
                moreAppAdapter = new MoreAppAdapter(getApplicationContext(), moreapp);
                // A single horizontally scrolling row.
                LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
                moreAppRecycler.setLayoutManager(layoutManager);
                // Tells the RecyclerView that adapter changes do not alter its own size, so it can
                // skip relayout of itself.
                moreAppRecycler.setHasFixedSize(true);
                moreAppRecycler.setAdapter(moreAppAdapter);
            }

            @Override
            public void onFailure(retrofit2.Call<MoreAppResponse> call, Throwable t) {

            }
        });
        findViewById(R.id.btn_videomaker).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The next screen opens only inside onDismissed, so navigation waits for AdManager
                // to report the interstitial closed. If that callback never runs, the tap opens
                // nothing.
                AdManager.getInstance().showInterstitialAd(MainActivity.this, new AdManager.AdDismissListener() {
                    @Override
                    public void onDismissed() {
                        Intent intent = new Intent(MainActivity.this.getApplicationContext(), CreateVideoActivity.class);
                        startActivity(intent);
                    }
                });

            }
        });

        findViewById(R.id.btn_videostatus).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Same ad-then-open order as the video maker button, here leading to
                // VideoStatusActivity.
                AdManager.getInstance().showInterstitialAd(MainActivity.this, new AdManager.AdDismissListener() {
                    @Override
                    public void onDismissed() {
                        Intent intent = new Intent(MainActivity.this.getApplicationContext(), VideoStatusActivity.class);
                        startActivity(intent);
                    }
                });

            }
        });

        // Saved videos open directly, with no interstitial in front.
        findViewById(R.id.btn_savedvideo).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this.getApplicationContext(), VideoCreationActivity.class);
                startActivity(intent);
            }
        });

        findViewById(R.id.btn_shareapp).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // The store link is built from getPackageName(), so it follows the package the app
                // is installed as.
                sendIntent.putExtra(Intent.EXTRA_TEXT, "Create Music Lyrical Video With Your Photos ! Download Wonder Video : https://play.google.com/store/apps/details?id=" + MainActivity.this.getPackageName());
                sendIntent.setType("text/plain");
                MainActivity.this.startActivity(sendIntent);
            }
        });

        findViewById(R.id.btn_rateus).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Opens the store page for this package in whatever app handles an http VIEW
                // intent.
                MainActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + MainActivity.this.getApplicationContext().getPackageName())));
            }
        });
    }
}
