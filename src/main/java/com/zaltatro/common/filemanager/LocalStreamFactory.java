/*
 * Static entry points that build local or cache streams (StreamUrlInfo, or EngineInputStream for
 * openFileReader) by delegating to the FileManager singleton. Each method first offers the call to
 * SwordProxy when SwordSwitches.switches5 is non-null, and returns the proxy's result if it is
 * marked supported. Otherwise every method except isFileCached does its work only in the master
 * process, as reported by AppState, and throws LoginRequiredException in any other process. Only
 * makeLocalStreamBlocked resolves an mgg hash through MggKeyManager before delegating, and it may
 * block the caller while querying that hash.
 */
package com.zaltatro.common.filemanager;

import android.text.TextUtils;

import app.context2.AppState;
import app.download6.StreamUrlInfo;
import downloadstream.EngineInputStream;
import com.zaltatro.common.filemanager.downloadengine.entity.ResInfo;
import com.zaltatro.common.filemanager.downloadengine.entity.StreamExtraInfo;
import com.zaltatro.common.filemanager.entity.FileHolder;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.service.KGPlayerManager;
import com.zaltatro.framework.service.util.PlayerLogger;
import com.zaltatro.framework.service.util.MggKeyManager;
import com.zaltatro.framework.statistics.easytrace.task.PlayTraceReporter;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.IOException;

/**
 *
 * 【统一流来源】通过本地读取/获取授权 创建 StreamUrlInfo流
 * 在主进程创建
 *
 */

public class LocalStreamFactory {

    /**
     * @param path 本地文件路径
     * */
    public static StreamUrlInfo makeStream(String path) {
        // The proxy hook comes first. When it reports the call supported, its result is cast and
        // returned and FileManager is never reached.
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(path, null, 503340103676456L);
            if (result.isSupported) {
                return (StreamUrlInfo) result.result;
            }
        }
        // Streams are created only in the master process. Other processes get
        // LoginRequiredException instead of a stream.
        if (AppState.isMasterProcess()) {
            return FileManager.getInstance().createStreamFromPath(path);
        } else {
            throw new LoginRequiredException();
        }
    }

    /**
     *
     *
     * @param path 本地文件路径
     * @param extraInfo 额外信息
     * */
    public static StreamUrlInfo makeStreamWithInfo(String path, StreamExtraInfo extraInfo) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(path, extraInfo, null, 503344398643753L);
            if (result.isSupported) {
                return (StreamUrlInfo) result.result;
            }
        }
        if (AppState.isMasterProcess()) {
            return FileManager.getInstance().createStreamWithExtra(path, extraInfo);
        } else {
            throw new LoginRequiredException();
        }
    }

    /**
     * * @param path 本地文件路径
     * @param mggKey mgg key
     * @param extraInfo 额外信息
     * */
    public static StreamUrlInfo makeLocalStreamWithKey(String path, String mggKey, StreamExtraInfo extraInfo) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(path, mggKey, extraInfo, null, 503348693611050L);
            if (result.isSupported) {
                return (StreamUrlInfo) result.result;
            }
        }
        if (AppState.isMasterProcess()) {
            // Only whether a key was given is logged, not the key itself.
            if (DebugLog.isDebug) {
                DebugLog.e("KGPlayerManager", "makeLocalStream2：" + path + ", mggKey exist: " + !TextUtils.isEmpty(mggKey));
            }
            // The mggKey goes straight to FileManager here, unlike makeLocalStreamBlocked, which
            // passes the hash looked up for the key instead.
            return FileManager.getInstance().createStreamWithNameAndExtra(path, mggKey, extraInfo);
        } else {
            throw new LoginRequiredException();
        }
    }

    /**
     * 查询不到mgghash会阻塞
     * 用于创建本地或者缓存流。
     * @param path 本地文件路径
     * @param mggKey mgg key
     * @param resInfo 不为空且有效时确定为缓存流，否则从path判断
     * @param extraInfo 额外信息
     * */
    public static StreamUrlInfo makeLocalStreamBlocked(String path, String mggKey, ResInfo resInfo, StreamExtraInfo extraInfo) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy4Arg(path, mggKey, resInfo, extraInfo, null, 503352988578347L);
            if (result.isSupported) {
                return (StreamUrlInfo) result.result;
            }
        }
        if (AppState.isMasterProcess()) {
            // Cache status starts from the path, and a valid cache extension in resInfo forces it
            // to true. For example, a non-cache path with a valid resInfo and an empty mggKey
            // becomes a cache stream keyed by resInfo's file name.
            boolean isCache = FileUtil.isCacheFile(path);
            if (resInfo != null && resInfo.isCacheExtValid()) {
                isCache = true;
                if (TextUtils.isEmpty(mggKey)) {
                    mggKey = resInfo.getFileName();
                }
            }
            String mggHash;
            if (isCache) {
                // A lookup that does not block is tried first.
                mggHash = MggKeyManager.INSTANCE.getMggKey(mggKey);
                // Only a non-empty key with no known hash triggers the blocking query. An empty
                // key skips it and leaves the hash empty.
                if (!TextUtils.isEmpty(mggKey) && TextUtils.isEmpty(mggHash)) {
                    //mgghash 确实为空，会阻塞查询
                    PlayerLogger.logPlayerEvent("KGPlayerManager", "makeLocalStream queryMggKeyBlocked: " + mggKey);
                    // Buffering is signalled for this mix id before the blocking query starts, and
                    // extraInfo is dereferenced from here on.
                    KGPlayerManager.getInstance().notifyBufferingIfCurrent(extraInfo.getMixId());
                    mggHash = MggKeyManager.INSTANCE.queryMggKeyBlocked(extraInfo.getMixId(), mggKey, extraInfo.getHash());
                    // The report's last argument records whether the blocking query returned a
                    // hash.
                    PlayTraceReporter.INSTANCE.reportMggFail("makeLocalStreamBlocked", extraInfo.getMixId() + "," + extraInfo.getHash(), mggKey, !TextUtils.isEmpty(mggHash));
                }
                if (TextUtils.isEmpty(mggHash)) {
                    PlayerLogger.logPlayerEvent("KGPlayerManager", "not exist mggHash: " + mggKey + ", path:" + path);
                }
            } else {
                // Non-cache files get a null hash, so FileManager receives no key for them.
                mggHash = null;
            }
            if (DebugLog.isDebug) {
                // Despite the label, this logs whether the resolved hash is non-empty, not the
                // key.
                DebugLog.e("KGPlayerManager", "makeLocalStreamBlocked：" + path + ", mggKey exist: " + !TextUtils.isEmpty(mggHash));
            }
            return FileManager.getInstance().createStreamWithNameAndExtra(path, mggHash, extraInfo);
        } else {
            throw new LoginRequiredException();
        }
    }

    /**
     * In the master process this hands the file and its holder to
     * FileManager.makeLocalStreamWithHolder.
     */
    public static StreamUrlInfo makeFileStream(KGFile file, FileHolder fileHolder) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(file, fileHolder, null, 503335808708655L);
            if (result.isSupported) {
                return (StreamUrlInfo) result.result;
            }
        }
        if (AppState.isMasterProcess()) {
            return FileManager.getInstance().makeLocalStreamWithHolder(file, fileHolder);
        } else {
            throw new LoginRequiredException();
        }
    }

    /**
     * In the master process the path is opened as an EngineInputStream through
     * FileManager.getFileInfo.
     */
    public static EngineInputStream openFileReader(String path) throws IOException {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(path, null, 503361578512941L);
            if (result.isSupported) {
                return (EngineInputStream) result.result;
            }
        }
        if (AppState.isMasterProcess()) {
            return FileManager.getInstance().getFileInfo(path);
        } else {
            throw new LoginRequiredException();
        }
    }

    /**
     * 这里提供主进程/非主进程调用的能力
     * */
    public static boolean isFileCached(String path) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(path, null, 503374463415336L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // There is no process check, so any process gets FileManager.isDownloadable's answer for
        // the path.
        return FileManager.getInstance().isDownloadable(path);
    }

    public static void removeTask(long taskId) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(taskId, null, 503357283545644L);
            if (result.isSupported) {
                // A supported proxy call ends here and no job is stopped.
                return;
            }
        }
        if (AppState.isMasterProcess()) {
            // The FileManager job whose id equals taskId is stopped.
            FileManager.getInstance().stopJobById(taskId);
        } else {
            throw new LoginRequiredException();
        }
    }

    /**
     * Because it is unchecked, callers are not forced to catch it. Every method here except
     * isFileCached throws it outside the master process.
     */
    public static class LoginRequiredException extends RuntimeException {}
}
