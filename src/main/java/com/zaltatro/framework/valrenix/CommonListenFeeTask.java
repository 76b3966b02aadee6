/*
 * Base fee task for arrays of song wrappers. A subclass sets songs and must call init first.
 * fetchGoods wraps the non-null songs in LoadableHolders. registerParts files each holder's
 * observer by hash key so getPart can look it up, and saves offsets for selected wrappers.
 * enqueueSongs and insertSongs remember the first wrapper ever given, mark each wrapper as
 * charged, and hand the batch to the playback service. Every method first offers the call to
 * SwordProxy and skips its own body when the proxy reports the call as supported.
 */
package com.zaltatro.framework.valrenix;

import app.freemode2.RewardAdObleVelConfigUtils;
import app.mediastore.FeeGoods;
import app.task2.LoadableHolder;
import com.zaltatro.common.valrenix.framework.FeeTask;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.valrenix.dao.LorreRelPartUtils;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public abstract class CommonListenFeeTask extends FeeTask<KGTalleRel> {
    /**
     * Set by init from whether the free-mode dialog can be shown.
     */
    protected boolean partFlag;

    /**
     * Maps a wrapper's hash-or-sq key to its part goods. A later registration for the same key
     * overwrites the earlier one.
     */
    private HashMap<String, FeeGoods> partsByKey;

    protected List<Integer> pendingIds;

    /**
     * Hash codes of wrappers that were already flagged as charged before markWrappers set the
     * flag.
     */
    HashSet<Integer> addedHashes;

    protected KGTalleRel[] songs;

    private KGTalleRel firstWrapper;

    private KGTalleRel lastWrapper;

    public void setLastWrapper(KGTalleRel wrapper) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(wrapper, this, 374860451605030L).isSupported) {
            return;
        }
        this.lastWrapper = wrapper;
    }

    public KGTalleRel getLastWrapper() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 374856156637733L);
            if (proxy.isSupported) {
                return (KGTalleRel) proxy.result;
            }
        }
        return this.lastWrapper;
    }

    public void setFirstWrapper(KGTalleRel wrapper) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(wrapper, this, 374873336507425L).isSupported) {
            return;
        }
        // Keeps only the first non-null wrapper. Later calls, including calls with null, never
        // replace it.
        if (this.firstWrapper == null && wrapper != null) {
            this.firstWrapper = wrapper;
        }
    }

    public KGTalleRel getFirstWrapper() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 374869041540128L);
            if (proxy.isSupported) {
                return (KGTalleRel) proxy.result;
            }
        }
        return this.firstWrapper;
    }

    /**
     * The queue position that insertSongs passes to the playback service.
     */
    public abstract int getPosition();

    /**
     * Runs when the fee check found nothing to pay for. Subclasses hand their songs to the player
     * here; the base has nothing to hand on.
     */
    public void processNoPaymentSituation() {
    }

    public void init() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 374877631474722L).isSupported) {
            return;
        }
        // Must run before getPart, registerParts or markWrappers, because those use these
        // collections directly.
        this.partsByKey = new HashMap<>();
        this.addedHashes = new HashSet<>();
        this.partFlag = RewardAdObleVelConfigUtils.canShowFreeModeDialog();
    }

    @Override
    public List<LoadableHolder<KGTalleRel>> fetchGoods() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 374890516376613L);
            if (proxy.isSupported) {
                return (List) proxy.result;
            }
        }
        ArrayList arrayList = new ArrayList();
        KGTalleRel[] songs = this.songs;
        // A null songs array gives an empty list, never null. Null entries inside the array are
        // skipped below.
        if (songs == null) {
            return arrayList;
        }
        for (KGTalleRel wrapper : songs) {
            if (wrapper != null) {
                arrayList.add(new LoadableHolder<>(wrapper));
            }
        }
        return arrayList;
    }


    public FeeGoods getPart(String str) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(str, this, 374916286180899L);
            if (proxy.isSupported) {
                return (FeeGoods) proxy.result;
            }
        }
        // Returns null for a key that was never registered.
        return this.partsByKey.get(str);
    }

    void registerParts(List<LoadableHolder<KGTalleRel>> list) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(list, this, 374920581148196L).isSupported) {
            return;
        }
        ArrayList arrayList = new ArrayList();
        for (LoadableHolder<KGTalleRel> next : list) {
            // Holders that lack a value or an observer are skipped instead of failing.
            if (!(next == null || next.getValue() == null || next.getObserver() == null)) {
                this.partsByKey.put(next.getValue().getHashValueOrSq(), next.getObserver());
                // Only wrappers for which refreshOffsetInfo returns true are collected. They are
                // then saved in one async call after the loop.
                if (LorreRelPartUtils.refreshOffsetInfo(next.getValue(), next.getObserver())) {
                    arrayList.add(next.getValue());
                }
            }
        }
        LorreRelPartUtils.saveHashOffsetsAsync(arrayList);
    }

    public void enqueueSongs(KGTalleRel[] wrappers, boolean z) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(wrappers, z, this, 374881926442019L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("CommonListenFeeTask", "enqueue songs count=" + (wrappers == null ? 0 : wrappers.length));
        }
        if (wrappers != null && wrappers.length > 0) {
            // Records the head of this batch. A null or empty array leaves firstWrapper unchanged.
            setFirstWrapper(wrappers[0]);
        }
        markWrappers(wrappers);
        // Marking runs first, so the service receives wrappers already flagged as charged and
        // carrying their wrapper code.
        PlaybackServiceUtil.appendWrappersWithFees(wrappers, z);
    }

    public void markWrappers(KGTalleRel[] wrappers) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(wrappers, this, 374894811343910L).isSupported) {
            return;
        }
        if (wrappers != null) {
            for (KGTalleRel wrapper : wrappers) {
                // Every element must be non-null. Example: a wrapper already charged with hash 42
                // adds 42 to addedHashes; charged or not, it leaves flagged as charged with
                // wrapper code 42.
                int hashCode = wrapper.hashCode();
                if (wrapper.isHaveCharge()) {
                    this.addedHashes.add(Integer.valueOf(hashCode));
                }
                wrapper.setHaveChargeValue(true);
                wrapper.setWrapperCodeValue(hashCode);
            }
        }
    }


    public void insertSongs(KGTalleRel[] wrappers, boolean z) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(wrappers, z, this, 374886221409316L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("CommonListenFeeTask", "insert songs count=" + (wrappers == null ? 0 : wrappers.length));
        }
        if (wrappers != null && wrappers.length > 0) {
            setFirstWrapper(wrappers[0]);
        }
        markWrappers(wrappers);
        // Unlike enqueueSongs, this passes the subclass's getPosition(), so the service is given a
        // target position.
        PlaybackServiceUtil.enqueueWrappers(getPosition(), wrappers, z);
    }

    public int findIndexInList(KGTalleRel[] wrappers, KGTalleRel[] targets, int i) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy3Arg(wrappers, targets, i, this, 374899106311207L);
            if (proxy.isSupported) {
                return ((Integer) proxy.result).intValue();
            }
        }
        // Invalid input returns 0, the same value as a match at the first slot. Example: with four
        // wrappers, i = 3 is checked, while i = 4 returns 0.
        if (wrappers == null || wrappers.length == 0 || i < 0 || i > wrappers.length - 1 || targets == null || targets.length == 0) {
            return 0;
        }
        KGTalleRel wrapper = wrappers[i];
        for (int index = 0; index < targets.length; index++) {
            // Compares by reference, not equals, so only the identical object matches. Example: if
            // wrappers[i] sits at targets[2], the result is 2; if it is not found, the result is
            // 0.
            if (targets[index] == wrapper) {
                return index;
            }
        }
        return 0;
    }

    /**
     * Source-only annotation with no members.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {

    }
}
