package app.lifecycle;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;

final class EventFilters {


    static <T> Observable<Boolean> correspondingEventsMatch(Observable<T> sourceLifecycle,
                                                            final Func1<T, T> correspondingEvents) {
        Observable<T> lifecycle = sourceLifecycle.G0(1);
        Observable<T> exceptionLifecycle = lifecycle.S(correspondingEvents);

        // Compares the event mapped from the first one with each later event
        return Observable.g(exceptionLifecycle,
                sourceLifecycle.s0(1),
                new Func2<T, T, Boolean>() {
                    @Override
                    public Boolean g(T bindUntilEvent, T lastEvent) {
                        // lastEvent must be non-null because equals is called on it. A null mapped
                        // event never matches.
                        return lastEvent.equals(bindUntilEvent);
                    }
                }
        ).i0(RxFunctions.ignoreOutOfScopeError)
                .H0(RxFunctions.booleanIdentity);
    }

    /**
     * Keeps only events equal to the given one. Lifecycle events must be non-null because equals
     * is called on each.
     */
    static <T> Observable<T> filterEvent(
            final Observable<T> lifecycle,
            final T event) {
        return lifecycle.H0(new Func1<T, Boolean>() {
            public Boolean call(T lifecycleEvent) {
                return lifecycleEvent.equals(event);
            }
        });
    }
}
