/*
 * Applies an audio quality setting as a fee task, keyed by a quality level and a mask of switch
 * flags. The constructor's task info code is derived from the quality found for that level.
 * needsCharge tests the mask to choose between the listen-quality and download-quality checks in
 * QualityFeeUtils. When needsCharge is true, prepare applies the switch and notifies a weakly held
 * listener, and checkAvailable finishes APM timing and reports the task as unavailable. fetchGoods
 * supplies no goods.
 */
package com.zaltatro.framework.valrenix;

import androidx.annotation.IntRange;

import com.zaltatro.common.valrenix.framework.FeeTask;
import com.zaltatro.common.valrenix.framework.FeeTaskInfo;
import com.zaltatro.framework.valrenix.utils.QualityFeeUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.lang.ref.WeakReference;
import java.util.List;

import app.config6.AudioQualityHelper;
import app.belrivik.QualitySwitchHelper;
import app.stats2.ApmTimerHelper;
import app.task2.LoadableHolder;

public class QualityFeeTask extends FeeTask<Object> {
    private final int qualityLevel;
    private final int qualityFlags;
    /**
     * The listener is held weakly, so this task does not keep it alive. The reference is null
     * until setSettingListener is called, and its target can be cleared at any time.
     */
    private WeakReference<IListenSettingInterface> settingListener;

    public QualityFeeTask(int qualityLevel, int switchMask) {
        this.qualityLevel = qualityLevel;
        this.qualityFlags = switchMask;

        FeeTaskInfo taskInfo = new FeeTaskInfo();
        taskInfo.setDescription("buy");
        taskInfo.setCount(0);
        taskInfo.setType("Listen");
        // The code is derived in two steps: find the quality object for qualityLevel, then let
        // BelriVikUtils turn it into a quality code.
        taskInfo.setCode(BelriVikUtils.toQualityCode(AudioQualityHelper.findQualityByType(qualityLevel)));

        setTaskInfo(taskInfo);
        setName("音质设置");
    }

    private boolean needsCharge() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 369203979592225L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // If the test for 1 or 2 passes, the listen-quality check decides, even when 4 also
        // passes. If only 4 passes, the download-quality check decides. If none pass, the result
        // is false.
        boolean podcastMask = QualitySwitchHelper.hasBit(qualityFlags, 1);
        boolean karaokeMask = QualitySwitchHelper.hasBit(qualityFlags, 2);
        boolean downloadMask = QualitySwitchHelper.hasBit(qualityFlags, 4);
        if (podcastMask || karaokeMask) {
            return QualityFeeUtils.hasListenQualityPrivilege(qualityLevel);
        }
        if (downloadMask) {
            return QualityFeeUtils.hasDownloadQualityPrivilege(qualityLevel);
        }
        return false;
    }

    private void applyQuality() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 369208274559522L).isSupported) {
            return;
        }
        // The switch is applied first, and then the listener receives the same level.
        QualitySwitchHelper.applyQualitySwitch(qualityLevel, qualityFlags);
        notifySettingListener(qualityLevel);
    }

    private void notifySettingListener(@IntRange(from = Integer.MIN_VALUE) int qualityLevel) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(qualityLevel, this, 369212569526819L).isSupported) {
            return;
        }
        // A reference that was never set, and one whose target has been cleared, are both skipped
        // without error.
        if (settingListener != null) {
            IListenSettingInterface listener = settingListener.get();
            if (listener != null) {
                listener.setListenSetting(qualityLevel);
            }
        }
    }

    @Override
    public void prepare() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 369169619853345L).isSupported) {
            return;
        }
        // When needsCharge is false, prepare does nothing.
        if (needsCharge()) applyQuality();
    }

    public void setSettingListener(IListenSettingInterface listener) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(listener, this, 369156734950950L).isSupported) {
            return;
        }
        // Each call replaces the previous reference. Passing null stores a reference to nothing,
        // which notifySettingListener skips.
        settingListener = new WeakReference<>(listener);
    }

    /**
     * 检查是否可用
     */
    @Override
    public boolean checkAvailable() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 369161029918247L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // When needsCharge is true, the APM timer is flagged and finished, and the task reports
        // itself unavailable; otherwise it is available.
        if (needsCharge()) {
            ApmTimerHelper.setFlag(true);
            ApmTimerHelper.finishTiming();
            return false;
        }
        return true;
    }

    /**
     * 获取资源
     */
    @Override
    public List<LoadableHolder<Object>> fetchGoods() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 369186799722533L);
            if (result.isSupported) {
                return (List) result.result;
            }
        }
        // Without a proxy takeover this returns null rather than an empty list, so callers must
        // handle null.
        return null;
    }
}
