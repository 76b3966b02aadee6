/*
 * Avatar download task that passes its entity and state listener unchanged to
 * AbsAvatarDownloadTask and differs from the base only in the downloader it supplies.
 */
package app.avatar4;

import avatar3.AvatarDownEntity;
import com.zaltatro.framework.avatar.download.downloader.base.IAvatarDownloader;
import com.zaltatro.framework.avatar.download.task.base.AbsAvatarDownloadTask;

import image.download.SmallAvatarDownloader;

public class AlternateAvatarDownloadTask extends AbsAvatarDownloadTask {
    public AlternateAvatarDownloadTask(AvatarDownEntity avatarEntity, AbsAvatarDownloadTask.StateChangedListener stateChangedListener) {
        super(avatarEntity, stateChangedListener);
    }

    /**
     * Returns a new SmallAvatarDownloader on every call rather than reusing one.
     */
    @Override // com.zaltatro.framework.avatar.download.task.base.AbsAvatarDownloadTask
    public IAvatarDownloader createDownloader() {
        return new SmallAvatarDownloader();
    }
}
