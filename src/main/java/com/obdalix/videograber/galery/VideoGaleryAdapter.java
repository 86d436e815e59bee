/*
 * Binds downloaded video files to RecyclerView rows. Each row shows the file name, a relative
 * modification time, a Glide thumbnail, a size label and an h : m : s duration read with
 * MediaMetadataRetriever. A tap opens a dialog that either starts ActivityPlayer with the file
 * path and name, or sends the file through a share chooser. A long press asks for confirmation,
 * deletes the file and then calls refresh. refresh reloads the list from the VideoDownload folder,
 * newest first. The file list is the object passed to the constructor, so the caller sees the same
 * changes.
 */
package com.obdalix.videograber.galery;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.FileObserver;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.obdalix.videograber.R;
import com.obdalix.videograber.player.ActivityPlayer;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

public class VideoGaleryAdapter extends RecyclerView.Adapter<VideoGaleryAdapter.VideoGaleryViewHolder> {
    public Context mContext;
    private ArrayList<File> mVideos;
    LayoutInflater inflater;

    /**
     * Keeps the caller's list object; refresh clears and refills that same list.
     */
    public VideoGaleryAdapter(Context context, ArrayList<File> mFile) {
        mContext = context;
        mVideos = mFile;


    }

    @Override
    public VideoGaleryViewHolder onCreateViewHolder( ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_download, parent, false);
        return new VideoGaleryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(VideoGaleryViewHolder holder,final int position) {
        // Every bind installs new click and long-click listeners, which replace the ones from the
        // row's earlier binding.
        holder.bindVideoGalery(mVideos.get(position));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the position captured at bind time, so the file is read from the list when
                // the tap happens.
                final File mFile = mVideos.get(position);

                new AlertDialog.Builder(mContext)
                        .setTitle(mFile.getName())
                        .setMessage("Share or Play Video?")
                        .setPositiveButton("Play", new AlertDialog.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Kept for the fallback path in the catch block.
                                Intent inPlayer = new Intent(view.getContext(), ActivityPlayer.class);

                                try {
                                    Intent inPlay = new Intent(view.getContext(), ActivityPlayer.class);

                                    Bundle bundle = new Bundle();
                                    // ActivityPlayer receives the path under SOURCE and the
                                    // display name under TITLE.
                                    bundle.putString("SOURCE", mFile.getAbsolutePath());
                                    bundle.putString("TITLE", mFile.getName());
                                    inPlay.putExtras(bundle);
                                    view.getContext().startActivity(inPlay);
                                } catch (Exception ex) {

                                    // fall back to picking the file from the download folder
                                    inPlayer.setDataAndType(Uri.parse(Environment.getExternalStorageDirectory().getAbsolutePath()+"/VideoDownload/"), "*/*");
                                    inPlayer.setAction(Intent.ACTION_GET_CONTENT);
                                    view.getContext().startActivity(inPlayer);
                                }

                            }
                        })
                        .setNegativeButton("Share", new AlertDialog.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Uri videoUri = Uri.fromFile(mFile);
                                Intent vidShare = new Intent();
                                vidShare.setAction(Intent.ACTION_SEND);
                                vidShare.setType("video/*");
                                vidShare.putExtra(Intent.EXTRA_STREAM, Uri.parse(videoUri.toString()));
                                vidShare.putExtra(Intent.EXTRA_TEXT, mFile.getName());
                                // Lets the receiving app read the attached Uri.
                                vidShare.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                // The chooser lets the user pick the target app; the dialog title
                                // is shown in that chooser.
                                mContext.startActivity(Intent.createChooser(vidShare, "Share Video:"));
                            }
                        })
                        .show();


            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Read at press time using the position from the bind.
                final File mFile = mVideos.get(position);
                String fileName = mFile.getName();
                new AlertDialog.Builder(view.getContext())
                        .setTitle(fileName)
                        .setMessage("Delete this video?")
                        .setPositiveButton("Yes",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        // Deletes through a new File built from the absolute path;
                                        // the boolean result of delete is not checked.
                                        File mFile1 = new File(mFile.getAbsolutePath());
                                        mFile1.delete();
                                        // After the removal notice, refresh rebuilds the whole
                                        // list from disk and calls notifyDataSetChanged.
                                        notifyItemRemoved(position);
                                        refresh();
                                    }
                                })
                        .setNegativeButton("Cancel",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                    }
                                })
                        .show();


                // Returning true consumes the long press, so no tap follows it.
                return true;
            }
        });

    }

    @Override
    public int getItemCount() {
        return mVideos.size();
    }


    /**
     * Holds the views of one row and fills them from a single File in bindVideoGalery.
     */
    class VideoGaleryViewHolder extends RecyclerView.ViewHolder {

        private Context mContext;
        private TextView mNombreTextView;
        private TextView mFechaTextView;
        private TextView mDurationTextView;
        private TextView mFileSizeTextView;
        private ImageView mImageView;

        public VideoGaleryViewHolder(View itemView) {
            super(itemView);
            // The views are then looked up again by hand below.
            ButterKnife.bind(this, itemView);
            mContext = itemView.getContext();
            mImageView = itemView.findViewById(R.id.imagen);
            mNombreTextView = itemView.findViewById(R.id.text_title);
            mFileSizeTextView = itemView.findViewById(R.id.text_size);
            mFechaTextView = itemView.findViewById(R.id.text_downloaded);
            mDurationTextView = itemView.findViewById(R.id.text_duration);
        }


        public void bindVideoGalery(File mVideo) {

            mNombreTextView.setText(mVideo.getName());
            // Gives a relative phrase for the file's last-modified time; the cast to String relies
            // on the CharSequence returned by DateUtils.
            String fechavideo = (String) DateUtils.getRelativeTimeSpanString(mVideo.lastModified());
            mFechaTextView.setText(fechavideo);

            MediaMetadataRetriever retriever = null;
            // If setDataSource throws, the error is printed and execution goes on with the same
            // retriever.
            try {
                retriever = new MediaMetadataRetriever();
                retriever.setDataSource(mVideo.getAbsolutePath());
                Log.d("Gallery Adapter", "getMVideoFile: "+mVideo.getAbsolutePath());
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Glide loads the thumbnail from the local file Uri.
            Glide.with(mContext).load(Uri.fromFile(new File(mVideo.getAbsolutePath()))).into(mImageView);
            long TotalSizebytes = mVideo.length();
            // Integer divisions: 5,242,880 bytes give 5120 KB, which is over 1000, so the label
            // becomes 5 MB. 900,000 bytes give 878 KB and keep the KB unit.
            long TofileSize = TotalSizebytes / 1024;
            long FileSize;
            String unit;
            if (TofileSize > 1000) {
                FileSize = TofileSize / 1000;
                unit = " MB";
            } else {
                FileSize = TofileSize;
                unit = " KB";
            }
            mFileSizeTextView.setText(Long.toString(FileSize) + unit);
            long totseconds = 0;
            long duration = 0;
            // Reads the duration in milliseconds as text before release. The value is null when
            // the file has no duration.
            String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            try {
                // Under the declared signature, release can throw IOException, which is caught and
                // printed.
                retriever.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // A missing duration shows as 0 : 0 : 0.
            if (time != null) {
                duration = Long.parseLong(time);
                totseconds = duration / 1000;

            } else totseconds = 0;
            long hours;
            long minutes;
            long seconds;
            // For example, "3725000" ms gives 3725 s, which splits into 1 hour, (3725-3600)/60 = 2
            // minutes and 3725-3720 = 5 seconds, shown as 1 : 2 : 5.
            hours = totseconds / 3600;
            minutes = (totseconds - (3600 * hours)) / 60;
            seconds = (totseconds - ((3600 * hours) + (minutes * 60)));

            mDurationTextView.setText(hours + " : " + minutes + " : " + seconds);

        }


    }

    /**
     * Empties the shared list first and then refills it, so a failure partway leaves the list
     * short.
     */
    public void refresh() {
        mVideos.clear();
        File[] listFile = null;
        File parentDir = Environment.getExternalStoragePublicDirectory("VideoDownload");
        // Unlike getMVideoFile in the fragment, this does not create the folder and does not catch
        // a null result from listFiles.
        listFile = parentDir.listFiles();
        for (int i = 0; i < listFile.length; i++) {
            mVideos.add(listFile[i]);
        }
        // This comparator matches the fragment's, so newest files come first.
        Collections.sort(mVideos, new Comparator<File>() {
            @Override
            public int compare(File file1, File file2) {
                Date lastModDate1 = new Date(file2.lastModified());
                Date lastModDate2 = new Date(file1.lastModified());
                return lastModDate1.compareTo(lastModDate2);
            }
        });
        // A full data change, because the order and count may differ in many places.
        notifyDataSetChanged();

    }

    /**
     * A FileObserver on a given path whose onEvent returns for every event code.
     */
    public class FileListener extends FileObserver {

        public FileListener(String path) {
            super(path);
        }

        @Override
        public void onEvent(int i, @Nullable String s) {
            switch (i) {
                default:
                    return;
            }
        }
    }
}
