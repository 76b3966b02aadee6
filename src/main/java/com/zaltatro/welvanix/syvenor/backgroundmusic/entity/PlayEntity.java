package com.zaltatro.welvanix.syvenor.backgroundmusic.entity;

/**
 * The play address block of a music response: the download URLs, best first
 * (DownloadAudioImpl.getPlayUrl takes url[0]).
 */
public class PlayEntity {
    public String[] url;
}
