/*
 * Bridges an HTTP stream back to one AbstractAvatarDownloader: after the inherited handler saves
 * the stream, it records success, or failure with keyAvatarL, on that downloader through the
 * static setters.
 */
package app.avatar.download;

import com.zaltatro.common.apm.AvatarFullScreenApm;

class HttpAvatarCallback extends AbstractAvatarDownloader.AvatarStreamHandler {

    final AbstractAvatarDownloader downloader;
    final String url;
    final int authorId;

    HttpAvatarCallback(AbstractAvatarDownloader downloader, String url, int authorId) {
        // The qualified super call binds the inherited inner handler to this downloader, so its
        // saveStream is the one called.
        downloader.super();
        this.downloader = downloader;
        this.url = url;
        this.authorId = authorId;
    }

    @Override
    public void onFailure() {
        AbstractAvatarDownloader.setErrorCode(downloader, AvatarFullScreenApm.keyAvatarL);
        AbstractAvatarDownloader.setCompleted(downloader, false);
    }

    @Override
    public void onSuccess() {
        // Only completed is set here; errorCode keeps whatever value it already had.
        AbstractAvatarDownloader.setCompleted(downloader, true);
    }
}
