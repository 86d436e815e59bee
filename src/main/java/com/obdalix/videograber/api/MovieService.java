/*
 * Declares three Retrofit GET endpoints that resolve against whichever client's base URL creates
 * the service. Each returns an unexecuted Call that the caller must execute or enqueue. The
 * arguments fill query and path parameters.
 */
package com.obdalix.videograber.api;

import com.obdalix.videograber.models.TopRatedMovies;
import com.obdalix.videograber.models.VideoDetailResponse;
import com.obdalix.videograber.models.VideoResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface MovieService {
    @GET("movie/top_rated")
    Call<TopRatedMovies> getTopRatedMovies(@Query("api_key") String apiKey, @Query("language") String language, @Query("page") int pageIndex);

    @GET("videos")
    Call<VideoResponse> getSearchVideo(@Query("page") int page, @Query("query") String query, @Query("per_page") int per_page);

    /**
     * {id} is replaced by v_id, so "123" requests video/123/config.
     */
    @GET("video/{id}/config")
    Call<VideoDetailResponse> getVideoDetail(@Path("id") String v_id);

}
