/*
 * Describes one paid play of a single KGTalleRel item. The constructor fixes the task info.
 * bindWrapper attaches the goods request and the item, and copies the item's song source and
 * source into the task's status and name. The setters store values for each play. finishPayment
 * builds a PlaySongState for the bound item and hands it to the CalreDexNotifier singleton.
 * fetchGoods returns that same item to the task framework as a list of one.
 */
package com.zaltatro.framework.valrenix;

import androidx.annotation.IntRange;

import com.zaltatro.common.valrenix.ListenTraceModel;
import com.zaltatro.common.valrenix.framework.FeeTask;
import com.zaltatro.common.valrenix.framework.FeeTaskInfo;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

import app.calredex.CalreDexNotifier;
import app.calredex.info.PlaySongState;
import app.mediastore.FeeGoods;
import app.task2.LoadableHolder;

public class ListenFeeTask2 extends FeeTask<KGTalleRel> {
    /**
     * enabled starts true and cachedOnly starts false; finishPayment reads cachedOnly to choose
     * the notifier's first argument.
     */
    private boolean enabled = true;
    private boolean cachedOnly = false;

    private FeeGoods request;
    private KGTalleRel talleRel;
    private int position;
    private int sequence;
    private int offset;
    private long timestamp;
    private boolean finished2;
    private ListenTraceModel traceModel;
    private boolean enableFlag;

    public ListenFeeTask2() {
        // Task info is set once: type Listen, description play, and count 1, so each instance
        // describes exactly one play.
        FeeTaskInfo taskInfo = new FeeTaskInfo();
        taskInfo.setType("Listen");
        taskInfo.setDescription("play");
        taskInfo.setCount(1);
        setTaskInfo(taskInfo);
    }

    public void bindWrapper(FeeGoods request, KGTalleRel wrapper) {
        // When the switch table is loaded and SwordProxy reports this call as supported, the proxy
        // handles it and nothing is stored here; every method in this class opens with the same
        // guard.
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(request, wrapper, this, 372498219557408L).isSupported) {
            return;
        }
        this.request = request;
        this.talleRel = wrapper;
        // A null wrapper is still stored, but status and name keep their earlier values, because
        // both are read from the wrapper.
        if (wrapper != null) {
            setStatus(wrapper.getSongSource());
            setName(wrapper.getSource());
        }
    }

    public void setOffset(@IntRange(from = 0) int offset) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(offset, this, 372420910144550L).isSupported) {
            return;
        }
        this.offset = offset;
    }

    public void setTimestamp(@IntRange(from = Integer.MIN_VALUE) long timestamp) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(timestamp, this, 372429500079648L).isSupported) {
            return;
        }
        this.timestamp = timestamp;
    }

    public void setFinished2(boolean finished) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(finished, this, 372455269883430L).isSupported) {
            return;
        }
        this.finished2 = finished;
    }

    public void setTraceModel(ListenTraceModel traceModel) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(traceModel, this, 372549759165476L).isSupported) {
            return;
        }
        this.traceModel = traceModel;
    }

    public void setSequence(int sequence) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(sequence, this, 372446679948836L).isSupported) {
            return;
        }
        this.sequence = sequence;
    }

    public void setPosition(@IntRange(from = Integer.MIN_VALUE) int position) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(position, this, 372438090014242L).isSupported) {
            return;
        }
        this.position = position;
    }

    public void setEnableFlag(boolean enableFlag) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(enableFlag, this, 372502514524705L).isSupported) {
            return;
        }
        this.enableFlag = enableFlag;
    }

    @Override
    public void finishPayment() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 372528284328487L).isSupported) {
            return;
        }
        // The base class finishes payment first; only after that is the play state built and the
        // notifier told.
        super.finishPayment();
        // The state's type comes from getValreNix(), or -1 when that returns null, so a task
        // without that object still sends a notification.
        PlaySongState state = new PlaySongState(getValreNix() == null ? -1 : getValreNix().getType());
        state.setSong(talleRel);
        state.setEnabled(true);
        // Visibility follows setEnableFlag, which defaults to false, while the enabled flag on the
        // state is always true.
        state.setVisible(enableFlag);
        // Both branches pass the same item and state; only the leading boolean differs, and it
        // matches cachedOnly.
        if (cachedOnly) {
            CalreDexNotifier.getInstance().notifyCalreDex(true, talleRel, state);
        } else {
            CalreDexNotifier.getInstance().notifyCalreDex(false, talleRel, state);
        }
    }

    @Override
    public boolean checkAvailable() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 372468154785825L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // When the proxy does not take over, this task always reports itself as available.
        return true;
    }

    @Override
    public List<LoadableHolder<KGTalleRel>> fetchGoods() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 372485334655013L);
            if (result.isSupported) {
                return (List) result.result;
            }
        }
        // A new single-item list is built on every call. The item wraps talleRel as it stands,
        // which is null until bindWrapper has been called.
        List<LoadableHolder<KGTalleRel>> list = new ArrayList<>();
        list.add(new LoadableHolder<>(talleRel));
        return list;
    }
}
