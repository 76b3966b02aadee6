/*
 * Watches one directory for files that are created, moved in or finished writing, and hands the
 * full path of each audio file to a listener. onEvent builds that path by joining watchPath and
 * the event's name with no separator, so the watched path needs a trailing separator. Events with
 * a null name or without an audio extension are dropped, and any exception while handling one is
 * reported rather than thrown.
 */
package com.zaltatro.framework.scan;

import android.os.FileObserver;

import com.zaltatro.common.utils.DebugLog;

public class MusicObserver extends FileObserver {
    String watchPath;
    CompetingMusicObserverListener listener;

    public MusicObserver(String path,CompetingMusicObserverListener listener) {
        // 监听文件创建、移入和写入完成
        super(path, CREATE | MOVED_TO | CLOSE_WRITE);
        watchPath = path;
        this.listener=listener;
    }

    @Override
    public void onEvent(int event, String path) {
        if(path==null){
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("MusicObserver", "event:--" + event + "path:" + path);
        }
        try {
            if(!FilterUtil.isAudioName(path)){
                return;
            }
            // event is compared with ==, so only a value equal to exactly one of the three watched
            // masks is forwarded.
            if (FileObserver.CLOSE_WRITE == event || FileObserver.CREATE == event || FileObserver.MOVED_TO == event) {
                String scanPath = watchPath+path;
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfoWithStack("MusicObserver", "监听到扫描文件:" + scanPath);
                }
                // The listener is read once into a local, so the null check and the call see the
                // same object.
                final CompetingMusicObserverListener currentListener=listener;
                if (currentListener != null) {
                    currentListener.onFileChanged(scanPath);
                }
            }
        } catch (Exception e) {
            DebugLog.reportException(e);
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("MusicObserver", "实时扫描文件出错");
            }
        }
    }
    @Override
    public void stopWatching() {
        super.stopWatching();
    }
    interface CompetingMusicObserverListener {
        void onFileChanged(String scanPath);
    }
}
