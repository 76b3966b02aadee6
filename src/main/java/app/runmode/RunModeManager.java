/*
 * Holds a process-wide run-mode flag and keeps the previous run-mode play id and type from
 * DefaultPrefs so they can be restored. setPlayState with a non-zero codeId saves the currently
 * stored values and writes the new ones. With zero it clears the flag and, if asked, writes the
 * saved values back. The singleton is created lazily with double-checked locking. Every method
 * except isRunning first defers to SwordProxy when SwordSwitches.switches3 is set and the proxy
 * reports isSupported.
 */
package app.runmode;

import com.zaltatro.common.setting.DefaultPrefs;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class RunModeManager {

    /**
     * volatile ensures the unsynchronized first check sees a fully constructed instance published
     * inside the lock.
     */
    private volatile static RunModeManager instance = null;

    private RunModeManager() {

    }

    public static RunModeManager getInstance() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 253261337244702L);
            if (result.isSupported) {
                return (RunModeManager) result.result;
            }
        }
        if (instance == null) {
            synchronized (RunModeManager.class) {
                if (instance == null) {
                    instance = new RunModeManager();
                }
            }
        }
        return instance;
    }

    /**
     * Kept only in memory, so the saved values are lost if the process ends before the run does.
     */
    private int savedPlayId = 0;

    private int savedPlayType = 0;

    private boolean running = false;

    /** Whether a run-mode play state is set (setPlayState with a non-zero codeId, not yet ended). */
    public boolean isRunning() {
        return running;
    }

    /**
     * 设置播放状态
     *
     * @param codeId      播放codeId，为0时结束
     * @param playType    播放类型
     * @param isDingshiDb 结束时是否恢复之前保存的播放状态
     */
    public void setPlayState(int codeId, int playType, boolean isDingshiDb) {
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy3Arg(codeId, playType, isDingshiDb, this, 253265632211999L).isSupported) {
            return;
        }
        if (codeId != 0) {
            running = true;
            // Captured before being overwritten. A second start without an end replaces them with
            // the first run's values: stored 5, start 9, start 12, then an end with restore leaves
            // 9.
            savedPlayId = DefaultPrefs.getInstance().getRunModePlayId();
            savedPlayType = DefaultPrefs.getInstance().getRunModePlayType();
            DefaultPrefs.getInstance().putInt("key_run_mode_play_id", codeId);
            DefaultPrefs.getInstance().putInt("key_run_mode_play_type", playType);
        } else {
            running = false;
            // Without restore, the last run's id and type remain in DefaultPrefs after the run
            // ends.
            if (isDingshiDb) {
                DefaultPrefs.getInstance().putInt("key_run_mode_play_id", savedPlayId);
                DefaultPrefs.getInstance().putInt("key_run_mode_play_type", savedPlayType);
            }
            savedPlayId = 0;
            savedPlayType = 0;
        }
    }
}
