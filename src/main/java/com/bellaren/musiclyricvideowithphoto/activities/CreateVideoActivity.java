/*
 * Shows a horizontal strip of categories and a paged, single-column list of video frames fetched
 * from the API, and loads more pages as the user drags to the end. onCreate finds the views and
 * calls setupViews, which starts the category request and the first page request. Scrolling calls
 * loadMoreFrames, and a category tap reaches selectCategory, which cancels the pending request and
 * starts again at page 1 through loadFrames. The paging fields (pageNumber, isLoading, hasMore,
 * isScrolling) and allItems are shared by these Retrofit callbacks on the main thread. isLoading
 * stops loadFrames and scroll paging from starting a second page request while one is pending, and
 * when offline a blocking dialog retries the same load.
 */
package com.bellaren.musiclyricvideowithphoto.activities;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import retrofit2.Callback;
import retrofit2.Response;

import com.treebo.internetavailabilitychecker.InternetAvailabilityChecker;
import com.treebo.internetavailabilitychecker.InternetConnectivityListener;
import com.bellaren.musiclyricvideowithphoto.Application;
import com.bellaren.musiclyricvideowithphoto.R;
import com.bellaren.musiclyricvideowithphoto.adapter.CategoryAdapter;
import com.bellaren.musiclyricvideowithphoto.adapter.MagicVideoAdapter;
import com.bellaren.musiclyricvideowithphoto.adapter.VideoItemAdapter;
import com.bellaren.musiclyricvideowithphoto.model.Category;
import com.bellaren.musiclyricvideowithphoto.model.Frame;
import com.bellaren.musiclyricvideowithphoto.commonclass.AdManager;
import com.bellaren.musiclyricvideowithphoto.commonclass.AppFolders;
import com.bellaren.musiclyricvideowithphoto.commonclass.AppPreferences;
import com.bellaren.musiclyricvideowithphoto.commonclass.BaseActivity;
import com.bellaren.musiclyricvideowithphoto.commonclass.CommonUtils;
import com.bellaren.musiclyricvideowithphoto.response.ApiResponse;
import com.bellaren.musiclyricvideowithphoto.response.CategoryResponse;
import com.bellaren.musiclyricvideowithphoto.decoration.GridSpacingItemDecoration;
import com.bellaren.musiclyricvideowithphoto.api.ApiClient;

import java.util.ArrayList;
import java.util.List;

public class CreateVideoActivity extends BaseActivity implements InternetConnectivityListener {
    /**
     * Filled by loadCategories with the entry at index 1 removed. selectCategory reads the id at
     * the tapped position from this list, so strip positions must match this trimmed list.
     */
    public ArrayList<Category> categories;
    /**
     * Static, so every instance of this activity shares the value and it outlives them; setupViews
     * resets it to "trending" each time. It is otherwise set to "0" for a chosen category, and
     * onScrolled stops paging when it equals "magic".
     */
    public static String category="trending";
    CategoryAdapter categoryAdapter;
    ImageView backButton;
    LinearLayout progressContainer;
    GridLayoutManager gridLayoutManager;
    VideoItemAdapter frameAdapter;
    MagicVideoAdapter magicAdapter;
    RecyclerView frameList;
    RecyclerView magicFrameList;
    RecyclerView categoryList;
    StaggeredGridLayoutManager staggeredLayoutManager;
    /**
     * Every frame shown in the main list: each loaded page plus the blank placeholder frames that
     * loadMoreFrames adds. selectCategory clears it, and a page-1 response builds the adapter over
     * it.
     */
    List<Frame> allItems = new ArrayList<>();
    /**
     * Holds only the most recent page from loadFrames; it is handed to magicAdapter.
     */
    List<Frame> pageItems = new ArrayList<>();
    /**
     * True when the last loadFrames response was for a status other than "magic", which makes
     * frameList the list to update.
     */
    Boolean isFrameList = true;
    /**
     * Set when a page request starts. It is cleared on any response, on a failure that was not
     * cancelled, and by selectCategory. While it is set, loadFrames does nothing and onScrolled
     * requests no page.
     */
    boolean isLoading = false;
    /**
     * The page to request. It starts at 1, rises before each scroll load and drops again when that
     * load fails, so the same page is asked for next time.
     */
    int pageNumber = 1;
    /**
     * Sent as the vid argument of every page request.
     */
    String duration = "30";
    Boolean isScrolling = false;
    /**
     * Empty for trending, otherwise the id of the chosen category; it is sent as the auth
     * argument.
     */
    String categoryId = "";
    RelativeLayout noInternetView;
    /**
     * Cleared once a scroll page comes back empty, and set back to true on every category change.
     */
    Boolean hasMore = true;
    InternetAvailabilityChecker connectivityMonitor;
    /** The page request on its way, cancelled when another category is chosen. */
    retrofit2.Call<ApiResponse<List<Frame>>> pageCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views must be looked up before setupViews runs, because the network callbacks it
        // starts write to them.
        setContentView(R.layout.createvideo_activity);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        LinearLayout adContainer = findViewById(R.id.admobBanner);
        AdManager.getInstance().showBannerAd(this, adContainer);

        frameList = (RecyclerView) findViewById(R.id.rv_frame_list);
        magicFrameList = (RecyclerView) findViewById(R.id.rv_frame_list_magic);
        progressContainer = findViewById(R.id.lv_progress_container);
        categoryList = findViewById(R.id.RVvideoCate);
        noInternetView = (RelativeLayout) findViewById(R.id.rv_no_internet);
        backButton = findViewById(R.id.img_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        AppFolders.createFolders();
        connectivityMonitor = InternetAvailabilityChecker.getInstance();
        // From here on, onInternetConnectivityChanged can reload, but only while the frame list is
        // empty.
        connectivityMonitor.addInternetConnectivityListener(this);

        setupViews();
        frameList.setVisibility(View.VISIBLE);
        magicFrameList.setVisibility(View.GONE);

    }

    /**
     * Reloads only when frameAdapter exists and its getItemCount() returns 0. It reuses the current
     * pageNumber and category rather than resetting them.
     */
    @Override
    public void onInternetConnectivityChanged(boolean connected) {
        if (connected && frameAdapter != null && frameAdapter.getItemCount() == 0) {
            loadCategories();
            loadFrames(category, categoryId, pageNumber, duration, AppPreferences.getFcmId());
        }
    }


    @Override
    public void onBackPressed() {
        // Starts MainActivity instead of calling super, so the back key never finishes this
        // activity here. The back image and the offline dialog's back key both come through this
        // method.
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
    }

    /**
     * Shows the shared progress view, then on a successful response rebuilds categories and shows
     * them in a horizontal strip. A failed call only hides the progress view, and an unsuccessful
     * HTTP response leaves it as it was.
     */
    private void loadCategories() {
        showProgress();
        ApiClient.getClient(AppPreferences.getUrl()).getCategories(AppPreferences.getCategory()).enqueue(new Callback<CategoryResponse>() {
            @Override
            public void onResponse(retrofit2.Call<CategoryResponse> call, Response<CategoryResponse> response) {
                if (response.isSuccessful()) {
                    hideProgress();
                    // A status of "false" leaves the old strip and categories untouched.
                    if (!response.body().getStatus().equals("false")) {
                        List<Category> catList = response.body().getData();
                        categories = new ArrayList<>();
                        for (int i = 0; i < catList.size(); i++) {

                            Category categoryCheck = new Category();
                            String id = response.body().getData().get(i).getId();
                            String name = response.body().getData().get(i).getName();
                            String thumb = response.body().getData().get(i).getThumb();
                            String created = response.body().getData().get(i).getCreated();
                            categoryCheck.setId(id);
                            categoryCheck.setName(name);
                            categoryCheck.setThumb(thumb);
                            categoryCheck.setCreated(created);
                            categories.add(categoryCheck);

                        }
                        LinearLayoutManager m = new LinearLayoutManager(getApplicationContext());
                        m.setOrientation(RecyclerView.HORIZONTAL);
                        categoryList.setLayoutManager(m);
                        // Drops the entry at index 1 before the adapter is built. The list needs
                        // at least two entries here, and strip position 1 then shows what was the
                        // third entry.
                        categories.remove(1);
                        categoryAdapter = new CategoryAdapter(categories, CreateVideoActivity.this);
                        categoryList.setAdapter(categoryAdapter);
                    }
                }
            }

            @Override
            public void onFailure(retrofit2.Call<CategoryResponse> call, Throwable t) {
                hideProgress();
            }
        });
    }

    /**
     * Wires the magic grid, starts the category load and the first trending page, and then
     * attaches the scroll listener. gridLayoutManager has one column and is attached to frameList
     * when a page-1 response arrives; onScrolled reads positions from it.
     */
    void setupViews() {
        try {
            gridLayoutManager = new GridLayoutManager(this, 1);
            magicAdapter = new MagicVideoAdapter(this);
            magicFrameList.addItemDecoration(new GridSpacingItemDecoration(Application.getInstance(), 8));
            magicFrameList.setAdapter(magicAdapter);
            magicFrameList.setItemAnimator(null);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
            Toast.makeText(this, "IndexOutOfBoundsException", Toast.LENGTH_SHORT).show();

        }
        loadCategories();
        // Reset here because category is static and may still hold the choice made on an earlier
        // instance.
        category = "trending";
        // Uses the current pageNumber, which is 1 on a fresh activity, and an empty category id.
        loadFrames(category, "", pageNumber, duration, AppPreferences.getFcmId());
        frameList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // isScrolling is set only when a drag starts. The other callback requests a page
                // only after that.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    isScrolling = true;
                }
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The magic status does no paging, so the method returns before it reads any
                // positions.
                if (category.equals("magic")) {
                    Log.w("msg", "Magic");
                    return;
                }
                // Worked example: 3 items passed, 5 visible and 8 in total give a sum of 8, so the
                // last item is in view and a page may be requested.
                int passedItems = gridLayoutManager.findFirstVisibleItemPosition();
                int totalItems = gridLayoutManager.getItemCount();
                int visibleItems = gridLayoutManager.getChildCount();
                if (isScrolling) {
                    int sum = passedItems + visibleItems;
                    // The two checks together hold only when the sum equals totalItems; a sum
                    // above the total does not trigger a load.
                    if (sum == totalItems && sum >= totalItems) {
                        // Cleared first so one gesture triggers at most one request, and none while
                        // a page is loading. Once an empty page sets hasMore to false, paging stops
                        // until selectCategory resets it.
                        isScrolling = false;
                        if (hasMore && !isLoading) {
                            pageNumber++;
                            loadMoreFrames(category, categoryId, pageNumber, duration, AppPreferences.getFcmId());
                        }
                    }
                }
            }
        });
    }


    /**
     * Callers pass category as status, categoryId as auth, duration as vid and the FCM id as
     * timezone. When offline it hides both lists and shows the no-internet view and a dialog. When
     * online it requests the page only if no request is pending; otherwise the call does nothing
     * and nothing retries it.
     */
    void loadFrames(final String status, String auth, final int page, String vid, String timezone) {
        if (!CommonUtils.isNetworkAvailable(this)) {
            frameList.setVisibility(View.GONE);
            magicFrameList.setVisibility(View.GONE);
            noInternetView.setVisibility(View.VISIBLE);
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.dialog_nointernet);
            // Cannot be cancelled, so only a tap on the card or the back key closes it.
            dialog.setCancelable(false);

            ((CardView) dialog.findViewById(R.id.dialog_ll)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    loadCategories();
                    // Retries with the same arguments; if the device is still offline, this opens
                    // a new dialog.
                    loadFrames(status, auth, page, vid, timezone);
                }
            });
            dialog.show();
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode != KeyEvent.KEYCODE_BACK) {
                        // Keys other than back are not consumed and go to the dialog's default
                        // handling.
                        return false;
                    }
                    dialog.dismiss();
                    // Back closes the dialog and goes to MainActivity through onBackPressed.
                    onBackPressed();
                    return true;
                }
            });
        } else if (!isLoading) {
            showProgress();
            // Set before the request is queued, so a second call made before the response arrives
            // is turned away by the guard above.
            isLoading = true;
            // Kept in pageCall so that selectCategory can cancel it.
            pageCall = ApiClient.getClient(AppPreferences.getUrl()).getVideos(AppPreferences.getVideo(), status, auth, page, vid, timezone);
            pageCall.enqueue(new Callback<ApiResponse<List<Frame>>>() {
                @Override
                public void onResponse(retrofit2.Call<ApiResponse<List<Frame>>> call, Response<ApiResponse<List<Frame>>> response) {
                    try {

                        hideProgress();
                        // Cleared for successful and unsuccessful responses alike; an unsuccessful
                        // response changes no list.
                        isLoading = false;

                        if (response.isSuccessful()) {
                            noInternetView.setVisibility(View.GONE);
                            List<Frame> catList = response.body().getData();
                            pageItems = response.body().getData();
                            // Appends rather than replaces, so a new page 1 depends on
                            // selectCategory having cleared allItems first.
                            allItems.addAll(catList);
                            if (status.equals("magic")) {
                                magicAdapter.setItems(pageItems);
                                // Each magic response replaces the layout manager with a new
                                // two-column staggered one.
                                staggeredLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                                magicFrameList.setLayoutManager(staggeredLayoutManager);
                                isFrameList = false;
                            } else {
                                isFrameList = true;
                            }
                            if (isFrameList) {
                                // The offline branch hid the list; show it again with the loaded page.
                                frameList.setVisibility(View.VISIBLE);
                                // Only page 1 attaches the grid manager and builds the adapter.
                                // Later pages that come through here, such as from a connectivity
                                // reload, reuse the existing adapter and rely on
                                // notifyDataSetChanged.
                                if (page == 1) {
                                    frameList.setLayoutManager(gridLayoutManager);
                                    frameAdapter = new VideoItemAdapter(CreateVideoActivity.this, allItems);
                                    frameList.setAdapter(frameAdapter);
                                }
                                frameAdapter.notifyDataSetChanged();
                            } else {
                                Log.w("msg", "Error !");
                            }
                        }
                    } catch (Exception e) {
                        // Any exception, including one from a null body, is printed; the progress
                        // view is already hidden and the lists stay as they were.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(retrofit2.Call<ApiResponse<List<Frame>>> call, Throwable t) {
                    // A cancel comes from selectCategory, which has already reset isLoading and
                    // started its own load, so changing state here would upset that newer request.
                    if (call.isCanceled()) {
                        return;
                    }
                    hideProgress();
                    isLoading = false;
                    Log.d("TAG", "ResponseData = " + t.toString());
                }
            });
        }
    }

    /**
     * Unlike loadFrames, it checks neither connectivity nor isLoading; onScrolled checks hasMore
     * and isLoading before calling it. It appends to allItems and notifies only the inserted
     * range.
     */
    void loadMoreFrames(String status, String auth, int page, String vid, String timezone) {
        showProgress();
        isLoading = true;
        pageCall = ApiClient.getClient(AppPreferences.getUrl()).getVideos(AppPreferences.getVideo(), status, auth, page, vid, timezone);
        pageCall.enqueue(new Callback<ApiResponse<List<Frame>>>() {
            @Override
            public void onResponse(retrofit2.Call<ApiResponse<List<Frame>>> call, Response<ApiResponse<List<Frame>>> response) {
                try {
                    hideProgress();
                    isLoading = false;
                    Log.d("Responsefdsfds", "" + new com.google.gson.Gson().toJson(response.body()));
                    if (response.isSuccessful()) {

                        // Read before the append, so it counts the rows already shown,
                        // placeholders included.
                        int currentAdapterSize = frameAdapter.getItemCount();
                        noInternetView.setVisibility(View.GONE);
                        List<Frame> catList = response.body().getData();
                        if (catList.size() == 0) {
                            // An empty page ends paging; the loop below does not run, and the
                            // range notified is empty.
                            hasMore = false;
                        }
                        int currentListSize = allItems.size();
                        allItems.addAll(catList);
                        // Room for one blank Frame per 8 items. If getItemCount() returned 9 and the page
                        // holds 16 items, sum is 16 + 2 = 18, i runs 10..17, and one placeholder
                        // goes in at index 16. An index past allItems.size() throws and lands in
                        // the catch.
                        int sum = catList.size() + (catList.size() / 8);
                        // Starting one past the old count means the index equal to the old count
                        // is never checked for a placeholder.
                        currentAdapterSize++;
                        for (int i = currentAdapterSize; i < sum; i++) {
                            // Placeholders only go in at indexes that are multiples of 8.
                            if (i % 8 == 0) {
                                Frame blank = new Frame();
                                allItems.add(i, blank);
                            }
                        }
                        // The page and any placeholders went in from the old end of the list.
                        frameAdapter.notifyItemRangeInserted(currentListSize, allItems.size() - currentListSize);
                    }
                } catch (Exception e) {
                    // A failure here leaves pageNumber raised, because only onFailure steps it
                    // back.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(retrofit2.Call<ApiResponse<List<Frame>>> call, Throwable t) {
                // Cancelled by selectCategory, which has already set pageNumber to 1, so it must
                // not be lowered here.
                if (call.isCanceled()) {
                    return;
                }
                hideProgress();
                // The page is asked for again by the next scroll to the end.
                pageNumber--;
                isLoading = false;
                Log.d("TAG", "ResponseData = " + t.toString());
            }
        });
    }

    public void selectCategory(int position) {
        // Clearing items, resetting the page and detaching the adapter makes loadFrames take its
        // page-1 path and build a fresh adapter. A page still on its way belongs to the old
        // category: it is cancelled, so it neither fills the list nor holds up the new load.
        if (this.pageCall != null) {
            this.pageCall.cancel();
        }
        this.isLoading = false;
        this.allItems.clear();
        this.pageNumber = 1;
        this.frameList.setAdapter(null);
        // Position 0 means trending with no id. Any other position sends the status "0" with the
        // id taken from categories at that position.
        if (position == 0) {
            this.hasMore = true;
            this.frameList.setVisibility(View.VISIBLE);
            this.magicFrameList.setVisibility(View.GONE);
            category = "trending";
            this.categoryId = "";
        } else {
            this.hasMore = true;
            this.frameList.setVisibility(View.VISIBLE);
            this.magicFrameList.setVisibility(View.GONE);
            category = "0";
            this.categoryId = this.categories.get(position).getId();
        }
        // isLoading was just cleared, so the guard in loadFrames lets this request through.
        loadFrames(category, this.categoryId, this.pageNumber, this.duration, AppPreferences.getFcmId());
    }

    void hideProgress() {
        // One view serves both the category load and the frame loads, so the first of them to
        // finish hides it while the other may still be pending.
        progressContainer.setVisibility(View.GONE);
    }

    void showProgress() {
        progressContainer.setVisibility(View.VISIBLE);
    }
}
