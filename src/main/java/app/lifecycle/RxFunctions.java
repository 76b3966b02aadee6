/*
 * Holds stateless Rx functions shared by the lifecycle helpers, so one instance of each is reused.
 */
package app.lifecycle;

import java.util.concurrent.CancellationException;

import rx.Observable;
import rx.functions.Func1;

import com.zaltatro.common.utils.DebugLog;

final class RxFunctions {

    /**
     * Used as an onErrorReturn mapping: true for LifecycleOutOfScopeException, and false after
     * logging anything else.
     */
    final static Func1<Throwable, Boolean> ignoreOutOfScopeError = new Func1<Throwable, Boolean>() {
        @Override
        public Boolean call(Throwable throwable) {
            // Out-of-scope errors are expected and swallowed
            if (throwable instanceof LifecycleOutOfScopeException) {
                return true;
            }

            // Report any other, unexpected error
            DebugLog.logError(throwable);
            return false;
        }
    };

    /**
     * Used as the takeFirst predicate, so only a true value passes.
     */
    final static Func1<Boolean, Boolean> booleanIdentity = new Func1<Boolean, Boolean>() {
        @Override
        public Boolean call(Boolean aBoolean) {
            return aBoolean;
        }
    };

    /**
     * Turns any event into an Observable that fails at once with a CancellationException.
     */
    final static Func1<Object, Observable<Object>> cancelException = new Func1<Object, Observable<Object>>() {
        @Override
        public Observable<Object> call(Object event) {
            return Observable.error(new CancellationException());
        }
    };
}
