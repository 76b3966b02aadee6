package subscriber;

import com.zaltatro.common.utils.DebugLog;

import rx.Subscriber;

/**
 * A subscriber that only cares about the results: completion does nothing and an error is logged
 * (subclasses that override onError call super for that log).
 */
public abstract class ResultSubscriber<T> extends Subscriber<T> {

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        DebugLog.logThrowable(e);
    }
}
