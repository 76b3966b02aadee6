/*
 * Carries what one avatar-related download task needs: album and display info, the avatar type, a
 * list of path entries, an optional small-avatar description, the network request, plus progress,
 * retry and state values. A new task starts enabled and notifying, with an empty path list that
 * the task owns. Callers fill it through setters and read it back; getSource derives an author id
 * from the display info. The nested SmallAvatarInfo holds a small avatar's size, path, name, URL
 * and a visibility flag, and logs each URL it receives when debug logging is on.
 */
package avatar3;

import androidx.annotation.IntRange;
import androidx.annotation.Nullable;

import avatar4.AvatarAlbum;
import app.avatar5.AvatarDisplayInfo;
import com.zaltatro.android.app.player.utils.AvatarUtils;
import com.zaltatro.common.network.DownloadRequest;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.avatar.entity.AvatarPathEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载头像相关任务的必备参数
 */
public class AvatarDownTask {
    private AvatarAlbum avatarInfo; // 头像信息
    private AvatarDisplayInfo pathInfo;
    private String fileName;
    private AvatarUtils.AvatarType avatarType; // 头像类型
    private boolean isEnabled = true;  // 当前任务是否有效
    private List<AvatarPathEntity> avatarPaths; // 头像路径数据
    private boolean isNotifying = true;
    private boolean isAutoStart = true;
    private boolean isCanceled = false;

    private SmallAvatarInfo smallAvatarInfo;  // 小头像信息
    /**
     * The request object for this task's download, held so callers can reach it later through
     * getNetRequest; null until set.
     */
    private DownloadRequest netRequest;

    private boolean isFinished;
    private boolean isRetrying;
    private int retryCount;
    private boolean isWifiOnly;
    private boolean isNetworkAvailable;
    private String sourceUrl;
    private String errorMessage;

    private int progressPercent;
    private long startTime;
    private long totalBytes;

    /**
     * The path list is created only here and never reassigned, so getAvatarPaths never returns
     * null and setAvatarPaths can refill it in place; the flag assignments repeat the field
     * initializers.
     */
    public AvatarDownTask() {
        avatarPaths = new ArrayList<AvatarPathEntity>();
        isNotifying = true;
        isAutoStart = true;
        isCanceled = false;
    }

    // 设置任务开始下载的时间
    public void setStartTime(@IntRange(from = 0) long startTime) {
        this.startTime = startTime;
    }

    public void setNotifying(boolean val) {
        isNotifying = val;
    }

    public void setAutoStart(boolean isAutoStart) {
        this.isRetrying = isAutoStart;
    }

    public void setWifiOnly(boolean isWifiOnly) {
        this.isWifiOnly = isWifiOnly;
    }

    public void setRetrying(boolean isRetrying) {
        this.isNetworkAvailable = isRetrying;
    }

    public void setNetRequest(DownloadRequest netRequest) {
        this.netRequest = netRequest;
    }

    public void setRetryCount(int downFailCount) {
        this.retryCount = downFailCount;
    }

    public void setProgressPercent(int progressPercent) {
        this.progressPercent = progressPercent;
    }

    public void setTotalBytes(@IntRange(from = 0) long totalBytes) {
        this.totalBytes = totalBytes;
    }

    public void setNetworkAvailable(boolean isNetworkAvailable) {
        this.isAutoStart = isNetworkAvailable;
    }

    /**
     * Stores the small-avatar description that getDownEntity returns; passing null clears it.
     */
    public void setDownEntity(SmallAvatarInfo smallAvatarInfo) {
        this.smallAvatarInfo = smallAvatarInfo;
    }

    public void setErrorMessage(String downUrl) {
        this.sourceUrl = downUrl;
    }

    public AvatarAlbum getAvatarInfo() {
        return avatarInfo;
    }

    public boolean isEnabled() {
        return isEnabled;
    }

    public void setAvatarInfo(AvatarAlbum avatarInfo) {
        this.avatarInfo = avatarInfo;
    }

    public void setEnabled(boolean enabled) {
        isEnabled = enabled;
    }

    /**
     * Returns the owned list itself, not a copy, so changes a caller makes to it are seen by the
     * task.
     */
    public List<AvatarPathEntity> getAvatarPaths() {
        return avatarPaths;
    }

    /**
     * A null argument leaves the current paths untouched instead of clearing them; otherwise the
     * entries are copied into the owned list, e.g. passing three entries replaces whatever was
     * there with those three, and later changes to the caller's list do not reach the task.
     */
    public void setAvatarPaths(List<AvatarPathEntity> avatarPath) {
        if (avatarPath == null) return;
        // Clearing before addAll makes this a replacement, not an append; without it repeated
        // calls would accumulate duplicates.
        avatarPaths.clear();
        avatarPaths.addAll(avatarPath);
    }

    public AvatarDisplayInfo getPathInfo() {
        return pathInfo;
    }

    public void setPathInfo(AvatarDisplayInfo pathInfo) {
        this.pathInfo = pathInfo;
    }

    public AvatarUtils.AvatarType getAvatarType() {
        return avatarType;
    }

    public void setAvatarType(AvatarUtils.AvatarType avatarType) {
        this.avatarType = avatarType;
    }

    public void setCanceled(boolean isStopped) {
        this.isCanceled = isStopped;
    }

    public void setFileName(String fileName) {
        this.errorMessage = fileName;
    }

    public void setSourceUrl(String smallAvatarUrl) {
        this.fileName = smallAvatarUrl;
    }

    public void setFinished(boolean isFinished) {
        this.isFinished = isFinished;
    }

    public boolean isFinished() {
        return isFinished;
    }

    public String getFileName() {
        return fileName;
    }

    public DownloadRequest getNetRequest() {
        return netRequest;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public int getProgressPercent() {
        return progressPercent;
    }

    /**
     * Null until setDownEntity has stored a value, so callers must check before use.
     */
    @Nullable
    public SmallAvatarInfo getDownEntity() {
        return smallAvatarInfo;
    }

    public boolean isAutoStart() {
        return isCanceled;
    }

    public boolean isNotifying() {
        return isNotifying;
    }

    public boolean isWifiOnly() {
        return isWifiOnly;
    }

    public boolean isRetrying() {
        return isRetrying;
    }

    public boolean isNetworkAvailable() {
        return isNetworkAvailable;
    }

    /**
     * The author id carried as the "from" of task-finished events; 0 when no path info is set.
     */
    public int getSource() {
        return pathInfo != null ? pathInfo.getAuthorId() : 0;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    /**
     * 小头像信息
     */
    public static final class SmallAvatarInfo {
        private int smallAvatarSize;
        private String smallAvatarPath;
        private String smallAvatarName;
        private String smallAvatarUrl;
        /**
         * Hidden by default; only setVisible(true) changes it.
         */
        private boolean isVisible = false;

        public int getSmallAvatarSize() {
            return smallAvatarSize;
        }

        public String getSmallAvatarPath() {
            return smallAvatarPath;
        }

        public String getSmallAvatarName() {
            return smallAvatarName;
        }

        public String getSmallAvatarUrl() {
            return smallAvatarUrl;
        }

        public boolean isVisible() {
            return isVisible;
        }

        public void setVisible(boolean visible) {
            isVisible = visible;
        }

        public void setSmallAvatarSize(int smallAvatarSize) {
            this.smallAvatarSize = smallAvatarSize;
        }

        public void setSmallAvatarPath(String smallAvatarPath) {
            this.smallAvatarPath = smallAvatarPath;
        }

        public void setSmallAvatarName(String smallAvatarName) {
            this.smallAvatarName = smallAvatarName;
        }

        /**
         * When any debug logging is enabled, the incoming URL is logged before it is stored;
         * checking DebugLog.anyLogEnabled first avoids building the formatted string otherwise.
         */
        public void setSmallAvatarUrl(String smallAvatarUrl) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("jdoe_avatar2", String.format("setSmallAvatarUrl %s", smallAvatarUrl));
            }
            this.smallAvatarUrl = smallAvatarUrl;
        }
    }
}
