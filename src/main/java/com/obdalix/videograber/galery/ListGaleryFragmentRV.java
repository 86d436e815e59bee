/*
 * Shows the files in the public VideoDownload folder as a vertical list through
 * VideoGaleryAdapter. onCreateView inflates the layout and hides the soft keyboard. onViewCreated
 * then finds the RecyclerView, lists and sorts the files, and attaches the adapter, layout
 * manager, animator and a pagination scroll listener. The listener only sets isLoading and
 * increases currentPage; it loads no further files.
 */
package com.obdalix.videograber.galery;

import android.os.Bundle;
import android.os.Environment;
import android.os.FileObserver;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import butterknife.ButterKnife;

import com.obdalix.videograber.R;
import com.obdalix.videograber.utils.PaginationScrollListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

public class ListGaleryFragmentRV extends Fragment {
    public ArrayList<File> mVideos = new ArrayList<>();
    RecyclerView Rv;
    LinearLayoutManager linearLayoutManager;
    public VideoGaleryAdapter adapter;
    public static FileObserver observer;
    private static final String TAG = ListGaleryFragmentRV.class.getSimpleName();
    private boolean isLoading = false;
    private boolean isLastPage = false;
    private int TOTAL_PAGES = 5;
    private int currentPage = PAGE_START;
    private static final int PAGE_START = 1;
    private boolean saved;
    private Bundle savedState;


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binds views against the activity, not this fragment's view.
        ButterKnife.bind(getActivity());
        Rv=view.findViewById(R.id.galery_recycler);
        // Reassigns mVideos. The adapter receives this list object, so the adapter and the
        // fragment share one list.
        mVideos = getMVideoFile();
        adapter = new VideoGaleryAdapter(getContext(), mVideos);
        Rv.setAdapter(adapter);
        linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        Rv.setLayoutManager(linearLayoutManager);
        Rv.setItemAnimator(new DefaultItemAnimator());
        Rv.addOnScrollListener(new PaginationScrollListener(linearLayoutManager) {
            @Override
            protected void loadMoreItems() {
                // The scroll listener reads these flags back through isLoading and isLastPage.
                // isLoading is never reset in this class, and isLastPage stays false.
                isLoading = true;
                currentPage += 1;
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

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,@Nullable ViewGroup container,@Nullable Bundle savedInstanceState) {
        // Inflates with a null parent, so the layout parameters of the root in fragment_galery are
        // not applied against a container.
        View rootView = inflater.inflate(R.layout.fragment_galery, null);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        return rootView;
    }

    final String pathtowatch = Environment.getExternalStorageDirectory().toString() + "/VideoDownload/";
    private static final String _FRAGMENT_STATE = "FRAGMENT_STATE";

    /**
     * Builds a fresh list on every call and also stores it in mVideos, then returns the same list
     * object.
     */
    public ArrayList<File> getMVideoFile() {
        mVideos = new ArrayList<File>();
        File[] listFile = null;
        File parentDir = Environment.getExternalStoragePublicDirectory("VideoDownload");
        // Creates the folder if it is absent, so listFiles normally has a directory to read.
        parentDir.mkdirs();
        listFile = parentDir.listFiles();
        // If listFiles returns null, the loop throws; the empty catch swallows the error, and the
        // method returns the empty list.
        try {
            for (int i = 0; i < listFile.length; i++) {
                mVideos.add(listFile[i]);
            }
            // newest first
            Collections.sort(mVideos, new Comparator<File>() {
                @Override
                public int compare(File file1, File file2) {
                    // The arguments are swapped, so the order is descending. For example, a file
                    // modified at 200 sorts before one modified at 100.
                    Date lastModDate1 = new Date(file2.lastModified());
                    Date lastModDate2 = new Date(file1.lastModified());
                    return lastModDate1.compareTo(lastModDate2);
                }
            });
        } catch (Exception e) {

        }
        return mVideos;
    }
}
