/*
 * Checks that MainActivityTabs puts ListSearchFragmentRV in tab_container at launch and switches
 * it to ListGaleryFragmentRV when the second action-bar tab is selected, with the server started
 * first as in the search tests.
 */
package com.obdalix.videograber.tab;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.os.Looper;

import com.obdalix.videograber.R;
import com.obdalix.videograber.TestSupport;
import com.obdalix.videograber.galery.ListGaleryFragmentRV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTabsTest {

    @Test
    public void showsSearchThenGalleryWhenItsTabIsSelected() throws Exception {
        TestSupport.startVimeo();
        MainActivityTabs activity = Robolectric.setupActivity(MainActivityTabs.class);
        // Fragment transactions are committed asynchronously on the main looper, so it is idled
        // before each lookup.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.tab_container) instanceof ListSearchFragmentRV);

        ActionBar actionBar = activity.getActionBar();
        actionBar.selectTab(actionBar.getTabAt(1));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.tab_container) instanceof ListGaleryFragmentRV);
    }
}
