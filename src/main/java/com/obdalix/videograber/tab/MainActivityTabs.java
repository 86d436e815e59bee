package com.obdalix.videograber.tab;

import android.app.ActionBar;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.obdalix.videograber.R;
import com.obdalix.videograber.galery.ListGaleryFragmentRV;

/**
 * Main screen: the action bar's two navigation tabs, Search and Gallery. The selected tab's
 * fragment is shown in the one container.
 */
public class MainActivityTabs extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_tabs);
        ActionBar actionBar = getSupportActionBar();
        // The bar shows navigation tabs.
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        // The first tab added becomes the selected one, so Search is shown at start.
        actionBar.addTab(actionBar.newTab().setText(R.string.tab_search)
                .setTabListener(new FragmentTabListener(new ListSearchFragmentRV())));
        actionBar.addTab(actionBar.newTab().setText(R.string.tab_gallery)
                .setTabListener(new FragmentTabListener(new ListGaleryFragmentRV())));
    }

    /**
     * Puts its tab's fragment in the container when the tab is selected.
     */
    private static class FragmentTabListener implements ActionBar.TabListener {
        /**
         * One fragment per tab, created once and reused on every selection.
         */
        private final Fragment fragment;

        FragmentTabListener(Fragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
            // Replace removes the other tab's fragment. The action bar commits the transaction, so
            // no commit is made here.
            ft.replace(R.id.tab_container, fragment);
        }

        @Override
        public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
        }

        @Override
        public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
        }
    }
}
