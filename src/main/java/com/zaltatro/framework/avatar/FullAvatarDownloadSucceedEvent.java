/*
 * Carries the details of one finished full-size avatar download: whose it is, where it came from
 * and was saved, its size, its start time and its avatar type.
 */
package com.zaltatro.framework.avatar;

import com.zaltatro.android.app.player.utils.AvatarUtils;
import com.zaltatro.common.utils.DebugLog;

public class FullAvatarDownloadSucceedEvent {
    public String authorName;
    public int authorId;
    public long fileSize;
    public String sourceUrl;
    public long startTime;
    public String savePath;
    public String localPath;
    public AvatarUtils.AvatarType avatarType;

    /**
     * When debug logging is on, the constructor reads avatarType.typeName, so a null type throws
     * only then. localPath is not set here and stays null until setLocalPath is called.
     */
    public FullAvatarDownloadSucceedEvent(String authorName, String savePath, int authorId, long startTime, String sourceUrl, long fileSize,
                                          AvatarUtils.AvatarType avatarType) {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("full_avatar",
                    "FullAvatarDownloadSucceedEvent authorname:" + authorName + ",authorid:" + authorId +
                            ", savepath:" + savePath + "，type:" + avatarType.typeName);
        }
        this.authorName = authorName;
        this.authorId = authorId;
        this.savePath = savePath;
        this.startTime = startTime;
        this.sourceUrl = sourceUrl;
        this.fileSize = fileSize;
        this.avatarType = avatarType;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }
}
