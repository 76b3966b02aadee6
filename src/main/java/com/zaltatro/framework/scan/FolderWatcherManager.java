/*
 * Keeps one running file observer per watched folder, keyed by path in the observers map, so that
 * changes in those folders turn into scan requests through MusicObserverFactory. The folder list
 * comes from findCompetitorPaths, which keeps the ignored-folder keys that are neither excluded
 * nor filtered. watchAllFolders starts watching that list plus ScanUtil's stale paths. refresh
 * stops a given list, re-reads the folder list and starts whatever is not yet watched, and it
 * releases the factory once nothing is left. The class is a lazily built singleton, and its
 * constructor needs AppState's context to be available.
 */
package com.zaltatro.framework.scan;

import android.content.Context;

import com.zaltatro.android.common.utils.MusicFileQualityUtils;
import com.zaltatro.common.utils.DebugLog;
import app.context2.AppState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

// 文件夹监控管理器 - 负责监控制定文件夹的变化
public class FolderWatcherManager {
    String tag;
    public static FolderWatcherManager instance;
    Context context;
    /**
     * Folders handed to watchAllFolders; filled in the constructor and then replaced by
     * watchAllFolders with the list it started, stale paths included.
     */
    ArrayList<String> scanPaths;
    /**
     * Maps each path to the observer started for it; stopWatchingPaths stops and removes entries,
     * and refresh uses the map's size to decide when to release the factory.
     */
    HashMap<String, MusicObserver> observers;
    ScanUtil scanUtil;

    public static FolderWatcherManager getInstance() {
        if (instance == null) {
            instance = new FolderWatcherManager();
        }
        return instance;
    }

    private FolderWatcherManager() {
        this.tag = FolderWatcherManager.class.getSimpleName();
        this.context = AppState.getContext();
        this.scanPaths = new ArrayList<>();
        this.observers = new HashMap<>();
        this.scanUtil = ScanUtil.getInstance(this.context);
        // Replaces the empty list created above with the current folder list; the cast holds
        // because findCompetitorPaths builds an ArrayList.
        this.scanPaths = (ArrayList) findCompetitorPaths();
    }

    // 监控地址
    private void startWatching(String path) {
        // The factory gives every observer the same listener, so change events in this folder
        // become scan requests.
        MusicObserver observer = MusicObserverFactory.getInstance().createObserver(path);
        observer.startWatching();
        this.observers.put(path, observer);
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack(this.tag, "开始监听文件夹:" + path);
        }
    }

    // 倘List内的地址正存在与Map中,则执行停止监听,并删除
    private void stopWatchingPaths(List<String> paths) {
        for (String path : paths) {
            if (this.observers.containsKey(path)) {
                this.observers.get(path).stopWatching();
                this.observers.remove(path);
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfoWithStack(this.tag, "停止监听:" + path);
                }
            }
        }
    }

    /**
     * Returns the keys of the ignored-folder map that appear in neither the exclude set nor the
     * filter set, in the map's key order; the map's values are not read. Example: keys {A, B, C},
     * exclude {B} and filter {C} give [A].
     */
    public List<String> findCompetitorPaths() {
        ArrayList addPaths = new ArrayList<>();
        Map<String, String> filterMap = ScanUtil.loadIgnoredFolder();
        HashSet excludePaths = MusicFileQualityUtils.getScanExcludePaths(this.context);
        HashSet filterPaths = MusicFileQualityUtils.getScanFilterPaths(this.context);
        for (String path : filterMap.keySet()) {
            if (!excludePaths.contains(path) && !filterPaths.contains(path)) {
                addPaths.add(path);
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair(this.tag, "competitor path:" + path);
                }
            }
        }
        return addPaths;
    }

    public void refresh(List<String> watchList) {
        // Stopping first means a listed path that is still in the folder list gets restarted with
        // a new observer below. Example: while watching {A, B}, refresh([A]) with folder list {A,
        // C} stops A, then starts A and C, leaving {A, B, C}.
        stopWatchingPaths(watchList);
        List<String> addList = findCompetitorPaths();
        for (String path : addList) {
            if (!this.observers.containsKey(path)) {
                startWatching(path);
            }
        }
        // With no observer left, the factory's pending scan requests are dropped and its singleton
        // is cleared, so the next observer is made by a new factory.
        if (this.observers.size() == 0) {
            MusicObserverFactory.getInstance().release();
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack(this.tag, "全部竞品被停止监听:调用quitHandler");
            }
        }
    }

    public void watchAllFolders() {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack(this.tag, "开始监控文件夹");
        }
        // Stale paths are appended after scanPaths; a null scanPaths skips all watching and leaves
        // scanPaths unchanged.
        List<String> stalePaths = this.scanUtil.getStalePaths();
        List<String> addPaths = null;
        if (this.scanPaths != null) {
            addPaths = new ArrayList<>(this.scanPaths);
        }
        if (addPaths != null) {
            if (stalePaths != null) {
                addPaths.addAll(stalePaths);
            }
            for (int i = 0; i < addPaths.size(); i++) {
                startWatching(addPaths.get(i));
            }
            this.scanPaths = (ArrayList) addPaths;
        }
    }
}
