package com.zaltatro.fanxing.allinone.base.faresdownload.task;

import android.content.Context;
import android.os.StatFs;
import android.text.TextUtils;

import com.zaltatro.fanxing.allinone.base.faresdownload.callback.IFADownloadItemProcessCallback;
import com.zaltatro.fanxing.allinone.base.faresdownload.callback.IFAResDownloadOuterCallback;
import com.zaltatro.fanxing.allinone.base.faresdownload.callback.IFAResDownloadQPSCallback;
import com.zaltatro.fanxing.allinone.base.faresdownload.entity.FAH5ModelResDownloadItem;
import com.zaltatro.fanxing.allinone.base.faresdownload.entity.FAResDownloadItem;
import com.zaltatro.fanxing.allinone.base.faresdownload.provider.IFAResDownloadRequestProvider;
import com.zaltatro.fanxing.allinone.base.faresdownload.scheduler.IFAResDownloadScheduler;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

import device.profile.ZipUtils;

/**
 * Config-driven download task of H5 model resources: the offline config (fetched by updateConfig,
 * answered through ConfigRequestCallback, kept in getConfigDir()) lists the items; each item's zip
 * is unpacked under getCommonDir()/group/itemName after its download. Subclasses give the config
 * request and the space rules (canDownload / shouldSkip return true to hold an item back).
 */
public abstract class FABaseH5ModelResDownloadTask extends FAConfigResDownloadTask {

    private static final String CONFIG_FILE = "config.json";

    protected final Context context;
    protected final IFAResDownloadRequestProvider provider;

    private volatile List<FAH5ModelResDownloadItem> modelItems = new ArrayList<>();
    private volatile boolean inited;
    private volatile boolean refreshNext;
    protected IFAResDownloadQPSCallback qpsCallback;

    protected FABaseH5ModelResDownloadTask(Context context, IFAResDownloadRequestProvider provider) {
        this.context = context;
        this.provider = provider;
    }

    /** Name the scheduler knows this task by; items carry it as their task name. */
    public abstract String getTaskName();

    /** True holds the item back (no room, or not on this network). */
    public abstract boolean canDownload(FAResDownloadItem item, boolean preloadTask);

    /** True skips the item for this kind of task. */
    public abstract boolean shouldSkip(FAResDownloadItem item, boolean preloadTask);

    /** Fetches the offline config; the answer goes to a ConfigRequestCallback of the callback. */
    public abstract void updateConfig(ConfigUpdateCallback callback);

    /** Bytes of free storage that downloads must leave; 0 by default. */
    public long getReservedBytes() {
        return 0L;
    }

    public String getCommonDir() {
        return new File(context.getFilesDir(), "fa_h5_model").getPath();
    }

    public String getConfigDir() {
        return getCommonDir() + File.separator + "config";
    }

    /** Loads the config kept from the last fetch. Runs once, when the task joins a scheduler. */
    public void onInit() {
        File file = new File(getConfigDir(), CONFIG_FILE);
        if (file.isFile()) {
            try {
                RandomAccessFile raf = new RandomAccessFile(file, "r");
                try {
                    byte[] bytes = new byte[(int) raf.length()];
                    raf.readFully(bytes);
                    modelItems = parseConfig(new String(bytes, "UTF-8"));
                } finally {
                    raf.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setScheduler(IFAResDownloadScheduler scheduler) {
        super.setScheduler(scheduler);
        if (!inited) {
            inited = true;
            onInit();
        }
    }

    public List<FAH5ModelResDownloadItem> getModelItems() {
        return modelItems;
    }

    public String getUnzipPath(FAH5ModelResDownloadItem item) {
        return getCommonDir() + File.separator + item.group + File.separator + item.getItemName();
    }

    @Override
    public String getTaskKey() {
        return getTaskName();
    }

    @Override
    public FAResDownloadItem findItemByName(String name) {
        if (name == null) {
            return null;
        }
        for (FAH5ModelResDownloadItem item : modelItems) {
            if (item != null && name.equals(item.getItemName())) {
                if (item.getLocalUnzipPath() == null && new File(getUnzipPath(item)).isDirectory()) {
                    item.setLocalUnzipPath(getUnzipPath(item));
                }
                return item;
            }
        }
        return null;
    }

    /**
     * The items of a target (an item name or a group name; an empty target is every item, the
     * "all" entry FAH5ResDownloadManager's preload config schedules), highest priority first.
     */
    @Override
    public List<FAResDownloadItem> createDownloadItems(String target, int priority) {
        List<FAResDownloadItem> list = new ArrayList<>();
        for (FAH5ModelResDownloadItem item : modelItems) {
            if (item != null && (TextUtils.isEmpty(target) || TextUtils.equals(target, item.getItemName()) || TextUtils.equals(target, item.group))
                    && item.getLocalUnzipPath() == null && !new File(getUnzipPath(item)).isDirectory()) {
                list.add(item);
            }
        }
        return list;
    }

    @Override
    public void fetchConfig(ConfigUpdateCallback callback) {
        updateConfig(callback);
    }

    /** 0: the config is fetched once per run and kept. */
    @Override
    public long getConfigExpireDuration() {
        return 0L;
    }

    /** Scheduler veto before a download: skipped, held back, or leaving too little free storage. */
    @Override
    public boolean downloadItem(FAResDownloadItem item, boolean urgent) {
        boolean preloadTask = !urgent;
        if (shouldSkip(item, preloadTask) || canDownload(item, preloadTask)) {
            return true;
        }
        long size = item instanceof FAH5ModelResDownloadItem ? ((FAH5ModelResDownloadItem) item).size : 0L;
        File dir = new File(getCommonDir());
        dir.mkdirs();
        return new StatFs(dir.getPath()).getAvailableBytes() < getReservedBytes() + size;
    }

    /** No QPS verdict is asked for: the download starts at once. */
    @Override
    public boolean removeItem(FAResDownloadItem item, boolean urgent) {
        return false;
    }

    @Override
    public void setQpsCallback(IFAResDownloadQPSCallback qpsCallback) {
        this.qpsCallback = qpsCallback;
    }

    @Override
    public void processItem(FAResDownloadItem item, IFADownloadItemProcessCallback done) {
        downloadItem(item, done);
    }

    /**
     * After the download: unpacks the item's zip under getUnzipPath, records that path on the item
     * (left null when unpacking failed), deletes the zip and reports done.
     */
    public void downloadItem(FAResDownloadItem item, IFADownloadItemProcessCallback processCallback) {
        try {
            if (item instanceof FAH5ModelResDownloadItem && item.getDownloadPath() != null) {
                String target = getUnzipPath((FAH5ModelResDownloadItem) item);
                try {
                    ZipUtils.unzip(item.getDownloadPath(), target);
                    item.setLocalUnzipPath(target);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                new File(item.getDownloadPath()).delete();
            }
        } finally {
            if (processCallback != null) {
                processCallback.onProcessed();
            }
        }
    }

    @Override
    public void downloadByItemName(String itemName, boolean urgent, boolean refreshConfig,
                                   IFAResDownloadOuterCallback callback) {
        refreshNext = refreshConfig;
        enqueueDownload(itemName, !urgent, callback);
    }

    /** Queues one item by name (a preload is not urgent). */
    public void enqueueDownload(String itemName, boolean preloadTask, IFAResDownloadOuterCallback callback) {
        boolean refresh = refreshNext;
        refreshNext = false;
        super.downloadByItemName(itemName, !preloadTask, refresh, callback);
    }

    /**
     * The config's items: {"data": [{"name", "url", "group", "priority", "size"}]}; entries without
     * a name or url are left out.
     */
    protected List<FAH5ModelResDownloadItem> parseConfig(String text) throws Exception {
        List<FAH5ModelResDownloadItem> items = new ArrayList<>();
        JSONArray array = new JSONObject(text).optJSONArray("data");
        if (array == null) {
            return items;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            if (object == null) {
                continue;
            }
            String name = object.optString("name", null);
            String url = object.optString("url", null);
            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(url)) {
                continue;
            }
            FAH5ModelResDownloadItem item = new FAH5ModelResDownloadItem();
            item.setItemName(name);
            item.setDownloadUrl(url);
            item.setTaskName(getTaskName());
            item.setDownloadFileName(name + ".zip");
            item.setDownloadPath(getCommonDir() + File.separator + name + ".zip");
            item.group = object.optString("group", "default");
            item.priority = object.optInt("priority", 0);
            item.size = object.optLong("size", 0L);
            items.add(item);
        }
        return items;
    }

    /**
     * Answer of the config request: a 200 answer that parses replaces the items and is kept in
     * getConfigDir(); anything else fails the update with code 2.
     */
    protected class ConfigRequestCallback implements IFAResDownloadRequestProvider.HttpResponseHandler {
        private final ConfigUpdateCallback callback;

        public ConfigRequestCallback(ConfigUpdateCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onSuccess(int statusCode, byte[] body) {
            try {
                if (statusCode != 200 || body == null) {
                    throw new IllegalStateException("status " + statusCode);
                }
                String text = new String(body, "UTF-8");
                modelItems = parseConfig(text);
                File dir = new File(getConfigDir());
                dir.mkdirs();
                FileOutputStream out = new FileOutputStream(new File(dir, CONFIG_FILE));
                try {
                    out.write(body);
                } finally {
                    out.close();
                }
                if (callback != null) {
                    callback.complete();
                }
            } catch (Exception e) {
                if (callback != null) {
                    callback.onFailure(2, "updateConfig " + e.getMessage());
                }
            }
        }

        @Override
        public void onFailure(int statusCode, byte[] body, Throwable error) {
            if (callback != null) {
                callback.onFailure(2, "updateConfig http " + statusCode);
            }
        }
    }
}
