/*
 * Gson model for a video detail payload: a view count plus a "request" object that splits into an
 * HLS branch and a "files" branch. Under "files", "progressive" holds one VideoDetailItem per
 * rendition, and its getter returns them sorted by width. toJson writes the whole tree back out
 * with the same JSON keys. Each nested type is a non-static inner class, so building one by hand
 * needs an enclosing VideoDetailResponse instance.
 */
package com.obdalix.videograber.models;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class VideoDetailResponse  {

    //jumlah view video
    @SerializedName("view")
    private int jmlView;
    /**
     * The "request" object; the getter returns null when the payload has no such key.
     */
    @SerializedName("request")
    private RequestFiles requestFiles;

    public int getJmlView() {
        return jmlView;
    }

    public RequestFiles getRequestFiles() {
        return requestFiles;
    }

    public String toJson(){
        return new Gson().toJson(this);
    }
    /**
     * One progressive rendition: its pixel width, quality label, direct URL and MIME type.
     */
    public class VideoDetailItem {
        @SerializedName("width")
        private int vid_width;
        @SerializedName("quality")
        private String vid_quality;
        @SerializedName("url")
        private String vid_url;

        // Constructor Class
        public VideoDetailItem(int vid_width, String vid_quality, String vid_url) {
            this.vid_width = vid_width;
            this.vid_quality = vid_quality;
            this.vid_url = vid_url;
        }

        public int getVid_width() {
            return vid_width;
        }

        public String getVid_quality() {
            return vid_quality;
        }

        public String getVid_url() {
            return vid_url;
        }

        public void setVid_width(int vid_width) {
            this.vid_width = vid_width;
        }

        public void setVid_quality(String vid_quality) {
            this.vid_quality = vid_quality;
        }

        public void setVid_url(String vid_url) {
            this.vid_url = vid_url;
        }
        /**
         * Read from "mime". It has no setter and the constructor leaves it unset, so an item built
         * with the constructor keeps it null.
         */
        @SerializedName("mime")
        private String filetype;

        public String getFiletype() {
            return filetype;
        }
    }

    /**
     * Splits the "request" object into its "hls" and "files" branches; either getter returns null
     * when its key is absent.
     */
    public class RequestFiles {

        @SerializedName("hls")
        private RequestFilesHls requestFilesHls;
        @SerializedName("files")
        private RequestFilesProg requestFilesProg;

        public RequestFilesProg getRequestFilesProg() {
            return requestFilesProg;
        }

        public RequestFilesHls getRequestFilesHls() {
            return requestFilesHls;
        }
    }

    public class RequestFilesProg {
        @SerializedName("progressive")
        private ArrayList<VideoDetailItem> videoDetailItems;

        public ArrayList<VideoDetailItem> getVideoDetailItems() {
            // Sorts the list in place, ascending by width, on every call. The caller receives the
            // same list object, or an empty list when the payload has none. For example, widths
            // 1280, 640, 960 come back as 640, 960, 1280.
            // Collections.sort is stable, so equal widths keep their JSON order.
            if (videoDetailItems == null) {
                return new ArrayList<>();
            }
            Collections.sort(videoDetailItems,  new Comparator<VideoDetailItem>() {
                @Override
                public int compare(final VideoDetailItem o1, final VideoDetailItem o2) {

                    // Boxing to Integer lets compareTo return only the sign, negative when o1 is
                    // narrower. For example, 640 against 1280 gives a negative result, so 640
                    // sorts first.
                    Integer lbsa = o1.getVid_width();
                    Integer lbsb = o2.getVid_width();
                    return lbsa.compareTo(lbsb);
                }
            });
            return videoDetailItems;
        }
    }

    /**
     * HLS branch: "default_cdn" is read as a plain string, and "cdns" as a nested object.
     */
    public class RequestFilesHls {
        @SerializedName("default_cdn")
        private String cdn;
        @SerializedName("cdns")
        private RequestFilesHlsCdns cdns;

        public String getCdn() {
            return cdn;
        }

        public RequestFilesHlsCdns getCdns() {
            return cdns;
        }
    }

    /**
     * Has no fields. Gson skips JSON members that have no matching field, so whatever sits under
     * "cdns" is dropped and only an empty instance remains.
     */
    public class RequestFilesHlsCdns {

    }
}
