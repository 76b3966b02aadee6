/*
 * Cuts a stream off at the first lifecycle event equal to a fixed event, using
 * EventFilters.filterEvent as the takeUntil signal. Equality and hash code combine the lifecycle
 * and the event.
 */
package app.lifecycle;

import com.zaltatro.framework.rxlifecycle.LifecycleTransformer;

import rx.Observable;

final class UntilEventTransformer<T, R> implements LifecycleTransformer<T> {

    final Observable<R> lifecycle;
    final R event;

    public UntilEventTransformer(Observable<R> lifecycle,
                                 R event) {
        this.lifecycle = lifecycle;
        this.event = event;
    }

    @Override
    public Observable<T> call(Observable<T> source) {
        // Until the lifecycle emits a matching event, items from the source pass through
        // unchanged.
        return source.takeUntil(EventFilters.filterEvent(lifecycle, event));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        UntilEventTransformer<?, ?> that = (UntilEventTransformer<?, ?>) o;

        if (!lifecycle.equals(that.lifecycle)) return false;
        return event.equals(that.event);
    }

    @Override
    public int hashCode() {
        // Combines both fields with the usual 31 multiplier; the event is non-null because
        // bindUntilEvent checks it.
        int result = lifecycle.hashCode();
        result = 31 * result + event.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "UntilEventObservableTransformer{" +
                "lifecycle=" + lifecycle +
                ", event=" + event +
                '}';
    }
}
