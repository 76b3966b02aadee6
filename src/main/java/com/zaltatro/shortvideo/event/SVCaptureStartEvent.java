package com.zaltatro.shortvideo.event;

/**
 * Asks the short-video page to start capturing a share image (posted by ImageShareModule): the
 * video id, the share's short link and the key-frame index of the picture-and-text share.
 */
public class SVCaptureStartEvent {

    public final String videoId;

    public final String shortUrl;

    public final int imgTxtIndex;

    public SVCaptureStartEvent(String videoId, String shortUrl, int imgTxtIndex) {
        this.videoId = videoId;
        this.shortUrl = shortUrl;
        this.imgTxtIndex = imgTxtIndex;
    }
}
