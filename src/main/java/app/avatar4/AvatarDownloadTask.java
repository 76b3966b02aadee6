/*
 * Avatar download task that hands its entity and state listener straight to AbsAvatarDownloadTask;
 * its only own behavior is choosing the downloader.
 */
package app.avatar4;

import avatar3.AvatarDownEntity;
import com.zaltatro.framework.avatar.download.downloader.base.IAvatarDownloader;
import com.zaltatro.framework.avatar.download.task.base.AbsAvatarDownloadTask;

import image.download.AlbumPosterDownloader;

public class AvatarDownloadTask extends AbsAvatarDownloadTask {
    public AvatarDownloadTask(AvatarDownEntity avatarEntity, AbsAvatarDownloadTask.StateChangedListener stateChangedListener) {
        super(avatarEntity, stateChangedListener);
    }

    /**
     * Each call creates a new AlbumPosterDownloader rather than reusing one.
     */
    @Override // com.zaltatro.framework.avatar.download.task.base.AbsAvatarDownloadTask
    public IAvatarDownloader createDownloader() {
        return new AlbumPosterDownloader();
    }
}
