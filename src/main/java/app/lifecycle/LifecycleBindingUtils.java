/*
 * Entry points that reject null arguments, then wrap a lifecycle observable in a transformer that
 * cuts a stream off at a chosen lifecycle event.
 */
package app.lifecycle;

import com.zaltatro.framework.rxlifecycle.LifecycleTransformer;

import nullcheck.NullChecks;

import rx.Observable;
import rx.functions.Func1;

/**
 * 工具类，这个类用于将Obserable和生命周期管理结合起来
 */
public class LifecycleBindingUtils {


    public static <T, R> LifecycleTransformer<T> bindUntilCorrespondingEvents(
            Observable<R> lifecycle, Func1<R, R> correspondingEvents) {
        NullChecks.requireNonNull(lifecycle, "lifecycle == null");
        NullChecks.requireNonNull(correspondingEvents, "correspondingEvents == null");
        // share() lets the two subscriptions made in correspondingEventsMatch, one taking the
        // first event and one skipping it, run over a single upstream subscription.
        Observable<R> sharedLifecycle = lifecycle.share();
        return new UntilCorrespondingEventTransformer<>(sharedLifecycle, correspondingEvents);
    }

    public static <T, R> LifecycleTransformer<T> bindUntilEvent(
            Observable<R> lifecycle, R event) {
        NullChecks.requireNonNull(lifecycle, "lifecycle == null");
        NullChecks.requireNonNull(event, "event == null");
        // No share() here, because filterEvent subscribes to the lifecycle only once.
        return new UntilEventTransformer<>(lifecycle, event);
    }


}
