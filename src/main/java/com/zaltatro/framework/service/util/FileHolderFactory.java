/*
 * Supplies FileHolder instances, each built from a FileHolderType id and a name. It offers shared
 * static holders, one per type, named by the type's holder name, plus factory methods that build a
 * new holder per path. createHolder delegates to createListenHolder with a null initiator. Each
 * factory method first lets a proxy hook return its own holder.
 */
package com.zaltatro.framework.service.util;

import com.zaltatro.common.filemanager.entity.FileHolder;
import com.zaltatro.common.player.manager.Initiator;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.download6.FileHolderType;

public class FileHolderFactory {

    /**
     * Only downloadHolder is final; the other shared holders are public non-final fields that any
     * caller can reassign.
     */
    static public FileHolder listenHolder = new FileHolder(FileHolderType.FILE_HOLDER_TYPE_LISTEN.getType(), FileHolderType.FILE_HOLDER_TYPE_LISTEN.getHolderName());

    static public FileHolder ringtoneListenHolder = new FileHolder(FileHolderType.FILE_HOLDER_TYPE_RINGTONE_LISTEN.getType(), FileHolderType.FILE_HOLDER_TYPE_RINGTONE_LISTEN.getHolderName());

    static public FileHolder cacheHolder = new FileHolder(FileHolderType.FILE_HOLDER_TYPE_CACHE.getType(), FileHolderType.FILE_HOLDER_TYPE_CACHE.getHolderName());

    static public FileHolder localHolder = new FileHolder(FileHolderType.FILE_HOLDER_TYPE_LOCAL.getType(), FileHolderType.FILE_HOLDER_TYPE_LOCAL.getHolderName());

    static public final FileHolder downloadHolder = new FileHolder(FileHolderType.FILE_HOLDER_TYPE_DOWNLOAD.getType(), FileHolderType.FILE_HOLDER_TYPE_DOWNLOAD.getHolderName());

    static public FileHolder mvPlayHolder = new FileHolder(FileHolderType.FILE_HOLDER_TYPE_MV_PLAY.getType(), FileHolderType.FILE_HOLDER_TYPE_MV_PLAY.getHolderName());

    /**
     * Takes a fixed name instead of the type's getHolderName, unlike the other shared holders.
     */
    static public FileHolder priribexGaojianHolder = new FileHolder(FileHolderType.FILE_HOLDER_TYPE_PRIRIBEX_GAOJIAN.getType(), "酷群");

    /**
     * 创建资源持有对象
     */
    static public FileHolder createCacheHolder(String path) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(path, null, 335282327382567L);
            if (proxyResult.isSupported) {
                return (FileHolder) proxyResult.result;
            }
        }
        // Unlike the shared cacheHolder, this holder is named by the path itself, so each call
        // yields a distinct holder of the cache type.
        return new FileHolder(FileHolderType.FILE_HOLDER_TYPE_CACHE.getType(), path);
    }

    /**
     * 创建资源持有对象
     */
    static public FileHolder createHolder(String path) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(path, null, 335273737447973L);
            if (proxyResult.isSupported) {
                return (FileHolder) proxyResult.result;
            }
        }
        // Equivalent to createListenHolder(path, null): a listen-type holder with no initiator.
        return createListenHolder(path, null);
    }

    /**
     * 创建资源持有对象
     */
    static public FileHolder createListenHolder(String path, Initiator initiator) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(path, initiator, null, 335278032415270L);
            if (proxyResult.isSupported) {
                return (FileHolder) proxyResult.result;
            }
        }
        FileHolder fileHolder = new FileHolder(FileHolderType.FILE_HOLDER_TYPE_LISTEN.getType(), path);
        // The initiator is stored as given, including null.
        fileHolder.setInitiator(initiator);
        return fileHolder;
    }
}
