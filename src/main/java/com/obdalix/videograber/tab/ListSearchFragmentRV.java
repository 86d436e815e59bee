/*
 * Ties a search box, a Retrofit search call and a paged RecyclerView together through a few shared
 * fields. search resets them and loads page 1, and the scroll listener advances currentPage and
 * loads the next page. The response callback records the server's last page, appends the videos
 * and decides whether the footer comes back, while retryPageLoad repeats the page that failed.
 * isLoading and isLastPage keep the scroll listener from asking twice or past the end.
 */
package com.obdalix.videograber.tab;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.obdalix.videograber.R;
import com.obdalix.videograber.downloader.ApiClient;
import com.obdalix.videograber.downloader.ApiInterface;
import com.obdalix.videograber.models.VideoItem;
import com.obdalix.videograber.models.VideoResponse;
import com.obdalix.videograber.notuse.PaginationAdapter2;
import com.obdalix.videograber.utils.PaginationAdapterCallback;
import com.obdalix.videograber.utils.PaginationScrollListener;

import java.io.IOException;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Search tab: searches Vimeo for the typed query and shows the results page by page. Scrolling to
 * the end of the list loads the next page until the last one; a page that fails shows the
 * footer's retry.
 */
public class ListSearchFragmentRV extends Fragment implements PaginationAdapterCallback {
    private static final int PAGE_START = 1;
    /**
     * Each request asks the server for 5 videos per page.
     */
    private static final int PER_PAGE = 5;
    private PaginationAdapter2 adapter;
    private ApiInterface apiInterface;
    private String query;
    /**
     * Set when a request starts and cleared only on a successful response. After a failure it
     * stays set, so scrolling asks for nothing until a retry succeeds.
     */
    private boolean isLoading = false;
    private boolean isLastPage = false;
    /**
     * Holds 1 until the first response replaces it with the server's last page.
     */
    private int TOTAL_PAGES = PAGE_START;
    private int currentPage = PAGE_START;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        apiInterface = ApiClient.getClient().create(ApiInterface.class);
        RecyclerView rv = view.findViewById(R.id.search_recycler);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rv.setLayoutManager(linearLayoutManager);
        // Passing this as the callback lets the footer's retry reach retryPageLoad.
        adapter = new PaginationAdapter2(new ArrayList<VideoItem>(), null, this);
        rv.setAdapter(adapter);
        // Fires when the last item, normally the loading footer, is in view: with 6 items, 4
        // visible children and the first visible at 2, 4 + 2 reaches 6.
        rv.addOnScrollListener(new PaginationScrollListener(linearLayoutManager) {
            @Override
            protected void loadMoreItems() {
                isLoading = true;
                // The page is advanced before the request and never stepped back, so a retry after
                // a failure asks for the same page.
                currentPage += 1;
                loadPage();
            }

            @Override
            public int getTotalPageCount() {
                return TOTAL_PAGES;
            }

            @Override
            public boolean isLastPage() {
                return isLastPage;
            }

            @Override
            public boolean isLoading() {
                return isLoading;
            }
        });

        TextView searchText = view.findViewById(R.id.search_query);
        searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the keyboard's search action runs a search and is consumed; other actions
                // return false and get their usual handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search(textView.getText().toString());
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Clears the list and loads the first page of the query's results.
     */
    private void search(String newQuery) {
        query = newQuery;
        // The list is cleared before the footer is added, so the footer is the only row while page
        // 1 loads. showRetry(false) then clears an error left by an earlier query.
        adapter.clear();
        currentPage = PAGE_START;
        isLastPage = false;
        isLoading = true;
        adapter.addLoadingFooter();
        adapter.showRetry(false, null);
        loadPage();
    }

    /**
     * Loads currentPage. Meanwhile the loading footer stands at the end of the list; it gives way
     * to the page's videos, or shows the error.
     */
    private void loadPage() {
        apiInterface.getSearchVideo(currentPage, query, PER_PAGE, getString(R.string.vimeo_access_token))
                .enqueue(new Callback<VideoResponse>() {
                    @Override
                    public void onResponse(Call<VideoResponse> call, Response<VideoResponse> response) {
                        VideoResponse videoResponse = response.body();
                        if (videoResponse == null) {
                            // A response with no body, such as an HTTP error, takes the failure
                            // path with a message made of the status code and reason, for example
                            // one starting with 404.
                            onFailure(call, new IOException(response.code() + " " + response.message()));
                            return;
                        }
                        // The footer is removed before the videos are added, so they follow the
                        // earlier ones rather than the footer.
                        adapter.removeLoadingFooter();
                        isLoading = false;
                        TOTAL_PAGES = videoResponse.getLastPage();
                        adapter.addAll(videoResponse.getResults());
                        // With a last page of 3, pages 1 and 2 put the footer back for the next
                        // scroll; page 3 marks the list finished and leaves no footer.
                        if (currentPage < TOTAL_PAGES) {
                            adapter.addLoadingFooter();
                        } else {
                            isLastPage = true;
                        }
                    }

                    @Override
                    public void onFailure(Call<VideoResponse> call, Throwable t) {
                        // The footer stays in place and shows the error message with its retry.
                        adapter.showRetry(true, t.getMessage());
                    }
                });
    }

    @Override
    public void retryPageLoad() {
        loadPage();
    }
}
