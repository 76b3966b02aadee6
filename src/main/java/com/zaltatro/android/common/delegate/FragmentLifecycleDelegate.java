/*
 * Turns a fragment's lifecycle callbacks into one stream of events, covering attach, create, view
 * creation, start, resume, pause, stop, view destruction, destroy and detach. The host calls the
 * matching public dispatch method from each callback, and that method pushes the event into a
 * single BehaviorSubject. Observers read that subject through lifecycleObservable, or bind
 * subscriptions to it through bindToLifecycle and bindUntilEvent.
 */
package com.zaltatro.android.common.delegate;

import com.zaltatro.framework.rxlifecycle.LifecycleTransformer;

import lifecycle.FragmentLifecycleEvent;
import event.LifecycleBindingHelper;
import app.lifecycle.LifecycleBindingUtils;

import rx.Observable;
import rx.subjects.BehaviorSubject;

/**
 * Fragment 对应生命周期的 Delegate
 */
public class FragmentLifecycleDelegate extends BaseDelegate {

    public FragmentLifecycleDelegate(DelegateFragment fragment) {
        super(fragment);
    }

    /**
     * Has no initial value. A late subscriber gets the latest event at once, and a subscriber that
     * arrives before any dispatch gets nothing.
     */
    private BehaviorSubject<FragmentLifecycleEvent> lifecycleSubject = BehaviorSubject.create();

    public final <T> LifecycleTransformer<T> bindToLifecycle() {
        // Both transformers are built from this same subject, so they react only to events that
        // the dispatch methods push.
        return LifecycleBindingHelper.forFragmentEvents(lifecycleSubject);
    }

    public final <T> LifecycleTransformer<T> bindUntilEvent(FragmentLifecycleEvent event) {
        return LifecycleBindingUtils.bindUntilEvent(lifecycleSubject, event);
    }

    public void prepare() {
    }

    public final Observable<FragmentLifecycleEvent> lifecycleObservable() {
        return lifecycleSubject.asObservable();
    }

    /**
     * An event that the host never dispatches never reaches bindUntilEvent, so a subscription
     * bound to that event stays open.
     */
    public void dispatchCreateView() {
        lifecycleSubject.onNext(FragmentLifecycleEvent.CREATE_VIEW);
    }

    public void dispatchAttach() {
        lifecycleSubject.onNext(FragmentLifecycleEvent.ATTACH);
    }

    public void dispatchCreate() {
        lifecycleSubject.onNext(FragmentLifecycleEvent.CREATE);
    }

    public void dispatchDestroy() {
        lifecycleSubject.onNext(FragmentLifecycleEvent.DESTROY);
    }

    public void dispatchDestroyView() {
        lifecycleSubject.onNext(FragmentLifecycleEvent.DESTROY_VIEW);
    }

    public void dispatchDetach() {
        lifecycleSubject.onNext(FragmentLifecycleEvent.DETACH);
    }

    public void dispatchPause() {
        lifecycleSubject.onNext(FragmentLifecycleEvent.PAUSE);
    }

    public void dispatchResume() {
        lifecycleSubject.onNext(FragmentLifecycleEvent.RESUME);
    }

    public void dispatchStart() {
        lifecycleSubject.onNext(FragmentLifecycleEvent.START);
    }

    public void dispatchStop() {
        lifecycleSubject.onNext(FragmentLifecycleEvent.STOP);
    }
}
