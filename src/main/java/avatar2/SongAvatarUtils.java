/*
 * Builds an AvatarDownTask from an AvatarTaskEntity by copying its paths, album and query-entity
 * state. It then fills a SmallAvatarInfo and sets the task's notifying, retrying, enabled and
 * canceled flags. The small-avatar setting is read from SettingPrefs once, then cached in a static
 * field for the process, so later setting changes are not seen here. The last three methods pass
 * tasks to the AvatarDownloadManager singleton.
 */
package avatar2;

import android.text.TextUtils;

import com.zaltatro.android.app.player.data.PlayerCachePool;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.avatar.download.task.base.ISongAvatarTask;
import com.zaltatro.framework.avatar.entity.AvatarPathEntity;
import com.zaltatro.framework.setting.operator.SettingPrefs;
import com.zaltatro.ktv.framework.common.utils.CollectionUtil;

import java.util.List;

import avatar3.AvatarDownTask;
import avatar4.AvatarAlbum;
import avatar4.AvatarTaskEntity;
import app.avatar5.AvatarDisplayInfo;

public class SongAvatarUtils {
    /**
     * Null until the first buildAvatarTask call, which loads and caches it.
     */
    private static Boolean avatarEnabled;

    public static AvatarDownTask buildAvatarTask(AvatarTaskEntity taskEntity) {
        AvatarDownTask downTask = new AvatarDownTask();
        downTask.setAvatarPaths(taskEntity.getPathEntities());
        downTask.setAvatarInfo(taskEntity.getAlbum());
        downTask.setWifiOnly(taskEntity.isNeedNotify());
        downTask.setAutoStart(taskEntity.isNeedNotify());
        downTask.setAvatarType(taskEntity.getQueryEntity().getAvatarType());
        downTask.setFinished(taskEntity.getQueryEntity().isFinished());
        downTask.setErrorMessage(taskEntity.getQueryEntity().getErrorMessage());
        downTask.setSourceUrl(taskEntity.getQueryEntity().getSourceUrl());
        downTask.setProgressPercent(taskEntity.getQueryEntity().getProgressPercent());
        downTask.setRetryCount(taskEntity.getQueryEntity().getErrorCount());
        downTask.setTotalBytes(taskEntity.getQueryEntity().getTotalBytes());
        downTask.setFileName(taskEntity.getQueryEntity().getFileName());
        downTask.setNetworkAvailable(taskEntity.isVisible());
        downTask.setStartTime(taskEntity.getQueryEntity().getStartTime());
        AvatarDisplayInfo info = taskEntity.getQueryEntity().getAlbum();
        downTask.setPathInfo(info);
        downTask.setNetRequest(taskEntity.getResponse());

        AvatarDownTask.SmallAvatarInfo smallAvatarInfo = new AvatarDownTask.SmallAvatarInfo();
        AvatarAlbum mAvatarInfo = taskEntity.getAlbum();
        if (avatarEnabled == null) {
            avatarEnabled = SettingPrefs.getInstance().isSmallAvatarMode();
        }
        // In small-avatar mode with an album, the URL and name come from the album and are marked
        // visible. The task notifies when PlayerCachePool rejects its avatar type.
        if (avatarEnabled && mAvatarInfo != null) {
            smallAvatarInfo.setSmallAvatarUrl(mAvatarInfo.getAlbumUrl());
            smallAvatarInfo.setSmallAvatarName(mAvatarInfo.getLocalPath());
            smallAvatarInfo.setVisible(true);
            downTask.setNotifying(!PlayerCachePool.isValidAvatarType(downTask.getAvatarType()));
        }
        AvatarPathEntity pathEntity;
        // Only the first path entity is used.
        if (downTask.getAvatarPaths() != null && downTask.getAvatarPaths().size() > 0) {
            pathEntity = downTask.getAvatarPaths().get(0);
        } else {
            pathEntity = null;
        }

        if (pathEntity != null) {
            // The size comes from authorId and falls back to the timestamp cast to int when
            // authorId is 0, so 0 and 42 give 42. It is written to the display info and the
            // small-avatar size.
            int size = pathEntity.getAuthorId();
            if (size == 0) {
                size = (int) pathEntity.getTimestamp();
            }
            if (info != null) {
                info.setAuthorId(size);
            }

            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("dev_avatar2", "avatarUrl "
                        + smallAvatarInfo.getSmallAvatarUrl() + " ，avatarPath："
                        + smallAvatarInfo.getSmallAvatarName());
            }
            // Fall back to the path entity when there is neither a URL nor a local file
            if (TextUtils.isEmpty(smallAvatarInfo.getSmallAvatarUrl()) && !FileUtil.fileExists(smallAvatarInfo.getSmallAvatarName())) {
                smallAvatarInfo.setSmallAvatarUrl(pathEntity.getSmallAvatarUrl());
                smallAvatarInfo.setSmallAvatarName(pathEntity.getSmallAvatarPath());
                downTask.setNotifying(true);
                smallAvatarInfo.setVisible(false);
            }

            pathEntity.getUrlList();
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("dev_headphoto", "downloadinfo " +
                        pathEntity.toString());
            }
            // Retrying is set only when notification is needed, the local file is absent and a URL
            // exists.
            downTask.setRetrying(taskEntity.isNeedNotify() && !FileUtil.fileExists(smallAvatarInfo.getSmallAvatarName()) && !TextUtils.isEmpty(smallAvatarInfo.getSmallAvatarUrl()));

            smallAvatarInfo.setSmallAvatarSize(size);
            smallAvatarInfo.setSmallAvatarPath(pathEntity.getSmallAvatarPath());
        }
        downTask.setDownEntity(smallAvatarInfo);
        // This runs after setDownEntity so that hasValidContent sees the small-avatar URL.
        downTask.setEnabled(hasValidContent(downTask));
        downTask.setCanceled(taskEntity.isCompleted());
        return downTask;
    }

    /**
     * True when any source exists. The checks run in order: the small-avatar URL, a path entity
     * with a non-empty URL list, the album URL, then any non-empty author. False when the album is
     * null and the first two checks failed.
     */
    private static boolean hasValidContent(AvatarDownTask task) {
        if (task.getDownEntity() != null
                && !TextUtils.isEmpty(task.getDownEntity().getSmallAvatarUrl())) {
            return true;
        }
        if (!CollectionUtil.isEmpty(task.getAvatarPaths())) {
            for (AvatarPathEntity entity : task.getAvatarPaths()) {
                if (!CollectionUtil.isEmpty(entity.getUrlList())) {
                    return true;
                }
            }
        }
        AvatarAlbum avatarInfo = task.getAvatarInfo();
        if (avatarInfo == null) {
            return false;
        } else if (!TextUtils.isEmpty(avatarInfo.getAlbumUrl())) {
            return true;
        } else {
            List<String> authorId = avatarInfo.getAuthors();
            if (authorId == null) {
                return false;
            }
            for (String id : authorId) {
                if (!TextUtils.isEmpty(id)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static void addAvatarTask(ISongAvatarTask task) {
        AvatarDownloadManager.getInstance().preload(task);
    }

    public static void removeAvatarTask(ISongAvatarTask task) {
        AvatarDownloadManager.getInstance().submitTask(task);
    }

    public static void clearAvatarTasks() {
        AvatarDownloadManager.getInstance().cancelAll();
    }
}
