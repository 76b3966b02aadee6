package com.zaltatro.framework.share.entity;

/**
 * A web page to share (PC default list and similar pages): title, description, picture path and
 * page url; commentId and shareType go into the share stats.
 */
public class ShareWebEntity {
    public String title;
    public String description;
    public String imagePath;
    public String url;
    public long commentId;
    public int shareType;

    /** The page url to share; empty when the page has none, which the share channels refuse. */
    public String buildShareUrl() {
        return url;
    }

    /** Path of the share picture as a local file, for sharing by intent. */
    public String saveShareImage() {
        return imagePath;
    }
}
