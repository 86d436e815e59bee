/*
 * Gson model of one video entry from a list page, with nested objects for tags, stats, privacy,
 * pictures and metadata. It implements Serializable so the list adapter can put a whole item into
 * a Bundle and hand it to the detail screen. Every nested type is a Serializable inner class; each
 * holds a reference to its enclosing VideoItem, which is Serializable too. specialContent is the
 * only field filled in after parsing: the adapter sets it from the content ratings on every bind.
 */
package com.obdalix.videograber.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VideoItem implements Serializable {

    /**
     * Pins the version id for the outer class only. The nested classes declare none, so Java
     * computes theirs from their structure.
     */
    private static final long serialVersionUID = 1L;
    @SerializedName("tags")
    List<VideoItemTags> videoItemTags;
    /**
     * Rating labels. SetcontentRatingCheck in the adapter scans them for "nudity". This is null
     * when the payload has no "content_rating", as with the adapter's footer placeholder.
     */
    @SerializedName("content_rating")
    ArrayList<String> contentrate;
   /**
    * formatDuration in the adapter treats this as seconds.
    */
   @SerializedName("duration")
    private int duration;

    @SerializedName("stats")
    private VideoItemStats videoItemStats;
    @SerializedName("privacy")
    private VideoItemPrivacy videoItemPrivacy;
    @SerializedName("pictures")
    private VideoItemPictures videoItemPictures;
    @SerializedName("metadata")
    private VideoItemMetadata videoItemMetadata;
    /**
     * The adapter splits this on '/' and parses the second part as the numeric video id passed to
     * the detail screen.
     */
    @SerializedName("uri")
    String vid_uri;
    @SerializedName("name")
    private String name_vid;
    @SerializedName("link")
    private String source;
    @SerializedName("description")
    private String description;

    Boolean specialContent;

    public List<VideoItemTags> getVideoItemTags() {
        return videoItemTags;
    }

    public  ArrayList<String> getContentrate() { return contentrate;}


    public int getDuration() {
        return duration;
    }

    public VideoItemPrivacy getVideoItemPrivacy() {
        return videoItemPrivacy;
    }

    public VideoItemPictures getVideoItemPictures() {
        return videoItemPictures;
    }

    public String getName_vid() {
        return name_vid;
    }

    public VideoItemStats getVideoItemStats() {
        return videoItemStats;
    }

    public String getVid_uri() {
        return vid_uri;
    }
    public VideoItemMetadata getVideoItemMetadata() {
        return videoItemMetadata;
    }
    public String getDescription() {
        return description;
    }

    public Boolean getSpecialContent() {
        return specialContent;
    }

    public void setSpecialContent(Boolean specialContent) {
        this.specialContent = specialContent;
    }

    /**
     * Only "connections" is mapped; the like count is reached through connections, then likes,
     * then total.
     */
    public class VideoItemMetadata implements Serializable {
        @SerializedName("connections")
        private VideoItemMetadataCon videoItemMetadataCon;

        public VideoItemMetadataCon getVideoItemMetadataCon() {
            return videoItemMetadataCon;
        }
    }

    public class VideoItemMetadataCon implements Serializable {
        @SerializedName("likes")
        private VideoItemMetadataConLikes videoItemMetadataConLikes;

        public VideoItemMetadataConLikes getVideoItemMetadataConLikes() {
            return videoItemMetadataConLikes;
        }
    }

    /**
     * Holds the value at metadata.connections.likes.total.
     */
    public class VideoItemMetadataConLikes implements Serializable {
        @SerializedName("total")
        private int totLikes;

        public int getTotLikes() {
            return totLikes;
        }
    }

    public class VideoItemStats implements Serializable {
        @SerializedName("plays")
        private int plays;

        public int getPlays() {
            return plays;
        }
    }

    /**
     * "download" is a Boolean, so it reads null when missing. "embed" is passed to the detail
     * screen as the "embed" extra.
     */
    public class VideoItemPrivacy implements Serializable {
        @SerializedName("download")
        private Boolean PrivacyDownload;
        @SerializedName("embed")
        private String PrivacyEmbed;

        public String getPrivacyEmbed() {
            return PrivacyEmbed;
        }

        public Boolean getPrivacyDownload() {
            return PrivacyDownload;
        }
    }

    public class VideoItemTags implements Serializable {
        @SerializedName("uri")
        private String uri;
        @SerializedName("name")
        private String nametags;
        @SerializedName("tag")
        private String tag;

        public String getUri() {
            return uri;
        }

        public String getNametags() {
            return nametags;
        }

        public String getTag() {
            return tag;
        }
    }

    /**
     * "sizes" lists the thumbnail renditions in payload order. The adapter picks index min(size,
     * 3) - 1, so with 5 sizes it uses the third entry.
     */
    public class VideoItemPictures implements Serializable {
        @SerializedName("uri")
        private String uri;
        @SerializedName("sizes")
        private List<VideoItemPicturesSizes> videoItemPicturesSizesList = new ArrayList<VideoItemPicturesSizes>();

        public String getUri() {
            return uri;
        }

        public List<VideoItemPicturesSizes> getVideoItemPicturesSizesList() {
            return videoItemPicturesSizesList;
        }
    }

    /**
     * "link" is the plain image, and "link_with_play_button" is the same picture with a play
     * overlay.
     */
    public class VideoItemPicturesSizes implements Serializable {

        @SerializedName("width")
        private int width;
        @SerializedName("height")
        private int height;
        @SerializedName("link")
        private String linkImg;
        @SerializedName("link_with_play_button")
        private String linkImgPlay;

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public String getLinkImgPlay() {
            return linkImgPlay;
        }

        public String getLinkImg() {
            return linkImg;
        }
    }
}
