package com.zaltatro.android.download;

/**
 * The download notification as other modules reach it (registered with CommonModuleFactory): they
 * ask it to bring the shown notification up to date with the downloads.
 */
public interface IDownloadNotificationUtil {

    void refresh();
}
