/*
 * Wraps one P2POfURL download queue for shared files. Each instance gets its own queue named
 * "p2pDiffusion" from a factory tagged "DiffusionTaskQueue", which is created once and kept in a
 * static field. diffuse starts a batch download into a given file and remembers the task ID that
 * getTaskId returns, and clearQueue hands the queue's current file key to FileManagerFacade.
 * getFileHolder builds the holder for the same pair of names, which DiffusionCleaner uses to list
 * and remove shared-file records. Each method first lets SwordProxy take the call when
 * SwordSwitches.switches5 is set and the proxy reports support.
 */
package diffusion;

import android.text.TextUtils;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.filemanager.entity.FileHolder;
import com.zaltatro.common.filemanager.p2phelper.P2POfURL;
import com.zaltatro.common.filemanager.p2phelper.P2POfURLFactory;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.download.manager.FileManagerFacade;

import java.io.File;

/**
 * 共享文件播放下载控制类
 *
 */
public class DiffusionQueue {

    /**
     * The queue this instance downloads through, set once in the constructor.
     */
    private P2POfURL queue;
    /**
     * ID of the last task that diffuse started with result 0; it stays 0 until then and keeps its
     * old value when a later start fails.
     */
    private long taskId;

    /**
     * Shared by all instances and created by the first constructor call.
     */
    private static volatile P2POfURLFactory factory = null;
    /**
     * Picker handed to the factory: pick mode 100 and no config key, unless the proxy supplies
     * other values.
     */
    private static P2POfURLFactory.IP2PPicker picker = new P2POfURLFactory.IP2PPicker() {

        @Override
        public int getPickMode() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 428599081677358L);
                if (result.isSupported) {
                    return (Integer) result.result;
                }
            }
            return 100;
        }

        @Override
        public ConfigKey getConfigKey() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 428603376644655L);
                if (result.isSupported) {
                    return (ConfigKey) result.result;
                }
            }
            return null;
        }

    };

    public DiffusionQueue() {
        if (factory == null) {
            // The factory is built only the first time; later instances reuse it, so its priority
            // of 6 and its picker are set once.
            factory = createFactory("DiffusionTaskQueue", 6, false);
        }
        queue = factory.createUrl("p2pDiffusion");
        queue.applySpeedPriority(3);
    }

    /**
     * 释放队列
     */
    public void clearQueue() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 428770880371758L).isSupported) {
            return;
        }
        String key = queue.getFileKey();
        // Nothing is sent when the queue has no file key.
        if (!TextUtils.isEmpty(key)) {
            FileManagerFacade.checkFileSupported(key, 92);
        }
    }

    private static P2POfURLFactory createFactory(String tag, int parallelCount, boolean isBackground) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(tag, parallelCount, isBackground, null, 428753700502570L);
            if (result.isSupported) {
                return (P2POfURLFactory) result.result;
            }
        }
        // getInstance returns the factory for the tag, and the parallelCount argument is applied
        // as its priority.
        P2POfURLFactory factory = P2POfURLFactory.getInstance(tag);
        factory.setPriority(parallelCount);
        factory.setPicker(picker);
        return factory;
    }

    /**
     * 文件holder
     */
    public static FileHolder getFileHolder() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 428757995469867L);
            if (result.isSupported) {
                return (FileHolder) result.result;
            }
        }
        // A fresh P2POfURL with the same URL name and tag as the constructor's queue and factory
        // yields the holder without needing an instance.
        return P2POfURL.create("p2pDiffusion", "DiffusionTaskQueue").createFileHolder();
    }

    /**
     * 添加共享文件下载任务，返回错误码
     */
    public int diffuse(String[] urls, String fileId, boolean hasWifi, boolean hasDataTraffic, File file) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy5Arg(urls, fileId, hasWifi, hasDataTraffic, file, this, 428779470306856L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // The file's path is the download target; the two trailing arguments are passed as empty
        // strings.
        int requestResult = queue.startBatch(urls, fileId, hasWifi, hasDataTraffic, file.getPath(), "", "");
        if (DebugLog.isDebug) {
            DebugLog.logDebugPair(P2POfURL.TAG, "diffusion " + urls + " result:" + requestResult);
        }
        // Zero counts as success, and the task ID is read only when the queue also reports
        // downloading info.
        if ((requestResult == 0) && (queue.getDownloadingInfo() != null)) {
            taskId = queue.getDownloadingInfo().getTaskId();
        }
        return requestResult;
    }

    /**
     * 获取下载任务ID
     */
    public long getTaskId(){
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 428775175339055L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return taskId;
    }
}
