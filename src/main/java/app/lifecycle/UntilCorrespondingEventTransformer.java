/*
 * Cuts a stream off when the lifecycle reaches the event that corresponds to its first observed
 * event. It does this by handing the match signal from EventFilters.correspondingEventsMatch to
 * takeUntil. Equality and hash code depend only on the lifecycle observable and the mapping
 * function.
 */
package app.lifecycle;

import com.zaltatro.framework.rxlifecycle.LifecycleTransformer;

import rx.Observable;
import rx.functions.Func1;

final class UntilCorrespondingEventTransformer<T, R> implements LifecycleTransformer<T> {

    /**
     * Expected to be shared, since the match signal subscribes to it twice.
     */
    final Observable<R> sharedLifecycle;
    final Func1<R, R> correspondingEvents;

    public UntilCorrespondingEventTransformer(Observable<R> lifecycle,
                                              Func1<R, R> correspondingEvents) {
        this.sharedLifecycle = lifecycle;
        this.correspondingEvents = correspondingEvents;
    }

    @Override
    public Observable<T> call(Observable<T> source) {
        // A new match signal is built for each source, so each call starts from the first
        // lifecycle event it receives.
        return source.takeUntil(EventFilters.correspondingEventsMatch(sharedLifecycle, correspondingEvents));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        UntilCorrespondingEventTransformer<?, ?> that = (UntilCorrespondingEventTransformer<?, ?>) o;

        // Compares the observable and function objects by their own equals, so two transformers
        // match only if both fields do.
        if (!sharedLifecycle.equals(that.sharedLifecycle)) return false;
        return correspondingEvents.equals(that.correspondingEvents);
    }

    @Override
    public int hashCode() {
        int result = sharedLifecycle.hashCode();
        result = 31 * result + correspondingEvents.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "UntilCorrespondingEventObservableTransformer{" +
                "sharedLifecycle=" + sharedLifecycle +
                ", correspondingEvents=" + correspondingEvents +
                '}';
    }
}
