/*
 * Holds the number of remaining free plays and a pass flag in one lazily created instance. After a
 * reward, increasePlayCount replaces the count with a device-derived value, one less on success,
 * then hands the reward details to FreeAudioStatMgr. decreaseFreePlayCount lowers the count
 * without going below zero. Both fields are volatile, so readers on other threads see the latest
 * write.
 */
package app.freeplay;

import androidx.annotation.IntRange;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.user.CommonEnvManager;

/**
 * 免费畅听次数管理。
 */
public class FreePlayCountManager {

    private FreePlayCountManager() {

    }

    private static volatile FreePlayCountManager instance;

    /**
     * Creates the single instance on first use, unless a supported Sword proxy result is returned
     * instead.
     */
    public static synchronized FreePlayCountManager getInstance() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 390511312665122L);
            if (result.isSupported) {
                return (FreePlayCountManager) result.result;
            }
        }
        if (instance == null) {
            synchronized (FreePlayCountManager.class) {
                if (instance == null) {
                    instance = new FreePlayCountManager();
                }
            }
        }
        return instance;
    }

    /**
     * FreeAudioStatMgr reads this to decide whether a listen falls inside a free period and when
     * that period ends.
     */
    private volatile int freePlayCount = 0;

    public int getFreePlayCount() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 390519902599716L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return freePlayCount;
    }

    public void increasePlayCount(String channelId, @IntRange(from = 0) long timeStamp, boolean success) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy3Arg(channelId, timeStamp, success, this, 390524197567013L).isSupported) {
            return;
        }
        // The count is replaced, not added to. For example, if getDeviceTypeFlag265 returns 5,
        // success stores 4 and failure stores 5, while the unreduced 5 is passed on as the reward
        // count.
        int count = CommonEnvManager.getDeviceTypeFlag265();
        setFreePlayCount(success ? count - 1 : count);
        // Runs after the count is set. The tracker builds its tag from the media playing at this
        // moment.
        FreeAudioStatMgr.getInstance().onReceivedWatchReward(channelId, count, timeStamp);
    }

    /**
     * Starts false. It is changed only through setPassFlag and read through isPassed.
     */
    private volatile boolean passFlag = false;

    public boolean isPassed() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 390532787501607L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return passFlag;
    }

    public void decreaseFreePlayCount() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 390528492534310L).isSupported) {
            return;
        }
        // Clamps at zero: 3 becomes 2, and 0 stays 0.
        int count = freePlayCount - 1;
        freePlayCount = count < 0 ? 0 : count;
    }

    public void setFreePlayCount(int freePlayCount) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(freePlayCount, this, 390515607632419L).isSupported) {
            return;
        }
        this.freePlayCount = freePlayCount;
    }

    public void setPassFlag(boolean flag) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(flag, this, 390537082469408L).isSupported) {
            return;
        }
        this.passFlag = flag;
    }
}
