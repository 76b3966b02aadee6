/*
 * Filters file-add events for one directory and forwards the accepted ones to the container's
 * listener. A file is passed on only if its path starts with the container path, its parent equals
 * that path exactly, it is not an existing directory, and its extension passes accepts. When the
 * parent does not match, and on deleteAll, the listener instead gets a new entity with operate
 * type 5 and the container path as parent. Events are dropped when no listener is set.
 */
package garsano;

import android.text.TextUtils;

import com.zaltatro.common.p2psharelibrary.ResourceEntity;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.File;
import java.util.List;

/**
 * 多级容器
 */
public class MultiLevelDirectoryContainer extends DirectoryContainer {

    public MultiLevelDirectoryContainer(String dirPath, List<String> exts, int scanType) {
        super(dirPath, exts, scanType);
    }

    public void addFile(ResourceEntity resourceEntity) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(resourceEntity, this, 403507883896356L);
            if (result.isSupported) {
                return;
            }
        }

        // An entity with no file path is ignored and produces no event.
        String filePath = resourceEntity.getFilePath();
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        // Both tests must pass; an entity whose parent is a folder nested under the container path
        // fails the second one even though its path starts with the container path.
        if (!filePath.startsWith(dirInfo.dirPath) || !resourceEntity.getParentPath().equals(dirInfo.dirPath)) {
            DebugLog.logDebugPair("MultiLevelDirectoryContainer", "container dir changed, " +
                    filePath + ", pathDir=" + resourceEntity.getParentPath() + " not match " + dirInfo.dirPath);
            // The mismatch is reported as the same type-5 entity for this container's path that
            // deleteAll sends, not as the rejected file.
            if (listener != null) {
                ResourceEntity entity = new ResourceEntity();
                entity.setOperateType(5);
                entity.setParentPath(dirInfo.dirPath);
                listener.onEntityUpdated(entity);
            }
            return;
        }
        File f = new File(filePath);
        // Only paths that exist as directories are skipped; a path not yet on disk is still judged
        // by its extension.
        if (f.exists() && f.isDirectory()) {
            DebugLog.logDebugPair("MultiLevelDirectoryContainer", "add file for not handle create subdir=" + filePath);
            return;
        }
        // The extension comes from the path; with an empty or missing filter nothing is ever
        // added.
        String ext = FileUtil.getFileExtension(filePath);
        if (!accepts(ext)) {
            DebugLog.logDebugPair("MultiLevelDirectoryContainer", "add file failed for ext=" + ext + ", want ext=" + dirInfo.fileFilter);
            return;
        }
        DebugLog.logDebugPair("MultiLevelDirectoryContainer", "add file : " + resourceEntity);
        if (listener != null) {
            listener.onEntityUpdated(resourceEntity);
        }
    }

    public void deleteAll() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 403512178863653L);
            if (result.isSupported) {
                return;
            }
        }

        // With no listener nothing happens, not even the log line.
        if (listener != null) {
            DebugLog.logDebugPair("MultiLevelDirectoryContainer", "deleteAll dir=" + dirInfo.dirPath);
            ResourceEntity entity = new ResourceEntity();
            entity.setParentPath(dirInfo.dirPath);
            entity.setOperateType(5);
            listener.onEntityUpdated(entity);
        }
    }
}
