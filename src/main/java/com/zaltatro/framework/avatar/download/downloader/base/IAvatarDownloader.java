/*
 * Declares a downloader with a boolean download(), an error code getter, a running flag and a stop
 * call.
 */
package com.zaltatro.framework.avatar.download.downloader.base;

import avatar3.AvatarDownEntity;

public interface IAvatarDownloader {


    public void setRunning(boolean running);

    boolean download();

    void setListener(AvatarDownEntity entity);

    int getErrorCode();

    void stopDownload();
}
