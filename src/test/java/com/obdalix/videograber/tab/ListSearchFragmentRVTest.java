/*
 * Exercises the search tab of MainActivityTabs under Robolectric. The setup brings up the server
 * through TestSupport.startVimeo, runs a search through the search_query field and keeps the
 * list's first child, whose children are read as the rows in adapter order with a loading footer
 * last. The tests then page by scrolling to the end, make requests fail by stopping the server,
 * and tap rows to check what the detail screen is started with.
 */
package com.obdalix.videograber.tab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.obdalix.videograber.R;
import com.obdalix.videograber.TestSupport;
import com.obdalix.videograber.detailvid.ActivityVideoDetail;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ListSearchFragmentRVTest {
    private MainActivityTabs activity;
    private RecyclerView list;
    private ViewGroup rows;

    @Before
    public void searchTravel() throws Exception {
        TestSupport.startVimeo();
        activity = Robolectric.setupActivity(MainActivityTabs.class);
        TestSupport.idleUntil(() -> activity.findViewById(R.id.search_recycler) != null);
        list = activity.findViewById(R.id.search_recycler);
        rows = (ViewGroup) list.getChildAt(0);
        search("TRAVEL");
        // 11 of the stand-in's videos hold "travel", 5 a page: 5 and the loading footer
        TestSupport.idleUntil(() -> rows.getChildCount() == 6);
    }

    private void search(String text) {
        TextView query = activity.findViewById(R.id.search_query);
        query.setText(text);
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private String text(int row, int id) {
        return ((TextView) rows.getChildAt(row).findViewById(id)).getText().toString();
    }

    private void scrollToEnd() {
        // Scrolls by the full height of the rows, so the list's scroll listeners are told of a
        // move down past every item.
        list.scrollTo(0, rows.getHeight());
    }

    @Test
    public void firstPageShowsHeroThenVideosWithDurations() {
        // Row 0 is the first result and row 1 the next; movie_year holds the running time, and the
        // two rows cover both formats, 03:05 and 01:02:05.
        assertEquals("Travel Diaries: Iceland", text(0, R.id.movie_title));
        assertEquals("03:05", text(0, R.id.movie_year));
        assertEquals("Travel Guide to Kyoto Temples", text(1, R.id.movie_title));
        assertEquals("01:02:05", text(1, R.id.movie_year));
        assertEquals(View.VISIBLE, rows.getChildAt(5).findViewById(R.id.loadmore_progress).getVisibility());
    }

    @Test
    public void scrollingLoadsPagesUntilTheLast() throws Exception {
        scrollToEnd();
        TestSupport.idleUntil(() -> rows.getChildCount() == 11);
        scrollToEnd();
        TestSupport.idleUntil(() -> rows.getChildCount() == 11 && rows.getChildAt(10).findViewById(R.id.loadmore_progress) == null);
        assertEquals("Winter Travel in Lapland", text(10, R.id.movie_title));

        list.scrollTo(0, 0);
        scrollToEnd();
        // Leaves time for any page that the extra scroll might wrongly request to come back and be
        // shown, so the count below would catch it.
        Thread.sleep(300);
        TestSupport.idleUntil(() -> true);
        assertEquals(11, rows.getChildCount());
    }

    @Test
    public void failedPageShowsRetryAndRetryLoadsIt() throws Exception {
        // Stopping the server makes the page-two request fail; finally restarts it even when the
        // wait throws, so the retry and later tests reach a running server.
        TestSupport.stopVimeo();
        try {
            scrollToEnd();
            TestSupport.idleUntil(() -> rows.getChildAt(5).findViewById(R.id.loadmore_errorlayout).getVisibility() == View.VISIBLE);
        } finally {
            TestSupport.startVimeo();
        }
        assertFalse(text(5, R.id.loadmore_errortxt).isEmpty());

        rows.getChildAt(5).findViewById(R.id.loadmore_retry).performClick();
        TestSupport.idleUntil(() -> rows.getChildCount() == 11);
        assertEquals("Slow Travel in Patagonia", text(5, R.id.movie_title));
    }

    @Test
    public void failedFirstPageShowsRetryInTheFooter() throws Exception {
        // A fresh search replaces the loaded page; with the server down no item arrives, so the
        // footer in its error state is the only row, and retry must rerun that first page.
        TestSupport.stopVimeo();
        try {
            search("travel");
            TestSupport.idleUntil(() -> rows.getChildCount() == 1
                    && rows.getChildAt(0).findViewById(R.id.loadmore_errorlayout).getVisibility() == View.VISIBLE);
        } finally {
            TestSupport.startVimeo();
        }
        rows.getChildAt(0).findViewById(R.id.loadmore_retry).performClick();
        TestSupport.idleUntil(() -> rows.getChildCount() == 6);
        assertEquals("Travel Diaries: Iceland", text(0, R.id.movie_title));
    }

    @Test
    public void tapOpensDetailWithItsBundleButNotForNudity() {
        rows.getChildAt(1).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityVideoDetail.class.getName(), intent.getComponent().getClassName());
        Bundle bundle = intent.getBundleExtra("key_bundle");
        assertEquals("Travel Guide to Kyoto Temples", bundle.getString("title"));
        assertEquals(1002L, bundle.getLong("id"));
        assertEquals("public", bundle.getString("embed"));
        assertEquals(TestSupport.vimeo.baseUrl() + "pictures/1002-640.png", bundle.getString("imgVid"));
        assertFalse(bundle.getBoolean("special"));
        assertEquals("A walk through the old temples of Kyoto.", bundle.getString("description"));
        Parcel parcel = Parcel.obtain(); // as the intent crosses to the system
        // writeToParcel throws if an extra can't be marshalled, so a bundle that would break a
        // real launch fails here.
        intent.writeToParcel(parcel, 0);
        parcel.recycle();

        rows.getChildAt(3).performClick(); // "Travel Art: Figure Studies", rated nudity
        rows.getChildAt(5).performClick(); // the loading footer
        // getNextStartedActivity takes the intent off the queue, so null here means neither of the
        // last two clicks started anything.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
