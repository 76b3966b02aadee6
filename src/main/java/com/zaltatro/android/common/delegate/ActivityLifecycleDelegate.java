/*
 * Turns an activity's lifecycle callbacks into one stream of events. The owner calls a dispatch
 * method from each matching callback, and that method pushes the event into a single
 * BehaviorSubject. Observers get the stream from lifecycleObservable, or get transformers built on
 * it from bindToLifecycle and bindUntilEvent, so their subscriptions end on a lifecycle event.
 * Because it is a BehaviorSubject, a late subscriber gets the most recent event at once.
 */
package com.zaltatro.android.common.delegate;

import com.zaltatro.framework.rxlifecycle.LifecycleTransformer;

import event.ActivityLifecycleEvent;
import event.LifecycleBindingHelper;
import app.lifecycle.LifecycleBindingUtils;

import rx.Observable;
import rx.subjects.BehaviorSubject;

/**
 * Activity 对应生命周期的 Delegate
 */
public class ActivityLifecycleDelegate extends BaseDelegate {

    public ActivityLifecycleDelegate(DelegateActivity activity) {
        super(activity);
    }

    /**
     * Created with no initial value, so a subscriber that arrives before dispatchCreate receives
     * nothing until the first event is pushed.
     */
    private BehaviorSubject<ActivityLifecycleEvent> lifecycleSubject = BehaviorSubject.create();

    public final <T> LifecycleTransformer<T> bindToLifecycle() {
        return LifecycleBindingHelper.forActivityEvents(lifecycleSubject);
    }

    public final <T> LifecycleTransformer<T> bindUntilEvent(ActivityLifecycleEvent event) {
        return LifecycleBindingUtils.bindUntilEvent(lifecycleSubject, event);
    }

    public void prepare() {
    }

    public final Observable<ActivityLifecycleEvent> lifecycleObservable() {
        // asObservable hides the subject, so callers can observe the events but cannot push their
        // own.
        return lifecycleSubject.asObservable();
    }

    /**
     * The dispatch methods are protected, so only this class, its subclasses or its package can
     * push events.
     */
    protected void dispatchCreate() {
        lifecycleSubject.onNext(ActivityLifecycleEvent.CREATE);
    }

    protected void dispatchDestroy() {
        lifecycleSubject.onNext(ActivityLifecycleEvent.DESTROY);
    }

    protected void dispatchPause() {
        lifecycleSubject.onNext(ActivityLifecycleEvent.PAUSE);
    }

    protected void dispatchResume() {
        lifecycleSubject.onNext(ActivityLifecycleEvent.RESUME);
    }

    protected void dispatchStart() {
        lifecycleSubject.onNext(ActivityLifecycleEvent.START);
    }

    protected void dispatchStop() {
        lifecycleSubject.onNext(ActivityLifecycleEvent.STOP);
    }
}
