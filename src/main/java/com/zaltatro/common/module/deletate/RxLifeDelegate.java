package com.zaltatro.common.module.deletate;

import com.zaltatro.framework.rxlifecycle.LifecycleTransformer;

import app.lifecycle.LifecycleBindingUtils;

import event.LifecycleBindingHelper;

import lifecycle.FragmentLifecycleEvent;

import rx.Observable;
import rx.subjects.BehaviorSubject;

/**
 * The Rx lifecycle of a module page: its fragment forwards each lifecycle callback here, and
 * streams composed with bindUntilEvent end at the event they name.
 */
public class RxLifeDelegate {

    private final ModuleDelegateFragment fragment;
    private final BehaviorSubject<FragmentLifecycleEvent> lifecycleSubject = BehaviorSubject.create();

    public RxLifeDelegate(ModuleDelegateFragment fragment) {
        this.fragment = fragment;
    }

    public ModuleDelegateFragment getFragment() {
        return fragment;
    }

    /** The delegate is enabled on a page already past its attach: it starts from there. */
    public void init() {
        if (lifecycleSubject.getValue() == null && fragment != null && fragment.isAdded()) {
            lifecycleSubject.onNext(FragmentLifecycleEvent.ATTACH);
        }
    }

    public <T> LifecycleTransformer<T> bindUntilEvent(FragmentLifecycleEvent event) {
        return LifecycleBindingUtils.bindUntilEvent(lifecycleSubject, event);
    }

    /** Ends a stream at the event that closes the one it was subscribed in. */
    public <T> LifecycleTransformer<T> bindToLifecycle() {
        return LifecycleBindingHelper.forFragmentEvents(lifecycleSubject);
    }

    public Observable<FragmentLifecycleEvent> lifecycle() {
        return lifecycleSubject.asObservable();
    }

    public void onAttach() {
        lifecycleSubject.onNext(FragmentLifecycleEvent.ATTACH);
    }

    public void onCreate() {
        lifecycleSubject.onNext(FragmentLifecycleEvent.CREATE);
    }

    public void onViewCreated() {
        lifecycleSubject.onNext(FragmentLifecycleEvent.CREATE_VIEW);
    }

    public void onStart() {
        lifecycleSubject.onNext(FragmentLifecycleEvent.START);
    }

    public void onResume() {
        lifecycleSubject.onNext(FragmentLifecycleEvent.RESUME);
    }

    public void onPause() {
        lifecycleSubject.onNext(FragmentLifecycleEvent.PAUSE);
    }

    public void onStop() {
        lifecycleSubject.onNext(FragmentLifecycleEvent.STOP);
    }

    public void onDestroyView() {
        lifecycleSubject.onNext(FragmentLifecycleEvent.DESTROY_VIEW);
    }

    public void onDestroy() {
        lifecycleSubject.onNext(FragmentLifecycleEvent.DESTROY);
    }

    public void onDetach() {
        lifecycleSubject.onNext(FragmentLifecycleEvent.DETACH);
    }
}
