/*
 * Base class for a paid task that holds a list of goods and a numeric status, and lets one thread
 * block until the payment step is released. FeeTaskDispatcher takes a task, schedules its
 * ValreNixInterface and then parks in waitForPayment; a call to finishPayment or releaseLock ends
 * that wait, and these methods share the private lock and the paymentPending flag. Subclasses
 * supply the goods through fetchGoods, which loadGoods calls lazily. The status stored by
 * setStatus is read by the is* predicates, which sort codes into outcomes. Most methods first ask
 * SwordProxy whether to answer in their place; when its result is supported, that result is
 * returned and the body below is skipped.
 */
package com.zaltatro.common.valrenix.framework;

import com.zaltatro.common.valrenix.ValreNixInterface;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.utils.DebugLog;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

import app.mediastore.FeeGoods;
import app.task2.LoadableHolder;
import app.user.CommonEnvManager;
import ixvezo.Logger2;

/**
 * T is the element type wrapped in each LoadableHolder of the goods lists.
 */
public abstract class FeeTask<T> {
    /**
     * Has no elements and SOURCE retention, so the compiler drops it and it has no effect at run
     * time; nothing in this class applies it.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface TaskFinishType{}
    /**
     * Private monitor for paymentPending; the zero-length array serves only as an object to
     * synchronize and wait on, and being private, no outside code can lock or notify it.
     */
    private final byte[] lock = new byte[0];
    /**
     * Starts true so the first waitForPayment blocks; releaseLock sets it false under lock, and
     * nothing in this class sets it back to true, so unless something resets it a later wait on
     * the same task returns at once.
     */
    boolean paymentPending = true;
    private boolean running;
    /**
     * Payment handle for this task; FeeTaskDispatcher schedules it and skips the wait when it is
     * null, and getFeeCode reads the fee status from it.
     */
    private ValreNixInterface valreNix;
    protected int priority = 0;

    protected boolean suspended = false;
    boolean ready = false;
    /**
     * Result code read by the is* predicates; the default 0 matches none of them and counts as
     * valid in isValidStatus.
     */
    protected int status = 0;
    protected boolean aborted = false;
    protected boolean finished = false;
    /**
     * Filled either by setGoods or lazily by loadGoods through fetchGoods; getGoods returns it as
     * is, possibly null.
     */
    protected List<LoadableHolder<T>> goods;
    protected List<LoadableHolder<T>> cachedGoods;
    private Initiator initiator = null;
    /**
     * releaseLock sets this to null whenever the payment wait is released.
     */
    protected IShoppingCart shoppingCart;
    /**
     * Descriptive data (title, description, count, type) set through setTaskInfo; this class only
     * stores it.
     */
    protected FeeTaskInfo taskInfo;
    protected String name;

    /**
     * Defaults to false; subclasses may override it, and nothing in this class reads it.
     */
    public boolean isDeferred() {
        if(com.tencent.qqmusic.sword.SwordSwitches.switches6!=null){com.tencent.qqmusic.sword.SwordProxyResult localSwordProxyResult=com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this,535543767405618L);if(localSwordProxyResult.isSupported){return ((Boolean)localSwordProxyResult.result).booleanValue();}}
        return false;
    }

    /**
     * Whether the item is bought on its own (a single-buy song or an album) rather than through
     * the task's shared payment. Tasks whose goods are never bought singly keep this false.
     */
    public boolean payItem(LoadableHolder<T> item) {
        return false;
    }

    /**
     * FeeTaskDispatcher passes this value to TaskScheduler.schedule together with the
     * ValreNixInterface; the default is true.
     */
    public boolean needsConfirm() {
        if(com.tencent.qqmusic.sword.SwordSwitches.switches6!=null){com.tencent.qqmusic.sword.SwordProxyResult localSwordProxyResult=com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this,535578127144498L);if(localSwordProxyResult.isSupported){return ((Boolean)localSwordProxyResult.result).booleanValue();}}
        return true;
    }

    /**
     * Returns the field without calling fetchGoods, so it stays null until setGoods or loadGoods
     * fills it; use loadGoods to fetch on demand.
     */
    public List<LoadableHolder<T>> getGoods() {
        if(com.tencent.qqmusic.sword.SwordSwitches.switches6!=null){com.tencent.qqmusic.sword.SwordProxyResult localSwordProxyResult=com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this,535384853613109L);if(localSwordProxyResult.isSupported){return (java.util.List)localSwordProxyResult.result;}}
        return this.goods;
    }

    /**
     * Empty hook in this class; only the SwordProxy check runs.
     */
    public void prepare() {
        if(com.tencent.qqmusic.sword.SwordSwitches.switches6!=null&&com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this,535329019037744L).isSupported){return;}
    }

    /**
     * Ends the payment wait: a thread parked in waitForPayment on this task wakes, finds
     * paymentPending false and returns. finishPayment calls this after resetting the play count
     * limit.
     */
    public void releaseLock() {
        if(com.tencent.qqmusic.sword.SwordSwitches.switches6!=null&&com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this,535298954266161L).isSupported){return;}
        if (DebugLog.debugEnabled) {
            Logger2.logAdaptiveWarn("FeeTask", "releaseLock");
        }
        // The flag change and notifyAll must both happen while holding lock; notifyAll outside it
        // throws IllegalMonitorStateException, and using the same monitor as the waiter means the
        // change cannot slip in between the waiter's check and its wait.
        synchronized (lock) {
            this.paymentPending = false;
            // notifyAll wakes every thread waiting on this task's lock, not just one.
            lock.notifyAll();
            this.shoppingCart = null;
        }
    }

    /**
     * Replaces the list outright; once it is non-null, loadGoods returns it and no longer calls
     * fetchGoods.
     */
    public void setGoods(List<LoadableHolder<T>> goods) {
        if(com.tencent.qqmusic.sword.SwordSwitches.switches6!=null&&com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(goods,this,535389148580406L).isSupported){return;}
        this.goods = goods;
    }

    public void setRunning(boolean running) {
        if(com.tencent.qqmusic.sword.SwordSwitches.switches6!=null&&com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(Boolean.valueOf(running),this,535509407666738L).isSupported){return;}
        this.running = running;
    }

    public void setValreNix(ValreNixInterface valreNix) {
        if(com.tencent.qqmusic.sword.SwordSwitches.switches6!=null&&com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(valreNix,this,535273184461875L).isSupported){return;}
        this.valreNix = valreNix;
    }

    public void setStatus(int status) {
        if(com.tencent.qqmusic.sword.SwordSwitches.switches6!=null&&com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(Integer.valueOf(status),this,535522292568629L).isSupported){return;}
        this.status = status;
    }

    public void setName(String name) {
        if(com.tencent.qqmusic.sword.SwordSwitches.switches6!=null&&com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(name,this,535530882503223L).isSupported){return;}
        this.name = name;
    }

    public void setTaskInfo(FeeTaskInfo taskInfo) {
        if(com.tencent.qqmusic.sword.SwordSwitches.switches6!=null&&com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(taskInfo,this,535363378776624L).isSupported){return;}
        this.taskInfo = taskInfo;
    }

    /**
     * Resets the play count limit to 0 without touching paymentPending, so unlike finishPayment it
     * does not wake a waiting dispatcher.
     */
    public void resetPaymentState() {
        if(com.tencent.qqmusic.sword.SwordSwitches.switches6!=null&&com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this,535406328450098L).isSupported){return;}
        CommonEnvManager.setPlayCountLimit(0);
    }

    // Blocks the calling thread until releaseLock() clears the pending flag.
    void waitForPayment() {
        // When the proxy handles the call, this returns at once and the caller does not block at
        // all.
        if(com.tencent.qqmusic.sword.SwordSwitches.switches6!=null&&com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this,535290364331063L).isSupported){return;}
        if (DebugLog.debugEnabled) {
            Logger2.logAdaptiveWarn("FeeTask", "start waitForPayment:" + this);
        }
        synchronized (lock) {
            // An interrupt ends the wait even if paymentPending is still true; the exception is
            // caught here, so the caller returns normally and cannot tell an interrupt from a
            // release.
            try {
                // The flag is re-checked after each wake-up, so a spurious wake-up does not end
                // the wait while payment is still pending.
                while (this.paymentPending) {
                    lock.wait();
                }
            } catch (InterruptedException e) {
            }
        }
        if (DebugLog.debugEnabled) {
            Logger2.logAdaptiveWarn("FeeTask", "exit waitForPayment");
        }
    }

    /**
     * Final, so subclasses cannot change it; it stores the initiator and returns this, so the call
     * can be chained on a newly built task.
     */
    public final FeeTask<T> setInitiator(Initiator initiator) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches6 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult localSwordProxyResult = com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(initiator, this, 535320429102646L);
            if (localSwordProxyResult.isSupported) {
                return (FeeTask) localSwordProxyResult.result;
            }
        }
        this.initiator = initiator;
        return this;
    }

    /**
     * True unless status is in a fixed list of codes. The list only partly matches the other
     * predicates: 1005 and 4 count as valid here although isNetworkError matches them, 1007 is
     * valid although isRechargeError matches it, and 16, 3, 1014 and 1017 are valid too. For
     * example, status 1008 gives false here and true from isRechargeError, while 1007 gives true
     * from both.
     */
    public boolean isValidStatus() {
        if(com.tencent.qqmusic.sword.SwordSwitches.switches6!=null){com.tencent.qqmusic.sword.SwordProxyResult localSwordProxyResult=com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this,535470752960561L);if(localSwordProxyResult.isSupported){return ((Boolean)localSwordProxyResult.result).booleanValue();}}
        return (this.status != 1001) && (this.status != 1003)
                && (this.status != 1002) && (this.status != 1004)
                && (this.status != 14) && (this.status != 15)
                && (this.status != 1006)
                && (this.status != 23) && (this.status != 18)
                && (this.status != 9)
                && (this.status != 11)
                && (this.status != 19)
                && (this.status != 20)
                && (this.status != 1008)
                && (this.status != 1013)
                && (this.status != 1009) && (this.status != 1010) && (this.status != 1011);
    }

    public boolean isEnabled() {
        if(com.tencent.qqmusic.sword.SwordSwitches.switches6!=null){com.tencent.qqmusic.sword.SwordProxyResult localSwordProxyResult=com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this,535402033482801L);if(localSwordProxyResult.isSupported){return ((Boolean)localSwordProxyResult.result).booleanValue();}}
        return true;
    }

    /**
     * The play count limit is reset first and releaseLock is called after it, so the limit is
     * already 0 when the thread waiting on this task is woken.
     */
    public void finishPayment() {
        if(com.tencent.qqmusic.sword.SwordSwitches.switches6!=null&&com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this,535294659298864L).isSupported){return;}
        if (DebugLog.debugEnabled) {
            Logger2.logAdaptiveWarn("FeeTask", "finishPayment" + this);
        }
        CommonEnvManager.setPlayCountLimit(0);
        releaseLock();
    }

    /**
     * Returns -1 when no ValreNixInterface is set; otherwise whatever getFeeStatus reports.
     */
    public int getFeeCode() {
        if(com.tencent.qqmusic.sword.SwordSwitches.switches6!=null){com.tencent.qqmusic.sword.SwordProxyResult localSwordProxyResult=com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this,535376263678515L);if(localSwordProxyResult.isSupported){return ((Integer)localSwordProxyResult.result).intValue();}}
        return getValreNix() == null ? -1 : getValreNix().getFeeStatus();
    }

    /**
     * Fetches on the first call and caches the result in goods; later calls return the cached
     * list. An empty list is cached like any other, but a null from fetchGoods leaves goods null,
     * so the next call fetches again.
     */
    public List<LoadableHolder<T>> loadGoods() {
        if(com.tencent.qqmusic.sword.SwordSwitches.switches6!=null){com.tencent.qqmusic.sword.SwordProxyResult localSwordProxyResult=com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this,535380558645812L);if(localSwordProxyResult.isSupported){return (java.util.List)localSwordProxyResult.result;}}
        if (this.goods == null) {
            this.goods = fetchGoods();
        }
        return this.goods;
    }

    public Initiator getInitiator() {
        if(com.tencent.qqmusic.sword.SwordSwitches.switches6!=null){com.tencent.qqmusic.sword.SwordProxyResult localSwordProxyResult=com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this,535324724069943L);if(localSwordProxyResult.isSupported){return (com.zaltatro.common.player.manager.Initiator)localSwordProxyResult.result;}}
        return this.initiator;
    }

    public ValreNixInterface getValreNix() {
        if(com.tencent.qqmusic.sword.SwordSwitches.switches6!=null){com.tencent.qqmusic.sword.SwordProxyResult localSwordProxyResult=com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this,535277479429172L);if(localSwordProxyResult.isSupported){return (com.zaltatro.common.valrenix.ValreNixInterface)localSwordProxyResult.result;}}
        return this.valreNix;
    }

    public int getStatus() {
        if(com.tencent.qqmusic.sword.SwordSwitches.switches6!=null){com.tencent.qqmusic.sword.SwordProxyResult localSwordProxyResult=com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this,535517997601332L);if(localSwordProxyResult.isSupported){return ((Integer)localSwordProxyResult.result).intValue();}}
        return this.status;
    }

    public String getName() {
        if(com.tencent.qqmusic.sword.SwordSwitches.switches6!=null){com.tencent.qqmusic.sword.SwordProxyResult localSwordProxyResult=com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this,535526587535926L);if(localSwordProxyResult.isSupported){return (String)localSwordProxyResult.result;}}
        return this.name;
    }

    /**
     * Returns its argument unchanged in this class; when the proxy handles the call, its result
     * replaces goods before the same return.
     */
    public FeeGoods resolveCoupon(FeeGoods goods) {
        if(com.tencent.qqmusic.sword.SwordSwitches.switches6!=null){com.tencent.qqmusic.sword.SwordProxyResult localSwordProxyResult=com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(goods,this,535513702634035L);if(localSwordProxyResult.isSupported){goods=(FeeGoods)localSwordProxyResult.result;}}
        return goods;
    }

    /**
     * Each subclass must supply this check; nothing in this class calls it.
     */
    public abstract boolean checkAvailable();

    public boolean isCancelled() {
        if(com.tencent.qqmusic.sword.SwordSwitches.switches6!=null){com.tencent.qqmusic.sword.SwordProxyResult localSwordProxyResult=com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this,535333314005041L);if(localSwordProxyResult.isSupported){return ((Boolean)localSwordProxyResult.result).booleanValue();}}
        return false;
    }

    /**
     * Called by loadGoods only while goods is null; a null return is stored as is, so the next
     * loadGoods fetches again.
     */
    public abstract List<LoadableHolder<T>> fetchGoods();

    /**
     * Matches only status 16, which isValidStatus treats as valid.
     */
    public boolean isLoginRequired() {
        if(com.tencent.qqmusic.sword.SwordSwitches.switches6!=null){com.tencent.qqmusic.sword.SwordProxyResult localSwordProxyResult=com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this,535457868058166L);if(localSwordProxyResult.isSupported){return ((Boolean)localSwordProxyResult.result).booleanValue();}}
        return this.status == 16;
    }

    /**
     * Matches nine codes; 1005 and 4 are among them although isValidStatus treats both as valid,
     * and 1005 is also the single code isPayFailed matches.
     */
    public boolean isNetworkError() {
        if(com.tencent.qqmusic.sword.SwordSwitches.switches6!=null){com.tencent.qqmusic.sword.SwordProxyResult localSwordProxyResult=com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this,535466457993264L);if(localSwordProxyResult.isSupported){return ((Boolean)localSwordProxyResult.result).booleanValue();}}
        return (this.status == 1001) || (this.status == 1003)
                || (this.status == 1002) || (this.status == 1004)
                || (this.status == 14) || (this.status == 15)
                || (this.status == 1006) || (this.status == 1005)
                || (this.status == 4);
    }

    /**
     * Matches only status 3, a different code from the 1014 that isBalanceShort checks.
     */
    public boolean isInsufficientBalance() {
        if(com.tencent.qqmusic.sword.SwordSwitches.switches6!=null){com.tencent.qqmusic.sword.SwordProxyResult localSwordProxyResult=com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this,535449278123572L);if(localSwordProxyResult.isSupported){return ((Boolean)localSwordProxyResult.result).booleanValue();}}
        return this.status == 3;
    }

    public boolean isBalanceShort() {
        if(com.tencent.qqmusic.sword.SwordSwitches.switches6!=null){com.tencent.qqmusic.sword.SwordProxyResult localSwordProxyResult=com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this,535444983156275L);if(localSwordProxyResult.isSupported){return ((Boolean)localSwordProxyResult.result).booleanValue();}}
        return this.status == 1014;
    }

    public boolean isOrderClosed() {
        if(com.tencent.qqmusic.sword.SwordSwitches.switches6!=null){com.tencent.qqmusic.sword.SwordProxyResult localSwordProxyResult=com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this,535487932829749L);if(localSwordProxyResult.isSupported){return ((Boolean)localSwordProxyResult.result).booleanValue();}}
        return this.status == 1017;
    }

    /**
     * Reports the flag set by setRunning; nothing in this class changes it on its own.
     */
    public boolean isRunning() {
        if(com.tencent.qqmusic.sword.SwordSwitches.switches6!=null){com.tencent.qqmusic.sword.SwordProxyResult localSwordProxyResult=com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this,535505112699441L);if(localSwordProxyResult.isSupported){return ((Boolean)localSwordProxyResult.result).booleanValue();}}
        return this.running;
    }

    /**
     * Matches the five codes 1007 to 1011; isValidStatus rejects 1008 to 1011 but not 1007.
     */
    public boolean isRechargeError() {
        if(com.tencent.qqmusic.sword.SwordSwitches.switches6!=null){com.tencent.qqmusic.sword.SwordProxyResult localSwordProxyResult=com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this,535427803286583L);if(localSwordProxyResult.isSupported){return ((Boolean)localSwordProxyResult.result).booleanValue();}}
        return (this.status == 1007) || (this.status == 1008)
                || (this.status == 1009) || (this.status == 1010) || (this.status == 1011);
    }

    /**
     * Status 1013 makes this true and isValidStatus false.
     */
    public boolean isTimeout() {
        if(com.tencent.qqmusic.sword.SwordSwitches.switches6!=null){com.tencent.qqmusic.sword.SwordProxyResult localSwordProxyResult=com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this,535440688188978L);if(localSwordProxyResult.isSupported){return ((Boolean)localSwordProxyResult.result).booleanValue();}}
        return this.status == 1013;
    }

    /**
     * Like isAlreadyPaid (20) and isRefused (9), this matches a single code that isValidStatus
     * also rejects.
     */
    public boolean isCancelledByUser() {
        if(com.tencent.qqmusic.sword.SwordSwitches.switches6!=null){com.tencent.qqmusic.sword.SwordProxyResult localSwordProxyResult=com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this,535436393221681L);if(localSwordProxyResult.isSupported){return ((Boolean)localSwordProxyResult.result).booleanValue();}}
        return this.status == 18;
    }

    public boolean isPayFailed() {
        if(com.tencent.qqmusic.sword.SwordSwitches.switches6!=null){com.tencent.qqmusic.sword.SwordProxyResult localSwordProxyResult=com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this,535462163025463L);if(localSwordProxyResult.isSupported){return ((Boolean)localSwordProxyResult.result).booleanValue();}}
        return this.status == 1005;
    }

    public boolean isAlreadyPaid() {
        if(com.tencent.qqmusic.sword.SwordSwitches.switches6!=null){com.tencent.qqmusic.sword.SwordProxyResult localSwordProxyResult=com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this,535453573090869L);if(localSwordProxyResult.isSupported){return ((Boolean)localSwordProxyResult.result).booleanValue();}}
        return this.status == 20;
    }

    public boolean isRefused() {
        if(com.tencent.qqmusic.sword.SwordSwitches.switches6!=null){com.tencent.qqmusic.sword.SwordProxyResult localSwordProxyResult=com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this,535479342895155L);if(localSwordProxyResult.isSupported){return ((Boolean)localSwordProxyResult.result).booleanValue();}}
        return this.status == 9;
    }
}
