/*
 * Holds an LruCache of YSAidjEntity values bounded by the size passed to the constructor. It also
 * deletes the on-disk ysaidj/ai directory under the global root path as a background task.
 */
package com.zaltatro.common.player.fxplayer;

import android.util.LruCache;

import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.common.player.fxplayer.entity.YSAidjEntity;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.TaskExecutor;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import com.zaltatro.common.utils.FileUtil;

public class YSFileCacheManager {
    private LruCache<String, YSAidjEntity> fileCache;
    private static final String TAG = "YSFileCacheManager";

    static String getTag() {
        return TAG;
    }

    public YSFileCacheManager(int maxSize) {
        // Android's LruCache requires maxSize above zero and throws otherwise.
        fileCache = new LruCache<>(maxSize);
    }

    public void clearCache() {
        // When SwordSwitches.switches5 is set and the proxy reports support, nothing is cleared.
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 469427041401896L).isSupported) {
            return;
        }
        // Runs on TaskExecutor, so the caller returns before the deletion finishes. fileCache is
        // left unchanged, and any exception is only printed.
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String aaPath = GlobalEnv.getRootPath() + "/ysaidj/ai/";
                    if (FileUtil.exists(aaPath)) {
                        boolean isDel = FileUtil.deleteFile(aaPath);
                        DebugLog.log(getTag(), "clearCache isDel " + isDel);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
