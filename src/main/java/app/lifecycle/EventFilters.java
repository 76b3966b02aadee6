/*
 * Builds the Rx signals that end streams in the lifecycle transformers. One fires when a later
 * lifecycle event equals the event mapped from the first one, and the other fires on the first
 * event equal to a fixed value.
 */
package app.lifecycle;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;

final class EventFilters {


    /**
     * Subscribes to sourceLifecycle twice, once for the first event and once for all later ones,
     * so callers pass a shared observable. Example: if the first event A maps to B, later events C
     * and B yield false then true, and takeFirst emits that true and completes.
     */
    static <T> Observable<Boolean> correspondingEventsMatch(Observable<T> sourceLifecycle,
                                                            final Func1<T, T> correspondingEvents) {
        Observable<T> lifecycle = sourceLifecycle.take(1);
        Observable<T> exceptionLifecycle = lifecycle.map(correspondingEvents);

        // Compares the event mapped from the first one with each later event
        return Observable.combineLatest(exceptionLifecycle,
                sourceLifecycle.skip(1),
                new Func2<T, T, Boolean>() {
                    @Override
                    public Boolean call(T bindUntilEvent, T lastEvent) {
                        return lastEvent.equals(bindUntilEvent);
                    }
                }
        ).onErrorReturn(RxFunctions.ignoreOutOfScopeError)
                .takeFirst(RxFunctions.booleanIdentity);
    }

    static <T> Observable<T> filterEvent(
            final Observable<T> lifecycle,
            final T event) {
        // Emits the first lifecycle event equal to the given event and completes; if none matches,
        // it never emits.
        return lifecycle.takeFirst(new Func1<T, Boolean>() {
            public Boolean call(T lifecycleEvent) {
                return lifecycleEvent.equals(event);
            }
        });
    }
}
