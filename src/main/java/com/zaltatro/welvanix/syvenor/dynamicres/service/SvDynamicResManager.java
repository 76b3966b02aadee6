/*
 * Decides which registered dynamic resources need downloading and tracks when they are ready.
 * initOrRefresh registers resource names in readyMap as not ready, then fetches a signed JSON
 * config on a background thread; parseConfig turns its data object into resItems, and
 * startDownloadIfNeeded picks registered items whose remote version is newer than the stored one,
 * or whose .ver file is missing, and hands them to the shared downloader. downloadCallback stores
 * each successful version in SharedPreferences, forwards every event to callbacks and marks all of
 * readyMap ready once the downloader's job map empties.
 */
package com.zaltatro.welvanix.syvenor.dynamicres.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.zaltatro.welvanix.SvEnvInnerManager;
import com.zaltatro.welvanix.svcommon.syvenor.edit.SvConstantConfig;
import com.zaltatro.welvanix.syvenor.dynamicres.SvResItem;
import com.zaltatro.welvanix.syvenor.dynamicres.download.ISvDownloadStateCallback;
import com.zaltatro.welvanix.syvenor.dynamicres.download.ISvResDownloader;
import com.zaltatro.shortvideo.media.api.effect.utils.FileUtil;
import com.zaltatro.shortvideo.media.utils.GsonUtil;

import util.BackgroundExecutor;
import util.FileUtils2;
import com.zaltatro.common.utils.DebugLog;
import util.StreamUtil;
import com.zaltatro.common.utils.ToastUtil;

import net.dravetec.RequestSigner;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class SvDynamicResManager {
    private static volatile SvDynamicResManager instance;
    private boolean initStarted = false;
    /**
     * Resource items from the last config, keyed by resource name; each item's resName and
     * localPath are filled from that key in startDownloadIfNeeded.
     */
    private Map<String, SvResItem> resItems;
    /**
     * Registered resource names mapped to readiness; only names in it are ever downloaded, and
     * matching against it ignores case.
     */
    private volatile Map<String, Boolean> readyMap;
    private SvDynamicResDownloader downloader;

    private volatile boolean released = false;
    private volatile boolean initDone = false;
    private SharedPreferences prefs;


    private List<ISvDownloadStateCallback<SvResItem>> callbacks = new ArrayList<>();
    /**
     * Set on the downloader in the constructor, so every downloader event passes through here
     * before reaching callbacks.
     */
    private ISvDownloadStateCallback<SvResItem> downloadCallback = new ISvDownloadStateCallback<SvResItem>() {
        @Override
        public void onProcess(SvResItem target, int process) {
            for (ISvDownloadStateCallback<SvResItem> callback : callbacks) {
                if (callback != null) {
                    callback.onProcess(target, process);
                }
            }
        }

        @Override
        public void onStateChange(SvResItem target, int state, String localPath, int resultCode) {
            if (state == ISvResDownloader.State.SUCCEEDED) {
                // Stores the version under the same name plus .ver key that startDownloadIfNeeded
                // reads back, so a finished item is skipped next time unless its version rises.
                putPref(target.resName + ".ver", target.version);
            }
            for (ISvDownloadStateCallback<SvResItem> callback : callbacks) {
                if (callback != null) {
                    callback.onStateChange(target, state, localPath, resultCode);
                }
            }
        }

        @Override
        public void onAllSuccess() {
            // Fires when the downloader's job map is empty; any entry that is missing or false
            // becomes true.
            boolean needApply = false;
            //将所有ready为true
            if (readyMap != null && readyMap.size() > 0) {
                Set<String> strings = readyMap.keySet();

                for (String str : strings) {
                    Boolean ready = readyMap.get(str);
                    if (ready == null || !ready) {
                        readyMap.put(str, true);
                        needApply = true;
                    }
                }

            }

            //异步，不影响下一句
            if (needApply) {
                prefs.edit().apply();
            }

            for (ISvDownloadStateCallback<SvResItem> callback : callbacks) {
                if (callback != null) {
                    callback.onAllSuccess();
                }
            }
        }
    };


    /**
     * The downloader is a separate singleton, so this sets its callback again each time a manager
     * is built, including after release.
     */
    private SvDynamicResManager() {
        this.downloader = SvDynamicResDownloader.getInstance();
        downloader.setCallback(downloadCallback);
        prefs = SvEnvInnerManager.getInstance().getContext()
                .getSharedPreferences(".svdyres", Context.MODE_PRIVATE);
    }


    /**
     * Only the data object is used; if it is absent the msg field is shown as a toast and nothing
     * downloads, and malformed JSON is only printed.
     */
    private void parseConfig(String resConfig) {
        //根据配置文件的内容，启动下载任务
        DebugLog.log("SvDynamicResManager", "checkForDownload: data=" + resConfig);
        if (TextUtils.isEmpty(resConfig)) {
            return;
        }

        try {
            JSONObject json = new JSONObject(resConfig);
            int code = json.optInt("code");
            String msg = json.optString("msg");
            JSONObject obj = json.optJSONObject("data");
            if (obj != null) {
                TypeToken<Map<String, SvResItem>> typeToken = new TypeToken<Map<String, SvResItem>>() {
                };
                // Replaces resItems with the map parsed from data, keyed by resource name.
                resItems = GsonUtil.parse(obj.toString(), typeToken.getType());
                startDownloadIfNeeded();
            } else {
                ToastUtil.show(SvEnvInnerManager.getInstance().getContext(), msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The default's type picks the reader: a String reads a string, an Integer reads an int, and
     * any other type returns null.
     */
    private <T> T getPref(String key, T defaultValue) {
        if (defaultValue instanceof String) {
            return (T) prefs.getString(key, (String) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return (T) ((Integer) (prefs.getInt(key, (Integer) defaultValue)));
        }
        return null;
    }

    public static SvDynamicResManager getInstance() {
        if (instance == null) {
            synchronized (SvDynamicResManager.class) {
                if (instance == null) {
                    instance = new SvDynamicResManager();
                }
            }
        }
        return instance;
    }

    /**
     * A case-insensitive scan, so a config key andlookup still matches the registered andLookup; a
     * null readyMap or an empty name gives false.
     */
    private boolean isResNeedDownload(String dyRes) {
        boolean needDyRes = false;
        if (readyMap != null && !TextUtils.isEmpty(dyRes)) {
            Set<String> strings = readyMap.keySet();
            for (String str : strings) {
                if (dyRes.equalsIgnoreCase(str)) {
                    needDyRes = true;
                    break;
                }
            }
        }
        DebugLog.log("SvDynamicResManager", "isNeedDyRes: " + needDyRes
                + " dyRes=" + dyRes);
        return needDyRes;
    }

    private boolean hasResItems() {
        return resItems != null && !resItems.isEmpty();
    }

    /**
     * Saves asynchronously with apply; values other than String or Integer are silently not
     * stored.
     */
    private <T> void putPref(String key, T value) {
        if (value instanceof String) {
            prefs.edit().putString(key, (String) value).apply();
        } else if (value instanceof Integer) {
            prefs.edit().putInt(key, (Integer) value).apply();
        }
    }

    /**
     * Called after a config arrives and again from initOrRefresh on later calls, which is why it
     * checks the version on disk and in prefs every time.
     */
    private void startDownloadIfNeeded() {
        if (!hasResItems()) {
            return;
        }
        List<SvResItem> needDownloadList = null;

        //过滤掉不需要下载的
        Set<String> resItemsKeys = resItems.keySet();
        for (String itemName : resItemsKeys) {
            SvResItem resItem = resItems.get(itemName);
            if (resItem != null && isResNeedDownload(itemName)) {
                resItem.resName = itemName;
                // Every item goes under ROOT_PATH plus .svdyres and its name, but only FILTERV2 is
                // then turned into a context-resolved path.
                resItem.localPath = SvConstantConfig.ROOT_PATH + ".svdyres"
                        + File.separator + itemName;
                if (NeedDownloadResName.FILTERV2.equals(resItem.resName)) {
                    resItem.localPath = FileUtils2.resolvePath(SvEnvInnerManager.getInstance().getContext(), resItem.localPath);
                }
                String localVerFile = resItem.localPath + File.separator + ".ver";
                boolean verFileExist = FileUtil.fileIsExist(localVerFile);
                // An item never stored reads -1, so any version of 0 or more counts as newer.
                int localVersion = getPref(itemName + ".ver", -1);
                // Example: remote version 3 and stored 2 downloads; 3 and 3 with the .ver file
                // present skips; a missing .ver file downloads whatever the versions are.
                boolean needUpdate = resItem.version > localVersion || !verFileExist;
                Log.d("svdyres", "svdyres verFile = " + localVerFile + " dyRes=" + itemName +
                        " needDown=" + needUpdate + " exist=" + verFileExist);
                //比较版本
                if (!needUpdate) {
                    continue;
                }

                if (needDownloadList == null) {
                    needDownloadList = new ArrayList<>();
                }
                needDownloadList.add(resItem);
            }
        }


        // When nothing needs downloading the downloader is never called, so readiness and
        // onAllSuccess are handled here directly.
        if (needDownloadList == null || needDownloadList.isEmpty()) {
            //全部已存在
            if (readyMap != null && readyMap.size() > 0) {
                Set<String> strings = readyMap.keySet();

                for (String str : strings) {
                    readyMap.put(str, true);
                }
            }

            for (ISvDownloadStateCallback<SvResItem> callback : callbacks) {
                if (callback != null) {
                    callback.onAllSuccess();
                }
            }
            return;
        }

        //开始下载
        downloader.startDownload(needDownloadList);
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface NeedDownloadResName {
        String LOOKUP = "andLookup";
        String FILTERV2 = "andFilterV2";
        String VEICON = "andVeicon";
    }

    public void registerDefaultRes() {
        registerRes(NeedDownloadResName.FILTERV2);
        registerRes(NeedDownloadResName.LOOKUP);
        registerRes(NeedDownloadResName.VEICON);
    }

    /**
     * 注册需要的资源
     */
    public void registerRes(@NeedDownloadResName String resName) {
        // Adding a name that is already present keeps its readiness, so calling this twice does
        // not reset a ready resource.
        if (readyMap == null) {
            readyMap = new HashMap<>();
        }

        if (!readyMap.containsKey(resName)) {
            readyMap.put(resName, false);
        }
    }


    public void init() {
        initOrRefresh(true);
    }

    /**
     * With false, the default names are still registered when readyMap is empty, so the map is
     * never left empty after this call.
     */
    public void initOrRefresh(boolean registerDefaultRes) {
        Log.d("svdyres", " init " + initStarted + " isAllReady() = "
                + (isAllReady2()));
        if (readyMap == null) {
            readyMap = new HashMap<>();
        }
        if (readyMap.size() == 0 || registerDefaultRes) {
            registerDefaultRes();
        }
        // A repeated call returns if everything is ready, re-checks known items without fetching,
        // or fetches the config again if none has arrived yet.
        if (initStarted) {
            if (isAllReady2()) {
                return;
            } else if (hasResItems()) {
                //资源下载完成，但是回调没有被触发，下次进入的时候，重新触发安装
                startDownloadIfNeeded();
                return;
            }
        }

        initStarted = true;
        //获取下载的配置文件
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Runs on the background executor; the signed request and parsing stay off the
                // calling thread, and an empty result makes parseConfig return.
                String resConfig = StreamUtil.readString(RequestSigner.appendSignedQuery("https://api.example/shortvideo/conf/dynamic-resource", null));
                parseConfig(resConfig);
            }
        });
    }


    /**
     * readyMap 中所有的资源都准备好了
     */
    public boolean isAllReady2() {
        boolean all = false;
        if (readyMap == null || readyMap.size() <= 0) {
            all = false;
        } else {
            all = true;
            Collection<Boolean> values = readyMap.values();
            for (Boolean value : values) {
                all &= value;
            }
        }
        return all;
    }

    /**
     * Clears state and drops the singleton so the next getInstance builds a fresh manager, which
     * reattaches the callback to the same downloader.
     */
    public void release() {
        released = true;
        this.downloadCallback = null;
        downloader.release();

        if (resItems != null) {
            resItems.clear();
        }
        if (readyMap != null) {
            readyMap.clear();
        }

        if (callbacks != null) {
            callbacks.clear();
        }
        instance = null;
    }
}
