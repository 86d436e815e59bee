/*
 * Gson model for one page of a video list. It carries the page number, the VideoItem list under
 * "data", the total count, the last page number and the page size, each with a getter and a
 * setter.
 */
package com.obdalix.videograber.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VideoResponse {

    @SerializedName("page")
    private int page;
    @SerializedName("data")
    private List<VideoItem> results;

    public int getPage() {
        return page;
    }

    public List<VideoItem> getResults() {
        return results;
    }

    public int getTotalResults() {
        return totalResults;
    }

    public int getLastPage() {
        return lastPage;
    }

    /**
     * These fields are declared below their getters. Gson binds by annotation, not by position, so
     * "total", "last" and "per_page" still map here.
     */
    @SerializedName("total")
    private int totalResults;

    @SerializedName("last")
    private int lastPage;

    public int getPerPage() {
        return perPage;
    }

    @SerializedName("per_page")
    private int perPage;

    public void setPage(int page) {
        this.page = page;
    }

    public void setResults(List<VideoItem> results) {
        this.results = results;
    }

    public void setTotalResults(int totalResults) {
        this.totalResults = totalResults;
    }

    public void setLastPage(int lastPage) {
        this.lastPage = lastPage;
    }

    public void setPerPage(int perPage) {
        this.perPage = perPage;
    }
}
