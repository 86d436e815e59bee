package com.obdalix.videograber.downloader;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Both getters share one cached Retrofit instance, so whichever is called first fixes the base URL
 * for every later caller; both URLs are currently equal. The system property vimeo.api.url points
 * both at another server, such as the stand-in on loopback.
 */
public class ApiClient {
    public static final String BASE_URL = System.getProperty("vimeo.api.url", "https://api.vimeo.com/");
    public static final String BASE_URL_DETAIL = System.getProperty("vimeo.api.url", "https://api.vimeo.com/");
    private static Retrofit retrofit = null;


    public static Retrofit getClient() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
    public static Retrofit getClientDetail() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL_DETAIL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
