/*
 * Feeds a RecyclerView with VideoItem results, binding the title, duration, like count, play count
 * and a thumbnail loaded through Glide. The list can grow through add and addAll, and shrink
 * through remove and clear, and each change fires a matching item notification. A loading footer
 * is an extra element in the same list, flagged by isLoadingAdded. While the flag is set,
 * getItemViewType reports the last position as LOADING, and binding leaves that row untouched.
 * clear resets the flag and removes items one at a time from the front.
 */
package com.obdalix.videograber.downloader;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obdalix.videograber.R;
import com.obdalix.videograber.models.VideoItem;

import java.util.ArrayList;
import java.util.List;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoViewHolder> {


    private List<VideoItem> videos;
    private int rowLayout;
    private Context context;
    /**
     * True from addLoadingFooter until clear; while true, the list's last element is the footer
     * and not a real video.
     */
    private boolean isLoadingAdded = false;
    private static final int ITEM = 0;
    private static final int LOADING = 1;
    private VideoItem.VideoItemPictures videoItemPictures;
    private List<VideoItem.VideoItemPicturesSizes> videoImg ;


    public List<VideoItem> getVideos() {
        return videos;
    }

    /**
     * Swaps the list reference without any notify call, so the caller must refresh the view.
     */
    public void setVideos(List<VideoItem> VI) {
        this.videos = VI;
    }

    public VideoAdapter(List<VideoItem> videos, int rowLayout, Context context) {
        this.videos = videos;
        this.rowLayout = rowLayout;
        this.context = context;

    }
    /**
     * With this constructor rowLayout stays 0, and onCreateViewHolder inflates rowLayout.
     */
    public VideoAdapter( Context context) {
        this.context = context;
        videos = new ArrayList<>();
    }

    public static class VideoViewHolder extends RecyclerView.ViewHolder {
        LinearLayout videoLayout;
        TextView videoTitle;
        TextView duration;
        TextView jmlPlay;
        TextView jmlLike;
        ImageView ImgThumb;


        public VideoViewHolder(View v) {
            super(v);
            videoLayout = v.findViewById(R.id.video_layout);
            videoTitle = v.findViewById(R.id.textTitle);
            duration = v.findViewById(R.id.dur);
            jmlPlay = v.findViewById(R.id.playsView);
            jmlLike = v.findViewById(R.id.likesView);
            ImgThumb = v.findViewById(R.id.ImgThumb);
        }
    }


    @Override
    public VideoAdapter.VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(rowLayout, parent, false);
        return new VideoAdapter.VideoViewHolder(view);


    }

    @Override
    public void onBindViewHolder(VideoViewHolder holder, final int position) {
        // This read runs before the switch, so an out-of-range position throws even for the
        // footer.
        final VideoItem VI = videos.get(position);
        int JmlPicThumb;
        String UrlTumb;
        switch (getItemViewType(position)) {
            case ITEM:
                holder.videoTitle.setText(videos.get(position).getName_vid());
                holder.duration.setText(videos.get(position).getDuration());
                // Follows the metadata, connections and likes chain; any null link along it throws
                // here.
                holder.jmlLike.setText(String.valueOf(videos.get(position).getVideoItemMetadata().getVideoItemMetadataCon().getVideoItemMetadataConLikes().getTotLikes()));
                holder.jmlPlay.setText(String.valueOf(videos.get(position).getVideoItemStats().getPlays()));
                // the last picture size is used as thumbnail
                JmlPicThumb = videos.get(position).getVideoItemPictures().getVideoItemPicturesSizesList().size();
                // For example, a list of 4 sizes gives JmlPicThumb 4, and index 3 is read. An
                // empty list would ask for index -1 and throw.
                UrlTumb = videos.get(position).getVideoItemPictures().getVideoItemPicturesSizesList().get(JmlPicThumb - 1).getLinkImg();
                Log.d("GifHeaderParser", "onBindViewHolder: " + UrlTumb);
                Glide.with(context).load(UrlTumb).into(holder.ImgThumb);
                break;
            case LOADING:

                break;
        }
    }





    @Override
    public int getItemCount() {
        // A null list counts as empty, so a RecyclerView bound before setVideos sees no rows.
        return videos == null ? 0 : videos.size();

    }

    @Override
    public int getItemViewType(int position) {
        // For example, with 10 elements and the footer flag set, only position 9 is LOADING;
        // without the flag every position is ITEM.
        return (position == videos.size() - 1 && isLoadingAdded) ? LOADING : ITEM;
    }

    public void add(VideoItem VI) {

        videos.add(VI);
        // The new element is always last, so its index is size - 1 once it has been added.
        notifyItemInserted(videos.size() - 1);
    }

    /**
     * Each element fires its own insert notification instead of one range notification.
     */
    public void addAll(List<VideoItem> viList) {
        for (VideoItem vi : viList) {
            add(vi);
        }
    }


    /**
     * indexOf compares with equals, so only the first matching element is removed, and a missing
     * element changes nothing.
     */
    public void remove(VideoItem Vi) {
        int position = videos.indexOf(Vi);
        if (position > -1) {
            videos.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * Removes from index 0 until getItemCount reaches 0, firing one removal notification per item.
     */
    public void clear() {
        isLoadingAdded = false;
        while (getItemCount() > 0) {
            remove(getItem(0));
        }
    }

    public boolean isEmpty() {
        return getItemCount() == 0;
    }


    public void addLoadingFooter() {
        // The footer is an empty VideoItem appended at the end, after the last video.
        isLoadingAdded = true;
        add(new VideoItem());
    }


    public VideoItem getItem(int position) {
        return videos.get(position);
    }


}
