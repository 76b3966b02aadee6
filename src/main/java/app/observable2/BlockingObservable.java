/*
 * Blocks the calling thread on an Observable until it completes or fails, and turns the stream
 * into a plain return value. first, firstOrDefault and last each narrow the source with an RxJava
 * operator and hand it to awaitValue.
 */
package app.observable2;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

import rx.Observable;
import rx.Subscriber;

import rx.exceptions.Exceptions;
import rx.internal.util.UtilityFunctions;
import rx.internal.util.BlockingUtils;

import sdk.SdkLoadIndicator_500;
import sdk.SdkMark;

@SdkMark(code = 500)
public final class BlockingObservable<T> {

    static final Object SENTINEL_ONE;
    static final Object SENTINEL_TWO;
    static final Object SENTINEL_THREE;

    static {
        // Runs once at class initialization, before the three sentinel objects are created.
        SdkLoadIndicator_500.trigger();
        SENTINEL_ONE = new Object();
        SENTINEL_TWO = new Object();
        SENTINEL_THREE = new Object();
    }

    private final Observable<? extends T> source;

    private BlockingObservable(Observable<? extends T> source) {
        this.source = source;
    }

    /**
     * onNext keeps only the latest item, so a stream that completes empty returns null; the error
     * is stored before the latch is released, so it is visible after the wait.
     */
    private T awaitValue(Observable<? extends T> observable) {
        final AtomicReference<T> value = new AtomicReference<>();
        final AtomicReference<Throwable> error = new AtomicReference<>();
        CountDownLatch latch = new CountDownLatch(1);
        BlockingUtils.awaitForComplete(latch, observable.subscribe(new Subscriber<T>() {
            @Override
            public void onCompleted() {
                latch.countDown();
            }

            @Override
            public void onError(Throwable throwable) {
                error.set(throwable);
                latch.countDown();
            }

            @Override
            public void onNext(T t) {
                value.set(t);
            }
        }));
        if (error.get() != null) {
            // Unchecked throwables are rethrown as they are, and checked ones are wrapped in
            // RuntimeException.
            Exceptions.propagate(error.get());
        }

        return value.get();
    }

    public static <T> BlockingObservable<T> blockingOf(Observable<? extends T> observable) {
        return new BlockingObservable<>(observable);
    }


    public T first() {
        return awaitValue(source.first());
    }

    public T firstOrDefault(T defaultValue) {
        // The identity map turns Observable<? extends T> into Observable<T> so a T default can be
        // passed; an empty source yields defaultValue.
        return awaitValue(source.map(UtilityFunctions.<T>identity())
                .firstOrDefault(defaultValue));
    }

    public T last() {
        // single() errors when the source emits no item or more than one, and awaitValue rethrows
        // that error.
        return awaitValue(source.single());
    }

}
