/*
 * Pairs a novel download task with the download-info entry fetched for it, so the two travel
 * together.
 */
package app.novel;

import app.download7.DownloadNovelTask;

public class ResourceBinding {
    public DownloadNovelTask resource;
    public ApiResponse.DownloadInfo2 info;

    public ResourceBinding(DownloadNovelTask resource, ApiResponse.DownloadInfo2 info) {
        this.resource = resource;
        this.info = info;
    }
}
