/*
 * Provides one shared holder whose methods do nothing: getSubscription yields null, and wrapAction
 * returns the given action unchanged.
 */
package sdk.singleton;

import rx.functions.Action0;

import sdk.SdkLoadIndicator_501;
import sdk.SdkMark;

@SdkMark(code = 501)
public class NoopActionHolder {
    private static final NoopActionHolder instance;

    static {
        SdkLoadIndicator_501.trigger();
        instance = new NoopActionHolder();
    }

    public static NoopActionHolder getInstance() {
        return instance;
    }

    public rx.Subscription getSubscription() {
        return null;
    }

    public Action0 wrapAction(Action0 action0) {
        return action0;
    }
}
