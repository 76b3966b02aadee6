/*
 * Passes java.util.Observer updates from a LoadNotifier on to an OnLoadImageListener, one adapter
 * for each listener that AlbumCoverDownloadManager attaches.
 */
package com.zaltatro.framework.download.albumcover;

import app.singer.LoadResult;

import java.util.Observable;
import java.util.Observer;

public class LoadImageObserver implements Observer {

    private AlbumCoverLoader.OnLoadImageListener listener;

    public LoadImageObserver(AlbumCoverLoader.OnLoadImageListener listener) {
        this.listener = listener;
    }

    @Override
    public void update(Observable o, Object arg) {
        // Only LoadResult arguments are handled. A non-null path means success; otherwise the
        // stored error, which may be null, is passed to onLoadFailed.
        if (arg instanceof LoadResult) {
            if (listener == null) {
                return;
            }
            LoadResult loadResult = (LoadResult) arg;
            String url = loadResult.getKey();
            String path = loadResult.getPath();
            Throwable throwable = loadResult.getError();

            if (path != null) {
                listener.onLoadImage(url, path);
            } else {
                listener.onLoadFailed(url, throwable);
            }
        }
    }
}
