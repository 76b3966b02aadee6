/*
 * Runs one periodic RxJava interval timer and republishes each tick through a PublishSubject as
 * elapsed milliseconds. Consumers subscribe through getTickStream, and one start call drives the
 * timer for all of them. Consumers receive ticks only after start has subscribed to the interval,
 * because getTickStream on its own never starts it. Both the timer subscription and each consumer
 * stream can be tied to a fragment, ending at its DESTROY_VIEW event. getDefaultInstance hands out
 * a shared instance with a five-second period.
 */
package ktv.center;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.account3.SubscriptionUtils;
import lifecycle.FragmentLifecycleEvent;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 固定间隔时间下发
 *
 */
public class IntervalDispatcher {
    /**
     * Shared dispatcher ticking every five seconds, returned by getDefaultInstance unless the
     * proxy supplies another object.
     */
    private static final IntervalDispatcher defaultInstance =
            new IntervalDispatcher(5, TimeUnit.SECONDS);

    /**
     * Hot subject that fans ticks out to every getTickStream subscriber; a subscriber that joins
     * late does not receive earlier ticks.
     */
    private final rx.subjects.PublishSubject<Long> tickSubject = rx.subjects.PublishSubject.create();
    private final Observable<Long> tickObservable;
    private final long periodMillis;
    private Subscription subscription;

    /**
     * @param period eg: 5
     */
    public IntervalDispatcher(long period, TimeUnit unit) {
        tickObservable = Observable.interval(period, unit)
                .subscribeOn(AndroidSchedulers.mainThread());
        // Kept so that start can turn a tick index into elapsed milliseconds.
        periodMillis = unit.toMillis(period);
    }

    public static IntervalDispatcher getDefaultInstance() {
        // When the switch is set and the proxy reports the call as supported, the proxy's result
        // is returned and the body below is skipped; the same guard opens every method here.
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 202756817594391L);
            if (result.isSupported) {
                return (IntervalDispatcher) result.result;
            }
        }
        return defaultInstance;
    }

    @NonNull
    private <T> Observable<T> bindLifecycle(
            @NonNull Observable<T> in,
            @Nullable DelegateFragment fragment
    ) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(in, fragment, this, 202761112562192L);
            if (result.isSupported) {
                return (Observable) result.result;
            }
        }
        Observable<T> out = in;
        // With a fragment, its Rx lifecycle delegate is enabled before composing bindUntilEvent,
        // so the stream is bound to that fragment's DESTROY_VIEW event. With a null fragment the
        // stream is returned unchanged and runs until unsubscribed.
        if (fragment != null) {
            fragment.enableRxLifeDelegate();
            out = out.compose(
                    fragment.bindUntilEvent(FragmentLifecycleEvent.DESTROY_VIEW)
            );
        }
        return out;
    }

    /**
     * 获取下发的时间流
     */
    public Observable<Long> getTickStream(@Nullable DelegateFragment fragment) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(fragment, this, 202773997464083L);
            if (result.isSupported) {
                return (Observable) result.result;
            }
        }
        // Callers get the subject rather than the interval, so many streams share the single timer
        // started by start.
        return bindLifecycle(tickSubject, fragment);
    }

    public void start(@Nullable DelegateFragment fragment) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(fragment, this, 202765407529489L).isSupported) {
            return;
        }
        // Only one timer runs per dispatcher: while the previous subscription is still live, later
        // start calls and the fragments they pass are ignored.
        if (SubscriptionUtils.isSubscribed(subscription)) {
            return;
        }
        subscription = bindLifecycle(tickObservable, fragment)
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(aLong, this, 202778292431380L).isSupported) {
                            return;
                        }
                        // A Throwable from forwarding the tick is logged and swallowed, so it does
                        // not reach the interval's subscriber and end the timer.
                        try {
                            // The interval emits 0, 1, 2 one period apart, so with a 5 second
                            // period the third tick (index 2) is sent as 2 * 5000 = 10000 ms.
                            tickSubject.onNext(aLong * periodMillis);
                        } catch (Throwable e) {
                            if (DebugLog.getReportLogEnabled()) {
                                DebugLog.logDebugPair("KtvIntervalDispatcher",
                                        Log.getStackTraceString(e));
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable errorThrowable) {
                        // An error from the interval is only logged; the subscription then ends,
                        // so a later start can subscribe again.
                        if (DebugLog.getReportLogEnabled()) {
                            DebugLog.logDebugPair("KtvIntervalDispatcher",
                                    Log.getStackTraceString(errorThrowable));
                        }
                    }
                });
    }
}
