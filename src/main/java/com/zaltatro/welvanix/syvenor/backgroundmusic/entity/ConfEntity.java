package com.zaltatro.welvanix.syvenor.backgroundmusic.entity;

/**
 * How a background-music template shows, as the music server sends it: its cover picture, its
 * preview video and that video's cover, and the number of media (pictures or clips) it takes.
 */
public class ConfEntity {
    public String cover;
    public String video;
    public String video_cover;
    public int min_media;
    public int max_media;
}
