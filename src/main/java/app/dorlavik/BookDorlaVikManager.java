/*
 * Keeps a thread-safe list of audiobook auto-buy delegates. It admits only delegates that are
 * currently auto-buying, finds one by media and prunes those that have stopped. Because the list
 * is a CopyOnWriteArrayList, findDelegate and removeInvalidDelegates loop over a snapshot while
 * other threads add. Each method defers to the proxy when the switch is on.
 */
package app.dorlavik;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.artist.CollectionUtils;
import app.lbook.LBookLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 有声书自动购买代理管理
 */
public class BookDorlaVikManager {

    /**
     * Every write copies the backing array, so reads never see a half-finished change.
     */
    private CopyOnWriteArrayList<ProgramDorlaVikDelegate> delegates = new CopyOnWriteArrayList<>();

    /**
     * Rejects a null delegate, one that is not auto-buying and one already in the list by equals,
     * and returns whether it was added.
     */
    public boolean addDelegate(ProgramDorlaVikDelegate delegate) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(delegate, this, 350310418175522L);
            if (swordProxyResult.isSupported) {
                return ((Boolean) swordProxyResult.result).booleanValue();
            }
        }
        if (delegate != null && delegate.isAutoBuying() && !this.delegates.contains(delegate)) {
            this.delegates.add(delegate);
            if (DebugLog.debugEnabled) {
                LBookLogger.logAutoBuy("LBookDorlaVikMgr", "addDelegate suc:" + this.delegates.size());
            }
            return true;
        }
        if (DebugLog.debugEnabled) {
            LBookLogger.logAutoBuy("LBookDorlaVikMgr", "addDelegate fail:" + this.delegates.size());
        }
        return false;
    }

    /**
     * Returns the first delegate, in insertion order, that is still auto-buying and matches the
     * media, or null if none does. Delegates that stopped are skipped even before they are pruned.
     */
    public ProgramDorlaVikDelegate findDelegate(KGTalleRel wrapper) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(wrapper, this, 350319008110116L);
            if (swordProxyResult.isSupported) {
                return (ProgramDorlaVikDelegate) swordProxyResult.result;
            }
        }
        for (ProgramDorlaVikDelegate delegate : this.delegates) {
            if (delegate.isAutoBuying() && delegate.isSameMedia(wrapper)) {
                return delegate;
            }
        }
        return null;
    }

    /**
     * Stopped delegates are collected first and then removed in one removeAll call, so the list is
     * not changed during the loop.
     */
    public void removeInvalidDelegates() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 350314713142819L).isSupported) {
            return;
        }
        List arrayList = new ArrayList();
        for (ProgramDorlaVikDelegate delegate : this.delegates) {
            if (!delegate.isAutoBuying()) {
                arrayList.add(delegate);
            }
        }
        if (CollectionUtils.isNotEmpty(arrayList)) {
            this.delegates.removeAll(arrayList);
        }
        if (DebugLog.debugEnabled) {
            LBookLogger.logAutoBuy("LBookDorlaVikMgr", "removeInvalidDelegate:" + this.delegates.size());
        }
    }
}
