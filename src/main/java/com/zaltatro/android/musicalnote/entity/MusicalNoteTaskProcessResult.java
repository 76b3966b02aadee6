/*
 * Holds one task's progress and reward state as plain fields behind getters and setters. Every
 * accessor except getExtraMusicGold and isCountTask first checks SwordSwitches.switches3. When it
 * is non-null, the call goes to SwordProxy with a fixed constant per method, and if the result
 * reports isSupported, a getter returns that result and a setter skips its assignment. Otherwise
 * the field is read or written directly. doubleTask, doubleStr, taskIndex, rewardVideoTask and
 * videoAdExtraCoins have no setter here, and needUpdatePendant has no getter and is read only by
 * toString.
 */
package com.zaltatro.android.musicalnote.entity;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 音符任务进度结果
 *
 */
public class MusicalNoteTaskProcessResult {

    /**
     * 任务 ID
     */
    private int taskId;
    /**
     * 任务类型
     */
    private int taskType;
    /**
     * 当前任务进度
     */
    private long taskProgressTime;
    /**
     * 是否已经完成当前任务
     */
    private boolean doneStatus;

    /**
     * 是否需要刷新挂件
     */
    private boolean needUpdatePendant;

    /**
     * 任务已完成的次数
     */
    private int doneCount;

    /**
     * 该任务是否是双倍任务
     */
    private boolean doubleTask;

    /**
     * 多倍倍数
     */
    private String doubleStr;

    /**
     * 该任务的奖励状态
     */
    private int rewardStatus;

    /**
     * 该任务是被 H5 回调
     */
    private boolean callbackH5 = true;

    /**
     * 领取当前任务是否成功
     */
    private boolean rewardClaimed;

    /**
     * 该任务的顺序
     */
    private int taskIndex;

    /**
     * 该任务是否是激励视频任务
     */
    private boolean rewardVideoTask;

    /**
     * 激励视频结束回调额外加得音符数量
     */
    private int videoAdExtraCoins;

    /**
     * 激励视频回调是否已处理
     */
    private boolean videoAdDone = false;

    /**
     * A supported proxy result is cast and unboxed to int, so it must be a non-null Integer or
     * this throws. Otherwise it returns the stored count, 0 until setDoneCount runs.
     */
    public int getDoneCount() {
        if (SwordSwitches.switches3 != null) {
            // Each accessor passes its own distinct constant, so the proxy can tell which method
            // is calling.
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 305299161778714L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return doneCount;
    }

    /**
     * Can return null: doubleStr has no initializer and no setter in this class, and a supported
     * proxy result is passed through as a String unchanged.
     */
    public String getDoubleStr() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 305333521517594L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return doubleStr;
    }

    /**
     * No method in this class assigns taskIndex, so without a proxy result this reads the field's
     * default of 0.
     */
    public int getTaskIndex() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 305385061125662L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return taskIndex;
    }

    /**
     * Returns whatever setRewardStatus last stored, 0 before any call; neither side checks a
     * range.
     */
    public int getRewardStatus() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 305376471191068L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return rewardStatus;
    }

    public int getTaskId() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 305342111452188L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return taskId;
    }

    /**
     * A supported proxy result is cast to Long to match the long field, so an Integer result would
     * fail the cast.
     */
    public long getTaskProgressTime() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 305359291321880L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return taskProgressTime;
    }

    public int getTaskType() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 305350701386782L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return taskType;
    }

    /**
     * Reads 0 from the field unless it has been assigned, since this class has no setter for it.
     */
    public int getVideoAdExtraCoins() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 305389356092959L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return videoAdExtraCoins;
    }

    /** Extra music gold this progress earned (0 unless set; no writer in the tree yet). */
    private int extraMusicGold;

    /**
     * Unlike the other getters, this one never consults the proxy.
     */
    public int getExtraMusicGold() {
        return extraMusicGold;
    }

    /** A count task: task 4013, the one whose progress is a done count (MusicalNoteUtils.isTask4013). */
    public boolean isCountTask() {
        // Reads the field directly rather than through getTaskId, so a proxied getTaskId result
        // has no effect on this check.
        return taskId == 4013;
    }

    /**
     * The field initializer makes this true for a new instance until setCallbackH5(false) is
     * called.
     */
    public boolean isCallbackH5() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 305307751713308L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return callbackH5;
    }

    /**
     * false for a new instance until setDoneStatus(true) is called.
     */
    public boolean isDoneStatus() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 305367881256474L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return doneStatus;
    }

    public boolean isDoubleTask() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 305316341647902L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return doubleTask;
    }

    public boolean isRewardClaimed() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 305290571844120L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return rewardClaimed;
    }

    public boolean isRewardVideoTask() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 305324931583000L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return rewardVideoTask;
    }

    /**
     * The field starts false explicitly and stays false until setVideoAdDone(true).
     */
    public boolean isVideoAdDone() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 305406535962651L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return videoAdDone;
    }

    public void setCallbackH5(boolean callbackH5) {
        // The primitive argument is boxed for the proxy call. A supported result means the proxy
        // handled the call, and the field keeps its old value.
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(callbackH5, this, 305312046680605L).isSupported) {
            return;
        }
        this.callbackH5 = callbackH5;
    }

    public void setDoneCount(int doneCount) {
        // No check on negative values; the count is stored exactly as given.
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(doneCount, this, 305303456746011L).isSupported) {
            return;
        }
        this.doneCount = doneCount;
    }

    public void setDoneStatus(boolean doneStatus) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(doneStatus, this, 305372176223771L).isSupported) {
            return;
        }
        this.doneStatus = doneStatus;
    }

    public void setRewardClaimed(boolean rewardClaimed) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(rewardClaimed, this, 305294866811417L).isSupported) {
            return;
        }
        this.rewardClaimed = rewardClaimed;
    }

    /**
     * Nothing in this class reads the value stored here except toString.
     */
    public void setNeedUpdatePendant(boolean needUpdatePendant) {
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy1Arg(needUpdatePendant, this, 305286276876319L).isSupported) {
            return;
        }
        this.needUpdatePendant = needUpdatePendant;
    }

    public void setRewardStatus(int rewardStatus) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(rewardStatus, this, 305380766158365L).isSupported) {
            return;
        }
        this.rewardStatus = rewardStatus;
    }

    @Override
    public String toString() {
        // Reads fields directly, so proxied getter values never show up here. rewardClaimed,
        // taskIndex, videoAdDone and extraMusicGold are not included.
        return "MusicalNoteTaskProcessResult{" + "taskId=" + taskId + ", taskType=" + taskType + ", taskProgressTime="
                + taskProgressTime + ", doneStatus=" + doneStatus + ", needUpdatePendant=" + needUpdatePendant
                + ", doneCount=" + doneCount + ", doubleTask=" + doubleTask + ", doubleStr='" + doubleStr + '\''
                + ", rewardStatus=" + rewardStatus + ", callbackH5=" + callbackH5 + ", rewardVideoTask="
                + rewardVideoTask + ", videoAdExtraCoins=" + videoAdExtraCoins + '}';
    }

    public void setVideoAdDone(boolean videoAdDone) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(videoAdDone, this, 305402240995354L).isSupported) {
            return;
        }
        this.videoAdDone = videoAdDone;
    }

    public void setTaskId(int taskId) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(taskId, this, 305346406419485L).isSupported) {
            return;
        }
        this.taskId = taskId;
    }

    /**
     * The long is boxed to Long for the proxy call, which matches the Long cast in
     * getTaskProgressTime.
     */
    public void setTaskProgressTime(long taskProgressTime) {
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy1Arg(taskProgressTime, this, 305363586289177L).isSupported) {
            return;
        }
        this.taskProgressTime = taskProgressTime;
    }

    public void setTaskType(int taskType) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(taskType, this, 305354996354079L).isSupported) {
            return;
        }
        this.taskType = taskType;
    }
}
