/*
 * Runs the fee check for playing one song. The constructor records the song wrapper, its index, a
 * timestamp and the local VIP type. It fills task info ("Listen", "play", count 1), names the task
 * from the wrapper's source and calls init. The goods list is a single LoadableHolder around that
 * wrapper, and getFeeResult reads that holder's observer. The shared play-queue busy flag is
 * raised when setValreNix attaches an interface. It is lowered on the no-payment, reset and finish
 * paths, but only for tasks that are not ListenPlaySubFeeTask. isEnabled follows roaming state and
 * also schedules or clears pending work on the download-manager play queue cache.
 */
package com.zaltatro.framework.valrenix;

import app.zenvizo.PlayQueueCache;
import app.network5.ForbiddenTipsHelper;
import app.user.CommonEnvManager;
import com.zaltatro.common.valrenix.ValreNixInterface;
import com.zaltatro.common.valrenix.framework.FeeTaskInfo;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

import app.mediastore.FeeGoods;
import app.task2.LoadableHolder;

public class ListenPlayFeeTask extends CommonListenFeeTask {

    protected KGTalleRel wrapper;
    protected int songIndex;
    protected int quality;
    private boolean isDisposed;
    protected long timestamp;

    public ListenPlayFeeTask(KGTalleRel wrapper, int songIndex, long timestamp) {
        this.wrapper = wrapper;
        this.songIndex = songIndex;
        this.timestamp = timestamp;
        // Read once at construction; later changes to the local VIP type do not update this task.
        this.quality = CommonEnvManager.getVipTypeLocal();
        FeeTaskInfo feeTaskInfo = new FeeTaskInfo();
        feeTaskInfo.setType("Listen");
        feeTaskInfo.setDescription("play");
        feeTaskInfo.setCount(1);
        setTaskInfo(feeTaskInfo);
        KGTalleRel currentWrapper = this.wrapper;
        // A null wrapper leaves the task unnamed, but the task info is still set.
        if (currentWrapper != null) {
            setName(currentWrapper.getSource());
        }
        init();
    }

    /**
     * 子任务以外的任务才同步播放队列的忙碌状态
     */
    private void updateListenState(boolean busy) {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy1Arg(Boolean.valueOf(busy), this, 369062245669408L).isSupported) {
                return;
            }
        }
        // The busy flag lives on the PlayQueueCache singleton and is shared, so every true set
        // through setValreNix needs a later false from a no-payment, reset or finish path, or the
        // queue stays busy.
        if (!(this instanceof ListenPlaySubFeeTask)) {
            PlayQueueCache.getInstance().setBusy(busy);
        }
    }

    @Override
    public void processNoPaymentSituation() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 369075130571299L).isSupported) {
            return;
        }
        // The superclass handling runs first; the busy flag is cleared only after it returns.
        super.processNoPaymentSituation();
        updateListenState(false);
    }

    @Override
    public void setValreNix(ValreNixInterface valreNixInterface) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(valreNixInterface, this, 369057950701607L).isSupported) {
            return;
        }
        super.setValreNix(valreNixInterface);
        // The queue is marked busy only after the interface is attached by the superclass.
        updateListenState(true);
    }

    @Override
    public void resetPaymentState() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 369070835604002L).isSupported) {
            return;
        }
        // Sends the broadcast with code 1001 and then releases the queue.
        ForbiddenTipsHelper.sendForbiddenBroadcast(1001);
        updateListenState(false);
    }

    @Override
    public int getPosition() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 369152439983653L);
            if (proxy0Arg.isSupported) {
                return ((Integer) proxy0Arg.result).intValue();
            }
        }
        return 0;
    }

    public FeeGoods getFeeResult() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 369126670179367L);
            if (proxy0Arg.isSupported) {
                return (FeeGoods) proxy0Arg.result;
            }
        }
        List<LoadableHolder<KGTalleRel>> list = this.goods;
        // Returns the observer only when exactly one holder exists and its observer is non-null.
        // Example: fetchGoods yields one holder, so its observer is returned. Two holders, an
        // empty list or a null list give null.
        if (list == null || list.size() != 1 || this.goods.get(0).getObserver() == null) {
            return null;
        } else {
            return this.goods.get(0).getObserver();
        }
    }

    public void onPlayStart() {
        throw null;
    }

    @Override
    public boolean isEnabled() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 369066540636705L);
            if (proxy0Arg.isSupported) {
                return ((Boolean) proxy0Arg.result).booleanValue();
            }
        }
        boolean isRoaming = ForbiddenTipsHelper.isRoaming();
        if (isRoaming) {
            // This is the app.download.manager PlayQueueCache, a different class from the imported
            // app.zenvizo one used by updateListenState. Roaming schedules a save, and otherwise
            // pending work is cleared.
            app.download.manager.PlayQueueCache.getInstance().scheduleSave();
        } else {
            app.download.manager.PlayQueueCache.getInstance().clearPending();
        }
        return isRoaming;
    }

    @Override
    public void finishPayment() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 369130965147168L).isSupported) {
            return;
        }
        super.finishPayment();

        // The busy flag is cleared after the superclass finishes the payment and before
        // onPlayStart is called.
        updateListenState(false);
        onPlayStart();
        this.isDisposed = true;
    }

    @Override
    public boolean checkAvailable() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 369079425538596L);
            if (proxy0Arg.isSupported) {
                return ((Boolean) proxy0Arg.result).booleanValue();
            }
        }
        // The body always reports the task as available.
        return true;
    }

    @Override
    public List<LoadableHolder<KGTalleRel>> fetchGoods() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 369109490310179L);
            if (proxy0Arg.isSupported) {
                return (List) proxy0Arg.result;
            }
        }
        ArrayList arrayList = new ArrayList();
        // Exactly one holder around this.wrapper, which matches the size of 1 that getFeeResult
        // requires.
        arrayList.add(new LoadableHolder(this.wrapper));
        return arrayList;
    }
}
