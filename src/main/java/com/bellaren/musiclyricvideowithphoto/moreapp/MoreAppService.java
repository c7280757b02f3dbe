/*
 * Retrofit interface with a single GET of the api/moreapps path, resolved against the client's
 * base URL.
 */
package com.bellaren.musiclyricvideowithphoto.moreapp;

import retrofit2.Call;
import retrofit2.http.GET;

public interface MoreAppService {

    @GET("api/moreapps")
    Call<MoreAppResponse> getMoreApps();
}
