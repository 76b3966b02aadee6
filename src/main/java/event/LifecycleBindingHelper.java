/*
 * Each lifecycle event is paired with the event that ends a binding made at it. The two tables
 * below are handed, with the caller's lifecycle stream, to
 * LifecycleBindingUtils.bindUntilCorrespondingEvents.
 */
package event;

import com.zaltatro.framework.rxlifecycle.LifecycleTransformer;

import app.lifecycle.LifecycleBindingUtils;
import app.lifecycle.LifecycleOutOfScopeException;

import lifecycle.FragmentLifecycleEvent;

import rx.Observable;
import rx.functions.Func1;

/**
 * Binds a stream to the lifecycle of an activity or a fragment: the stream ends at the event that
 * closes the one it was subscribed in (subscribed at CREATE, it ends at DESTROY; at RESUME, at
 * PAUSE ...).
 */
public final class LifecycleBindingHelper {

    /**
     * Only static members, so there is nothing to instantiate.
     */
    private LifecycleBindingHelper() {
    }

    /**
     * Maps the last activity event seen to the one that ends the binding. After a pause the
     * activity is already past resume, so STOP is the next closing event; after a stop it is
     * DESTROY.
     */
    private static final Func1<ActivityLifecycleEvent, ActivityLifecycleEvent> ACTIVITY_LIFECYCLE =
            new Func1<ActivityLifecycleEvent, ActivityLifecycleEvent>() {
                @Override
                public ActivityLifecycleEvent call(ActivityLifecycleEvent lastEvent) {
                    switch (lastEvent) {
                        case CREATE:
                            return ActivityLifecycleEvent.DESTROY;
                        case START:
                            return ActivityLifecycleEvent.STOP;
                        case RESUME:
                            return ActivityLifecycleEvent.PAUSE;
                        case PAUSE:
                            return ActivityLifecycleEvent.STOP;
                        case STOP:
                            return ActivityLifecycleEvent.DESTROY;
                        // Only DESTROY reaches here, since every other activity event is listed.
                        // No later event could end the binding, so it fails at once.
                        default:
                            throw new LifecycleOutOfScopeException("Cannot bind to Activity lifecycle after destroy.");
                    }
                }
            };

    /**
     * The fragment table works the same way, with the view events in between. A binding made after
     * STOP ends at DESTROY_VIEW, and one made after DESTROY ends at DETACH.
     */
    private static final Func1<FragmentLifecycleEvent, FragmentLifecycleEvent> FRAGMENT_LIFECYCLE =
            new Func1<FragmentLifecycleEvent, FragmentLifecycleEvent>() {
                @Override
                public FragmentLifecycleEvent call(FragmentLifecycleEvent lastEvent) {
                    switch (lastEvent) {
                        case ATTACH:
                            return FragmentLifecycleEvent.DETACH;
                        case CREATE:
                            return FragmentLifecycleEvent.DESTROY;
                        case CREATE_VIEW:
                            return FragmentLifecycleEvent.DESTROY_VIEW;
                        case START:
                            return FragmentLifecycleEvent.STOP;
                        case RESUME:
                            return FragmentLifecycleEvent.PAUSE;
                        case PAUSE:
                            return FragmentLifecycleEvent.STOP;
                        case STOP:
                            return FragmentLifecycleEvent.DESTROY_VIEW;
                        case DESTROY_VIEW:
                            return FragmentLifecycleEvent.DESTROY;
                        case DESTROY:
                            return FragmentLifecycleEvent.DETACH;
                        // Only DETACH reaches here, since every other fragment event is listed, so
                        // binding after detach fails.
                        default:
                            throw new LifecycleOutOfScopeException("Cannot bind to Fragment lifecycle after detach.");
                    }
                }
            };

    /**
     * T is the type of the stream being bound. The lifecycle stream must be the activity's own
     * events, because the table is applied to the last of them.
     */
    public static <T> LifecycleTransformer<T> forActivityEvents(Observable<ActivityLifecycleEvent> lifecycle) {
        return LifecycleBindingUtils.bindUntilCorrespondingEvents(lifecycle, ACTIVITY_LIFECYCLE);
    }

    /**
     * Same as forActivityEvents, but for a fragment's event stream and the fragment table.
     */
    public static <T> LifecycleTransformer<T> forFragmentEvents(Observable<FragmentLifecycleEvent> lifecycle) {
        return LifecycleBindingUtils.bindUntilCorrespondingEvents(lifecycle, FRAGMENT_LIFECYCLE);
    }
}
