/*
 * Shows a list of VideoDetailItem entries, one row per entry, where each row displays only that
 * entry's quality string. The constructor hands the same list to ArrayAdapter and also keeps it in
 * data, so the superclass's count and the positions read here stay in step.
 */
package com.obdalix.videograber.downloader;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.obdalix.videograber.R;
import com.obdalix.videograber.models.VideoDetailResponse;

import java.util.ArrayList;

public class ListVideoAdapter extends ArrayAdapter<VideoDetailResponse.VideoDetailItem> {

    Context context;
    int layoutResourceId;
    ArrayList<VideoDetailResponse.VideoDetailItem> data = null;
    public ListVideoAdapter(@NonNull Context context, int resource,@NonNull ArrayList<VideoDetailResponse.VideoDetailItem> objects) {
        super(context, resource, objects);
        this.context = context;
        this.layoutResourceId = resource;
        this.data = objects;
    }

    @NonNull
    @Override
    public View getView(int position,@Nullable View convertView,@NonNull ViewGroup parent) {
        // A recycled row is reused as it is; a new row is inflated with attachToRoot false because
        // the list view attaches rows itself.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.listdownload, parent, false);

        }

        TextView tvName = convertView.findViewById(R.id.textView);
        // The quality text replaces whatever a recycled row showed before.
        tvName.setText(data.get(position).getVid_quality());

        return convertView;
    }
}
