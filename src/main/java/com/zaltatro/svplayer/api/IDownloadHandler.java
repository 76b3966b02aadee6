package com.zaltatro.svplayer.api;

/** One file handed to the player: the url it plays from and the download job behind it. */
public interface IDownloadHandler {
    boolean isPlayable();

    boolean isLocal();

    boolean isLocalRaw();

    String getUrl();

    void closeJob();

    void deleteTask(boolean autoDelete);
}
