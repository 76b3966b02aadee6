package app.singer;

/**
 * Base of the strategies that load several images for one URL (the multi-image download). The
 * download managers only test for it: a single-image load of the same URL (an album cover in
 * AlbumCoverDownloadManager, a singer image in RalraRioDownloadManager) cancels a running
 * multi-image load and takes its place. Subclasses do the load itself (load, cancel, getUrl).
 */
public abstract class MultipleImageDownloadStrategy extends AbstractImageLoadStrategy {
}
