/*
 * Describes one chorus join or exit event: opt carries OPT_JOIN or OPT_EXIT alongside the affected
 * chorister, the main mic owner, a trigger flag, a sequence id and a timestamp. All getters and
 * setters let SwordProxy answer first when SwordSwitches.switches2 is set, and otherwise touch the
 * private fields. Nothing here checks opt against the two constants or orders events by seq_id or
 * ts, so those checks fall to the code that reads these objects.
 */
package com.zaltatro.ktv.android.oblerex.entity;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class KPartyChorusOpt {
    /**
     * Values for opt. A new instance has opt 0, which matches neither constant until setOpt is
     * called.
     */
    public static final int OPT_JOIN = 1;
    public static final int OPT_EXIT = 2;

    private int opt;//1: 加入  2: 退出
    /**
     * chorister and mic_owner are separate references and may be null; nothing links or compares
     * the two here.
     */
    private KPartyChoristerInfo chorister; // 当前合唱人员
    private KPartyChoristerInfo mic_owner;   //主麦位用户
    /**
     * Defaults to false; it has no constant or other field tied to it in this class.
     */
    private boolean activeTrigger;
    /**
     * Stored as given; no check here that it grows from one event to the next.
     */
    private long seq_id;//序列ID
    private long ts;//时间戳

    /**
     * Returns the raw int; callers compare it with OPT_JOIN and OPT_EXIT themselves.
     */
    public int getOpt() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 200008038483991L);
            if (proxyResult.isSupported) {
                return (int) proxyResult.result;
            }
        }
        return this.opt;
    }

    public KPartyChoristerInfo getChorister() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 200025218353683L);
            if (proxyResult.isSupported) {
                return (KPartyChoristerInfo) proxyResult.result;
            }
        }
        return this.chorister;
    }

    public KPartyChoristerInfo getMic_owner() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 200033808288277L);
            if (proxyResult.isSupported) {
                return (KPartyChoristerInfo) proxyResult.result;
            }
        }
        return this.mic_owner;
    }

    /**
     * The proxy result is cast to boolean when supported; otherwise the field is returned.
     */
    public boolean isActiveTrigger() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 200050988157969L);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        return this.activeTrigger;
    }

    public long getSeq_id() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 200016628419089L);
            if (proxyResult.isSupported) {
                return (long) proxyResult.result;
            }
        }
        return this.seq_id;
    }

    public long getTs() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 200042398222871L);
            if (proxyResult.isSupported) {
                return (long) proxyResult.result;
            }
        }
        return this.ts;
    }

    /**
     * Accepts any int, including values other than OPT_JOIN and OPT_EXIT.
     */
    public void setOpt(int opt) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(opt, this, 200012333451792L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        this.opt = opt;
    }

    /**
     * Stores the reference, so later changes to that KPartyChoristerInfo are seen through this
     * object.
     */
    public void setChorister(KPartyChoristerInfo chorister) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(chorister, this, 200029513320980L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        this.chorister = chorister;
    }

    public void setMic_owner(KPartyChoristerInfo micOwner) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(micOwner, this, 200038103255574L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        this.mic_owner = micOwner;
    }

    public void setActiveTrigger(boolean activeTrigger) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(activeTrigger, this, 200055283125266L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        this.activeTrigger = activeTrigger;
    }

    public void setSeq_id(long seqId) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(seqId, this, 200020923386386L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        this.seq_id = seqId;
    }

    /**
     * Stored as a plain long; this class fixes no unit or clock for it.
     */
    public void setTs(long ts) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(ts, this, 200046693190672L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        this.ts = ts;
    }
}
