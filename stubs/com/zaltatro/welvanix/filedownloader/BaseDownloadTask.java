// Stand-in for the download task interface of the short-video module's embedded FileDownloader library (com.zaltatro.welvanix.filedownloader, a relocated copy that no registry serves): the members the app calls.
package com.zaltatro.welvanix.filedownloader;

public interface BaseDownloadTask {

    /** The task's id, made from its url. */
    int getId();

    String getUrl();

    /** The download status; 0 while the task has not been started. */
    byte getStatus();

    Object getTag();

    BaseDownloadTask setTag(Object tag);
}
