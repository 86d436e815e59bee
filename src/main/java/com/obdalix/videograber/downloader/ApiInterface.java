/*
 * Declares one Retrofit GET on the videos path, sending page, search text, page size and access
 * token as query parameters.
 */
package com.obdalix.videograber.downloader;

import com.obdalix.videograber.models.VideoResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ApiInterface {
    @GET("videos")
    Call<VideoResponse> getSearchVideo(@Query("page") int page, @Query("query") String query, @Query("per_page") int per_page, @Query("access_token") String access_token);
}
