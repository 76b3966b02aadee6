package com.zaltatro.svplayer.api;

/** A file the player's downloader fetches or plays from disk, and the file to fetch after it. */
public interface IDownloadFile {
    String getFileHash();

    String getFilepath();

    String getUrl();

    boolean isLocalFile();

    IDownloadFile nextFile();
}
