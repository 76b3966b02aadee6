/*
 * Takes each processed avatar task entity from the request manager, turns it into an
 * AvatarDownTask and routes it by avatar type. Album-style types get poster handling and then a
 * download-task update. Every other type gets small-avatar handling, and the download-task update
 * happens only when the task reports network. Results go out as AvatarSmallEvent and
 * AvatarDownloadEvent posts on the default EventBus, carrying a path or an empty string when there
 * is none.
 */
package app.avatar;

import android.text.TextUtils;

import app.avatar5.AvatarDisplayInfo;
import avatar3.AvatarDownTask;
import avatar4.AvatarTaskEntity;
import avatar2.SongAvatarUtils;
import com.zaltatro.android.app.player.utils.AvatarUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.framework.avatar.download.task.SongAvatarDownloadTask;
import com.zaltatro.framework.avatar.protocol.AvatarDownloadApm;
import avatarevent.AvatarDownloadEvent;
import avatarevent.AvatarSmallEvent;
import pelnono.AvatarManager;
import de.greenrobot.event.EventBus;

/**
 * 头像后续业务分发进程内对象
 *
 */
public class AvatarTaskDispatcher {

    /**
     * Always marks the display info's album poster as loaded first, then does nothing more unless the task is
     * wifi-only.
     */
    private void handleAlbumPoster(final AvatarDownTask downTask) {
        AvatarDisplayInfo info = downTask.getPathInfo();
        if (info != null) {
            info.setAlbumLoaded(true);
        }
        if (!downTask.isWifiOnly()) {
            return;
        }

        // Without avatar info there is nothing to show. An empty small result is posted, or for
        // notifying tasks the small-avatar handling runs instead, and an empty download event
        // follows in both cases.
        if (downTask.getAvatarInfo() == null) {
            if (!downTask.isNotifying()) {
                EventBus.getDefault().post(new AvatarSmallEvent("", downTask.getNetRequest(), info));
            } else {
                handleSmallAvatar(downTask);
            }
            EventBus.getDefault().post(new AvatarDownloadEvent("", downTask.getNetRequest(), info));
            return;
        }

        // Unfinished tasks post nothing here. A finished task loads its authors, and wifiOnly is
        // reset to whether nothing is cached; for example, a count of 0 sets it to true.
        if (downTask.isFinished()) {
            AvatarManager.getInstance().initAuthors(downTask);
            int avatarCount = AvatarManager.getInstance().getCachedCount();
            downTask.setWifiOnly(avatarCount == 0);
            // With cached avatars, or when the task is disabled, the refreshed path goes out in
            // both events. Otherwise only a successful small event with an empty path and no
            // display info is posted.
            if (avatarCount > 0 || !downTask.isEnabled()) {
                String result = AvatarManager.getInstance().forceRefreshAvatarPath();
                if (info != null) {
                    AvatarDownloadApm.getInstance().markLocal(info.getAlbumTag());
                }
                if (DebugLog.debugEnabled) {
                    DebugLog.logDebugPair("avatar-change", "AvatarTaskPreHandler-handleAlbumPoster: path=" + result);
                }
                EventBus.getDefault().post(new AvatarSmallEvent(result, downTask.getNetRequest(), info).markSuccess(true));
                EventBus.getDefault().post(new AvatarDownloadEvent(result, downTask.getNetRequest(), info));
            } else {
                EventBus.getDefault().post(new AvatarSmallEvent("", downTask.getNetRequest(), null).markSuccess(true));
            }
        }
    }

    /**
     * Marks the info's small avatar as loaded, then acts only for notifying tasks that are not auto-start.
     */
    private void handleSmallAvatar(final AvatarDownTask downTask) {
        AvatarDisplayInfo info = downTask.getPathInfo();
        if (info != null) {
            info.setSmallLoaded(true);
        }
        if (!downTask.isNotifying()) {
            return;
        }
        if (downTask.isAutoStart()) {
            return;
        }

        AvatarDownTask.SmallAvatarInfo smallInfo = downTask.getDownEntity();
        // Finished: an existing small file becomes the selected author and is posted. With no
        // small info or no URL, an empty result is posted, and a URL without a file posts nothing.
        if (downTask.isFinished()) {
            if (smallInfo != null && FileUtil.fileExists(smallInfo.getSmallAvatarName())) {
                AvatarManager.getInstance().selectAuthor(smallInfo.getSmallAvatarSize(), smallInfo.getSmallAvatarPath());
                if (info != null) {
                    AvatarDownloadApm.getInstance().markLocal(info.getSmallTag());
                }
                if (DebugLog.debugEnabled) {
                    DebugLog.logDebugPair("avatar-change", "AvatarTaskPreHandler-handleSmallAvatar: savePath=" + smallInfo.getSmallAvatarName());
                }
                EventBus.getDefault().post(new AvatarSmallEvent(smallInfo.getSmallAvatarName(), downTask.getNetRequest(), info));
            } else if (smallInfo == null || TextUtils.isEmpty(smallInfo.getSmallAvatarUrl())) {
                EventBus.getDefault().post(new AvatarSmallEvent("", downTask.getNetRequest(), info));
            }
        } else {
            // Unfinished: only retried tasks with small info act here. The progress percent is
            // used as the author index; if that author is no longer current, retrying stops, and
            // otherwise an already saved file is selected and posted.
            int retryCount = downTask.getRetryCount();
            int index = downTask.getProgressPercent();
            if (smallInfo != null && retryCount > 0) {
                String savePath = smallInfo.getSmallAvatarName();
                if (!AvatarManager.getInstance().isCurrentAuthor(index)) {
                    downTask.setRetrying(false);
                } else if (FileUtil.fileExists(savePath)) {
                    AvatarManager.getInstance().selectAuthor(smallInfo.getSmallAvatarSize(), smallInfo.getSmallAvatarPath());
                    if (info != null) {
                        AvatarDownloadApm.getInstance().markLocal(info.getSmallTag());
                    }
                    if (DebugLog.debugEnabled) {
                        DebugLog.logDebugPair("avatar-change", "AvatarTaskPreHandler-handleSmallAvatar: savePath=" + savePath);
                    }
                    EventBus.getDefault().post(new AvatarSmallEvent(savePath, downTask.getNetRequest(), info));
                }
            }
        }
    }

    private void startDownloadTask(final AvatarDownTask downTask) {
        // Disabled tasks are neither added nor removed. Auto-start tasks are added through
        // SongAvatarUtils, and other tasks are removed through a new wrapper built from the same
        // down task.
        if (!downTask.isEnabled()) {
            return;
        }
        SongAvatarDownloadTask task = new SongAvatarDownloadTask(downTask);
        if (downTask.isAutoStart()) {
            SongAvatarUtils.addAvatarTask(task);
        } else {
            SongAvatarUtils.removeAvatarTask(task);
        }
    }

    public void dispatch(AvatarTaskEntity entity) {
        AvatarDownTask task = SongAvatarUtils.buildAvatarTask(entity);
        final AvatarUtils.AvatarType avatarType = task.getAvatarType();
        switch (avatarType) {
            // 专辑类型领域
            case SoClip:
            case FullScreen:
            case Melody:
            case SV:
            case Album_CD:
            case SKIN:
            case DIY:
            case MAGIC:
            case DJ:
            case DIALECT:
            case Album:
            case Album_SQUARE_BIG:
            case IMMERSE:
            case SIMPLE:
            case AI_PIC:
            case Album_SQUARE_SMALL:
            case CITY_MEETING:
            case POD_CLASSIC:
            case STUDY:
            case CD_DYNAMIC:
                handleAlbumPoster(task);
                startDownloadTask(task);
                break;
            // 头像类型领域
            default:
                handleSmallAvatar(task);
                // Non-album types skip startDownloadTask while the task reports no network, so no
                // add or remove happens for them.
                if (task.isNetworkAvailable()) {
                    startDownloadTask(task);
                }
                break;
        }
    }
}
