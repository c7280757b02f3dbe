/*
 * Declares the server's GET calls for Retrofit. Each call takes its path as @Url, which is
 * resolved against the base URL given to ApiClient, or used as is when it is absolute. The @Query
 * parameters are appended to that path.
 */
package com.bellaren.musiclyricvideowithphoto.api;

import com.bellaren.musiclyricvideowithphoto.model.Frame;
import com.bellaren.musiclyricvideowithphoto.response.ApiResponse;
import com.bellaren.musiclyricvideowithphoto.response.CategoryResponse;
import com.bellaren.musiclyricvideowithphoto.videos.VideoStatus;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * The content server's calls. Each path is passed in (from AppPreferences) relative to the base
 * URL.
 */
public interface ApiService {

    @GET
    Call<CategoryResponse> getCategories(@Url String path);

    /**
     * page is an int and is always sent. Retrofit leaves a String query parameter out of the URL
     * when its value is null.
     */
    @GET
    Call<ApiResponse<List<Frame>>> getVideos(@Url String path,
                                             @Query("status") String status,
                                             @Query("auth") String auth,
                                             @Query("page") int page,
                                             @Query("vid") String vid,
                                             @Query("timezone") String timezone);

    /**
     * The raw ApiResponse type gives the body's data no concrete type.
     */
    @GET
    Call<ApiResponse> reportDownload(@Url String path, @Query("video_id") String videoId);

    @GET
    Call<ApiResponse<List<VideoStatus>>> getStatusVideos(@Url String path);
}
