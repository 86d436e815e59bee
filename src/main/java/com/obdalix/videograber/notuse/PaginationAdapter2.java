/*
 * RecyclerView adapter that shows a paged list of VideoItem rows. It works on the caller's list
 * directly: add and addAll append with insert notifications, addLoadingFooter and
 * removeLoadingFooter bracket each page load with a placeholder row, and showRetry switches that
 * row to an error view whose tap calls the callback. Each bind first flags nudity-rated items as
 * special. A special ITEM row gets a blurred thumbnail, and tapping it opens nothing. For other
 * rows, a tap builds a Bundle and starts ActivityVideoDetail. Binding uses the context captured in
 * onCreateViewHolder.
 */
package com.obdalix.videograber.notuse;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.obdalix.videograber.R;
import com.obdalix.videograber.detailvid.ActivityVideoDetail;
import com.obdalix.videograber.models.Result;
import com.obdalix.videograber.models.VideoItem;
import com.obdalix.videograber.utils.PaginationAdapterCallback;

import java.util.List;
import java.util.StringTokenizer;

import jp.wasabeef.glide.transformations.BlurTransformation;

/**
 * Three row types share one list. The last row is the loading footer while isLoadingAdded is set.
 * Otherwise position 0 is the hero row, and every other row is a regular item. The footer is a
 * placeholder VideoItem stored in the same list as the real items.
 */
public class PaginationAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = PaginationAdapter2.class.getSimpleName();
    private static final int ITEM = 0;
    private static final int LOADING = 1;
    private static final int HERO = 2;
    /**
     * Intent extra key under which the whole Bundle is stored.
     */
    public static final String KEY_BUNDLE = "key_bundle";
    public static final String KEY_VIDEO_ID = "key_video_id";
    /**
     * Bundle key for the serialized VideoItem.
     */
    public static final String KEY_VIDEO_ITEM = "key_item_video";

    /**
     * The caller's own list, changed in place. The caller sees every addition, removal and footer
     * placeholder.
     */
    private final List<VideoItem> videoItems;
    /**
     * getItemViewType reads this. It must be true only while the last list entry is the footer
     * placeholder, or that placeholder or a real item gets the wrong layout.
     */
    private boolean isLoadingAdded = false;
    /**
     * When set, the footer row shows the error layout and message instead of the spinner.
     */
    private boolean retryPageLoad = false;
    /**
     * Set from the parent in onCreateViewHolder. loadImage and the fallback error string both need
     * it.
     */
    private Context context;
    /**
     * Keeps the last non-null message passed to showRetry. While it is null, the footer falls back
     * to R.string.error_msg_unknown.
     */
    private String errorMsg;
    private String description="";
    Boolean bolSpecial =false;
    private List<Result> movieResults;
    private PaginationAdapterCallback mCallback;
    private OnItemClickListener itemClickListener;

    public PaginationAdapter2(List<VideoItem> videoItems, OnItemClickListener listener, PaginationAdapterCallback callback) {
        itemClickListener = listener;
        mCallback = callback;
        this.videoItems = videoItems;
    }
    public List<VideoItem> getMovies() {
        return videoItems;
    }

    public void setMovies(List<VideoItem> videoItems) {
    }
    public interface OnItemClickListener {
        void onItemClick(VideoItem item);
    }

    /*
    *
    * Main Views
    *
    * */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        switch (viewType) {
            case ITEM:
                View viewItem = inflater.inflate(R.layout.item_list, parent, false);
                viewHolder = new MovieVH(viewItem);
                break;
            case LOADING:
                View viewLoading = inflater.inflate(R.layout.item_progress, parent, false);
                viewHolder = new LoadingVH(viewLoading);
                break;
            case HERO:
                View viewHero = inflater.inflate(R.layout.item_hero, parent, false);
                viewHolder = new HeroVH(viewHero);
                break;
        }
        // Replaced on every holder creation with the RecyclerView's context.
        context = parent.getContext();
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Runs before the switch so specialContent is fresh when the ITEM branch passes it to
        // loadImage and when the click listener reads it. It is recomputed on every bind,
        // including for the footer placeholder.
        SetcontentRatingCheck(videoItems.get(position),position);

        final VideoItem videoItem = videoItems.get(position);
        switch (getItemViewType(position)) {
            case ITEM:
                final MovieVH movieVH = (MovieVH) holder;

                movieVH.mDuration.setText(videoItem.getVideoItemStats().toString());
                movieVH.mDuration.setText(formatDuration(videoItem));

                String mUrlTumb;
                // Picks the thumbnail by how many sizes exist: 3 or more use index 2, 2 use index
                // 1, and 1 uses index 0. For example, 4 sizes give the third entry.
                int noPic=0;
                int JmlPicThumb=videoItem.getVideoItemPictures().getVideoItemPicturesSizesList().size();
                if (JmlPicThumb>=3) {
                    noPic=2;
                }else if (JmlPicThumb>=2) {
                    noPic=1;
                }else if (JmlPicThumb>=1) {
                    noPic=0;
                }
                mUrlTumb=videoItem.getVideoItemPictures().getVideoItemPicturesSizesList().get(noPic).getLinkImg();


                movieVH.mMovieDesc.setText(videoItem.getDescription());
                movieVH.mMovieTitle.setText(videoItem.getName_vid());

                // Passing specialContent as the filter makes special items load blurred.
                loadImage(mUrlTumb,videoItem.getSpecialContent())
                        .listener(new RequestListener<String, GlideDrawable>() {
                            @Override
                            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                movieVH.mProgress.setVisibility(View.GONE);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                movieVH.mProgress.setVisibility(View.GONE);
                                return false;
                            }
                        })
                        .into(movieVH.mPosterImg);
                break;

            case LOADING:
                LoadingVH loadingVH = (LoadingVH) holder;

                // Chosen by showRetry. The footer shows either the error layout or the spinner,
                // never both.
                if (retryPageLoad) {
                    loadingVH.mErrorLayout.setVisibility(View.VISIBLE);
                    loadingVH.mProgressBar.setVisibility(View.GONE);

                    loadingVH.mErrorTxt.setText(
                            errorMsg != null ?
                                    errorMsg :
                                    context.getString(R.string.error_msg_unknown));

                } else {
                    loadingVH.mErrorLayout.setVisibility(View.GONE);
                    loadingVH.mProgressBar.setVisibility(View.VISIBLE);
                }
                break;
            case HERO:
                HeroVH heroVh = (HeroVH) holder;
                heroVh.mMovieTitle.setText(videoItem.getName_vid());
                heroVh.mDuration.setText(formatDuration(videoItem));
                heroVh.mMovieDesc.setText(videoItem.getDescription());

                String UrlTumb;
                int i=0;
                int JmlPicThumbHer=videoItem.getVideoItemPictures().getVideoItemPicturesSizesList().size();
                if (JmlPicThumbHer>=3) {
                    i=2;
                }else if (JmlPicThumbHer>=2) {
                    i=1;
                }else if (JmlPicThumbHer>=1) {
                    i=0;
                }

                UrlTumb=videoItem.getVideoItemPictures().getVideoItemPicturesSizesList().get(i).getLinkImg();
                // The hero row always loads unblurred, whatever specialContent holds.
                loadImage(UrlTumb,false)
                                        .into(heroVh.mPosterImg);
                break;
        }

        // Replaced on each bind. The listener captures the VideoItem for this position at bind
        // time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The loading footer's placeholder has no video to open.
                if (holder instanceof LoadingVH) {
                    return;
                }
                Intent intent = new Intent(view.getContext(), ActivityVideoDetail.class);
                String s = videoItem.getVid_uri();
                // The tokenizer reads the first two '/'-separated parts of the URI; the second, after
                // "videos", is the id. A URI with fewer parts throws NoSuchElementException.
                StringTokenizer st = new StringTokenizer(s, "/");
                st.nextToken();
                // For a URI such as "/videos/12345" the tokens are "videos" and "12345", giving
                // 12345. A part that is not a number throws NumberFormatException.
                long id = Long.parseLong(st.nextToken());

                Bundle b = new Bundle();
                Log.d(TAG, "onClick Page: "+videoItem.getDescription());
                // Works because VideoItem and all its nested types implement Serializable.
                b.putSerializable(KEY_VIDEO_ITEM, videoItem);
                List<VideoItem.VideoItemPicturesSizes> sizes = videoItem.getVideoItemPictures().getVideoItemPicturesSizesList();
                b.putString("title", videoItem.getName_vid());
                b.putLong("id", id);
                b.putString("embed", videoItem.getVideoItemPrivacy().getPrivacyEmbed());
                // min(size, 3) - 1 picks the same entry as the thumbnail logic. For example, 5
                // sizes give index 2, and 1 size gives index 0.
                b.putString("imgVid", sizes.get(Math.min(sizes.size(), 3) - 1).getLinkImg());
                b.putBoolean("special", videoItem.getSpecialContent());
                b.putString("description", videoItem.getDescription());
                intent.putExtra(KEY_BUNDLE, b);
                // The intent is built for every tap, but only non-special items start the detail
                // screen; tapping a special item does nothing.
                if (videoItem.getSpecialContent()==false) {
                    view.getContext().startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return videoItems == null ? 0 : videoItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The footer check runs first, so a footer added to an empty list shows as the footer.
        if (position == videoItems.size() - 1 && isLoadingAdded)
            return LOADING;
        else if (position == 0) {
            return HERO;
        } else {
            return ITEM;
        }
    }
    /**
     * Splits seconds into parts and drops the hour field when it is zero. For example, 3725 gives
     * 1 h, 2 min, 5 s, shown as "01:02:05", and 125 gives "02:05".
     */
    private String formatDuration(VideoItem videoItem) {
        int totalSecs = videoItem.getDuration();
        int hours = totalSecs / 3600;
        int minutes = (totalSecs % 3600) / 60;
        int seconds = totalSecs % 60;
        String timeString;
        if (hours>0){
            timeString = String.format("%02d:%02d:%02d", hours, minutes, seconds);
        }else {
            timeString = String.format("%02d:%02d", minutes, seconds);
        }
        return timeString;
    }
    /*
    *
    * Helpers
    *
    * */
    private DrawableRequestBuilder<String> loadImage(@NonNull String posterPath, Boolean filter) {
        // filter true applies a blur of radius 15, then a center crop; false applies only the
        // center crop. Both cache source and transformed images on disk and cross-fade in.
        if (filter) {
            return Glide
                    .with(context)
                    .load(posterPath)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .bitmapTransform(new BlurTransformation(context, 15), new CenterCrop(context))
                    .crossFade();
        }else {
            return Glide
                    .with(context)
                    .load(posterPath)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .bitmapTransform(new CenterCrop(context))
                    .crossFade();
        }

    }

    /**
     * Appends at the end and notifies that index. While the footer is present, new items land
     * after the placeholder, so the footer must be removed before a page is added.
     */
    public void add(VideoItem r) {
        videoItems.add(r);
        notifyItemInserted(videoItems.size() - 1);
    }

    public void addAll(List<VideoItem> moveResults) {
        for (VideoItem videoItem : moveResults) {
            add(videoItem);
        }
    }

    /**
     * indexOf matches by equals, which VideoItem does not override in its own code, so in effect
     * only this same instance is found, and only its first occurrence is removed. An item not in
     * the list is ignored.
     */
    public void remove(VideoItem r) {
        int position = videoItems.indexOf(r);
        if (position > -1) {
            videoItems.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * Clears the footer flag first, then removes from the front one item at a time. Each removal
     * sends its own notification at position 0.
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

    /**
     * The flag is set before the placeholder is added, so when the new last row is bound,
     * getItemViewType already types it as LOADING.
     */
    public void addLoadingFooter() {
        isLoadingAdded = true;
        add(new VideoItem());
    }

    /**
     * Clears the flag, then removes whatever entry is last, on the assumption that it is the
     * placeholder.
     */
    public void removeLoadingFooter() {
        isLoadingAdded = false;

        int position = videoItems.size() - 1;
        VideoItem result = getItem(position);

        if (result != null) {
            videoItems.remove(position);
            notifyItemRemoved(position);
        }
    }

    public VideoItem getItem(int position) {
        return videoItems.get(position);
    }


    /**
     * notifyItemChanged only schedules a rebind of the last row for a later layout pass, so the
     * message assigned after it is still shown. A null message keeps the previous one.
     */
    public void showRetry(boolean show, @Nullable String errorMsg) {
        retryPageLoad = show;
        notifyItemChanged(videoItems.size() - 1);

        if (errorMsg != null) this.errorMsg = errorMsg;
    }

    /*
    *
    * View Holders
    *
    * */

    /**
     * Main list's content ViewHolder
     */
    protected class MovieVH extends RecyclerView.ViewHolder {
        private TextView mMovieTitle;
        private TextView mMovieDesc;
        private TextView mDuration;
        private ImageView mPosterImg;
        private ProgressBar mProgress;
        private TextView mPosterText;

        public MovieVH(View itemView) {
            super(itemView);

            mMovieTitle = itemView.findViewById(R.id.movie_title);
            mMovieDesc = itemView.findViewById(R.id.movie_desc);
            mDuration = itemView.findViewById(R.id.movie_year);
            mPosterImg = itemView.findViewById(R.id.movie_poster);
            mProgress = itemView.findViewById(R.id.movie_progress);
            mPosterText = itemView.findViewById(R.id.textSpecial);
        }
    }

    protected class HeroVH extends RecyclerView.ViewHolder {
        private ImageView mPosterSpecial;
        private TextView mPosterText;
        private TextView mMovieTitle;
        private TextView mMovieDesc;
        private TextView mDuration;
        private ImageView mPosterImg;

        public HeroVH(View itemView) {
            super(itemView);

            mMovieTitle = itemView.findViewById(R.id.movie_title);
            mMovieDesc = itemView.findViewById(R.id.movie_desc);
            mDuration = itemView.findViewById(R.id.movie_year);
            mPosterImg = itemView.findViewById(R.id.movie_poster);
        }
    }

    /**
     * ViewHolder for the progress bar at the bottom of list
     */
    protected class LoadingVH extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ProgressBar mProgressBar;
        private ImageButton mRetryBtn;
        private TextView mErrorTxt;
        private LinearLayout mErrorLayout;

        public LoadingVH(View itemView) {
            super(itemView);

            mProgressBar = itemView.findViewById(R.id.loadmore_progress);
            mRetryBtn = itemView.findViewById(R.id.loadmore_retry);
            mErrorTxt = itemView.findViewById(R.id.loadmore_errortxt);
            mErrorLayout = itemView.findViewById(R.id.loadmore_errorlayout);

            // The retry button and the whole error layout both trigger a retry.
            mRetryBtn.setOnClickListener(this);
            mErrorLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.loadmore_retry:
                case R.id.loadmore_errorlayout:
                    // Switches the footer back to the spinner before the callback starts the new
                    // load.
                    showRetry(false, null);
                    mCallback.retryPageLoad();
                    break;
            }
        }
    }

    /**
     * Marks the item special when any rating equals "nudity", ignoring case. For example,
     * ["violence", "Nudity"] gives true, and an empty or null list gives false. The position
     * argument is not read.
     */
    public void SetcontentRatingCheck(VideoItem CRVideoItem, int posisi) {

        // Reset first, so an item with no ratings, or one whose earlier match is gone, ends up
        // false.
        CRVideoItem.setSpecialContent(false);
        // the loading footer is an empty item without content ratings
        if (CRVideoItem.getContentrate() == null) {
            return;
        }
        int ratingsize=CRVideoItem.getContentrate().size();
        for (int y = 0 ; y < ratingsize; y++) {
            if (CRVideoItem.getContentrate().get(y).equalsIgnoreCase("nudity")) {
                CRVideoItem.setSpecialContent(true);
            }
        }
    }


}
