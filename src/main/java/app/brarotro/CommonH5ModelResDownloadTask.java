/*
 * Keeps a size-capped local cache of H5 model resources on top of the base download task, and
 * tracks the bytes in use in usedBytes. On init it deletes group and item directories under the
 * common directory that the current item list no longer names. It then totals what remains and
 * evicts items until the total is under the limit. Before a download, canDownload estimates the
 * space the item needs and evicts downloaded items from other groups, scanning from the end of the
 * list. downloadItem then adds the size change of the item's unzip directory, and items passed to
 * enqueueDownload are pinned so that eviction for a preload task skips them until their files are
 * removed.
 */
package app.brarotro;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.IntRange;

import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.fanxing.allinone.base.faresdownload.callback.IFADownloadItemProcessCallback;
import com.zaltatro.fanxing.allinone.base.faresdownload.callback.IFAResDownloadOuterCallback;
import com.zaltatro.fanxing.allinone.base.faresdownload.entity.FAH5ModelResDownloadItem;
import com.zaltatro.fanxing.allinone.base.faresdownload.entity.FAResDownloadItem;
import com.zaltatro.fanxing.allinone.base.faresdownload.provider.IFAResDownloadRequestProvider;
import com.zaltatro.fanxing.allinone.base.faresdownload.scheduler.IFAResDownloadScheduler;
import com.zaltatro.fanxing.allinone.base.faresdownload.task.FABaseH5ModelResDownloadTask;
import com.zaltatro.fanxing.allinone.base.faresdownload.task.FAConfigResDownloadTask;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.realtime.ConfigManager2;

import app.util4.FileUtils2;
import com.zaltatro.common.utils.NetworkUtils;

import model.Record;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 通用任务
 */
public class CommonH5ModelResDownloadTask extends FABaseH5ModelResDownloadTask {
    /**
     * Running total of bytes stored under the common directory. pruneUnusedFiles rebuilds it from
     * disk, downloadItem moves it up or down by each download's size change, and removeItemFiles
     * lowers it by what it deletes.
     */
    private long usedBytes;
    /**
     * Never negative, because the constructor turns a negative argument into zero;
     * getReservedBytes reports it.
     */
    private final long reservedBytes;

    private final boolean skipNormalTask;

    private final boolean skipPreloadTask;

    /**
     * Limit that hasRoomFor compares against usedBytes plus the needed bytes. The check is strict,
     * so reaching the limit exactly counts as full.
     */
    private final long cacheLimitBytes;

    /**
     * Names of items requested through enqueueDownload. Eviction for a preload task skips these,
     * and removeItemFiles drops a name once that item's files are deleted.
     */
    private final Set<String> pinnedItemNames = new HashSet<>();
    /**
     * When a flag is set and Wi-Fi is not connected, canDownload returns before any space check or
     * eviction, for normal or preload tasks respectively.
     */
    private final boolean wifiOnlyNormal;
    private final boolean wifiOnlyPreload;

    public CommonH5ModelResDownloadTask(Context context,
                                        long cacheLimitBytes,
                                        long reservedBytes,
                                        boolean skipNormalTask,
                                        boolean wifiOnlyNormal,
                                        boolean skipPreloadTask,
                                        boolean wifiOnlyPreload,
                                        IFAResDownloadRequestProvider provider) {
        super(context, provider);
        this.reservedBytes = reservedBytes >= 0 ? reservedBytes : 0L;
        this.cacheLimitBytes = cacheLimitBytes;
        this.skipNormalTask = skipNormalTask;
        this.wifiOnlyNormal = wifiOnlyNormal;
        this.skipPreloadTask = skipPreloadTask;
        this.wifiOnlyPreload = wifiOnlyPreload;
    }

    @Override
    public String getCommonDir() {
        // When the hook's switch table is present and the hook reports that it handles this call,
        // its result is returned and the body below does not run; every method here begins with
        // the same check.
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 68899866389001L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }

        // pruneUnusedFiles treats each directory here as a group and each entry inside it as an
        // item name.
        return super.getCommonDir() + File.separator + "common_H5";
    }

    @Override
    public String getConfigDir() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 68908456323595L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }

        return getCommonDir() + File.separator + "config";
    }

    @Override
    public void onInit() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 68869801617418L).isSupported) {
            return;
        }

        // Pruning runs after the base initialization and rebuilds usedBytes from disk, so the
        // running count starts from what is actually stored.
        super.onInit();
        pruneUnusedFiles();
    }

    @Override
    public void downloadItem(FAResDownloadItem item, IFADownloadItemProcessCallback processCallback) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(item, processCallback, this, 68929931160584L).isSupported) {
            return;
        }

        try {
            String path = getUnzipPath((FAH5ModelResDownloadItem) item);
            File itemDir = new File(path);
            // Size is measured before the download so that replacing an existing copy counts only
            // the difference: 30,000,000 bytes before and 42,000,000 after adds 12,000,000, and a
            // smaller new copy gives a negative change.
            long tmpUsedBytes = (itemDir.exists() && itemDir.isDirectory()) ? sizeOf(itemDir) : 0L;
            super.downloadItem(item, processCallback);
            long newUsedBytes = (itemDir.exists() && itemDir.isDirectory()) ? sizeOf(itemDir) : 0L;
            usedBytes += (newUsedBytes - tmpUsedBytes);
        } catch (Throwable e) {
        }
    }

    @Override
    public boolean canDownload(FAResDownloadItem item, boolean preloadTask) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(item, preloadTask, this, 68917046258189L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        // Items that are not H5 model items get no Wi-Fi or space checks here.
        if (!(item instanceof FAH5ModelResDownloadItem)) {
            return true;
        }

        if (preloadTask && wifiOnlyPreload && !NetworkUtils.isWifiConnected(context)) {
            return true;
        }

        if (!preloadTask && wifiOnlyNormal && !NetworkUtils.isWifiConnected(context)) {
            return true;
        }

        FAH5ModelResDownloadItem modelItem = (FAH5ModelResDownloadItem) item;
        // Space estimate is 1.8 times the item's declared size, cut to a whole number: a size of
        // 10,000,000 gives 18,000,000 bytes.
        long needBytes = (long) (modelItem.size * 1.8);

        // 释放没有用的文件
        if (!hasRoomFor(needBytes)) {
            // For a preload task, downloaded items from other groups with priority above 1 are
            // evicted first without touching pinned ones, then with pinned ones included. The
            // method then returns false however much space was freed.
            if (preloadTask) {
                evictUntil(needBytes, 1, modelItem.group, true);
                evictUntil(needBytes, 1, modelItem.group, false);
                return false;
            } else {
                // A normal task evicts only unpinned items from other groups. If that still leaves
                // too little room, the scheduler is asked to pause the task under the same name
                // that getTaskName returns.
                evictUntil(needBytes, 1, modelItem.group, true);
                if (!hasRoomFor(needBytes)) {
                    IFAResDownloadScheduler scheduler = this.scheduler;
                    if (scheduler != null) {
                        // 清理后空间仍不足，暂停H5下载任务
                        scheduler.pauseTask("FAH5ModelResDownloadTask", false);
                    }
                }
            }
        }

        // 再次判断是否空间足够
        boolean spaceEnough = hasRoomFor(needBytes);
        return !spaceEnough;
    }

    @Override
    public boolean shouldSkip(FAResDownloadItem item, boolean preloadTask) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(item, preloadTask, this, 68921341225486L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        // Preload and normal requests each have their own flag; if both flags are set, every
        // request is skipped.
        if (preloadTask && skipPreloadTask) {
            return true;
        }

        return !preloadTask && skipNormalTask;
    }

    @Override
    public String getTaskName() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 68912751290892L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }

        return "FAH5ModelResDownloadTask";
    }

    @Override
    public long getReservedBytes() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 68904161356298L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }

        return reservedBytes;
    }

    @Override
    public void updateConfig(FAConfigResDownloadTask.ConfigUpdateCallback callback) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(callback, this, 68895571421704L).isSupported) {
            return;
        }

        // A missing provider and a missing client both report failure code 1 to the callback, when
        // one is given, and send no request.
        if (provider == null) {
            //请求参数异常
            if (callback != null)
                callback.onFailure(1, "updateConfig ERROR_CODE_ARGUMENT_ERROR");
            return;
        }

        Record client = provider.getClient();
        if (client == null) {
            //请求参数异常
            if (callback != null)
                callback.onFailure(1, "updateConfig ERROR_CODE_ARGUMENT_ERROR");
            return;
        }

        String h5OfflineConfigUrl = ConfigManager2.getInstance().getString(CommonConfigKeys.h5OfflineConfigUrl);
        // An empty or missing configured URL falls back to the built-in default.
        if (TextUtils.isEmpty(h5OfflineConfigUrl)) {
            h5OfflineConfigUrl = "https://h5config.example/gwk8/api/app/game/offline/config.json";
        }
        // The client's name is appended as the platform query parameter, so a name of android
        // gives the URL followed by ?platform=android.
        h5OfflineConfigUrl = h5OfflineConfigUrl + "?platform=" + client.name;

        // The caller's callback is handed on wrapped in a ConfigRequestCallback.
        provider.sendRequest(h5OfflineConfigUrl, new ConfigRequestCallback(callback));
    }

    @Override
    public void enqueueDownload(String itemName, boolean preloadTask, IFAResDownloadOuterCallback callback) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy3Arg(itemName, preloadTask, callback, this, 68925636192783L).isSupported) {
            return;
        }

        // The name is pinned before the base enqueue runs, so eviction for a preload task skips
        // the item from the moment it is requested. A name with no matching item is not pinned but
        // is still passed on.
        FAResDownloadItem item = findItemByName(itemName);
        if (item != null && item.getItemName() != null && pinnedItemNames != null) {
            pinnedItemNames.add(item.getItemName());
        }

        super.enqueueDownload(itemName, preloadTask, callback);
    }

    private void pruneUnusedFiles() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 68874096584715L).isSupported) {
            return;
        }

        // Reset first so that the total below counts only files that survive pruning; an empty
        // item list leaves it at zero and deletes nothing.
        usedBytes = 0L;
        List<FAH5ModelResDownloadItem> list = getModelItems();
        if (list == null || list.isEmpty()) {
            return;
        }

        // Maps each group name to the names of its items. Items with no group or no name are left
        // out of the map.
        Map<String, List<String>> validSubFileNameMap = new HashMap<>();
        for (FAH5ModelResDownloadItem item : list) {
            if (item.group != null && item.getItemName() != null) {
                List<String> subFileNames = validSubFileNameMap.get(item.group);
                if (subFileNames == null) {
                    subFileNames = new ArrayList<>();
                    validSubFileNameMap.put(item.group, subFileNames);
                }
                subFileNames.add(item.getItemName());
            }
        }

        if (!validSubFileNameMap.isEmpty()) {
            File commonDir = new File(getCommonDir());
            //删除无效文件
            File[] files = commonDir.listFiles();
            if (files != null && files.length > 0) {
                for (File file : files) {
                    // Only directories are examined at the top level, so loose files stay. A
                    // directory whose name is not a known group is deleted whole, and inside a
                    // known group each entry not named by one of its items is deleted.
                    if (file.isDirectory()) {
                        if (!validSubFileNameMap.containsKey(file.getName())) {
                            //分组已无效
                            FileUtils2.deleteRecursively(file);
                        } else {
                            File[] subFiles = file.listFiles();
                            if (subFiles != null && subFiles.length > 0) {
                                List<String> validSubFileNames = validSubFileNameMap.get(file.getName());
                                for (File subFile : subFiles) {
                                    if (validSubFileNames == null || !validSubFileNames.contains(subFile.getName())) {
                                        //子文件已无效
                                        FileUtils2.deleteRecursively(subFile);
                                    }
                                }
                            }
                        }
                    }
                }
            }

            //计算下已经使用的空间
            Set<String> validSubFileNameSet = validSubFileNameMap.keySet();
            for (String subFileName : validSubFileNameSet) {
                // Only group directories are summed, so loose top-level files are not counted in
                // usedBytes.
                long localFileSize = sizeOf(new File(getCommonDir(), subFileName));
                usedBytes += localFileSize;
            }

            //空间不足时清除下
            evictUntil(0L, 1, null, false);
            evictUntil(0L, 0, null, false);
        }
    }

    private void removeItemFiles(FAH5ModelResDownloadItem item) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(item, this, 68886981486606L).isSupported) {
            return;
        }

        if (item == null || item.getItemName() == null)
            return;

        String path = getUnzipPath(item);
        File file = new File(path);
        // The size is measured before deletion so that usedBytes drops by what was actually on
        // disk; a missing directory leaves the count unchanged.
        if (file.exists()) {
            long localFileSize = sizeOf(file);
            FileUtils2.deleteRecursively(file);
            usedBytes -= localFileSize;
        }

        // Clearing the local path along with the deleted files makes findEvictableItem treat the
        // item as not downloaded, so the eviction loop does not pick it again.
        item.setLocalUnzipPath(null);

        if (pinnedItemNames != null) {
            pinnedItemNames.remove(item.getItemName());
        }
    }

    /**
     * Returns the last item in the list that qualifies, or null if none does. A qualifying item is
     * downloaded (a local path is recorded or its unzip directory exists) and has priority
     * strictly above filterPriority. It must also not be pinned when preloadTask is true, and must
     * not belong to filterGroup.
     */
    private FAH5ModelResDownloadItem findEvictableItem(@IntRange(from = Integer.MIN_VALUE) int filterPriority, String filterGroup, boolean preloadTask) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(filterPriority, filterGroup, preloadTask, this, 68891276453903L);
            if (result.isSupported) {
                return (FAH5ModelResDownloadItem) result.result;
            }
        }

        List<FAH5ModelResDownloadItem> list = getModelItems();
        if (list == null || list.isEmpty()) {
            return null;
        }

        // 从后往前查找,优先级低的
        for (int i = list.size() - 1; i >= 0; --i) {
            FAH5ModelResDownloadItem item = list.get(i);
            if (item == null || item.getItemName() == null) {
                continue;
            }

            boolean isDownloaded = item.getLocalUnzipPath() != null || new File(getUnzipPath(item)).exists();
            if (!isDownloaded) {
                continue;
            }

            // With filterPriority 1, an item of priority 1 is kept and one of priority 2 may be
            // evicted.
            if (item.priority <= filterPriority) {
                continue;
            }

            // 跳过已请求下载的条目
            if (preloadTask) {
                if (pinnedItemNames == null || pinnedItemNames.contains(item.getItemName())) {
                    continue;
                }
            }

            if (filterGroup != null && filterGroup.equals(item.group)) {
                continue;
            }
            return item;
        }
        return null;
    }

    /**
     * Recursive total of file lengths; a missing path, or a directory that cannot be listed,
     * counts as zero.
     */
    private static long sizeOf(File file) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(file, null, 68934226127881L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }

        if (!file.exists()) {
            return 0L;
        }
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files == null) {
                return 0L;
            }
            long total = 0L;
            for (File child : files) {
                total += sizeOf(child);
            }
            return total;
        }
        return file.length();
    }

    private boolean hasRoomFor(@IntRange(from = Integer.MIN_VALUE) long neededBytes) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(neededBytes, this, 68878391552012L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        // The comparison is strict: with a limit of 100 and 80 used, a need of 18 fits (98), but a
        // need of 20 does not (100).
        return usedBytes + neededBytes < cacheLimitBytes;
    }

    private void evictUntil(@IntRange(from = Integer.MIN_VALUE) long neededBytes, @IntRange(from = Integer.MIN_VALUE) int filterPriority, String filterGroup, boolean preloadTask) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy4Arg(neededBytes, filterPriority, filterGroup, preloadTask, this, 68882686519309L).isSupported) {
            return;
        }

        // Each pass removes one item and checks again. The loop ends when there is room or when no
        // candidate remains, so it can leave usedBytes over the limit.
        while (!hasRoomFor(neededBytes)) {
            FAH5ModelResDownloadItem item = findEvictableItem(filterPriority, filterGroup, preloadTask);
            if (item == null) {
                return;
            }
            removeItemFiles(item);
        }
    }
}
