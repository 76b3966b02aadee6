package com.zaltatro.framework.share.entity;

/**
 * What a mini program / channel share carries: the song (songId, hash, fileName), the image to
 * share (imagePath, imageUrl and its sizes), the texts (description, shareText, miniDesc), the
 * link and the channel app, and two statistics values passed on to the trace points.
 */
public class ShareMiniProgram {
    public long songId;
    public String hash;
    public String fileName;
    /** Path of the image shared; channel shares also pass it as the app name to share with. */
    public String appName;
    public String imagePath;
    public String imageUrl;
    public Object imageSizes;
    public String description;
    public String shareText;
    public String miniDesc;
    public String linkUrl;
    /** Kind of share reported with the click ("share_diff_type"); null when none. */
    public String appId;
    public int shareMode;
    public String svar1;
    public String svar2;
}
