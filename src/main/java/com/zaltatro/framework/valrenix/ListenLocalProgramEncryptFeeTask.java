/*
 * Runs a listen fee check that hands its work back to a parent multi-song task. The constructor
 * stores the parent and then calls init. init builds the task info ("Listen", "play", count 0) and
 * takes the task name from the first song's source. It titles the task "collection" when that
 * song's music has source 2. When no payment is needed, the parent task is run through
 * FeeTaskManager instead of this one. Each method first asks SwordProxy whether it handles the
 * call and, if it does, returns the proxy's result instead of running its own body.
 */
package com.zaltatro.framework.valrenix;

import com.zaltatro.common.valrenix.framework.FeeTaskInfo;
import com.zaltatro.common.valrenix.framework.FeeTaskManager;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.service.entity.KGTalleRel;
import app.network5.ForbiddenTipsHelper;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class ListenLocalProgramEncryptFeeTask extends CommonListenFeeTask {
    /**
     * Written only by setStatus; no method in this class reads it.
     */
    private int mode;
    private MultiSongFeeTask parentTask;

    public ListenLocalProgramEncryptFeeTask(MultiSongFeeTask multiSongFeeTask) {
        this.parentTask = multiSongFeeTask;
        if (DebugLog.anyLogEnabled) {
            DebugLog.logErrorPair("ListenLocalProgramEncryptFeeTask", "contruct function.");
        }
        // Runs after parentTask is assigned. init reads this.songs after super.init(), and when
        // that array is null or empty the task gets an empty title and no name.
        init();
    }

    @Override
    public void processNoPaymentSituation() {
        // With switches4 set, the proxy may take over the call; isSupported true means the rest of
        // the body is skipped.
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 365213954914848L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("ListenLocalProgramEncryptFeeTask", "processNoPaymentSiduation");
        }
        // Control passes to the parent multi-song task, which FeeTaskManager runs in place of this
        // single task.
        FeeTaskManager.getInstance().execute(this.parentTask);
    }

    @Override
    public void setStatus(int mode) {
        // The int is boxed so the proxy can receive it as an object.
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(Integer.valueOf(mode), this, 365248314653728L).isSupported) {
            return;
        }
        this.mode = mode;
    }

    @Override
    public void resetPaymentState() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 365201070012453L).isSupported) {
            return;
        }
        ForbiddenTipsHelper.sendForbiddenBroadcast(1001);
    }

    @Override
    public int getPosition() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 365188185110562L);
            if (proxy0Arg.isSupported) {
                return ((Integer) proxy0Arg.result).intValue();
            }
        }
        // The body always reports position 0.
        return 0;
    }

    @Override
    public void init() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 365192480077859L).isSupported) {
            return;
        }
        super.init();
        FeeTaskInfo feeTaskInfo = new FeeTaskInfo();
        feeTaskInfo.setType("Listen");
        feeTaskInfo.setDescription("play");
        feeTaskInfo.setCount(0);
        KGTalleRel[] songs = this.songs;
        // Example: songs = [rel whose getMusic().getSongSource() is 2] gives true and the title
        // "collection". A null array, an empty array, a null first element or null music all give
        // false.
        boolean isCollection = songs != null && songs.length > 0 && songs[0] != null && songs[0].getMusic() != null && this.songs[0].getMusic().getSongSource() == 2;
        KGTalleRel[] currentSongs = this.songs;
        // Same null and empty guards as above; only the first song supplies the name.
        if (!(currentSongs == null || currentSongs.length <= 0 || currentSongs[0] == null)) {
            KGTalleRel wrapper = currentSongs[0];
            if (wrapper != null) {
                setName(wrapper.getSource());
            }
        }
        feeTaskInfo.setTitle(isCollection ? "collection" : "");
        setTaskInfo(feeTaskInfo);
    }

    @Override
    public boolean isEnabled() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 365196775045156L);
            if (proxy0Arg.isSupported) {
                return ((Boolean) proxy0Arg.result).booleanValue();
            }
        }
        // Enabled exactly when ForbiddenTipsHelper reports roaming.
        return ForbiddenTipsHelper.isRoaming();
    }

    @Override
    public boolean checkAvailable() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 365205364979750L);
            if (proxy0Arg.isSupported) {
                return ((Boolean) proxy0Arg.result).booleanValue();
            }
        }
        // Goods are fetched and stored before the check fails, so later steps can read them even
        // though the body always returns false.
        setGoods(fetchGoods());
        return false;
    }
}
