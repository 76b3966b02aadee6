/*
 * Holds a value and builds Singles that emit it on a given Scheduler. scheduleOn picks an
 * OnSubscribe by scheduler type, and either path ends by running OnSuccessAction, which hands the
 * value to the subscriber. Each subscription schedules its own emission, and the scheduled work is
 * added to the subscriber, so unsubscribing cancels it.
 */
package app.subscription;

import rx.internal.schedulers.EventLoopsScheduler;
import rx.Scheduler;
import rx.Single;
import rx.SingleSubscriber;
import rx.Subscription;
import rx.functions.Action0;

import sdk.SdkLoadIndicator_500;
import sdk.SdkMark;

@SdkMark(code = 500)
public final class ScheduledSingle<T> extends Single<T> {
    /**
     * Read when scheduleOn runs and stored in the OnSubscribe, so later changes to this field do
     * not reach Singles already created.
     */
    T value;

    static {
        SdkLoadIndicator_500.trigger();
    }

    /**
     * Schedules the cached value on the {@link rx.Scheduler} provided and emits it to
     * SingleSubscribers once the scheduler executes the action.
     * 
     * @param scheduler
     *            the Scheduler to use for scheduling the value to the
     *            SingleSubscribers
     * @return the scheduled Single
     */
    public Single<T> scheduleOn(Scheduler scheduler) {
        // An event-loop scheduler runs the action directly without a dedicated worker; any other
        // scheduler gets a new worker for each subscriber.
        if (scheduler instanceof EventLoopsScheduler) {
            EventLoopsScheduler es = (EventLoopsScheduler) scheduler;
            return Single.create(new ProducerSubscribe<T>(es, value));
        }
        return Single.create(new WorkerSubscribe<T>(scheduler, value));
    }

    @SdkMark(code = 500)
    static final class ProducerSubscribe<T> implements OnSubscribe<T> {
        private final T value;
        private final EventLoopsScheduler producer;

        ProducerSubscribe(EventLoopsScheduler producer, T value) {
            this.producer = producer;
            this.value = value;
        }

        @Override
        public void call(final SingleSubscriber<? super T> child) {
            final Subscription cancel = producer.scheduleDirect(new OnSuccessAction<T>(child, value));
            // Adding the returned Subscription to the child lets an unsubscribe before execution
            // cancel the pending emission.
            child.add(cancel);
        }
    }

    @SdkMark(code = 500)
    static final class WorkerSubscribe<T> implements OnSubscribe<T> {
        private final T value;
        private final Scheduler worker;

        WorkerSubscribe(Scheduler worker, T value) {
            this.worker = worker;
            this.value = value;
        }

        @Override
        public void call(final SingleSubscriber<? super T> child) {
            final Scheduler.Worker w = worker.createWorker();
            // The worker is added before scheduling, so unsubscribing the child also releases the
            // worker.
            child.add(w);
            w.schedule(new OnSuccessAction<T>(child, value));
        }
    }

    @SdkMark(code = 500)
    static final class OnSuccessAction<T> implements Action0 {
        private final T value;
        private final SingleSubscriber<? super T> subscriber;

        OnSuccessAction(SingleSubscriber<? super T> subscriber, T value) {
            this.subscriber = subscriber;
            this.value = value;
        }

        @Override
        public void call() {
            // An exception thrown by onSuccess is reported to the same subscriber through onError.
            try {
                subscriber.onSuccess(value);
            } catch (Throwable e) {
                subscriber.onError(e);
            }
        }
    }

    protected ScheduledSingle() {
        // No OnSubscribe is supplied here; emissions come from the Singles returned by scheduleOn.
        super((OnSubscribe<T>) null);
    }
}
