/*
 * Checks that VideoAdapter counts its loading footer as one more row with a view type of its own.
 * Two videos plus the footer give three items, the two videos share a type, and the footer's type
 * differs.
 */
package com.obdalix.videograber.downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.obdalix.videograber.R;
import com.obdalix.videograber.models.VideoItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class VideoAdapterTest {

    @Test
    public void loadingFooterIsARowOfItsOwnAfterTheVideos() {
        VideoAdapter adapter = new VideoAdapter(new ArrayList<>(Arrays.asList(new VideoItem(), new VideoItem())),
                R.layout.item_list, RuntimeEnvironment.getApplication());
        adapter.addLoadingFooter();
        assertEquals(3, adapter.getItemCount());
        assertEquals(adapter.getItemViewType(0), adapter.getItemViewType(1));
        assertNotEquals(adapter.getItemViewType(1), adapter.getItemViewType(2));
    }
}
